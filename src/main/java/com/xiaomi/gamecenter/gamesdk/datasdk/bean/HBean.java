/*
 * Carries the header fields that DataSDK serializes with Gson into every saved event. Only setters
 * exist, so the values are read back solely through Gson's reflection, which uses these field
 * names as the JSON keys. DataSDK keeps one shared instance, handed out by getHeader, so a setter
 * call changes the header of each later event unless a HeaderProvider supplies its own.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** The header of each saved event: the device, the SDK and the player. */
public class HBean {
    /**
     * A primitive, so an unset value is written as 0, while an unset String field is left out of
     * the JSON by the default Gson that DataSDK builds.
     */
    private int sdkType;
    private String android;
    private String os;
    private String lang;
    private String region;
    private String timeZone;
    private String imeiMd5;
    private String imeiSha1;
    private String imeiSha2;
    private String ua;
    private String oaid;
    private String devAppId;
    private String sdkJarVersion;
    private String sdkServiceVersion;
    private String clientVersion;
    private String network;
    private String fuid;
    /**
     * Also written as 0 when never set; Gson writes the number as stored, with no date formatting.
     */
    private long localTime;

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
    }

    public void setImeiSha1(String imeiSha1) {
        this.imeiSha1 = imeiSha1;
    }

    public void setImeiSha2(String imeiSha2) {
        this.imeiSha2 = imeiSha2;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setDevAppId(String devAppId) {
        this.devAppId = devAppId;
    }

    public void setSdkJarVersion(String sdkJarVersion) {
        this.sdkJarVersion = sdkJarVersion;
    }

    public void setSdkServiceVersion(String sdkServiceVersion) {
        this.sdkServiceVersion = sdkServiceVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
