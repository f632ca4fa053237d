/*
 * Serves as the base for interstitial templates that host either a static image or a
 * VideoPlayerView in a single media container. After inflation, the subclass binds its views via
 * initViews; on API 21 and above, the ad container and the app icon are then clipped to rounded
 * outlines. setScreenOrientation stores the orientation, sizes the ad container from the
 * subclass's portrait or landscape width, and reshapes the video background. Each measure pass
 * resizes the media container to 16:9 from its measured width, or to 9:16 when isPortrait returns
 * true. getImageView and getVideoView each create their view once and clear the container before
 * adding it.
 */
package app.ad.view.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.loader.interstitial.template.TemplateView;
import ad.util.ResourceUtils2;
import ad.util.RoundedOutlineProvider;
import app.device.ids.DeviceInfo;

public abstract class VideoTemplateLayout extends RelativeLayout implements TemplateView {
    /**
     * Holds the last orientation passed in, which is 0 until set. getVideoView reads it when
     * configuring a new player.
     */
    public int screenOrientation;

    public VideoTemplateLayout(Context context) {
        super(context);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both rounding steps need initViews to have run first so the getters can return their
            // views, and each skips a null view.
            applyAdContainerRounding();
            applyAppIconRounding();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the media container's measured width from this pass is
        // the one used.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;

        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            // Without an ad container, the orientation is still stored, but neither the container
            // nor the video background is changed.
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only ORIENTATION_PORTRAIT selects the portrait width; any other value uses the landscape
        // width, and the subclass's value is written straight into the params.
        layoutParams.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() :
                getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams params = videoBackgroundView.getLayoutParams();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(params);
        }
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isPortrait() {
        // Returns false here, so adjustImageVideoSize uses 16:9 unless a subclass overrides this
        // method.
        return false;
    }

    public void adjustImageVideoSize() {
        final ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // For example, a measured width of 720 px gives a height of 720*9/16 = 405 px, or 720*16/9
        // = 1280 px when portrait. Integer division truncates, and a width of 0 before the first
        // layout gives a height of 0.
        int screenWidth = imageVideoContainer.getMeasuredWidth();
        boolean isPortrait = isPortrait();
        layoutParams.width = screenWidth;
        // 9:16 media for portrait, 16:9 otherwise
        layoutParams.height = isPortrait ? screenWidth * 16 / 9 : screenWidth * 9 / 16;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void applyAppIconRounding() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    public void applyAdContainerRounding() {
        final ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        // The container radius is a fixed 6.54 dp, unlike the icon radius, which subclasses can
        // change through getAppIconRoundingRadius.
        adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    /**
     * Created on the first getImageView call with a container, and kept in this field from then
     * on.
     */
    public ImageView imageView;

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;

        }
        // The image is created only once. Later calls return the same view without re-adding it,
        // so if getVideoView replaced the container's children afterwards, the image stays out of
        // the container.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // mark the image as a picture click area
            imageView.setTag(ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 83)),
                    ClickAreaType.TYPE_PICTURE.getTag());
            // Emptying the container first means the image and the video are never shown in it
            // together.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
        }

        return imageView;
    }

    public VideoPlayerView videoView;

    @Override
    public VideoPlayerView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoPlayerView(getContext());
            // The player takes the orientation stored at this moment; later setScreenOrientation
            // calls on this layout do not reach a player that already exists.
            videoView.setScreenOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to pixels, about 26 px at density 2.0, and subclasses may override it.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    public abstract void initViews();
}
