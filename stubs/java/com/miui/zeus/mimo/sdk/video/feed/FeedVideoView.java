/*
 * Stand-in for the ad network SDK's feed video view (com.miui.zeus.mimo.sdk.video.feed): shows the
 * ad's cached picture, reports a tap as a click and the close button as close, and passes pause and
 * resume on as video events. No video decoder is behind it.
 */
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public f listener;
    public boolean muted;
    public final ImageView picture;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageView(context);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        picture.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v);
            }
        });
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    /** Binds the ad: its cached picture, and the video's start. */
    public void a(BaseAdInfo adInfo) {
        if (adInfo.getImgLocalPath() != null) {
            picture.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        if (listener != null && adInfo.isVideoAd()) {
            listener.onVideoStart();
        }
    }

    /** Resume. */
    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    /** Pause. */
    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }
}
