/*
 * Records ad events on a worker thread. Each event builds one action with the shared parameters,
 * attaches the ad's monitor URLs for that event type, and hands the action to the analytics
 * tracker. trackEventAsync fixes the order: createAction, then sendMonitors (which adds URLs to
 * that same action), then sendAction, so the monitors go out with the sent action. For clicks
 * only, each click monitor URL has its JSON query parameter rewritten so every entry carries a
 * converted touch value.
 */
package app.analytics.tracker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.util.AppLogger;
import ad.util.ThreadPools;
import app.device.ids.DeviceInfo;
import app.netutil.UrlParamUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdEventTracker<T extends BaseAdInfo> extends BaseAdTracker {

    public AdEventTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * No touch info is passed, so click monitor URLs go out unchanged, because buildMonitorUrls
     * returns the list as is when touchInfo is null.
     */
    public void trackEvent(AdEvent adEvent, T adInfo) {
        trackEventAsync(adEvent, adInfo, null);
    }

    /**
     * The category field is read when the task runs on the worker pool, not when it is queued.
     */
    public void trackEventAsync(final AdEvent event, final T info, final TouchInfo touchInfo) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null info gives a null pass-back, which createAction skips. sendMonitors then
                // returns early, so the action is still sent, just without monitor URLs.
                AdAction adAction = createAction(category, event, touchInfo, info != null ? info.getAdPassBack() : null);
                sendMonitors(adAction, event, touchInfo, info);
                sendAction(adAction);
            }
        });
    }

    // Rewrites the JSON query parameter, mapping each entry to a converted touch value (-999 when none matches)
    public final String appendTouchParams(String pluginClickUrl, TouchInfo touchInfo) {
        String paramsValue = null;
        // A URL that fails to parse, or that lacks the parameter, leaves paramsValue null, and the
        // URL is returned unchanged.
        try {
            Uri uri = Uri.parse(pluginClickUrl);
            paramsValue = uri.getQueryParameter(Base64DecryptUtils.decrypt(new byte[]{
            }, 222));
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(paramsValue)) {
            return pluginClickUrl;
        }

        Map<String, String> sourceMap = null;
        try {
            // LinkedHashMap keeps the JSON key order, so the rewritten parameter lists its entries
            // in the same order. Malformed JSON leaves sourceMap null and the original URL is
            // returned.
            sourceMap = new Gson().fromJson(paramsValue, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (sourceMap == null) {
            return pluginClickUrl;
        }

        Map<String, String> pixelCoordsMap = new LinkedHashMap<String, String>();
        Set<Map.Entry<String, String>> mapEntries = sourceMap.entrySet();
        for (Map.Entry<String, String> entry : mapEntries) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are left out of the output entirely; they are not
            // kept with -999.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // This value is kept when the entry's value contains none of the markers below. For
            // example, {"a":"x"} with no marker becomes {"a":"-999"}.
            int pixelCoord = -999;

            // The markers are tested in this order and only the first match counts. touchInfo must
            // be non-null or this throws NullPointerException; buildMonitorUrls checks this before
            // calling.
            if (value.contains(Base64DecryptUtils.decrypt(new byte[]{
            }, 0))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.width);
            }

            else if (value.contains(HexDecryptUtils.decrypt(new byte[]{
            }, 10))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.height);
            }

            else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{
            }, 117))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.upX);
            }

            else if (value.contains(HexDecryptUtils.decrypt(new byte[]{
            }, 22))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.rawHeight);
            }

            else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{
            }, 243))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.downX);
            }

            else if (value.contains(HexDecryptUtils.decrypt(new byte[]{
            }, 30))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.downY);
            }

            else if (value.contains(HexDecryptUtils.decrypt(new byte[]{
            }, 29))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.rawWidth);
            }

            else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{
            }, 164))) {
                pixelCoord = DeviceInfo.convertCoordinate(context, touchInfo.upY);
            }

            pixelCoordsMap.put(key, String.valueOf(pixelCoord));
        }

        // If encoding fails, encoderStr stays empty and the parameter is replaced with an empty
        // string, not left as it was.
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(GsonHolder.b().toJson(pixelCoordsMap), Base64DecryptUtils.decrypt(new byte[]{
            }, 205));
        } catch (Exception e) {
        }
        return UrlParamUtils.replaceParam(pluginClickUrl, Base64DecryptUtils.decrypt(new byte[]{
        }, 120), encoderStr);
    }

    public final List<String> buildMonitorUrls(TouchInfo touchInfo, List<String> monitorUrls) {
        // When either argument is null, the same list instance comes back untouched.
        if (touchInfo == null || monitorUrls == null) {
            return monitorUrls;
        }

        // The result is a new list in the same order, with empty URLs dropped and each remaining
        // URL rewritten with touch values.
        List<String> newMonitorUrls = new ArrayList<String>();
        for (int i = 0; i < monitorUrls.size(); i++) {
            String monitorUrl = monitorUrls.get(i);
            if (TextUtils.isEmpty(monitorUrl)) {
                continue;
            }
            monitorUrl = appendTouchParams(monitorUrl, touchInfo);
            newMonitorUrls.add(monitorUrl);
        }
        return newMonitorUrls;
    }

    public void sendMonitors(AdAction adAction, AdEvent adEvent, TouchInfo touchInfo, final T info) {
        if (info == null) {
            return;
        }


        List<String> monitorUrls = null;
        String action = "";
        // Only CLICK rewrites its URLs with touch data. View and video events use the ad's lists
        // as they are, and any other event leaves monitorUrls null, so nothing is attached.
        if (adEvent == AdEvent.CLICK) {
            action = Base64DecryptUtils.decrypt(new byte[]{
            }, 73);
            monitorUrls = buildMonitorUrls(touchInfo, info.getClickMonitorUrls());
        } else if (adEvent == AdEvent.VIEW) {
            action = HexDecryptUtils.decrypt(new byte[]{
            }, 93);
            monitorUrls = info.getViewMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_START) {
            action = HexDecryptUtils.decrypt(new byte[]{
            }, 76);
            monitorUrls = info.getPlayMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_PAUSE) {
            action = HexDecryptUtils.decrypt(new byte[]{
            }, 27);
            monitorUrls = info.getStopMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_FINISH) {
            action = HexDecryptUtils.decrypt(new byte[]{
            }, 222);
            monitorUrls = info.getFinishMonitorUrls();
        }

        // A null or empty list adds and logs nothing. Otherwise the label and the JSON list are
        // logged, then the URLs are attached to adAction, which the caller sends afterwards.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            String monitorLog = Base64DecryptUtils.decrypt(new byte[]{
            }, 15) + action + Base64DecryptUtils.decrypt(new byte[]{
            }, 50) + GsonHolder.b().toJson(monitorUrls);
            AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{
            }, 150), monitorLog);
            adAction.addAdMonitor(monitorUrls);
        }
    }
}
