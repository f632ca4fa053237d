package app.deviceinfo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.ids.DeviceInfo;

/**
 * The blocks of an ad request that tell the ad server about this device and this app.
 */
public class DeviceInfoReporter {
    /** The system: OS version, screen, language and region. */
    public static JSONObject buildSystemInfo(Context context) throws JSONException {
        return new JSONObject()
                .put("os", "android")
                .put("osVersion", DeviceInfo.getOsVersion(context))
                .put("screenWidth", DeviceInfo.getScreenWidth(context))
                .put("screenHeight", DeviceInfo.getScreenHeight(context))
                .put("density", DeviceInfo.getDensity(context))
                .put("language", DeviceInfo.getLanguage())
                .put("region", DeviceInfo.getRegion());
    }

    /** The device: make, model and its ids. */
    public static JSONObject buildDeviceInfo(Context context) throws JSONException {
        return new JSONObject()
                .put("brand", DeviceInfo.getDeviceBrand())
                .put("model", DeviceInfo.getDeviceModel())
                .put("androidId", DeviceInfo.getAndroidId(context))
                .put("imeiMd5", DeviceInfo.getImeiMd5(context))
                .put("userAgent", DeviceInfo.getUserAgent());
    }

    /** This app: its package and version. */
    public static JSONObject buildOwnPackageInfo(Context context) throws JSONException {
        return new JSONObject()
                .put("packageName", context.getPackageName())
                .put("versionName", DeviceInfo.getAppVersionName(context))
                .put("versionCode", DeviceInfo.getAppVersionCode(context));
    }
}
