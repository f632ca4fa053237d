/*
 * Holds one analytics event (app id, name, session id, type, JSON extras and two times) and builds
 * the JSON payload for events. Subclasses fill an event through the public setters, and Builder
 * fills one through the private constructor, which copies each field. The static builders start
 * from the event name and add identifiers and account data only when the event is not offline.
 * They then always add device, locale, network, app and mode fields, keyed by EventKeys.
 * buildEventJsonFromApi differs by taking time, app id, channel and account from an ApiEvent and
 * by adding extraInfo.
 */
package com.xiaomi.onetrack.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AbTestTagProvider;
import com.xiaomi.onetrack.util.CarrierFormatter;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.UserAgentProvider;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    /**
     * Occurrence time, kept separate from createTime, which SessionEvent fills from the clock when
     * it is constructed.
     */
    private long timestamp;// 发生日期
    private String appId;// 业务id
    private String eventName;// 事件名称
    private String sessionId;// 会话id
    /**
     * Holds one of the TYPE_ constants below and stays 0 (TYPE_DEFAULT) until it is set.
     */
    private int type;//事件类型
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_PLUGIN = 2;
    private JSONObject extras;// 以json字符串形式携带的自定义扩展信息
    private long createTime;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getCreateTime() {
        return createTime;
    }

    private static final String TAG = null;

    /**
     * An event is valid only when extras is present and holds both decoded keys, and appId and
     * eventName are non-empty. SessionId, type and the times are not checked. Any exception during
     * the check is logged and counts as invalid.
     */
    public boolean isValid() {
        try {
            return (extras != null && extras.has(HexDecryptUtils.decrypt(new byte[]{}, 198))
                    && extras.has(HexDecryptUtils.decrypt(new byte[]{}, 201))
                    && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(eventName));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 226),
                    HexDecryptUtils.decrypt(new byte[]{}, 192), e);
        }
        return false;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Fluent builder: each setter stores one field and returns this so calls can chain. Fields
     * that are never set keep Java defaults (0 or null).
     */
    public static class Builder {

        private long timestamp;// 发生日期
        private String appId;// 业务id
        private String eventName;// 事件名称
        private String sessionId;// 会话id
        private long createTime;
        private int type;//事件类型
        private JSONObject extras;// 以json字符串形式携带的自定义扩展信息

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Left empty for subclasses such as SessionEvent, which fill the fields through the setters.
     */
    public Event() {
    }

    /**
     * Copies all seven builder fields by assignment, so the built Event holds the same extras
     * object as the builder.
     */
    private Event(Builder builder) {
        this.timestamp = builder.timestamp;
        this.appId = builder.appId;
        this.eventName = builder.eventName;
        this.sessionId = builder.sessionId;
        this.type = builder.type;
        this.extras = builder.extras;
        this.createTime = builder.createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Shared JSON key names, each resolved once when the class first loads. They are public and
     * non-final, so a change made anywhere affects every payload built afterwards.
     */
    public static class EventKeys {
        public static String eventName = HexDecryptUtils.decrypt(new byte[]{}, 132);
        public static String imei = HexDecryptUtils.decrypt(new byte[]{}, 135);
        public static String oaid = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        public static String anid = Base64DecryptUtils.decrypt(new byte[]{}, 48);
        public static String recommendImei = Base64DecryptUtils.decrypt(new byte[]{}, 205);//Gaid
        public static String deviceBrand = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        public static String userAgent = HexDecryptUtils.decrypt(new byte[]{}, 146);
        public static String deviceModel = HexDecryptUtils.decrypt(new byte[]{}, 66);
        public static String osVersion = HexDecryptUtils.decrypt(new byte[]{}, 215);
        public static String platform = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        public static String locale = HexDecryptUtils.decrypt(new byte[]{}, 239);
        public static String language = HexDecryptUtils.decrypt(new byte[]{}, 77);//语言
        public static String countryCode = Base64DecryptUtils.decrypt(new byte[]{}, 70);//国家代码
        public static String appId = Base64DecryptUtils.decrypt(new byte[]{}, 137);
        public static String sdkVersion = HexDecryptUtils.decrypt(new byte[]{}, 101);//sdk版本
        public static String packageName = HexDecryptUtils.decrypt(new byte[]{}, 50);
        public static String channel = HexDecryptUtils.decrypt(new byte[]{}, 53);
        public static String eventTime = Base64DecryptUtils.decrypt(new byte[]{}, 105);//事件产生的时间
        public static String timeZone = HexDecryptUtils.decrypt(new byte[]{}, 209);//时区
        public static String networkType = HexDecryptUtils.decrypt(new byte[]{}, 130);//网络状态
        public static String buildType = Base64DecryptUtils.decrypt(new byte[]{}, 33);//包类型

        public static String pluginId = HexDecryptUtils.decrypt(new byte[]{}, 19);//可被覆盖的参数
        public static String eventSource = HexDecryptUtils.decrypt(new byte[]{}, 55);
        public static String accountName = Base64DecryptUtils.decrypt(new byte[]{}, 147);
        public static String accountId = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        public static String adTracking = Base64DecryptUtils.decrypt(new byte[]{}, 213);
        public static String mode = HexDecryptUtils.decrypt(new byte[]{}, 68);//模式
        public static String carrier = HexDecryptUtils.decrypt(new byte[]{}, 115);//运营商

        public static String debug = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        public static String abTestTag = HexDecryptUtils.decrypt(new byte[]{}, 36);
        public static String deviceIdType = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        public static String isAdEvent = HexDecryptUtils.decrypt(new byte[]{}, 86);//是否ad事件
        public static String isOffline = HexDecryptUtils.decrypt(new byte[]{}, 243);//是否离线事件

        public static String eventVersion = HexDecryptUtils.decrypt(new byte[]{}, 31);
        public static String extraInfo = HexDecryptUtils.decrypt(new byte[]{}, 1);
    }

    /**
     * 构建EventJson
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
            OneTrack.IEventHook eventHook, AbTestTagProvider abTestTagProvider, boolean isOfflie, boolean isAdevent) throws JSONException {
        // Passes an empty plugin id, so addPluginId falls back to the configured plugin id.
        return buildEventJson(eventName, configuration, eventHook, "", abTestTagProvider, isOfflie, isAdevent);
    }

    /**
     * 构建EventJson
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
            OneTrack.IEventHook eventHook, String pluginId, AbTestTagProvider abTestTagProvider,
            boolean isOffline, boolean isAdevent) throws JSONException {

        //构建JSONObject
        JSONObject eventJson = new JSONObject();
        // ContextHolder supplies the context used below for the GAID, device id, OAID and network
        // lookups.
        Context context = ContextHolder.getContext();
        eventJson.put(EventKeys.eventName, eventName);
        // Offline events skip this whole block, so no device id, user agent, plugin id, account or
        // ad-tracking key is written. For example, with isOffline true the payload still has the
        // device, locale and app fields below but no imei or oaid.
        if (isOffline) {
            //do nothing
        } else {
            //是否海外版本
            boolean isInter = DeviceUtil.isMiuiSigned(context) ? DeviceUtil.isInternationalBuild() :
                    configuration.isInternational();
            if (isInter) {//国际
                // Abroad, the only identifier added is the GAID. It is added only for events the
                // hook marks as recommend events, and only when a non-empty GAID is found.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        eventJson.put(EventKeys.recommendImei, gaid);
                    }
                }
            } else {//国内
                // At home the hashed first device id and the OAID are written for every online
                // event. In org.json, put with a null value removes the key, so a missing id
                // leaves no key.
                String imei = DeviceUtil.getFirstDeviceIdHash(context);
                eventJson.put(EventKeys.imei, imei);
                eventJson.put(EventKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            eventJson.put(EventKeys.userAgent, UserAgentProvider.getInstance().getUserAgent());
            addPluginId(eventJson, configuration, pluginId);
            addAccountInfo(eventJson, context);
            eventJson.put(EventKeys.adTracking, FeatureSwitch.getAdTracking());
        }

        // Fields from here on are written for every event, online or offline.
        eventJson.put(EventKeys.deviceBrand, DeviceUtil.getManufacturer());
        eventJson.put(EventKeys.deviceModel, DeviceUtil.getModel());
        eventJson.put(EventKeys.osVersion, FeatureSwitch.getOsVersion());
        eventJson.put(EventKeys.platform, Base64DecryptUtils.decrypt(new byte[]{}, 85));
        eventJson.put(EventKeys.locale, FeatureSwitch.getLocale());
        eventJson.put(EventKeys.language, FeatureSwitch.getLanguage());
        eventJson.put(EventKeys.countryCode, FeatureSwitch.getRegion());
        eventJson.put(EventKeys.sdkVersion, ContextHolder.getSdkVersion());
        // The event time is the moment this payload is built, not when the event happened.
        eventJson.put(EventKeys.eventTime, System.currentTimeMillis());
        eventJson.put(EventKeys.timeZone, FeatureSwitch.getTimeZone());
        eventJson.put(EventKeys.networkType, NetworkUtils.getNetType(context).toString());
        eventJson.put(EventKeys.buildType, FeatureSwitch.getBuildType());
        eventJson.put(EventKeys.eventSource, HexDecryptUtils.decrypt(new byte[]{}, 250));
        // Ad events are reported under the configuration's separate ad-event app id.
        if (isAdevent) {
            eventJson.put(EventKeys.appId, configuration.getAdEventAppId());
        } else
            eventJson.put(EventKeys.appId, configuration.getAppId());
        eventJson.put(EventKeys.isAdEvent, isAdevent);
        eventJson.put(EventKeys.packageName, ContextHolder.getPackageName());
        // An empty or null configured channel is replaced by a fixed default.
        String channel = TextUtils.isEmpty(configuration.getChannel()) ? HexDecryptUtils.decrypt(new byte[]{}, 214)
                : configuration.getChannel();
        eventJson.put(EventKeys.channel, channel);
        // A null mode is treated as APP.
        OneTrack.Mode configurationMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, configurationMode.getType());//模式
        eventJson.put(EventKeys.carrier, CarrierFormatter.format(ContextHolder.getCarrier()));
        // The debug key is added only while Logger2 debug output is on and is never written as
        // false.
        if (Logger2.debugEnabled) {
            eventJson.put(EventKeys.debug, true);
        }
        eventJson.put(EventKeys.abTestTag, abTestTagProvider.getTag());
        eventJson.put(EventKeys.deviceIdType, DeviceUtil.getBrandProp());
        // The isOffline and isAdEvent flags are always written, even when the offline payload
        // lacks identifiers.
        eventJson.put(EventKeys.isOffline, isOffline);
        return eventJson;
    }

    /**
     * 构建EventJson
     */
    public static JSONObject buildEventJsonFromApi(ApiEvent event, Configuration configuration,
                                                   OneTrack.IEventHook eventHook, AbTestTagProvider abTestTagProvider,
                                                   boolean isOffline, boolean isAdevent) throws JSONException {
        //构建JSONObject
        JSONObject eventJson = new JSONObject();
        Context context = ContextHolder.getContext();
        // Unlike buildEventJson, the name, time, app id, channel and account come from the
        // ApiEvent. The configuration supplies only the fallback international flag, the plugin id
        // and the mode.
        eventJson.put(EventKeys.eventName, event.getEventName());
        if (isOffline) {
            //do nothing
        } else {
            boolean isInter = DeviceUtil.isMiuiSigned(context) ? DeviceUtil.isInternationalBuild() :
                    configuration.isInternational();
            if (isInter) {
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        eventJson.put(EventKeys.recommendImei, gaid);
                    }
                }
            } else {
                String imei = DeviceUtil.getFirstDeviceIdHash(context);
                eventJson.put(EventKeys.imei, imei);
                eventJson.put(EventKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            eventJson.put(EventKeys.userAgent, UserAgentProvider.getInstance().getUserAgent());
            // The plugin id always comes from the configuration here; this path has no per-call
            // override.
            eventJson.put(EventKeys.pluginId, configuration.getPluginId());
            // Account fields come from the event and are written only when both name and id are
            // non-empty.
            if (!TextUtils.isEmpty(event.getAccountName()) && !TextUtils.isEmpty(event.getAccountId())) {
                eventJson.put(EventKeys.accountName, event.getAccountName());
                eventJson.put(EventKeys.accountId, event.getAccountId());
            }
            eventJson.put(EventKeys.adTracking, FeatureSwitch.getAdTracking());
        }

        eventJson.put(EventKeys.isAdEvent, isAdevent);
        eventJson.put(EventKeys.deviceBrand, DeviceUtil.getManufacturer());
        eventJson.put(EventKeys.deviceModel, DeviceUtil.getModel());
        eventJson.put(EventKeys.osVersion, FeatureSwitch.getOsVersion());
        eventJson.put(EventKeys.platform, Base64DecryptUtils.decrypt(new byte[]{}, 221));
        eventJson.put(EventKeys.locale, FeatureSwitch.getLocale());
        eventJson.put(EventKeys.language, FeatureSwitch.getLanguage());
        eventJson.put(EventKeys.countryCode, FeatureSwitch.getRegion());
        eventJson.put(EventKeys.sdkVersion, ContextHolder.getSdkVersion());
        // Uses the event's own timestamp, so a delayed report keeps its original time.
        eventJson.put(EventKeys.eventTime, event.getTimestamp());
        eventJson.put(EventKeys.timeZone, FeatureSwitch.getTimeZone());
        eventJson.put(EventKeys.networkType, NetworkUtils.getNetType(context).toString());
        eventJson.put(EventKeys.buildType, FeatureSwitch.getBuildType());
        eventJson.put(EventKeys.eventSource, HexDecryptUtils.decrypt(new byte[]{}, 78));
        // Here isAdevent only sets the flag; the app id is always the event's own, never the
        // configuration's ad-event app id.
        eventJson.put(EventKeys.appId, event.getAppId());
        eventJson.put(EventKeys.packageName, ContextHolder.getPackageName());
        // Falls back to a fixed default channel when the event has none.
        String channel = TextUtils.isEmpty(event.getChannel()) ? Base64DecryptUtils.decrypt(new byte[]{}, 158)
                : event.getChannel();
        eventJson.put(EventKeys.channel, channel);
        OneTrack.Mode configurationMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, configurationMode.getType());//模式
        eventJson.put(EventKeys.carrier, CarrierFormatter.format(ContextHolder.getCarrier()));
        if (Logger2.debugEnabled) {
            eventJson.put(EventKeys.debug, true);
        }
        eventJson.put(EventKeys.abTestTag, abTestTagProvider.getTag());
        eventJson.put(EventKeys.deviceIdType, DeviceUtil.getBrandProp());
        eventJson.put(EventKeys.isOffline, isOffline);
        // ExtraInfo is always a fixed decoded string; buildEventJson never writes this key.
        eventJson.put(EventKeys.extraInfo, Base64DecryptUtils.decrypt(new byte[]{}, 166));
        return eventJson;
    }

    /**
     * Reads the stored account name and id from PrefsUtil and writes them only when both are
     * non-empty. If either is missing, neither key appears.
     */
    private static void addAccountInfo(JSONObject eventJson, Context context) throws JSONException {
        String accountName = PrefsUtil.getAccountName();
        String accountId = PrefsUtil.getAccountId();

        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountId)) {
            eventJson.put(EventKeys.accountName, accountName);
            eventJson.put(EventKeys.accountId, accountId);
        }
    }

    /**
     * A non-empty per-call plugin id overrides the configured one. For example, the "" passed by
     * the shorter overload leads to config.getPluginId() being written.
     */
    private static void addPluginId(JSONObject eventJson, Configuration config, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            eventJson.put(EventKeys.pluginId, pluginId);
        } else {
            eventJson.put(EventKeys.pluginId, config.getPluginId());
        }
    }
}
