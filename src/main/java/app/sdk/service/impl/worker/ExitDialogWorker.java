/*
 * A WorkManager task: doWork posts launchDialog to the main thread and returns success at once,
 * before the dialog appears. showExitDialog attaches the dialog to SdkManager's current activity
 * but inflates the layout and reads text from the context it is given, which launchDialog supplies
 * as SdkManager's top activity. The dialog takes 80% of the screen width.
 */
package app.sdk.service.impl.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.startup.bootstrap.SdkManager;

/**
 * WorkManager 任务：在主线程弹出不可取消的对话框，点击按钮后结束进程。
 */

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        Base64DecryptUtils.decrypt(new byte[]{}, 28);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 60));
        // Worker runs doWork on a background thread, and views must be built on the main thread,
        // hence the post.
        MainThread.post(new Runnable() {
            @RequiresApi(api = 17)
            @Override
            public void run() {
                launchDialog(ExitDialogWorker.this, SdkManager.instance().getTopActivity());
            }

        });
        // Success only means the post was made; a failure while showing the dialog never reaches
        // WorkManager.
        return Result.success();
    }

    /**
     * API 17 is required for Activity.isDestroyed.
     */
    @RequiresApi(api = 17)
    public final void showExitDialog(Context context) {
        Activity activity = SdkManager.instance().getCurrentActivity();
        // Showing a dialog on a finishing or destroyed activity fails for lack of a valid window,
        // so the method returns quietly instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        Dialog dialog = new Dialog(activity, 2131689474);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(2131492922, null);
        TextView tvMessage = dialogView.findViewById(2131296515);
        tvMessage.setText(context.getString(2131624031));
        dialogView.findViewById(2131296514).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300).start();
                // Ends the whole process right after the animation is started.
                System.exit(0);
            }
        });

        dialog.setContentView(dialogView);
        // Together these stop back presses and outside touches from dismissing the dialog, so the
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window is adjusted after show. A screen 1080 px wide gives a dialog 864 px wide,
        // with height following the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Static entry point the posted Runnable uses to reach the worker instance.
     */
    public static void launchDialog(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }
}
