/*
 * Shows one video ad, picked by an index passed in the launching intent, and lets the user close
 * it after a countdown. onCreate finishes at once if the index is missing. Otherwise it looks up
 * the ad item, wraps it in LaunchStats and gives that an AdHost, which places the ad view and its
 * bottom view into the layout containers. startCountdown runs a 15-second countdown, then swaps it
 * for the close button, whose click releases the ad and finishes.
 */
package com.quarinex.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ncqumo.CircleCountDownView;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import ad.agent.base.AdHost;
import ads.nativead.manager.NativeAdManager;
import ad.agent.base.AdManager2;
import ad.item.view.VideoAdItem;
import app.sdk.ad.item.view.LaunchStats;

public class SplashActivity extends Activity {
   public static final String TAG = SplashActivity.class.getSimpleName();

   public LinearLayout adContainer;

   public LaunchStats adHelper;
   public VideoAdItem adItem;
   /**
    * Read from the intent extra; -1 means the extra was absent, and the screen closes.
    */
   public int adIndex;

   public CircleCountDownView countdownView;

   public ImageView closeButton;
   public LinearLayout bottomContainer;

   public final void startCountdown() {
      // Once the 15-second countdown is over, the close button replaces it
      MainThread.postDelayed(new Runnable() {
         @Override
         public void run() {
            closeButton.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
         }
      }, 15 * 1000);

      countdownView.setVisibility(View.VISIBLE);
      // Posting to the view delays the start until the view is attached and has been laid out.
      countdownView.post(new Runnable() {

         @Override
         public void run() {
            countdownView.setTimeLength(15 * 1000);
            countdownView.startCountDown(15);
         }
      });

      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            try {
               // The null check and the reset make later taps do nothing: only the first tap
               // releases the helper, closes the ad request for adIndex and finishes.
               if (adHelper != null) {
                  adHelper.release();
                  AdManager2.getInstance4().getAdRequestById(adIndex).close();
                  adHelper = null;
                  finish();
               }

            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LogUtils.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 209));
      setContentView(2131493162);
      Intent intent = getIntent();
      adIndex = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 124), -1);
      if(adIndex == -1) {
         LogUtils.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 106));
         finish();
         return;
      }
      adItem = (VideoAdItem) NativeAdManager.getInstance().getNativeDataById(adIndex);
      adHelper = new LaunchStats(this, adItem);
      adContainer = findViewById(2131296328);
      bottomContainer = findViewById(2131296375);
      countdownView = findViewById(2131296448);
      closeButton = findViewById(2131296660);
      adHelper.setAdHost(new AdHost() {
         @Override
         public Activity getActivity() {
            return SplashActivity.this;
         }

         @Override
         public void showInContainer(View view, String tag) {
            // An ad view without params gets match-parent FrameLayout params. Both containers are
            // cleared before adding, so a repeated call shows only the latest ad and bottom view.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
               layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT);
            }
            view.setLayoutParams(layoutParams);
            adContainer.removeAllViews();
            adContainer.addView(view);

            bottomContainer.removeAllViews();
            bottomContainer.addView(adHelper.getBottomView());
         }
      });
      startCountdown();
   }

   /**
    * Left empty, so the back key does not close this screen; only the close button finishes it.
    */
   @Override
   public void onBackPressed() {

   }
}
