/*
 * Stand-in for the ad network SDK's rewarded video page (com.miui.zeus.mimo.sdk.ad.reward): shows the
 * ad that the loader put in the ad cache under the id it passed in the intent, as its cached picture
 * with a close button. No video decoder is behind it.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.cache.AdCacheStore;

public class RewardVideoAdActivity extends Activity {
    public BaseAdInfo adInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                adInfo = adInfo != null ? adInfo : AdCacheStore.get(extras.get(key));
            }
        }
        FrameLayout page = new FrameLayout(this);
        ImageView picture = new ImageView(this);
        if (adInfo != null && adInfo.getImgLocalPath() != null) {
            picture.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        page.addView(picture);
        Button close = new Button(this);
        close.setText(R.string.ad_close);
        close.setOnClickListener(v -> finish());
        page.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        setContentView(page);
    }
}
