/*
 * Shows a queue of notice dialogs described by a JSON string, one at a time and highest number
 * first. handleResponse parses the JSON once into itemsByKey, sorts the numbers into sortedIds,
 * then pops the head and looks up the matching LaunchConfig as currentItem. A display rule stored
 * in the item decides whether it is shown or skipped, using counters kept in PrefsStore. The
 * dialog's button then exits the app or calls handleResponse again for the next item. All of this
 * state lives in one shared instance from getInstance.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.startup.bootstrap.SdkManager;
import app.remote.config.SplashManager;
import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import ad.util.MainThreadRunner;
import app.asset.secure.PrefsStore;
import app.sdk.core.common.callback.AdCallbacks;
import app.sdk.core.common.callback.listener.AnalyticsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Parsed items keyed by a string read from each JSON entry; handleResponse removes an entry
     * once it has been taken from the queue, and isValidResponse stops the queue when this map is
     * empty.
     */
    public HashMap<String, LaunchConfig> itemsByKey = new HashMap<>();
    /**
     * The item being handled now; it stays set after handleResponse returns, so the delayed show
     * runnables and the button listener read it later.
     */
    public LaunchConfig currentItem;
    public Dialog dialog;
    public TextView messageView;
    public TextView titleView;
    public Button actionButton;
    /**
     * Numbers read from each entry during parsing; handleResponse later rebuilds this list from
     * sortedIds as the queue.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    public Object[] idsArray;
    /**
     * The queue in descending order; handleResponse shortens it by one on each call.
     */
    public Integer[] sortedIds;
    public static String logTag;
    public static NoticeDialog instance;
    /**
     * Set at the end of parseItems so later calls to handleResponse reuse the first parse.
     */
    public boolean parsed;

    static {
        byte[] decBytes = {};
        logTag = HexDecryptUtils.decrypt(decBytes, 43);
    }

    public static String getLogTag() {
        return logTag;
    }

    // 单例
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    /**
     * Sends the event only when a listener has been registered in AdCallbacks; otherwise it is
     * silently dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        AnalyticsListener listenerHandler = AdCallbacks.listener;
        if (listenerHandler != null) {
            listenerHandler.report(context, HexDecryptUtils.decrypt(new byte[]{}, 107), params);
        }
    }

    public static LaunchConfig getCurrentItem(NoticeDialog noticeDialog) {
        return noticeDialog.currentItem;
    }

    public static void triggerExit(NoticeDialog noticeDialog) {
        noticeDialog.exitApp();
    }

    /**
     * 显示对话框
     */
    public void showDialog(final LaunchConfig currentItem, final String msg) {
        // isDestroyed needs API 17 (JELLY_BEAN_MR1), so older devices fall into the empty branch
        // and nothing is shown.
        final Activity currentActivity = SdkManager.instance().getCurrentActivity();
        // 只有当前activity不为空且未结束的时候才显示对话框
        if (currentActivity == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || currentActivity == null
                || currentActivity.isFinishing()
                || currentActivity.isDestroyed()) {

        } else {
            // 行为
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Reports a show event with the item's class name before the dialog is built.
            String obj = Base64DecryptUtils.decrypt(new byte[]{}, 47);
            hashMap.put(obj, currentItem.getClassName());
            String obj1 = Base64DecryptUtils.decrypt(new byte[]{}, 41);
            String obj2 = HexDecryptUtils.decrypt(new byte[]{}, 35);
            hashMap.put(obj1, obj2);
            reportEvent(currentActivity, hashMap);
            //沉浸式
            SplashManager.getInstance().applyImmersiveMode(currentActivity);
            // Not cancelable and ignores outside touches, so the action button is the only way the
            // dialog closes.
            dialog = new Dialog(currentActivity, 2131689737);
            dialog.setCancelable(false);
            //设置触摸显示界面外无效
            dialog.setCanceledOnTouchOutside(false);
            final RelativeLayout rl;
            int li_idmap = 2131492929;
            // Layout depends on SplashManager's action type: 0 picks one layout and any other
            // value picks the other; both must contain the same view ids.
            if (SplashManager.getInstance().getActionType() == 0) {
                rl = (RelativeLayout) currentActivity.getLayoutInflater().inflate(li_idmap, null);
            } else {
                rl = (RelativeLayout) currentActivity.getLayoutInflater().inflate(2131492930, null);
            }
            messageView = rl.findViewById(2131296731);
            titleView = rl.findViewById(2131296732);
            actionButton = rl.findViewById(2131296730);
            // The package name goes in the scrolling message view and the method name in the title
            // view.
            messageView.setText(currentItem.getPackageName());
            titleView.setText(currentItem.getMethodName());
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            //退出应用
            if (currentItem.getRequestCode() == 1) {
                actionButton.setText(2131624029);
            } else if (currentItem.getRequestCode() == 2) {
                actionButton.setText(2131624028);
            }

            //点击按钮：退出应用或处理下一条
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //退出应用
                    if (currentItem.getRequestCode() == 1) {
                        // Code 1 ends the whole app; code 2 moves on to the next queued item,
                        // which dismisses this dialog first.
                        triggerExit(NoticeDialog.this);
                    } else if (currentItem.getRequestCode() == 2) {
                        handleResponse(msg);
                    }
                    dialog.cancel();
                }
            });
            dialog.setContentView(rl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The inner LinearLayout is given full width and wrap-content height and centered, so
            // the content sits in the middle of the full-screen dialog.
            LinearLayout ll = rl.findViewById(2131296725);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            ll.setLayoutParams(params);
            dialog.show();

        }
    }

    /**
     * 解析数据,只解析一次
     */
    public final void parseItems(String data) {
        // Any later call returns here, even when the first parse found nothing, so the data is
        // read only once.
        if (parsed) return;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Entries are read only when the JSON text contains this marker; otherwise nothing
                // is added, but parsed is still set.
                if (jsonObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{59, 84, 51, 90, 52, 122, 21, 97, 8, 107, 14}, 87))) {
                    JSONArray jsonArray = (jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 4))).optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 6));
                    LogUtils.logInfo(logTag, HexDecryptUtils.decrypt(new byte[]{}, 10) + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        LaunchConfig launchConfig = new LaunchConfig();
                        JSONObject obj = jsonArray.optJSONObject(i);
                        launchConfig.setClassName(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 57)));
                        launchConfig.setPackageName(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 176), ""));
                        launchConfig.setMethodName(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 169)));
                        //flags
                        launchConfig.setFlags(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 16))));
                        int curTimout = Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 238)));
                        launchConfig.setTimeout(curTimout);
                        // A retry limit is read only for display rule 1003, the rule that counts
                        // showings.
                        if (curTimout == 1003) {
                            launchConfig.setRetries(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 56))));
                        }

                        launchConfig.setRequestCode(Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 111))));
                        itemsByKey.put(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 117)), launchConfig);
                        // Collects each entry's number for the queue; the order of this list is
                        // later replaced by sorting.
                        pendingIds.add(Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 47))));
                    }

                    // 从大到小进行排序
                    idsArray = pendingIds.toArray();
                    sortedIds = toIntegerArray(idsArray);
                    LogUtils.logInfo(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 142) + idsArray.length + HexDecryptUtils.decrypt(new byte[]{}, 244) + sortedIds.length);
                    // Simple exchange sort into descending order, for example [3, 7, 5] becomes
                    // [7, 5, 3].
                    for (int i = 0; i < sortedIds.length; ++i) {
                        for (int j = i + 1; j < sortedIds.length; ++j) {
                            if (sortedIds[i] < sortedIds[j]) {
                                int temp = sortedIds[i];
                                sortedIds[i] = sortedIds[j];
                                sortedIds[j] = temp;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parsed = true;
    }

    // 退出app
    public final void exitApp() {
        SdkManager pl = SdkManager.instance();
        // The current activity supplies the ActivityManager used to close every task of the app.
        final Activity hostActivity = pl.getCurrentActivity();
        ActivityManager am = (ActivityManager) hostActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 37));  //finish All
        // AppTask listing needs API 21; below that, only the current activity is finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    LogUtils.logInfo(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 238) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
        // Ends the process after the tasks and activity are finished, so no code after this call
        // runs.
        System.exit(0);
    }

    /**
     * 按编号从大到小依次取出一条，根据其类型决定是否显示对话框
     */
    public void handleResponse(String data) {
        // Any dialog still on screen is closed before the next item is chosen.
        if (this.dialog != null) this.dialog.dismiss();
        this.parseItems(data);
        // Stops when the data is empty, lacks the marker, or no items are left in itemsByKey.
        if (!isValidResponse(data)) return;

        if (sortedIds.length > 0) {
            pendingIds = new ArrayList<>(Arrays.asList(sortedIds));
            for (Map.Entry<String, LaunchConfig> entry : itemsByKey.entrySet()) {
                // Scans every item and keeps the last one whose flags equal the queue head; if
                // none match, currentItem keeps its earlier value.
                if (entry.getValue().getFlags() == pendingIds.get(0)) currentItem = entry.getValue();
            }

            LogUtils.logInfo(logTag, HexDecryptUtils.decrypt(new byte[]{}, 15) + pendingIds);
            // Drops the head, so with [7, 5, 3] the next call starts at 5 and sortedIds becomes
            // [5, 3].
            pendingIds.remove(0);
            if (currentItem != null) itemsByKey.remove(currentItem.getClassName());
            sortedIds = toIntegerArray(pendingIds.toArray());
            LogUtils.logInfo(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 45) + sortedIds);
            if (currentItem != null) {
                LogUtils.logInfo(logTag, HexDecryptUtils.decrypt(new byte[]{}, 235) + currentItem.getClassName() + Base64DecryptUtils.decrypt(new byte[]{}, 231) + currentItem.getTimeout());
                final String response = data;
                // The decision and any show happen on the main thread, and the dialog itself
                // appears one second later.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (getCurrentItem(NoticeDialog.this).getTimeout()) {
                            // Rule 1001 shows an item only once ever: a stored boolean per class
                            // name marks it as shown, and an item already marked is skipped by
                            // moving on to the next.
                            case 1001:
                                boolean dateTag = PrefsStore.getBooleanValue(logTag, HexDecryptUtils.decrypt(new byte[]{}, 57) + getCurrentItem(NoticeDialog.this).getClassName(), false);
                                if (!dateTag) {
                                    PrefsStore.putBooleanValue(logTag, HexDecryptUtils.decrypt(new byte[]{}, 240) + getCurrentItem(NoticeDialog.this).getClassName(), true);
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                            // Rule 1002 shows at most once per day of year: with 45 stored and
                            // today also 45, the item is skipped; if today is 46, 46 is stored and
                            // the dialog is shown.
                            case 1002:
                                int day = PrefsStore.getIntValue(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 159) + getCurrentItem(NoticeDialog.this).getClassName(), -1);
                                Calendar cal = Calendar.getInstance();
                                int d = cal.get(Calendar.DAY_OF_YEAR);
                                if (day == -1 || day != d) {
                                    PrefsStore.putIntValue(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 230) + getCurrentItem(NoticeDialog.this).getClassName(), d);
                                    LogUtils.logInfo(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 221) + PrefsStore.getIntValue(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 211), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                            // Rule 1003 shows up to the retry limit: with a limit of 3, the stored
                            // counts 0, 1 and 2 each show the dialog and add one, and at 3 the
                            // item is skipped.
                            case 1003:
                                int day2 = PrefsStore.getIntValue(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 21) + getCurrentItem(NoticeDialog.this).getClassName(), 0);
                                if (day2 < getCurrentItem(NoticeDialog.this).getRetries()) {
                                    PrefsStore.putIntValue(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 228) + getCurrentItem(NoticeDialog.this).getClassName(), day2 + 1);
                                    LogUtils.logInfo(logTag, HexDecryptUtils.decrypt(new byte[]{}, 14) + PrefsStore.getIntValue(logTag, HexDecryptUtils.decrypt(new byte[]{}, 17) + getCurrentItem(NoticeDialog.this).getClassName(), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Casts each element, so any non-Integer element throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] data) {
        Integer[] ints = new Integer[data.length];
        for (int i = 0; i < data.length; ++i) {
            ints[i] = (Integer) data[i];
        }
        return ints;
    }

    /**
     * True only for non-empty JSON text that contains the marker and while parsed items remain;
     * malformed JSON is logged and yields false.
     */
    public boolean isValidResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.logWarning(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 184));
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 216)))
                return !itemsByKey.isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
