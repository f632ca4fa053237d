/*
 * Stand-in for the ad network plug-in's ad model (outside code): an ad with its report URLs, type,
 * strategy and play state, as the plug-in fills it from the ad server's answer.
 */
package com.qq.e.comm.plugin.model;

public class AdItem extends com.qq.e.comm.plugin.data.AdItem {
    public String adId;
    public String placementId;
    public String sessionId;
    public String configGroup;
    public String typeKey;
    public String extraJson;
    public String loadReportUrl;
    public String showReportUrl;
    public int adType;
    public int strategyValue;
    public boolean needsTimeStamp;
    public long playTime;
    public long maxPlayTime;
    public AdInfo2 adInfo;

    public String getAdId() {
        return adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getConfigGroup() {
        return configGroup;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getLoadReportUrl() {
        return loadReportUrl;
    }

    public String getShowReportUrl() {
        return showReportUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setStrategyValue(int strategyValue) {
        this.strategyValue = strategyValue;
    }

    public boolean needsTimeStamp() {
        return needsTimeStamp;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getMaxPlayTime() {
        return maxPlayTime;
    }

    public AdInfo2 getAdInfo() {
        return adInfo;
    }
}
