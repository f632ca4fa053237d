package app.analytics.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.secure.LogUtils;
import app.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilder {

    public static ReportBuilder instance;
    public static ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public JSONObject buildPayload() {
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), DeviceInfo.getInstance().getCountryCode());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 30), DeviceInfo.getInstance().getNetworkOperatorName());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 33), DeviceInfo.getInstance().getSdkVersion());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 184), DeviceInfo.getInstance().getTimeZone());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), DeviceInfo.getInstance().getLanguage());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), DeviceInfo.getInstance().orientation);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 89), DeviceInfo.getInstance().getSystemVersion());

            json.put(HexDecryptUtils.decrypt(new byte[]{}, 78), DeviceInfo.getInstance().appId);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 46), DeviceInfo.getInstance().getRegion());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), DeviceInfo.getInstance().deviceId);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 36), DeviceInfo.getInstance().getAppVersion());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), DeviceInfo.getInstance().getSdkKey());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 57), DeviceInfo.getInstance().getPackageName());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 29), DeviceInfo.getInstance().getCarrier());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), DeviceInfo.getInstance().getSignatureHash());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 140), DeviceInfo.getInstance().sessionId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), DeviceInfo.getInstance().macAddress);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), DeviceInfo.getInstance().androidId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), DeviceInfo.getInstance().oaid);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), DeviceInfo.getInstance().gaid);

            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), DeviceInfo.getInstance().ipAddress);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), DeviceInfo.getInstance().packageName);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), DeviceInfo.getInstance().getScreenDensity());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), az.OYdErLM());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), az.ycjRV());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), DeviceInfo.getInstance().osVersion);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 161), DeviceInfo.getInstance().brand);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 6), DeviceInfo.getInstance().model);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), DeviceInfo.getInstance().getAppId());

            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), DeviceInfo.getInstance().countryCode);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 248), DeviceInfo.getInstance().getLocale());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 198), DeviceInfo.getInstance().getTimestamp());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 74), DeviceInfo.getInstance().getDeviceId());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 96), DeviceInfo.getInstance().getUptime());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), DeviceInfo.getInstance().networkOperator);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 170), DeviceInfo.getInstance().getStoredVersion());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), DeviceInfo.getInstance().uptime);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 33), DeviceInfo.getInstance().gaid);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 121), new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 226) + e.getMessage());
        }
        return json;
    }
}
