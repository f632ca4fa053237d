package org.dordaza.w;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * One short example per library part that nothing in the program calls: with the Application and
 * the launcher up, each does its host's part, calls the part's public entry and prints what comes
 * back. Examples assert nothing and are not tests.
 * Run one: mvn -q test -Dtest=Examples#part
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Examples {

    /** The vendor OUID SDK, asked off the main thread as it requires. */
    @Test
    public void ouid() throws Exception {
        final AppActivity activity = launcher();
        app.ouid.OuidSdk.init(activity);
        System.out.println("OUID service installed: " + app.ouid.OuidSdk.isDebugMode());
        java.util.concurrent.FutureTask<String> query = new java.util.concurrent.FutureTask<>(() -> app.ouid.OuidSdk.getOuid(activity));
        new Thread(query).start();
        System.out.println("OUID: \"" + query.get() + "\"");
    }

    /** The Application (created by Robolectric from the manifest) and the launcher, resumed. */
    static AppActivity launcher() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
