/*
 * Stand-in for the ad network SDK's interstitial skip countdown (com.miui.zeus.mimo.sdk.ad.interstitial.view): a text
 * that shows the seconds left.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends TextView {
    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
