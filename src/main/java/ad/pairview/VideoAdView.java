/*
 * Shows a native video ad inside a BannerAdView. initViews builds a single full-size FrameLayout,
 * registers it in addedViews and wraps it in an AdViewHolder builder as adListener. Both
 * setMediaViewParams and setImageViewParams add their view into that frame. isAdReady sizes the
 * whole view to the screen width at a 16:9 ratio.
 */
package ad.pairview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.banner.widget.BannerAdView;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;

/**
 * A native video ad: the item's own (video) view, else its picture, filling the banner's width at
 * 16:9, in the container its request names.
 */
public class VideoAdView extends BannerAdView {
    public FrameLayout mediaFrame;

    public VideoAdView(Context context, VideoAdItem videoAdItem) {
        super(context, videoAdItem);
    }

    @Override
    public boolean isAdReady() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer division rounds down: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels
        // of height.
        setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16));
        // Always reports ready; the useful effect of the call is the sizing above.
        return true;
    }

    @Override
    public void initViews() {
        mediaFrame = new FrameLayout(getContext());
        addView(mediaFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addedViews.add(mediaFrame);
        adListener = new AdViewHolder.AdViewHolderBuilder(mediaFrame);
    }

    @Override
    public String getAdType() {
        // Falls back to an empty type when no tracker is attached.
        return adTracker == null ? "" : adTracker.getPlacement();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Both media setters add into mediaFrame, so initViews must have run before either is
        // called.
        mediaFrame.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        mediaFrame.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
