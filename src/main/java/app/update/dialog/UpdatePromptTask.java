package app.update.dialog;

import android.app.Activity;

import com.app.R;

import app.remote.config.SplashManager;

/**
 * Shows the update prompt on the activity, if it still lives: the forced one (report 1, whose
 * cancel closes the app) where the update info says so, else the optional one (report 2).
 */
public class UpdatePromptTask implements Runnable {
    public final UpdateDialog dialog;
    public final boolean isColdStart;
    public final Activity activity;
    public final AppConfig update;

    public UpdatePromptTask(UpdateDialog dialog, boolean isColdStart, Activity activity, AppConfig update) {
        this.dialog = dialog;
        this.isColdStart = isColdStart;
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SplashManager.getInstance().setHasError(true);
            return;
        }
        UpdateDialog.showDialog(dialog, activity, R.layout.update_prompt, update, update.isForced() ? 1 : 2);
    }
}
