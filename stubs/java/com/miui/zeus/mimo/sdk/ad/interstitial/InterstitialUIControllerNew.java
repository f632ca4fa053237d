/*
 * Stand-in for the ad network SDK's interstitial screen of the newer templates
 * (com.miui.zeus.mimo.sdk.ad.interstitial): as InterstitialUIController, with the video's frame in
 * place of a missing picture.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public void a(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
