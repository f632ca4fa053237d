/*
 * Queues activation popup tasks built from ad info and shows each as a dialog once its validity
 * window is still open, its target package is installed and a focused activity is in front.
 * enqueueInfo stores tasks in popupTasks and posts a debounced main-thread message. The handler
 * calls collectAndDispatch, which moves the tasks into the AdDownloadRecords list and starts one
 * worker loop. That loop waits out the gap since the saved reference time, polls every 300 ms for
 * a suitable activity, then posts showPopup to the main thread. The dialog callbacks clear paused,
 * remove the shown record and store the time the next interval is measured from.
 */
package ad.popup.schedule;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.sdk.core.internal.impl.schedule.AdRequest;
import ad.sdk.core.internal.popup.activity.ActivityTracker;
import app.intent.launch.LauncherFactory;
import app.ad.download.popup.PopupPresenter;
import app.ads.click.handler.DeepLinkValidator;
import ad.report.AnalyticsTracker;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import app.device.ids.DeviceInfo;
import ad.util.MainThreadRunner;
import ad.util.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激活弹窗调度：
 * 添加的弹窗任务交给工作线程逐个处理，等到任务指定的界面位于前台并获得焦点时，在主线程展示弹窗。
 */
public class PopupAdScheduler {

    /**
     * Set by collectAndDispatch when it moves at least one task. The worker loop reads it to
     * abandon its current focus wait and restart from the first record, then clears it.
     */
    public boolean popupPending; // 是否有新加入的弹窗任务
    /**
     * While true, runPopupLoop returns right after onStart, so only one loop runs. It is cleared
     * only once the record list reports no records.
     */
    public boolean running; // 是否有线程实例在执行
    /**
     * Set before showPopup is posted and cleared only in onDismissed. While it is set, the worker
     * sleeps instead of taking the first record again, which is still the task being shown.
     */
    public boolean paused; // 弹窗显示中，暂停当前实例线程
    public PopupPresenter currentDialog; // 当前弹窗
    /**
     * Filled by addPendingInfo and drained by removePendingInfo; an unknown package yields null.
     */
    public final Map<String, BaseAdInfo> pendingInfos = new HashMap<>(); // 按包名保存的广告信息
    /**
     * Keyed by task id, so a task with an id already present replaces the earlier one before
     * dispatch. It is written by enqueueInfo and read and cleared on a worker thread in onStart.
     */
    public final Map<Long, AdRequest> popupTasks = new HashMap<>(); // 待调度的弹窗任务
    /**
     * Runs on the main looper; message 1001 triggers collectAndDispatch.
     */
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Tried first when the open button is pressed; the launcher is the fallback.
     */
    public DeepLinkValidator popupStore;

    public static PopupAdScheduler getInstance() {
        return SchedulerHolder.get();
    }

    public PopupAdScheduler() {
        this.popupStore = new DeepLinkValidator(AppContextHolder.getAppContext());
    }

