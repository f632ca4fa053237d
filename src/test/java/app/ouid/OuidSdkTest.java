/*
 * Checks the OUID SDK where no vendor ID service exists. After init, getOuid returns an empty
 * string. It is called on a worker thread with a time limit, so a blocking wait fails the test
 * instead of hanging it. One test expects getOuid to throw before init, and the lower-level
 * IdHelper returns null within its wait.
 */
package app.ouid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ouid.internal.IdHelper;

@RunWith(RobolectricTestRunner.class)
public class OuidSdkTest {

    /** Without the vendor's ID service, the SDK says so and its id comes back empty, in time. */
    @Test
    public void withoutTheVendorServiceTheIdIsEmptyAndComesInTime() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        OuidSdk.init(app);
        // After init, debug mode is off.
        assertFalse(OuidSdk.isDebugMode());

        // A single worker thread keeps the call off the test thread, and get with its 10 s limit
        // throws TimeoutException rather than waiting forever.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        long start = System.nanoTime();
        String ouid = thread.submit(new Callable<String>() {
            @Override
            public String call() {
                return OuidSdk.getOuid(app);
            }
        }).get(10, TimeUnit.SECONDS);
        thread.shutdown();

        assertEquals("", ouid);
        // Under 5 s from start to result, so the empty id has to come back promptly rather than
        // after a long wait for the service.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }

    @Test(expected = RuntimeException.class)
    public void theIdIsRefusedBeforeInit() {
        // logMode is switched off before the call, and the test passes only if getOuid throws a
        // RuntimeException.
        identifier.vendor.binder.remote.service.client.BuildFlags.logMode = false;
        OuidSdk.getOuid(RuntimeEnvironment.getApplication());
    }

    /** The provider path: no vendor provider answers, and the caller is let go after its 2 s wait. */
    @Test
    public void idHelperGivesNoIdWithoutTheVendorProvider() {
        long start = System.nanoTime();
        assertNull(IdHelper.getOuid(RuntimeEnvironment.getApplication()));
        // The 4 s bound leaves room above the helper's own wait but fails if it blocks much
        // longer.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4));
    }
}
