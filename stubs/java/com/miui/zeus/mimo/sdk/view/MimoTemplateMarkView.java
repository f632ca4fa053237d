/*
 * Stand-in for the ad network SDK's ad mark view (com.miui.zeus.mimo.sdk.view): the view type that
 * templates return.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MimoTemplateMarkView extends TextView {
    public MimoTemplateMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
