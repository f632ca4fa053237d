/*
 * Provides a base for pager-style ad templates in which the layout itself serves as the ad
 * container. After inflation, the subclass binds its child views through initViews. Then, on API
 * 21 and above, the app icon flipper is clipped to a rounded outline. Subclasses supply every
 * child view through the abstract getters. setScreenOrientation records the orientation and
 * reshapes the video background so it fills the height in landscape and the width otherwise.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.loader.reward.template.TemplateView;
import ad.util.RoundedOutlineProvider;
import app.device.ids.DeviceInfo;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements TemplateView {

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before the rounding step, so getAppIconView is queried only after the
        // subclass has bound its views; a null icon is simply skipped.
        initViews();
        // Outline providers and setClipToOutline exist only from API 21 (LOLLIPOP), so on older
        // devices the icon keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconRounding();
        }
    }

    /**
     * Holds the last value passed to setScreenOrientation; it is 0
     * (Configuration.ORIENTATION_UNDEFINED) until the first call.
     */
    public int orientation;

    @Override
    public void setScreenOrientation(int screenOrientation) {
        orientation = screenOrientation;

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The background view must already have layout params, since they are changed in
            // place; reassigning them makes the view lay out again.
            ViewGroup.LayoutParams params = videoBackgroundView.getLayoutParams();
            // Any value other than landscape, whether portrait or undefined, takes the fill-width
            // branch.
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
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    public int getOrientation() {
        return orientation;
    }

    public void applyAppIconRounding() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        // The radius comes from getAppIconRoundingRadius, so a subclass can override it; clipping
        // then cuts the flipper's children to that rounded rectangle.
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The ad container and the template root are the same view.
        return this;
    }

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getCloseBtnView();

    public abstract void initViews();

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 15.3 dp to pixels; at density 2.0 this gives about 30 px, depending on how
        // dpToPx rounds.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    @Override
    public abstract ViewFlipper getAppIconView();
}
