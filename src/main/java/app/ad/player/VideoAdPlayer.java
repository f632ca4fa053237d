package app.ad.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of a template's video box: its views are made by initViews when it is created; it keeps the
 * screen orientation and the mute state.
 */
public abstract class VideoAdPlayer extends FrameLayout {
    public int screenOrientation;
    public boolean muted;

    public VideoAdPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /** The mute button was pressed. */
    public void onMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}
