/*
 * Stand-in for the ad network SDK's popup view of style A (com.miui.zeus.mimo.sdk.activate.view): a
 * title with "open" and "cancel" buttons, from its layout.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class ActivatePopupStyleViewA extends LinearLayout {
    public ActivatePopupStyleViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return (ActivatePopupStyleViewA) LayoutInflater.from(activity).inflate(R.layout.ad_popup_style_a, null);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.ad_popup_title)).setText(title);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        findViewById(R.id.ad_popup_open).setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        findViewById(R.id.ad_popup_cancel).setOnClickListener(listener);
    }
}
