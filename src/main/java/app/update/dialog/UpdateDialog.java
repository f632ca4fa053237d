/*
 * Reads a map of remote version data and either shows a plain notice or schedules an update
 * prompt, then builds that prompt and drives the APK download and install behind its buttons.
 * checkUpdate cancels any pending WorkManager download, checks the data and calls scheduleUpdate,
 * which stores the config and posts an UpdatePromptTask to the main thread one second later.
 * showDialog is a static entry to buildDialog. The prompt's buttons and the download helpers share
 * the downloader field and the AppConfig flags (downloaded, downloading, task ID), and they pass
 * the saved APK path through a view tag until an install call reads it. SplashManager's error flag
 * is written at several points, including each dismissal of the update prompt.
 */
package app.update.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lorviza.EventReporter;
import com.reyun.tracking.utils.az;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.asset.secure.PrefsStore;
import app.base.singleton.Singleton;
import app.device.ids.DeviceInfo;
import app.download.worker.DownloadEvent;
import app.download.worker.DownloadManager2;
import app.remote.config.SplashManager;
import app.startup.bootstrap.SdkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state shared by the prompt and the download helpers; callers obtain the single
 * instance through shared() rather than constructing it.
 */
public class UpdateDialog extends Singleton {
    /**
     * Set by scheduleUpdate and returned by getUpdateInfo; it stays null until a prompt has been
     * scheduled.
     */
    public AppConfig config;
    /**
     * Null until one of the download methods assigns DownloadManager2.getInstance(activity). The
     * cancel buttons skip cancelling while it is null, and the report-1 and bindProgressState
     * install checks need it to be non-null.
     */
    public DownloadManager2 downloader;
    /**
     * Raw value taken from the info map by checkUpdate. It is compared against a fixed string to
     * choose the notice dialog instead of the update path.
     */
    public String downloadUrl;

    /**
     * Delegates to Singleton.getInstance with this class as the key and casts the result, so every
     * caller shares the same fields.
     */
    public static UpdateDialog shared() {
        return (UpdateDialog) getInstance(UpdateDialog.class);
    }

