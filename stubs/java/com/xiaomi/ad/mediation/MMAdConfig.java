/*
 * Stand-in for the ad network's mediation SDK (com.xiaomi.ad.mediation), a host that no registry
 * serves: the request settings that the gateways fill before a load.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Each set*Container writes the single container field and each set*Activity the single activity
 * field, so the last call wins.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation videoOrientation = Orientation.ORIENTATION_VERTICAL;
    public String rewardName;
    public int rewardCount;
    public String userId;
    public int splashAdTimeOut;
    public int sloganColor;
    public Activity activity;
    public ViewGroup container;

    public enum Orientation {
        ORIENTATION_HORIZONTAL,
        ORIENTATION_VERTICAL
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }
}
