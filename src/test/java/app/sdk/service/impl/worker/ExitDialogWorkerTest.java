/*
 * Checks ExitDialogWorker by calling doWork directly with hand-built WorkerParameters. An
 * AppActivity is set up first so the dialog has an activity to show on. doWork returns success,
 * and after the main looper is idled the dialog is found and its message text and non-cancelable
 * flag are read back.
 */
package app.sdk.service.impl.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {
    /** The worker shows its uncancellable exit dialog, with its message, on the game's activity. */
    @Test
    public void theExitDialogShowsOnTheTopActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Every executor runs tasks inline on the calling thread through Runnable::run, so no
        // WorkManager thread pool is involved. The input data is empty, there are no tags, and the
        // run attempt count is 1.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);

        ListenableWorker.Result result = new ExitDialogWorker(app, params).doWork();
        // Idling runs anything doWork posted to the main looper before the dialog is looked up.
        ShadowLooper.idleMainLooper();

        assertEquals(ListenableWorker.Result.success(), result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(2131624031), ((TextView) dialog.findViewById(2131296515)).getText().toString());
        // Not cancelable, so neither the back key nor a touch outside dismisses it.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
    }
}
