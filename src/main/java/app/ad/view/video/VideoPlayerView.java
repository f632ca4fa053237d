/*
 * Wraps a video ad player whose content layout is inflated into itself. It holds a texture video
 * surface and a background image, each found together with its click-area type. Clicks on either
 * view, and mute changes, are forwarded to one optional PlayerListener; when none is set, they are
 * dropped. setScreenOrientation switches the background image between filling the height
 * (landscape) and filling the width.
 */
package app.ad.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.click.AdSlot;
import ad.util.ResourceUtils2;
import ad.util.ViewUtils;
import app.ad.player.VideoAdPlayer;

@SuppressLint("ClickableViewAccessibility")
public class VideoPlayerView extends VideoAdPlayer {

    /**
     * There is a single listener: setTemplateVideoListener replaces any previous one, and null
     * turns forwarding off.
     */
    public PlayerListener listener;

    public View contentView;

    public ImageView backgroundView;
    public TextureVideoView textureView;

    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // The player's own mute state is applied first, and only then is the listener told.
        setMute(mute);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);

        // This relies on initViews having already set backgroundView, and on its params being
        // FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundView.setLayoutParams(params);
    }

    @Override
    public void initViews(Context context) {
        // Inflates the content into this view as its parent. Both media views are then looked up
        // inside contentView, each with its ClickAreaType (video or picture) passed along.
        contentView = ViewUtils.inflateWithGroup(context,
                ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[]{}, 109)),
                this);
        textureView = (TextureVideoView) ViewUtils.findViewWithClickArea(
                contentView,
                ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 160)),
                ClickAreaType.TYPE_VIDEO);

        backgroundView = (ImageView) ViewUtils.findViewWithClickArea(
                contentView,
                ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 135)),
                ClickAreaType.TYPE_PICTURE);

        // Each click handler reads listener when the click happens, so a listener set after
        // initViews still receives clicks.
        AdSlot.setClickListener(backgroundView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
        AdSlot.setClickListener(textureView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureView;
    }

    public void setTemplateVideoListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        void onViewClicked(View view);

        void onMuteChanged(boolean mute);
    }
}
