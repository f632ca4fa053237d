/*
 * Stand-in for the ad network plug-in's loaded ad (outside code): its app, product and creative type,
 * expiry and load time, as the plug-in fills them from the ad server's answer.
 */
package com.qq.e.comm.plugin.addata;

import com.qq.e.comm.plugin.ad.AdPosition;

public class AdItem extends com.qq.e.comm.plugin.data.AdItem {
    public String appId;
    public AppInfo appInfo;
    public int productType;
    public int creativeType;
    public int expireMinutes;
    public AdPosition adPosType;
    public long timestamp;
    public boolean blocked;

    public static class AppInfo {
        public String packageName;

        public String getPackageName() {
            return packageName;
        }
    }

    public String getAppId() {
        return appId;
    }

    public boolean isAppAd() {
        return appInfo != null;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getProductType() {
        return productType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public AdPosition getAdPosType() {
        return adPosType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasValidTimestamp() {
        return timestamp > 0;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
