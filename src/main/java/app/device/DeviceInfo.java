package app.device;

import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.reyun.tracking.utils.az;

import app.analytics.report.AnalyticsManager;
import app.asset.secure.PreferenceStore;
import app.device.identity.DeviceIdManager;
import app.network2.StatsManager;

public class DeviceInfo {
    public String appId = "";
    public String deviceId = "";
    public String sessionId = "";
    public String macAddress = "";
    public String androidId = "";
    public String oaid = "";
    public String gaid = "";
    public String ipAddress = "";
    public String packageName = Base64DecryptUtils.decrypt(new byte[]{}, 204);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String countryCode = "";
    public String orientation = Base64DecryptUtils.decrypt(new byte[]{}, 216);
    public String networkOperator = "";
    public int uptime = 0;

    public static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getDeviceId()
    {
        return StatsManager.getInstance().remoteSessionId;
    }

    public String getSdkKey()
    {
        return StatsManager.getInstance().getUmengId(AnalyticsManager.getInstance().context);
    }

    public String getAppId()
    {
        return StatsManager.getInstance().remoteUserId;
    }

    public void collectInfo()
    {
        deviceId = az.DUcVXhZSRv();
        sessionId = AnalyticsManager.getInstance().getDailyStatus();

        macAddress = az.ZppmZu();

        androidId = az.YljoAleCXLD();

        oaid = az.XEWKISPUEMNrsLzoSNU();

        gaid = az.nHfsbuTmvgys();

        ipAddress = az.pTyDxosmtUxHry();

        osVersion = android.os.Build.VERSION.RELEASE;

        brand = android.os.Build.BRAND;
        model = android.os.Build.MODEL;

        countryCode = java.util.Locale.getDefault().getCountry();
        networkOperator = az.IcgUvdExYY();
        orientation = (az.KQgIFkNmbbKekn() == Configuration.ORIENTATION_LANDSCAPE) ? HexDecryptUtils.decrypt(new byte[]{}, 73) : HexDecryptUtils.decrypt(new byte[]{}, 48);
    }

    public String getCarrier()
    {
        return az.FEBX();
    }

    public String getRegion()
    {
        return az.GpQIOzceFL();
    }

    public int getScreenDensity()
    {
        return az.fWernVhqYAsBiQkMgqyO();
    }

    public String getNetworkOperatorName() { return az.PtyrktLS(); }

    public String getPackageName() { return StatsManager.getInstance().getStoredString(); }

    public String getTimeZone() { return az.qlwBqXBIwsrqpHxSIDK(); }

    public String getSignatureHash() { return ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 27)); }

    public String getCountryCode() { return az.nghweluOGLcR(); }

    public String getSystemVersion() { return az.pZCRKc(); }

    public int getStoredVersion() { return PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 127), 0); }

    public String getTimestamp() { return String.valueOf(az.lcow()); }

    public String getUptime() { return az.cZsyVIPpz(); }

    public String getSdkVersion() { return DeviceIdManager.getInstance().getEncodedDeviceId(); }

    public String getLanguage() { return az.LtLkzWSNQQOqCBmnG(); }

    public String getLocale() { return az.tGKfVScUDEiDbQPksQ(); }

    public String getAppVersion() { return az.rSNBYV(AnalyticsManager.getInstance().context); }
}
