/*
 * Stand-in for the ad network SDK's guiding button view (com.miui.zeus.mimo.sdk.view): the view type that
 * templates return.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandGuideBtn extends TextView {
    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
