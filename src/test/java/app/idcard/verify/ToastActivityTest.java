/*
 * Checks that ToastActivity's currentMessageTask, run on a plain worker thread, does not show a
 * toast itself but posts one to the main looper. The toast appears only once that looper is idled,
 * carrying the activity's message field, centered both ways, with the short duration.
 */
package app.idcard.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {

    @Test
    public void messageTaskRunOffTheMainThreadShowsACenteredToastOnIt() throws Exception {
        ToastActivity activity = Robolectric.buildActivity(ToastActivity.class).setup().get();
        activity.message = "Check passed";

        Thread worker = new Thread(activity.currentMessageTask);
        worker.start();
        worker.join();
        // The worker has finished and still no toast exists, so the work was queued on the main
        // looper rather than done on the worker.
        assertNull(ShadowToast.getLatestToast());

        // Idling the main looper runs the queued task, which creates and shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Check passed", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
