/*
 * Video player view for ad templates, built on the ad video player. bindViews inflates a layout
 * into this view, finds the texture video surface and the background image, tags each with a
 * click-area type, and exposes them to the base player through the getters. A mute change is
 * applied to the player and then forwarded to an optional MuteListener set through
 * setTemplateVideoListener. An orientation change resizes the background image to fill the height
 * in landscape and the width in portrait.
 */
package ad.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import sdk.click.ClickHelper;
import ad.util.ResourceUtils2;
import ad.util.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends ad.player.VideoAdPlayer {

    public TextureVideoView textureVideoView;
    public ImageView imageView;
    public View contentView;

    /**
     * Optional, and when null a mute change is applied only to this player.
     */
    public TemplateVideoView.MuteListener listener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // The player's mute state is set before the listener hears of it, so a listener that reads
        // the player sees the new state.
        setMute(isMute);
        if (listener != null)
            listener.onMuteChanged(isMute);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Relies on bindViews having set imageView and on the image sitting in a FrameLayout, so
        // the cast to FrameLayout params holds.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Landscape gives a full-height image with natural width, and portrait gives a full-width
        // image with natural height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindViews(Context context) {
        // Inflates the template layout, looked up by name at runtime, and attaches it to this
        // view.
        contentView = ViewUtils.inflateWithGroup(context, ResourceUtils2.getIdentifierForLayout(HexDecryptUtils.decrypt(new byte[]{}, 215)), this);
        // The click-area types mark taps on the video and on the picture as separate kinds of
        // click.
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[]{}, 148)), ClickAreaType.TYPE_VIDEO);
        imageView = (ImageView) ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForId(Base64DecryptUtils.decrypt(new byte[]{}, 49)), ClickAreaType.TYPE_PICTURE);
        ClickHelper.setClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return imageView;
    }

    public void setTemplateVideoListener(MuteListener listener) {
        this.listener = listener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean isMute);
    }
}
