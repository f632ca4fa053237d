/*
 * Stand-in for the ad network SDK's splash templates (com.miui.zeus.mimo.sdk.ad.splash): the layout a
 * splash ad is drawn in.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.app.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT(R.layout.ad_splash_template);

    public final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    /** The template for the activity that shows the splash; one serves every activity here. */
    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