    /**
     * Returns true only when the task is inside its valid duration and its package is installed.
     * The loop also calls it with a future time to ask whether waiting would outlive the task.
     */
    public final boolean isReadyToShow(AdRequest popupTask, long now) {//判断任务是否仍可弹窗
        // 超过任务有效时长时，则不进行弹窗
        if (isIntervalElapsed(popupTask, now)) {
            return false;
        }
        // 判断设备上是否已安装目标应用
        if (!DeviceInfo.isPackageInstalled(AppContextHolder.getApplication(), popupTask.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Info not flagged for popup activation creates no task. Example: three calls 100 ms apart
     * each cancel the pending 1001 message, so collectAndDispatch runs once, 300 ms after the last
     * call.
     */
    public void enqueueInfo(BaseAdInfo baseAdInfo, long showRewardAdTime) {
        if (baseAdInfo == null) return;
        if (baseAdInfo.isPopupActivate()) {
            AdRequest popupTask = AdRequest.create(baseAdInfo, showRewardAdTime);
            popupTasks.put(popupTask.getId(), popupTask); // Map<Long, AdRequest>
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 300L);//300ms 内多次添加只触发一次调度
        }
    }

    /**
     * Show mode 0 limits the popup to the activity named in the task. Any other mode accepts
     * whichever activity the loop found focused.
     */
    public final boolean canShowPopup(AdRequest popupTask) {//确认显示弹窗的条件
        if (popupTask.getShowMode() != 0) {
            return true;
        } else {
            return isTopActivity(popupTask);//仅在任务指定的界面显示
        }
    }

    /**
     * Runs after the open button. The validator gets the store URL, package name and launch URL;
     * if it returns false, the launcher opens the launch URL for the package. Any throwable is
     * logged and swallowed so the click callback does not crash.
     */
    public final void reportPopupFailure(AdRequest popupTask) {//用户点击按钮后跳转

        try {
            String launchUrl = popupTask.getLaunchUrl();
            String packageName = popupTask.getPackageName();
            String storeUrl = popupTask.getStoreUrl();
            boolean result = popupStore.validate(storeUrl, packageName, launchUrl);
            if (!result) {//跳转失败时改用启动器打开
                LauncherFactory.create().launch(AppContextHolder.getApplication(), launchUrl, packageName);
            }
        } catch (Throwable th) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 172), th);
        }
    }

    /**
     * onStart runs on the worker thread before the running check. So collectAndDispatch's tasks
     * reach the record list even when a loop is already running, and that loop then sees
     * popupPending.
     */
    public void runPopupLoop(SchedulerCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onStart();
                if (running) {//已有线程在执行则直接返回，避免创建多个执行线程
                    if (callback != null) callback.onComplete();
                    return;
                }
                running = true;

                // Each pass handles only the first record, so records are processed in list order.
                while (!AdDownloadRecords.hasNoRecords()) {//有任务则执行
                    if (paused) {//弹窗显示中则等待
                        try {
                            Thread.sleep(300L);//休眠后继续
                            continue;
                        } catch (Exception e) {
                            String message = e.getMessage();
                            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 134), message);
                            continue;
                        }
                    }

                    // A null first record clears the whole record list before the loop condition
                    // is checked again.
                    final AdRequest task = AdDownloadRecords.firstRecord();
                    if (task == null) {
                        AdDownloadRecords.clearAll();//空任务则清空重试
                        continue;
                    }

                    long millis = System.currentTimeMillis();//当前时间
                    boolean isReadyToShow = isReadyToShow(task, millis);
                    if (isReadyToShow) {//确认任务仍可弹窗
                        long interval = task.getInterval();//设置的弹窗间隔时间
                        // Example: interval 60000 and saved time 20000 ms ago give elapsed 20000.
                        // If the task is still valid at now + 60000, the thread sleeps 40000 ms.
                        // Otherwise the task is removed. A saved time in the future makes elapsed
                        // negative, which lengthens the sleep.
                        long elapsed = millis - AdDownloadRecords.getSavedTime();//距上次记录时间的间隔
                        if (elapsed < interval) {//间隔要大于设置的间隔，否则休眠
                            // Validity is checked a full interval ahead, not just for the
                            // remaining wait.
                            boolean isReadyToShowAgain = isReadyToShow(task, millis + interval);//检查现在+间隔的时候后是否可以弹窗
                            if (isReadyToShowAgain) {
                                try {
                                    // After waking, the loop goes on to the focus wait without
                                    // rechecking elapsed.
                                    Thread.sleep(interval - elapsed);//休眠
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AdDownloadRecords.removeRecord(task);//不满足条件则移除该任务
                                continue;
                            }
                        }

                        // Polls every 300 ms with no upper bound. The wait ends only when a
                        // focused activity passes canShowPopup or a new dispatch sets
                        // popupPending.
                        while (!popupPending) {//等待界面可显示弹窗，期间有新任务加入则停止等待
                            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                            if (activity != null && activity.hasWindowFocus() && canShowPopup(task)) {//当前Activity有焦点并能显示弹窗则退出循环
                                break;
                            } else {//否则循环休眠
                                try {
                                    Thread.sleep(300L);
                                } catch (InterruptedException e2) {
                                    String message2 = e2.getMessage();
                                    AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 100), message2);
                                }
                            }
                        }

                        // The current task is not removed here, so it can be picked up again on a
                        // later pass.
                        if (popupPending) {//执行任务期间有新任务进入，则跳过该任务，优先处理新任务
                            popupPending = false;
                            continue;
                        }

                        long currentTimeMillis = System.currentTimeMillis();
                        // Checked again because the focus wait can last any length of time.
                        if (isReadyToShow(task, currentTimeMillis)) {//双重检查
                            paused = true;//弹窗显示期间暂停线程
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPopup(task, ActivatePopupStyleType.typeOf(task.getPopupStyle()), System.currentTimeMillis());
                                }
                            });//在主线程展示弹窗
                            // The record is not removed here; onShown removes it on a worker
                            // thread.
                            continue;//处理完任务后进入下一个循环
                        }
                    }
                    // Reached when the task has expired or its package is not installed.
                    AdDownloadRecords.removeRecord(task);//从列表中移除任务
                }
                running = false;//执行完全部任务后结束循环
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 将内存中的弹窗任务交给记录列表，然后逐个执行。在工作线程中执行，防止主线程卡顿
     */
    public final void collectAndDispatch() {
        runPopupLoop(new SchedulerCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
                // Null values are skipped. The map is cleared after copying, so later enqueues
                // start a fresh batch.
                List<AdRequest> tasks = new ArrayList<>();
                for (Map.Entry<Long, AdRequest> entry : popupTasks.entrySet()) {
                    AdRequest popupTask = entry.getValue();
                    if (popupTask == null) continue;
                    tasks.add(popupTask);
                }
                popupTasks.clear();
                popupPending = !tasks.isEmpty();//若有任务则popupPending==true
                AdDownloadRecords.saveRecords(tasks, true);//将任务加入记录列表，等待处理
            }
        });
    }

    public BaseAdInfo removePendingInfo(String packageName) {
        return pendingInfos.remove(packageName);
    }

    public void startPopupLoop() {
        runPopupLoop(null);
    }

    public final void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Example: start time 1000 and valid duration 5000 count as elapsed at now 6000, because the
     * boundary itself is treated as expired.
     */
    public final boolean isIntervalElapsed(AdRequest popupTask, long now) {
        long diffInterval = now - popupTask.getStartTime();//距任务开始时间的间隔
        long limitInterval = popupTask.getValidDuration();//任务有效时长
        return diffInterval >= limitInterval;
    }

    /**
     * Compares the task's activity name with the fully qualified class name of the current
     * activity. It returns false when no activity is tracked.
     */
    public final boolean isTopActivity(AdRequest popupTask) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();//当前顶层Activity
        if (activity == null) {
            return false;
        } else {//判断是否为任务指定的界面
            return TextUtils.equals(popupTask.getActivityName(), activity.getClass().getName());
        }
    }

    /**
     * Runs on the main thread. The first event's value depends on whether the target activity is
     * on top. Any earlier dialog is dismissed before a new one is created from the style type.
     */
    public final void showPopup(final AdRequest popupTask, final ActivatePopupStyleType activatePopupStyleType, final long showTime) {//上报并展示弹窗
        AnalyticsTracker.INSTANCE.trackEvent(popupTask.getTrackId(), Base64DecryptUtils.decrypt(new byte[]{}, 1), isTopActivity(popupTask) ? HexDecryptUtils.decrypt(new byte[]{}, 146) : Base64DecryptUtils.decrypt(new byte[]{}, 40), showTime, "");
        dismissDialog();//清空上个弹窗
        currentDialog = activatePopupStyleType.create();//按样式创建弹窗
        currentDialog.show(popupTask, new PopupPresenter.PopupCallback() {
            @Override
            public void onDismissed() {//关闭弹窗
                // Clearing paused lets the worker loop resume. The stored time becomes the close
                // moment, so the next interval counts from the close and overwrites the value
                // onShown stored if this runs later.
                paused = false;
                currentDialog = null;
                AnalyticsTracker.INSTANCE.trackEvent(popupTask.getTrackId(), HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 63), showTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {//记录弹窗关闭时间
                        AdDownloadRecords.setSavedTime(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClicked(View view) {//点击弹窗的打开按钮
                AnalyticsTracker.INSTANCE.trackEvent(popupTask.getTrackId(), Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 12), showTime, "");
                // Closes the dialog before the store or launch attempt starts.
                dismissDialog();
                reportPopupFailure(popupTask);//处理跳转
            }

            @Override
            public void onShown() {//弹窗显示
                AnalyticsTracker.INSTANCE.trackEvent(popupTask.getTrackId(), Base64DecryptUtils.decrypt(new byte[]{}, 138), activatePopupStyleType == ActivatePopupStyleType.POPUP_A ? HexDecryptUtils.decrypt(new byte[]{}, 193) : HexDecryptUtils.decrypt(new byte[]{}, 35), showTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {//移除当前弹窗任务并记录时间
                        AdDownloadRecords.removeRecord(popupTask);
                        // The stored time lies nextDelay in the future. Example: nextDelay 30000
                        // and interval 60000 give elapsed -30000 at once, so the loop would sleep
                        // 90000 ms.
                        AdDownloadRecords.setSavedTime(System.currentTimeMillis() + popupTask.getNextDelay());//记录下一次弹窗的参考时间
                    }
                });
            }

            @Override
            public void onCancelClicked(View view) {//点击弹窗的取消按钮
                // Only dismisses the dialog. Unlike onDismissed, it does not touch paused or the
                // saved time.
                dismissDialog();
            }
        });
    }

    /**
     * onStart runs on the worker thread before the running check. onComplete runs at both exits:
     * the early return and the normal end.
     */
    public interface SchedulerCallback {
        void onComplete();

        void onStart();
    }

    /**
     * Holds the scheduler weakly and drops messages once the scheduler has been collected.
     */
    public static class WeakHandler extends Handler {

        public WeakReference<PopupAdScheduler> schedulerRef;

        public WeakHandler(Looper looper, PopupAdScheduler scheduler) {
            super(looper);
            this.schedulerRef = new WeakReference<>(scheduler);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<PopupAdScheduler> weakReference = schedulerRef;
            if (weakReference == null) return;
            PopupAdScheduler scheduler = weakReference.get();
            if (scheduler == null) return;
            if (msg.what == 1001) {
                scheduler.collectAndDispatch();
            }
        }
    }

    /**
     * Null info or an empty package name is ignored. Later info for the same package replaces the
     * earlier entry.
     */
    public void addPendingInfo(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) return;
        String packageName = baseAdInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) return;
        pendingInfos.put(packageName, baseAdInfo);
    }

    /**
     * The JVM initializes INSTANCE once, thread-safely, when SchedulerHolder is first used, so
     * getInstance always returns the same scheduler.
     */
    public static class SchedulerHolder {
        public static final PopupAdScheduler INSTANCE = new PopupAdScheduler();

        public static PopupAdScheduler get() {
            return SchedulerHolder.INSTANCE;
        }
    }
}
