/*
 * Stand-in for the ad network SDK's popup view of style B (com.miui.zeus.mimo.sdk.activate.view): the
 * app's icon beside the title and buttons of style A.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.app.R;
import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public ActivatePopupStyleViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return (ActivatePopupStyleViewB) LayoutInflater.from(activity).inflate(R.layout.ad_popup_style_b, null);
    }

    /** The app's icon, by its address. */
    public void setImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into((ImageView) findViewById(R.id.ad_popup_icon));
        }
    }
}
