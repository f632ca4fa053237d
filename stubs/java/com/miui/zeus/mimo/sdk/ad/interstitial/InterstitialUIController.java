/*
 * Stand-in for the ad network SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial): shows
 * the ad's cached picture in a dialog over the activity, with a close button; e() closes it.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public Dialog dialog;
    public Bitmap thumbnail;

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null) {
            return;
        }
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xffffffff);
        ImageView picture = new ImageView(activity);
        picture.setImageBitmap(adInfo.getImgLocalPath() != null
                ? BitmapFactory.decodeFile(adInfo.getImgLocalPath()) : thumbnail);
        page.addView(picture);
        Button close = new Button(activity);
        close.setText(R.string.ad_close);
        close.setOnClickListener(v -> e());
        page.addView(close);
        dialog = new Dialog(activity);
        dialog.setContentView(page);
        dialog.show();
    }

    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
