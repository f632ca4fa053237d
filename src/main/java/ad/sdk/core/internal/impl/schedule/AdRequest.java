/*
 * Holds one popup task built from an ad whose app was installed. create copies the app's identity
 * and launch targets out of a BaseAdInfo, and the display timing out of its activatePopup block.
 * The getters hand these values back to whatever schedules and shows the popup. All fields are
 * public and mutable, so a task can also be filled field by field.
 */
package ad.sdk.core.internal.impl.schedule;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * A task of the "open the installed app" popup, made from the ad whose app was installed and kept
 * (as JSON) until shown: the app, where and when the popup may show, and what it shows.
 */
public class AdRequest {
    public long id;
    public String packageName;
    public int showMode;
    public String activityName;
    public String launchUrl;
    public String storeUrl;
    public long interval;
    public long startTime;
    public long validDuration;
    public long nextDelay;
    public String trackId;
    public int popupStyle;
    public long sortOrder;
    public String title;
    public String image;
    public long delayMillis;

    /** The task for the ad's popup, its time counted from startTime. */
    public static AdRequest create(BaseAdInfo adInfo, long startTime) {
        // adInfo.activatePopup is read without a check, so a null popup block makes this throw
        // NullPointerException.
        AdRequest task = new AdRequest();
        BaseAdInfo.ActivatePopup popup = adInfo.activatePopup;
        task.id = adInfo.getId();
        task.packageName = adInfo.getPackageName();
        task.activityName = adInfo.launchActivityName;
        task.launchUrl = adInfo.getDeeplink();
        task.storeUrl = adInfo.getValidationInfo();
        task.trackId = adInfo.getUpId();
        task.title = adInfo.getAppName();
        task.image = adInfo.getIconUrl();
        task.startTime = startTime;
        // The sort key starts equal to the start time, so tasks order by creation time unless
        // sortOrder is set afterwards.
        task.sortOrder = startTime;
        task.showMode = popup.showMode;
        task.popupStyle = popup.style;
        // The timing values are copied as given, with no unit conversion.
        task.interval = popup.interval;
        task.validDuration = popup.validDuration;
        task.nextDelay = popup.nextDelay;
        task.delayMillis = popup.displayTime;
        return task;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public long getInterval() {
        return interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public long getNextDelay() {
        return nextDelay;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getPopupStyle() {
        return popupStyle;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
