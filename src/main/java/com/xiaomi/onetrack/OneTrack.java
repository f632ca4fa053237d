package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event2.SessionEvent;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.model.ReceiverRegistrar;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.AbTestTagProvider;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The event SDK's entry: an app creates one instance with its {@link Configuration} and tracks
 * named events with it. Each event gets the common envelope (model/Event), is sampled by the
 * per-event cloud config and stored encrypted (database/EventStore), and the store asks the upload
 * scheduler to send it. Creating the instance starts the config and key fetches and the upload
 * triggers; the static switches turn the SDK or its network access off.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";

    public enum Mode {
        APP, SDK;

        public String getType() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    /** Tells which events may carry the advertising id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private static volatile boolean accessNetworkEnable;
    private static volatile boolean disable;
    private static volatile boolean testMode;

    private final Configuration configuration;
    private final String sessionId = UUID.randomUUID().toString();
    private final AbTestTagProvider abTestTagProvider = new AbTestTagProvider();
    private final Random sampler = new Random();
    private volatile boolean privacyPolicyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public static void setDisable(boolean disabled) {
        disable = disabled;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setDebugMode(boolean debug) {
        Logger2.debugEnabled = debug;
        Logger2.enabled = debug;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        ContextHolder.init(context, configuration);
        EventStore.init(context);
        UploadScheduler.getInstance();
        ReceiverRegistrar.init(context);
        ConfigManager.fetchConfigAsync();
        CloudConfigManager.requestConfigAsync(configuration.getAppId());
        BackgroundHandler.post(() -> com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getAppKeys());
        return new OneTrack(configuration);
    }

    /** Events are recorded only once the app's user has accepted its privacy policy. */
    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        if (disable || !privacyPolicyAccepted) {
            Logger2.debug(TAG, "not tracked: " + eventName);
            return;
        }
        // the envelope asks other apps for ids, which the main thread may not do
        BackgroundHandler.post(() -> {
            try {
                String appId = configuration.getAppId();
                if (sampler.nextInt(100) >= ConfigManager2.getInstance().getSampleRate(appId, eventName)) {
                    Logger2.debug(TAG, "sampled out: " + eventName);
                    return;
                }
                JSONObject extras = Event.buildEventJson(eventName, configuration, null, abTestTagProvider, false, false);
                if (params != null) {
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        extras.put(param.getKey(), JSONObject.wrap(param.getValue()));
                    }
                }
                EventStore.getInstance().enqueueInsert(new SessionEvent(appId, eventName, sessionId, extras.toString()));
            } catch (Exception e) {
                Logger2.error(TAG, "track failed: " + eventName, e);
            }
        });
    }
}