    /**
     * Handles the version information: either shows a plain message dialog or cancels any pending download work
     * and schedules the update prompt.
     *
     * @param info        The version information.
     * @param activity    The current activity.
     * @param isColdStart Flag passed on to the scheduled prompt task.
     */
    public void checkUpdate(HashMap<String, String> info, Activity activity, boolean isColdStart) {
        // Construct version information data.
        AppConfig update = new AppConfig(info);
        // Null when the map has no entry for this key. The later equals call is made on the fixed
        // string, so a null URL simply takes the update branch.
        downloadUrl = info.get(HexDecryptUtils.decrypt(new byte[]{}, 66));
        Log.v(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 0) + downloadUrl);
        // The default is an empty string, so TextUtils.isEmpty later means that no download work
        // tag was stored.
        String downTask = PrefsStore.getStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 51), "");//Tag of the pending download work.
        //Get startup status.
        if (SplashManager.getInstance().isSplashFinished()) {
            // A match shows only a message dialog with a close button. Nothing is scheduled and no
            // pending work is cancelled on this path, and it is reachable only once the splash has
            // finished.
            if (HexDecryptUtils.decrypt(new byte[]{}, 54).equals(downloadUrl)) {
                // 2131492933: message dialog layout, 2131297196: message text, 2131297180: close button.
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(2131492933, null);
                TextView messageView = (TextView) contentView.findViewById(2131297196);
                TextView btnNegative = (TextView) contentView.findViewById(2131297180);
                // The dialog is not cancelable, so back presses and outside touches do nothing and
                // only the close button dismisses it.
                Dialog dialog = new Dialog(activity, 2131690215);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // The width starts at 300dp and is capped when it exceeds the screen. For example,
                // at density 3 the width is 900px; on a 720px-wide screen it falls to 720 * 9 / 10
                // = 648px.
                int dialogWidth = DeviceInfo.dp2px(activity, 300.0F);
                if (dialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    if (dialogWidth > screenWidth) {
                       dialogWidth = screenWidth * 9 / 10;
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The computed width is applied through the content view's layout params, with the
                // height wrapping the content.
                dialog.setContentView(contentView, layoutParams);
                dialog.show();
                // Clears the error flag for the notice path. The version-code check at the end of
                // checkUpdate can set it back to true.
                SplashManager.getInstance().setHasError(false);
                messageView.setText(HexDecryptUtils.decrypt(new byte[]{}, 132));
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs are flushed before the dialog closes. The listener holds the local
                        // dialog reference, so each notice closes only itself.
                        SdkManager.instance().flushLogs();
                        dialog.dismiss();
                    }
                });
            } else {
                // Pending work is cancelled by the stored tag, and then an empty string is written
                // to a preference entry so that later checks see no pending work.
                if (!TextUtils.isEmpty(downTask)) {
                    //Cancel the pending download work.
                    WorkManager.getInstance(activity).cancelAllWorkByTag(downTask);
                    PrefsStore.putStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 146), "");
                }
                // A missing version name or download URL marks an error and no prompt is
                // scheduled; otherwise the prompt is posted through scheduleUpdate.
                if (TextUtils.isEmpty(update.getVersionName()) || TextUtils.isEmpty(update.getDownloadUrl())) {
                    SplashManager.getInstance().setHasError(true);
                } else {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 193) + update.getUpdateType());
                    scheduleUpdate(activity, update, isColdStart);
                }
            }
        } else {
            // Before the splash finishes there is no notice path; the same cancel, validate and
            // schedule steps as the else branch above run directly.
            if (!TextUtils.isEmpty(downTask)) {
                //Cancel the pending download work.
                WorkManager.getInstance(activity).cancelAllWorkByTag(downTask);
                PrefsStore.putStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 47), "");
            }
            if (TextUtils.isEmpty(update.getVersionName()) || TextUtils.isEmpty(update.getDownloadUrl())) {
                SplashManager.getInstance().setHasError(true);
            } else {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 208) + update.getUpdateType());
                scheduleUpdate(activity, update, isColdStart);
            }
        }
        // Runs after every branch, including the notice path. If the remote code equals the
        // installed one as text, the error flag is set even when a prompt was already scheduled.
        // For example, remote "105" with installed 105 matches, and remote "0" matches when the
        // package lookup failed.
        String versionCode = update.getVersionCode();
        int code = getVersionCode(activity);  //Current version code.
        Log.v(HexDecryptUtils.decrypt(new byte[]{}, 45), versionCode + Base64DecryptUtils.decrypt(new byte[]{}, 73) + code);
        if (versionCode.equals(String.valueOf(code))) {
            SplashManager.getInstance().setHasError(true);
        }
    }

    /**
     * Static entry point that forwards to scheduleUpdate on the given instance.
     */
    public static void startUpdate(UpdateDialog dialog, Activity activity, AppConfig update, boolean isColdStart) {
        dialog.scheduleUpdate(activity, update, isColdStart);
    }

    /**
     * Uses PackageInfo.versionCode for this app's own package and returns 0 when the package
     * cannot be found.
     */
    public static int getVersionCode(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the config stored by the last scheduleUpdate call, or null if none has run.
     */
    public static AppConfig getUpdateInfo(final UpdateDialog dialog) {
        return dialog.config;
    }

    /**
     * Stores the config before posting so that getUpdateInfo sees it while the task waits. The
     * UpdatePromptTask receives this instance, the flag, the activity and the config, and runs on
     * the main thread after 1000 ms.
     */
    public final void scheduleUpdate(Activity activity, AppConfig update, boolean isFirstCheck) {
        config = update;
        MainThread.postDelayed(new UpdatePromptTask(this, isFirstCheck, activity, update), 1000L);
    }

    /**
     * Static entry point; style is passed to buildDialog as the layout resource to inflate.
     */
    public static void showDialog(final UpdateDialog dialog, Activity activity, int style, AppConfig update, int report) {
        dialog.buildDialog(activity, style, update, report);
    }

    /**
     * Shows the update prompt.
     *
     * @param dialogType layout resource inflated as the dialog content.
     * @param report     1 for a prompt whose cancel button closes the app, 2 for a prompt that can be dismissed.
     */
    public final void buildDialog(Activity activity, int dialogType, AppConfig update, int report) {
        //Obtain a number of elements and set values.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(dialogType, null);
        // View IDs are looked up by name at runtime through getIdentifier. This ID is also used
        // below as the anchor for the header's ABOVE rule, so the header is always placed relative
        // to this body layout.
        int dlgLayoutId = activity.getResources().
                getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 96), activity.getPackageName());
        LinearLayout dlgLayout = (LinearLayout) contentView.findViewById(dlgLayoutId);
        ImageView dlgHead = (ImageView) contentView.findViewById(activity.getResources().
                getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 1), activity.getPackageName()));
        // The header height of 60dp is used only in the portrait branch; in landscape the header
        // height comes from windowsWidth.
        int sdHeadHeight = DeviceInfo.dp2px(activity, 60.0F);
        Dialog dialog = new Dialog(activity, 2131690215);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the prompt closes only through its own buttons.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int windowsWidth;
            int screenHeight = dm.heightPixels;
            int windowsHeight;
            int dp300px = DeviceInfo.dp2px(activity, 300.0F);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 48) + dp300px + Base64DecryptUtils.decrypt(new byte[]{}, 240) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 187) + screenHeight);
            // Wider than tall counts as landscape. In that case the body is sized from the screen
            // height instead of stretching across the width.
            if (screenWidth > screenHeight) {
                //Landscape: the dialog is limited by the screen height.
                windowsWidth = (int) Math.ceil((float) (dp300px / 5));
                // The body side is 300dp, limited to the screen height. For example, 900px on a
                // 720px-tall screen becomes 720px.
                windowsHeight = dp300px;
                if (dp300px > screenHeight) {
                    windowsHeight = screenHeight;
                }
                // The body is windowsHeight wide and windowsHeight minus windowsWidth tall, for
                // example 720 by 540px. A bottom margin of minus windowsWidth (-180px) moves its
                // vertical centre.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowsHeight, windowsHeight - windowsWidth);
                layoutParams.bottomMargin = windowsWidth * -1;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dlgLayout.setLayoutParams(layoutParams);
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 45) + windowsHeight);
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 210) + windowsWidth);
                // The header spans the body width less 40dp on each side. For example, 720 - 2 *
                // 120 = 480px wide and 180px tall at density 3. The -26dp bottom margin makes it
                // overlap the top of the body.
                int margin = DeviceInfo.dp2px(activity, 40.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowsHeight - (margin * 2), windowsWidth);
                params.bottomMargin = DeviceInfo.dp2px(activity, -26.0F);
                params.addRule(RelativeLayout.ABOVE, dlgLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                dlgHead.setLayoutParams(params);
            } else {
                // Portrait: the body fills the width less 20dp on each side, is 300dp tall and is
                // centred in the parent.
                int margin = DeviceInfo.dp2px(activity, 20.0F);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp300px);
                params1.rightMargin = margin;
                params1.leftMargin = margin;
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                dlgLayout.setLayoutParams(params1);
                // The margin variable is reused as 60dp per side for the header, which is 60dp
                // tall and overlaps the body by 22dp through its negative bottom margin.
                margin = DeviceInfo.dp2px(activity, 60.0F);
                RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sdHeadHeight);
                headParams.rightMargin = margin;
                headParams.leftMargin = margin;
                headParams.bottomMargin = DeviceInfo.dp2px(activity, -22.0F);
                headParams.addRule(RelativeLayout.ABOVE, dlgLayoutId);
                headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                dlgHead.setLayoutParams(headParams);
            }
        }
        FrameLayout.LayoutParams layoutParams;
        // The content fills the dialog; the window itself is widened to match parent after show at
        // the end of this method.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;//Center the dialog box.
        dialog.setContentView(contentView, layoutParams);
        TextView dlgContent = (TextView) contentView.findViewById(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 205), activity.getPackageName()));
        // A scrolling movement method lets long update notes scroll inside the fixed-height body.
        dlgContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        String textContent = update.getContent();
        // Empty or null content leaves the text view as inflated. Otherwise the text is rendered
        // through Html.fromHtml.
        if (!TextUtils.isEmpty(textContent)) {
            // When the content contains a particular substring, the text is left-aligned and
            // replaceAll rewrites it. replaceAll treats its first argument as a regular
            // expression. Without that substring the text is centred.
            if (textContent.contains(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                dlgContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textContent = textContent.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            } else {
                dlgContent.setGravity(Gravity.CENTER);
            }
            dlgContent.setText(Html.fromHtml(textContent));
        }
        ProgressBar progressBar = contentView.findViewById(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 196), activity.getPackageName()));
        TextView skipText = contentView.findViewById(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 192), activity.getPackageName()));
        ImageView btnPositive = contentView.findViewById(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 21), activity.getPackageName()));
        ImageView btnNegative = contentView.findViewById(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 45), activity.getPackageName()));
        // The saved APK path is stored under the download URL as the preference key, with an empty
        // default meaning that nothing has been saved.
        String filePath = PrefsStore.getStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 24), update.getDownloadUrl(), "");
        // The first of three states: an existing file sets the progress to 100, sets the
        // downloaded flag and tags the button with the path for the install step. Otherwise the
        // button image depends on whether a download is running.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            progressBar.setProgress(100);
            update.setDownloaded(true);
            btnPositive.setImageResource(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 88), activity.getPackageName()));
            btnPositive.setTag(filePath);
        } else if (update.isDownloading()) {
            update.setDownloaded(false);
            btnPositive.setImageResource(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 104), activity.getPackageName()));
        } else {
            update.setDownloaded(false);
            btnPositive.setImageResource(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 104), activity.getPackageName()));
        }
        // Report 1 keeps the progress bar visible, and its negative button ends the process.
        // Report values other than 1 and 2 attach no click listeners at all.
        if (report == 1) {
            progressBar.setVisibility(View.VISIBLE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click replays a 300 ms fade-in on the button; this is feedback only and
                    // does not block the logic below.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    skipText.setVisibility(View.GONE);
                    // The saved path is read again on every click, because a download can finish
                    // between the dialog being built and the click.
                    String savePath = PrefsStore.getStringValue(HexDecryptUtils.decrypt(new byte[]{}, 52), update.getDownloadUrl(), "");
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        update.setDownloaded(true);
                        progressBar.setProgress(100);
                        Resources resources = activity.getResources();
                        String packageName = activity.getPackageName();
                        int imageResId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 71), packageName);
                        btnPositive.setImageResource(imageResId);
                        btnPositive.setTag(savePath);
                    } else if (update.isDownloading()) {
                        update.setDownloaded(false);
                        Resources resources2 = activity.getResources();
                        String packageName2 = activity.getPackageName();
                        int imageResId2 = resources2.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 77), packageName2);
                        btnPositive.setImageResource(imageResId2);
                    } else {
                        // An event with the report value is tracked only when there is neither a
                        // saved file nor a running download, just before a download may start.
                        Map<String, Object> map = new HashMap<>();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), report);
                        EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 174), map);
                        update.setDownloaded(false);
                        Resources resources3 = activity.getResources();
                        String packageName3 = activity.getPackageName();
                        int imageResId3 = resources3.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 236), packageName3);
                        btnPositive.setImageResource(imageResId3);
                    }
                    // Install happens when the last progress event reported 100, a downloader
                    // exists and the button holds a path tag, or when the file was found saved.
                    // The tag comes either from the branches above or from bindDownloadProgress's
                    // completion event.
                    if ((progressBar.getProgress() == 100 && downloader != null && btnPositive.getTag() != null) || update.isDownloaded()) {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put(HexDecryptUtils.decrypt(new byte[]{}, 14), report);
                        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 246), map2);
                        String who = (String) btnPositive.getTag();
                        File file = new File(who);
                        DeviceInfo.installApk(activity, file.getPath());
                    } else {
                        // Type 0 starts the download directly. Types 1 and 2 first call az methods
                        // and return without downloading when ePZdvJFGGH (on the package name) or
                        // iI1111II (on the URL) returns true. Any other type does nothing.
                        if (update.getUpdateType() == 0) {
                            bindDownloadProgress(activity, btnPositive, progressBar, skipText, update, report);
                        } else if (update.getUpdateType() == 1) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 117));
                            az.CwjYxerJGcSYspTHXSgj(activity);
                            String packageName = activity.getPackageName();
                            if (az.ePZdvJFGGH(packageName)) {
                                return;
                            }
                            bindDownloadProgress(activity, btnPositive, progressBar, skipText, update, report);
                        } else if (update.getUpdateType() == 2) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 94));
                            String url = update.getDownloadUrl();
                            if (az.iI1111II(url)) {
                                return;
                            }
                            bindDownloadProgress(activity, btnPositive, progressBar, skipText, update, report);
                        }
                    }
                }
            });
            // The negative button tracks one of two events depending on whether a download is
            // running, cancels the task keyed by the URL if a downloader exists, and then finishes
            // the activity.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    if (update.isDownloading()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 53), report);
                        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222), map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 21), report);
                        EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 203), map);
                    }
                    if (null != downloader) {
                        downloader.cancel(update.getDownloadUrl());
                    }
                    activity.finish();
                    // System.exit(0) ends the whole process, so any download or listener still
                    // running stops with it.
                    System.exit(0);
                }
            });
        } else if (report == 2) {
            // Report 2 hides the progress bar and the status text, and its positive click always
            // dismisses the dialog after starting the install or the download.
            progressBar.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    // Same saved-path lookup as in report 1. Here both non-file branches end by
                    // clearing the downloaded flag.
                    String savePath = PrefsStore.getStringValue(HexDecryptUtils.decrypt(new byte[]{}, 30), update.getDownloadUrl(), "");
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        Resources resources = activity.getResources();
                        String packageName = activity.getPackageName();
                        int imageResId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 242), packageName);
                        btnPositive.setImageResource(imageResId);
                        progressBar.setProgress(100);
                        update.setDownloaded(true);
                        btnPositive.setTag(savePath);
                    } else {
                        if (update.isDownloading()) {
                            Resources resources2 = activity.getResources();
                            String packageName2 = activity.getPackageName();
                            int imageResId2 = resources2.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 231), packageName2);
                            btnPositive.setImageResource(imageResId2);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), report);
                            EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 43), map);
                            Resources resources3 = activity.getResources();
                            String packageName3 = activity.getPackageName();
                            int imageResId3 = resources3.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 171), packageName3);
                            btnPositive.setImageResource(imageResId3);
                        }
                        update.setDownloaded(false);
                    }
                    // Install reads the path from the button tag, which was set in this same click
                    // when the file was found.
                    if (update != null) {
                        if (update.isDownloaded()) {
                            Map<String, Object> map2 = new HashMap<>();
                            map2.put(HexDecryptUtils.decrypt(new byte[]{}, 213), report);
                            EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 168), map2);
                            DeviceInfo.installApk(activity, (String) btnPositive.getTag());
                        } else {
                            // Download progress for types 0, 1 and 2 goes through
                            // startDownloadTask, whose listener keeps updating the now-hidden
                            // views after the dialog closes.
                            if (update.getUpdateType() == 0) {
                                //Listening for download events and updating the progress bar.
                                startDownloadTask(activity, progressBar, skipText, update, report);
                            } else if (update.getUpdateType() == 1) {
                                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 239));
                                az.CwjYxerJGcSYspTHXSgj(activity);
                                String packageName = activity.getPackageName();
                                if (!az.ePZdvJFGGH(packageName)) {
                                    startDownloadTask(activity, progressBar, skipText, update, report);
                                }
                            } else if (update.getUpdateType() == 2) {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 252));
                                String url = update.getDownloadUrl();
                                if (!az.iI1111II(url)) {
                                    //Listening for download events and updating the progress bar.
                                    startDownloadTask(activity, progressBar, skipText, update, report);
                                }
                            }
                        }
                    }
                    // Dismissing triggers the dismiss listener registered below, which sets the
                    // splash error flag.
                    dialog.dismiss();
                }
            });
            // In report 2 the negative button gets a different image and only closes the dialog,
            // after tracking and cancelling any download.
            btnNegative.setImageResource(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 182), activity.getPackageName()));
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    if (update.isDownloading()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 168), report);
                        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 153), map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 15), report);
                        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 29), map);
                    }
                    if (null != downloader) {
                        downloader.cancel(update.getDownloadUrl());
                    }
                    dialog.dismiss();
                }
            });
        }
        // The display event is tracked with the report value for every report value, including
        // values that attach no listeners.
        Map<String, Object> map2 = new HashMap<>();
        map2.put(HexDecryptUtils.decrypt(new byte[]{}, 57), report);
        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 56), map2);
        // The dismiss listener is set after show; it still runs on every later dismiss, because
        // the dialog cannot be cancelled and is closed only through the buttons.
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SplashManager.getInstance().setHasError(true);
            }
        });
        // Window attributes are changed after show so that the window itself fills the screen,
        // which the centred RelativeLayout content relies on.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Uses skipText both for the status text and as the holder of the saved path. A found file is
     * installed right away; otherwise a resumable, notifying task is enqueued with the config's
     * priority and retry limit. Its listener tracks state 0, updates progress in state 1 only when
     * the progress is above 0, and only tracks state 2, so completion does not install.
     */
    public void handleDownload(Activity activity, String savePath, AppConfig update, TextView skipText, ProgressBar progressBar, int report) {
        if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
            progressBar.setProgress(100);
            skipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 11));
            update.setDownloaded( true);
            skipText.setTag(savePath);
        } else if (update.isDownloading()) {
            skipText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 149));
            update.setDownloaded(false);
        } else {
            skipText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            update.setDownloaded(false);
            Map<String, Object> map2 = new HashMap<>();
            map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), report);
            EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 161), map2);
        }
        if (update != null) {
            if (update.isDownloaded()) {
                Map<String, Object> map3 = new HashMap<>();
                map3.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), report);
                EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 121), map3);
                DeviceInfo.installApk(activity, (String) skipText.getTag());
            } else {
                //Listening for download events and updating the progress bar.
                DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(update.getDownloadUrl());
                // The title is the update content and the key is the file key; the returned task
                // ID is kept on the config so the download can be identified later.
                taskInfo.setResumable( true);
                taskInfo.setNotify( true);
                taskInfo.setPriority(update.getPriority());
                taskInfo.setMaxRetries(update.getMaxRetries());
                taskInfo.setTitle(update.getContent());
                taskInfo.setKey(update.getFileKey());
                downloader = DownloadManager2.getInstance(activity);
                long taskId = downloader.enqueue(taskInfo);
                update.setTaskId(taskId);//Keep the ID of the enqueued download task.
                downloader.addListener(taskId, new DownloadManager2.TaskListener() {
                    @Override
                    public void onEvent(DownloadEvent event) {
                        int type = event.getState();
                        Map<String, Object> map4 = new HashMap<>();
                        switch (type) {
                            case 0:
                                map4.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), report);
                                EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 41), map4);
                                break;
                            case 1:
                                if (event.getProgress() > 0) {
                                    progressBar.setProgress(event.getProgress());//Update current progress
                                    update.setDownloading( true);
                                }
                                break;
                            case 2:
                                map4.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), report);
                                EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 250), map4);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Works like bindDownloadProgress but with a text view as the tag holder. A saved file or a
     * completed earlier download is installed at once; otherwise the view is reset and a resumable
     * task without a notification is enqueued.
     */
    public void bindProgressState(final Activity activity, String savePath, final AppConfig update, final TextView progress, final TextView state, final ProgressBar progressBar, final int report) {
        if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
            update.setDownloaded(true);
            progress.setText(HexDecryptUtils.decrypt(new byte[]{}, 176));
            progress.setTag(savePath);
            progressBar.setProgress(100);
        } else {
            boolean downloading = update.isDownloading();
            update.setDownloaded(false);
            if (downloading) {
                progress.setText(HexDecryptUtils.decrypt(new byte[]{}, 105));
            } else {
                progress.setText(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                Map<String, Object> map5 = new HashMap<>();
                map5.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), report);
                EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 211), map5);
            }
        }
        // The path tag is set only when a saved file was found or by the state-2 event of an
        // earlier listener, and it is cleared by state 0, so a stale path is not installed.
        if ((progressBar.getProgress() == 100 && downloader != null && progress.getTag() != null) || update.isDownloaded()) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put(HexDecryptUtils.decrypt(new byte[]{}, 122), report);
            EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 211), map2);
            String who = (String) progress.getTag();
            File file = new File(who);
            DeviceInfo.installApk(activity, file.getPath());
        } else {
            // Resets the view before enqueueing: the status is hidden, the text is disabled for
            // clicks and the progress starts at 0, so repeated clicks cannot enqueue twice.
            state.setVisibility(View.GONE);
            progress.setText(HexDecryptUtils.decrypt(new byte[]{}, 29));
            progress.setClickable(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            if (update != null) {
                //Listening for download events and updating the progress bar.
                downloader = DownloadManager2.getInstance(activity);
                DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(update.getDownloadUrl());
                taskInfo.setKey(update.getFileKey());
                taskInfo.setTitle(update.getContent());
                taskInfo.setResumable( true);
                taskInfo.setNotify(false);
                long taskId = downloader.enqueue(taskInfo);
                update.setTaskId(taskId);//Keep the ID of the enqueued download task.
                downloader.addListener(taskId, new DownloadManager2.TaskListener() {
                    @Override
                    public void onEvent(DownloadEvent event) {
                        int type = event.getState();
                        switch (type) {
                            case 0:
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put(HexDecryptUtils.decrypt(new byte[]{}, 167), report);
                                EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 39), map1);
                                // State 0 clears the tag so that the install condition above fails
                                // until a new completion event arrives.
                                progress.setTag(null);
                                break;
                            case 1:
                                if (event.getProgress() > 0) {
                                    progressBar.setProgress(event.getProgress());//Update current progress
                                    update.setDownloading( true);
                                }
                                break;
                            case 2:
                                //Download complete: remember the downloaded file.
                                progress.setText(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                                // Completion re-enables the view and stores the file path from the
                                // event, so the next call to this method installs that file.
                                progress.setClickable(true);
                                progress.setTag(event.getFilePath());
                                Map<String, Object> map2 = new HashMap<>();
                                map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), report);
                                EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 196), map2);
                                break;
                            // State 3 re-enables the view and cancels the task by URL, so the next
                            // call enqueues a fresh download.
                            case 3:
                                progress.setText(HexDecryptUtils.decrypt(new byte[]{}, 227));
                                progress.setClickable(true);//Activate the click event.
                                downloader.cancel(update.getDownloadUrl());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Start downloading a task.
     */
    public void startDownloadTask(final Activity activity, final ProgressBar progressBar, final TextView statusView, final AppConfig update, final int report) {
        //Initialize file download information.
        DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(update.getDownloadUrl());
        taskInfo.setResumable( true);// Set as resumable.
        taskInfo.setNotify( true);
        taskInfo.setPriority(update.getPriority());//Set task priority.
        taskInfo.setMaxRetries(update.getMaxRetries());//Set the maximum number of retries.
        taskInfo.setTitle(update.getContent());
        taskInfo.setKey(update.getFileKey());//Set the file key.
        downloader = DownloadManager2.getInstance(activity);
        long taskId = downloader.enqueue(taskInfo);
        update.setTaskId(taskId);//Keep the ID of the enqueued download task.
        downloader.addListener(taskId, new DownloadManager2.TaskListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                Map<String, Object> map3 = new HashMap<>();
                int type = event.getState();
                switch (type) {
                    case 0:
                        map3.put(HexDecryptUtils.decrypt(new byte[]{}, 198), report);
                        EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 103), map3);
                        break;
                    case 1:
                        if (event.getProgress() > 0) {
                            statusView.setVisibility(View.VISIBLE);
                            // The status view shows the progress number followed by a fixed
                            // suffix; it is made visible here even if a caller had hidden it.
                            statusView.setText(event.getProgress() + HexDecryptUtils.decrypt(new byte[]{}, 32));//Update current progress
                            progressBar.setProgress(event.getProgress());//Update current progress
                            update.setDownloading( true);
                        }
                        break;
                    case 2:
                        map3.put(HexDecryptUtils.decrypt(new byte[]{}, 163), report);
                        EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 95), map3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The button is disabled and shows a fixed image, and the bar is reset to 0 before enqueueing;
     * a resumable task without a notification is then registered under the URL.
     */
    public void bindDownloadProgress(final Activity activity, final ImageView progress, final ProgressBar progressBar, final TextView statusView, final AppConfig update, final int report) {
        progress.setClickable(false);
        progress.setImageResource(activity.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 228), activity.getPackageName()));
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        if (update != null) {
            //Listening for download events and updating the progress bar.
            downloader = DownloadManager2.getInstance(activity);
            DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(update.getDownloadUrl());
            taskInfo.setKey(update.getFileKey());
            taskInfo.setTitle(update.getContent());
            taskInfo.setResumable( true);
            taskInfo.setNotify(false);
            long taskId = downloader.enqueue(taskInfo);
            update.setTaskId(taskId);//Keep the ID of the enqueued download task.
            downloader.addListener(taskId, new DownloadManager2.TaskListener() {
                @Override
                public void onEvent(DownloadEvent event) {
                    int type = event.getState();
                    switch (type) {
                        case 0:
                            // State 0 clears the button tag so that the report-1 install check
                            // cannot use a path from an earlier download.
                            progress.setTag(null);
                            Map<String, Object> map5 = new HashMap<>();
                            map5.put(HexDecryptUtils.decrypt(new byte[]{}, 90), report);
                            EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 121), map5);
                            break;
                        case 1:
                            // Progress updates are applied only above 0 and also set the
                            // downloading flag, which changes the button image chosen on the next
                            // click.
                            if (event.getProgress() > 0) {
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText(event.getProgress() + HexDecryptUtils.decrypt(new byte[]{}, 219));//Update current progress
                                progressBar.setProgress(event.getProgress());//Update current progress
                                update.setDownloading( true);
                            }
                            break;
                        // Completion re-enables the button and tags it with the file path. A later
                        // click then installs it when the last progress event was 100, because the
                        // downloader is set here.
                        case 2:
                            //Download complete: remember the downloaded file.
                            Map<String, Object> map = new HashMap<>();
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 33), report);
                            EventReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 2), map);
                            progress.setImageResource(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 39), activity.getPackageName()));
                            progress.setClickable(true);
                            progress.setTag(event.getFilePath());
                            break;
                        // State 3 shows the status view, swaps the image, re-enables the button
                        // and cancels the task by URL, so the next click starts a new download.
                        case 3:
                            statusView.setVisibility(View.VISIBLE);
                            progress.setImageResource(activity.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 17), activity.getPackageName()));
                            progress.setClickable(true);//Activate the click event.
                            downloader.cancel(update.getDownloadUrl());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

}
