/*
 * Stand-in for the ad network SDK's ad model (com.miui.zeus.mimo.sdk.server.api): one ad of the ad
 * server's answer as Gson maps it, each field under its getter's name, and the local state the SDK
 * keeps beside it (cached file paths, the activity it was shown on, the download's start).
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public String templateType;
    public long id;
    public String upId;
    public String adMark;
    public String summary;
    public String bannerText;
    public String brand;
    public String buttonName;
    public String appName;
    public String templateAppName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public List<String> appScreenshotUrls;
    public String assetImageUrl;
    public boolean useMsaDiskLruCache;
    public String iconUrl;
    public String videoUrl;
    public String packageName;
    public String deeplink;
    public String landingPageUrl;
    public String actionUrl;
    public String floatCardData;
    public String jumpTargetType;
    public String validationInfo;
    public String adPassBack;
    public String h5Template;
    public JsonArray dspWeight;
    public boolean useAppElements;
    public boolean appDownloadAd;
    public boolean aa;
    public boolean rewardAutoSkip;
    public int skipMode = -1;
    public long refreshInterval;
    public int circulationMaxTime;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    /** Click area tag to the name of its ClickEventType; an area not named takes DEFAULT. */
    public Map<String, String> clickEventTypes;
    /** The "open the installed app" popup's settings; none when the ad asks for no popup. */
    public ActivatePopup activatePopup;

    public String imgLocalPath;
    public String iconLocalPath;
    public String videoLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public long downloadStartTime;
    public ClickEventType clickEventType;
    public String launchActivityName;

    public static class ActivatePopup {
        public int style;
        public int showMode;
        public long interval;
        public long validDuration;
        public long nextDelay;
        public long displayTime;
    }

    public String getTemplateType() {
        return templateType;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getSummary() {
        return summary;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBrand() {
        return brand;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTemplateAppName() {
        return templateAppName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        appScreenshotsLocalPath = paths;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String path) {
        imgLocalPath = path;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String path) {
        iconLocalPath = path;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String path) {
        videoLocalPath = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getH5Template() {
        return h5Template;
    }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    /** Whether the app is opened by itself once installed. */
    public boolean isAA() {
        return aa;
    }

    public boolean isPopupActivate() {
        return activatePopup != null;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    /** The ad's skip mode, or the given one when the ad names none. */
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null || adInfo.skipMode < 0 ? defaultMode : adInfo.skipMode;
    }

    /** Skip shows once the given seconds have played, when asked, or at the video's end. */
    public boolean isShowSkipButton(long position, long duration, long skipSeconds, boolean reached) {
        return reached || position >= skipSeconds * 1000L || (duration > 0 && position >= duration);
    }

    public boolean isShowSkipButton(long position, long duration, int skipSeconds, int maxSeconds, boolean force) {
        return isShowSkipButton(position, duration, Math.min(skipSeconds, maxSeconds), force);
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long interval) {
        refreshInterval = interval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int times) {
        circulationMaxTime = times;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public void setClickEventType(ClickEventType type) {
        clickEventType = type;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
    }

    public void setLaunchActivity(Activity activity) {
        launchActivityName = activity == null ? null : activity.getClass().getName();
    }

    /** A copy made through the ad's JSON form. */
    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }
}
