/*
 * Stand-in for the ad network's mediation SDK: a loaded native ad, its material for the app to
 * render.
 */
package com.xiaomi.ad.mediation.feedad;

import android.graphics.Bitmap;

public class MMFeedAd {
    public final String title;
    public final Bitmap image;
    public boolean destroyed;

    public MMFeedAd(String title, Bitmap image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title;
    }

    public String getCTAText() {
        return "Open";
    }

    public Bitmap getImage() {
        return image;
    }

    public void destroy() {
        destroyed = true;
    }
}
