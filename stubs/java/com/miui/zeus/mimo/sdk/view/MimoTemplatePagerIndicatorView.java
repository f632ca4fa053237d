/*
 * Stand-in for the ad network SDK's screenshot pager's indicator view (com.miui.zeus.mimo.sdk.view): the view type that
 * templates return.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MimoTemplatePagerIndicatorView extends View {
    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
