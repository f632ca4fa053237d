/*
 * Builds and sends analytics actions for ad events through a tracker chosen by trackerId.
 * createAction names the action by event and optional category, then adds common device and app
 * parameters, optional touch values, the event name and an optional pass-back. sendAction then
 * hands the finished action to the tracker. Subclasses run this sequence on a worker thread.
 */
package app.analytics.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.device.ids.DeviceInfo;
import app.netutil.NetworkUtils;

public class BaseAdTracker {

    public Context context;

    public Analytics analytics;

    public String trackerId;

    public String category;

    public BaseAdTracker(Context context, String trackerId) {
        // Only the application context is kept, so a passed Activity is not held by the tracker.
        this.context = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public void addCommonParams(Action action) {
        String appName = context.getPackageName();
        String connectionType = NetworkUtils.getNetStateName(context);
        // addParam returns the action, so the calls are chained. The parameters added are the
        // network state name, the package name, the device type, the value from DeviceInfo.getImei
        // and the current time in milliseconds.
        Action commonAction = action.addParam(HexDecryptUtils.decrypt(new byte[]{
        }, 95), connectionType).addParam(HexDecryptUtils.decrypt(new byte[]{
        }, 125), appName);

        int type = DeviceInfo.getDeviceType(context);
        commonAction = commonAction.addParam(HexDecryptUtils.decrypt(new byte[]{
        }, 154), type);
        String adId = DeviceInfo.getImei(context);
        commonAction = commonAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 154), adId);
        long timestamp = System.currentTimeMillis();
        commonAction.addParam(HexDecryptUtils.decrypt(new byte[]{
        }, 155), timestamp);
    }

    public AdAction createAction(String category, AdEvent adEvent, TouchInfo touchInfo, String adPassBack) {
        AdAction adAction;
        // A null or empty category uses the one-argument form, naming the action by event alone.
        if (TextUtils.isEmpty(category)) {
            adAction = Actions.newAdAction(adEvent.name());
        } else {
            adAction = Actions.newAdAction(category, adEvent.name());
        }
        addCommonParams(adAction);

        // Only six of the eight touch values are added here; upX and rawHeight are not.
        if (touchInfo != null) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{
            }, 224), touchInfo.downX);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{
            }, 251), touchInfo.downY);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{
            }, 190), touchInfo.rawWidth);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{
            }, 211), touchInfo.upY);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{
            }, 86), touchInfo.width);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{
            }, 25), touchInfo.height);
        }

        adAction.addParam(HexDecryptUtils.decrypt(new byte[]{
        }, 38), adEvent.name());
        if (!TextUtils.isEmpty(adPassBack)) {
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{
            }, 44), adPassBack);
        }
        return adAction;
    }

    public void sendAction(AdAction adAction) {
        analytics.getTracker(trackerId).track(Base64DecryptUtils.decrypt(new byte[]{
        }, 50), adAction);
    }
}
