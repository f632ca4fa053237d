/*
 * Abstract base for ad template layouts. Subclasses supply each child view through the abstract
 * getters, and this class adds the shared behaviour. After inflation, onFinishInflate calls
 * initViews so subclasses can resolve their children, then rounds the app icon on API 21 and
 * above, which needs getAppIconView to return a view by then. getVideoView creates the video
 * player lazily, caches it in videoView and places it in the image/video container. The
 * orientation value is stored for callers to read back and is not applied to the layout here.
 */
package ad.template.view;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import sdk.ad.reward.template.EndPageView;
import sdk.ad.reward.template.TemplateView;
import sdk.util.RoundOutlineProvider;
import app.device.ids.DeviceInfo;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements TemplateView {

    /**
     * Holds the last value passed to setScreenOrientation and stays at the int default 0 until
     * that is called.
     */
    public int orientation;
    public TemplateVideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate before roundAppIcon, so subclasses must look up their child views
     * here or the icon stays unrounded.
     */
    public abstract void initViews();

    // Clips the app icon to a rounded outline.
    public void roundAppIcon() {
        ViewFlipper view = getAppIconView();
        // With no icon view, rounding is skipped without error.
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            // Without outline clipping the provider only shapes shadows, and the icon corners
            // would still draw square.
            view.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to pixels with the device density helper, so the corner radius scales
        // with screen density.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself acts as the event-recording container.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public TemplateVideoView getVideoView() {
        // Only the first call builds the player, and every later call returns the cached instance.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout mediaContainer = getImageVideoContainer();
            // If the container is null, the player is still created and cached but never attached,
            // and later calls will not retry attaching it.
            if (mediaContainer != null) {
                // Clears the container's existing children so the video is its only child, filling
                // it and centred.
                mediaContainer.removeAllViews();
                mediaContainer.addView(videoView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Only stores the value and triggers no relayout.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
