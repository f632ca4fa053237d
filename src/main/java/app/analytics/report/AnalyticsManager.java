/*
 * Collects analytics events, adds common and session fields to each, and sends each event to one
 * of three places: a classification recorder, a direct dispatch, or a local store that is uploaded
 * later in batches. init must run first. It prepares config, time sync, the uploader, device info
 * and saved parameters, and starts the periodic upload timer. The activity callbacks share
 * pageStartTime: resume records a start time, and pause turns the elapsed time into a render-time
 * report and uploads stored records. sendEvent is the central path, and reportEvent passes its
 * reporter-built params into it.
 */
package app.analytics.report;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.device.DeviceInfo;
import app.network2.StatsManager;
import app.cache.db.EventUploader;
import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.asset.secure.TimeSync;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsManager {

    public static AnalyticsManager instance;

    /**
     * Zero means no page timing is running. Resume and markResume set it, and pause reads it and
     * resets it to zero.
     */
    public long pageStartTime = 0;
    public Context context;
    public long resumeTime = 0;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Persists the pending and custom parameters through StatsManager, which are the same two sets
     * init loads back.
     */
    public void flushData() {
        StatsManager.getInstance().savePendingParams();
        StatsManager.getInstance().saveCustomParams();
    }

    public void onActivityPaused(Activity activity) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},166), Base64DecryptUtils.decrypt(new byte[]{},210) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // 绘制页面时长
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},166), Base64DecryptUtils.decrypt(new byte[]{},196) + pageStartTime);
            // This locks the same monitor as sendEvent, so reading and clearing pageStartTime
            // never interleaves with an event being sent.
            synchronized (this) {
                if (pageStartTime > 0) {
                    // Example: a start of 10000 and a current time of 10850 gives 850. The value
                    // is cleared right away, so a second pause with no resume in between reports
                    // nothing.
                    int pageRenderTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - pageStartTime);
                    pageStartTime = 0;
                    // A zero or negative difference, which happens when the current time is not
                    // after the start, is dropped rather than reported.
                    if (pageRenderTime > 0) {
                        AnalyticsReporter.getInstance().report(pageRenderTime);
                    }
                }
            }

            // Each pause of an IBase activity also pushes the stored records to the uploader.
            EventUploader.getInstance().uploadPending();
        }
    }

    public void reportEvent(int eventId, String fromPage, String extra) {
        HashMap<String, Object> params = AnalyticsReporter.getInstance().buildParams(eventId, fromPage, extra);
        sendEvent(HexDecryptUtils.decrypt(new byte[]{},25), params);
    }

    /**
     * Returns true when config marks the event for direct reporting. A false result tells
     * sendEvent to store the record instead.
     */
    public final boolean tryDispatchLocal(String event, Map<String, Object> params) {
        if (ConfigManager.getInstance().isTrusted(event)) {
            EventUploader.getInstance().reportEvent(event, params);
            return true;
        }
        return false;
    }

    /**
     * The skip check runs first, so dropped or classified events never consume counters. Any
     * throwable is only printed, so a failure loses just that one event.
     */
    public synchronized void sendEvent(String event, Map<String, Object> params) {
        try {
            if (shouldSkipEvent(event, params)) {
                return;
            }

            // A non-null caller map is changed in place. The caller will see the added keys.
            Map<String, Object> finalParams = params != null ? params : new HashMap<>();

            // 会话统计参数（仅特定事件）
            if (HexDecryptUtils.decrypt(new byte[]{},235).equals(event) || HexDecryptUtils.decrypt(new byte[]{},208).equals(event)) {
                // Session stats go in before fillCommonParams, so a common key with the same name
                // overwrites the stats value.
                finalParams.putAll(StatsManager.getInstance().buildSessionStats(event, 0));
            }

            fillCommonParams(event, finalParams);

            AnalyticsReporter.getInstance().handleEvent(event, finalParams);
            // 先尝试直接发送-如果失败，则插入数据库
            if (!tryDispatchLocal(event, finalParams)) {
                EventUploader.getInstance().insertRecord(event, new JSONObject(finalParams).toString());
            }

            // 检查积压数量
            if (EventUploader.getInstance().countRecords() >= 30) {
                EventUploader.getInstance().uploadPending();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void markResume() {
        // Stamps every call, while the page start below is set only when no timing is running, so
        // a timing already in progress keeps its original start.
        resumeTime = TimeSync.getInstance().getCurrentDate().getTime();

        if (pageStartTime == 0) {
            pageStartTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void updateGlobalParams(Map<String, Object> params) {
        StatsManager.getInstance().setCustomParams(params);
    }

    public void recordFirstLaunch() {
        long current = PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{},79), 0);
        // The time is written only when the read value is 0, which is also the default when
        // nothing is stored.
        if (current == 0) {
            PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{},169), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    // ---------------- 对外接口 ---------------- //
    public void init(Context context) {
        // The steps run in order, and any throw skips all the ones after it, so a failed time sync
        // leaves the uploader, the timer and the parameter loading unstarted. The error is only
        // logged.
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},21), HexDecryptUtils.decrypt(new byte[]{},137));
        this.context = context;
        try {
            // Resets this StatsManager integer to 0 on every init.
            StatsManager.getInstance().storeInt(Base64DecryptUtils.decrypt(new byte[]{},94), 0);
            ConfigManager.getInstance().refresh();
            TimeSync.getInstance().syncTime();
            EventUploader.getInstance().initialize(context);
            // 拉取远端配置
            StatsManager.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().collectInfo();
            // 加载参数
            AnalyticsReporter.getInstance().loadState();

            ReportTimer.getInstance().startTimer();

            StatsManager.getInstance().loadPendingParams();
            StatsManager.getInstance().loadCustomParams();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},252), Base64DecryptUtils.decrypt(new byte[]{},17) + e);
        }

    }

    public void storeString(String str) {
        PreferenceStore.putString(Base64DecryptUtils.decrypt(new byte[]{},211), str);
    }

    public void onActivityResumed(Activity activity) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},85), HexDecryptUtils.decrypt(new byte[]{},137) + activity.getLocalClassName());
        // Only IBase activities start page timing. An existing start time is never replaced, which
        // matches markResume.
        if (activity instanceof IBase) {
            // 绘制页面时长
            if (pageStartTime == 0) {
                pageStartTime = TimeSync.getInstance().getCurrentDate().getTime();
            }
        }

    }

    /**
     * Stamps the event name, the current time, a new random UUID, two running counters, the
     * time-sync flag, a stored string and the elapsed realtime.
     */
    public void fillCommonParams(String event, Map<String, Object> params) {
        // 基础参数
        params.put(HexDecryptUtils.decrypt(new byte[]{},96), event);
        params.put(HexDecryptUtils.decrypt(new byte[]{},55), TimeSync.getInstance().getCurrentDate().getTime());
        params.put(HexDecryptUtils.decrypt(new byte[]{},15), UUID.randomUUID().toString());

        // Each call asks StatsManager to bump its counter by 1 and stores the value it returns.
        int sessionIndex = StatsManager.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{},99), 1);
        params.put(HexDecryptUtils.decrypt(new byte[]{},163), sessionIndex);

        int eventIndex = StatsManager.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{},131), 1);
        params.put(HexDecryptUtils.decrypt(new byte[]{},211), eventIndex);
        params.put(HexDecryptUtils.decrypt(new byte[]{},112), TimeSync.getInstance().synced ? 1 : 0);

        params.put(HexDecryptUtils.decrypt(new byte[]{},132), PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{},255), ""));
        params.put(Base64DecryptUtils.decrypt(new byte[]{},216), TimeSync.getInstance().getElapsedRealtime());

        // 动态参数
        HashMap<String, Object> dynamicParams = StatsManager.getInstance().customParams;
        if (dynamicParams != null && dynamicParams.size() > 0) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},129), Base64DecryptUtils.decrypt(new byte[]{},184) + dynamicParams);
            // The custom parameters go in last, so any of them sharing a key with a base field
            // replaces that field.
            params.putAll(dynamicParams);
        }
    }

    public boolean shouldSkipEvent(String event, Map<String, Object> params) {
        // Three gates run in order, and returning true makes sendEvent drop the event. A config
        // version of 0 blocks every event.
        if (StatsManager.getInstance().getConfigVersion() == 0) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},49), Base64DecryptUtils.decrypt(new byte[]{},7));
            return true;
        }

        String curr = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{},110), "");
        // When the stored preference equals this fixed string, only events that ConfigManager
        // allows pass through.
        if (Base64DecryptUtils.decrypt(new byte[]{},184).equals(curr)) {
            if (!ConfigManager.getInstance().isAllowed(event)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},32), event + HexDecryptUtils.decrypt(new byte[]{},234) + curr + Base64DecryptUtils.decrypt(new byte[]{},239));
                return true;
            }
        }

        // 按配置分类的事件单独记录，不再走常规上报
        int type = ConfigManager.getInstance().classify(event);
        // A classification other than -1 sends the event to ConfigManager.recordEvent, and it is
        // then left out of the normal path.
        if (type != -1) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},121), Base64DecryptUtils.decrypt(new byte[]{},80) + event + HexDecryptUtils.decrypt(new byte[]{},96) + params);
            ConfigManager.getInstance().recordEvent(type, event, params);
            return true;
        }
        return false;
    }

    public void setUserId(String userId) {
        StatsManager.getInstance().mergeParamsJson(userId);
    }

    public void setProperties(String event, HashMap<String, String> properties) {
        StatsManager.getInstance().trackEvent(event, properties);
    }

    public String getDailyStatus() {
        long first = PreferenceStore.getLong(Base64DecryptUtils.decrypt(new byte[]{},78), 0);
        long days = TimeSync.getInstance().getCurrentDate().getTime() - first;
        // The threshold is 86400000 ms, which is one day. With nothing stored, first is 0, so the
        // difference is the full current time and the first string is returned.
        if (days >= 24 * 60 * 60 * 1000) {
            return HexDecryptUtils.decrypt(new byte[]{},174);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{},41);
        }
    }

    public void stopTimer() {
        // Cancelling leaves the timer null. A later startTimer builds a new one.
        ReportTimer.getInstance().cancelTimer();
    }
}
