/*
 * Stand-in for the ad network SDK's rewarded video skip countdown (com.miui.zeus.mimo.sdk.ad.reward.view): a text
 * that shows the seconds left.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RewardSkipCountDownView extends TextView {
    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
