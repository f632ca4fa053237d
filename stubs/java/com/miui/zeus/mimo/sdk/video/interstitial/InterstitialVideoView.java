/*
 * Stand-in for the ad network SDK's interstitial video view (com.miui.zeus.mimo.sdk.video.interstitial):
 * the video ad view with stop (k) and release (p), and the host-side listener.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.a.a.a.a.n.a_2;

public class InterstitialVideoView extends a_2 {
    public interface d_2 {
        void onVideoEnd();

        void a(View view);

        void a();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();
    }

    public boolean playing;

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stop. */
    public void k() {
        playing = false;
    }

    /** Release. */
    public void p() {
        adInfo = null;
    }
}
