/*
 * Adapts a reward-ad template to the screen orientation after BaseTemplateView's own orientation
 * handling. In portrait, the bottom content panel spans the screen width minus 14.5 dp on each
 * side and sits 50.9 dp above the bottom. In landscape it uses a fixed 436.4 dp width and a 16.7
 * dp margin, and each orientation picks its own background drawable. The parent of the
 * five-elements row is resized, and the volume button and skip countdown get a shared top margin.
 * Child views come from abstract getters, and getHandGuideView supplies none.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.loader.reward.template.TemplateView;
import ad.util.ResourceUtils2;
import app.device.ids.DeviceInfo;

import java.util.Arrays;

public abstract class RewardTemplateLayout extends BaseTemplateView {

    public RewardTemplateLayout(Context context) {
        super(context);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The superclass handling runs first, and every change below is applied after it.
        super.setScreenOrientation(screenOrientation);

        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the panel to sit in a RelativeLayout. If the panel has no params,
            // a full-width, wrap-height default is created and then customised.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable background;
            // Only ORIENTATION_PORTRAIT takes this branch; landscape and any other value fall
            // through to the fixed-width layout.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // For example, on a 1080 px wide screen at density 3, 14.5 dp is about 43 px, so
                // the width comes to about 1080 - 86 = 994 px.
                params.width = DeviceInfo.getScreenWidth(getContext())
                        - DeviceInfo.dpToPx(getContext(), 14.5f) * 2;
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                // The drawable is looked up through ResourceUtils2 with a separate identifier per
                // orientation, so the panel's background changes together with its size.
                background = getResources().getDrawable(
                        ResourceUtils2.getIdentifierForLayout(HexDecryptUtils.decrypt(new byte[]{}, 205)));
            } else {
                params.width = DeviceInfo.dpToPx(getContext(), 436.4f);
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                background = getResources().getDrawable(
                        ResourceUtils2.getIdentifierForLayout(HexDecryptUtils.decrypt(new byte[]{}, 253)));
            }
            bottomContentView.setLayoutParams(params);
            bottomContentView.setBackground(background);
        }

        // getFiveElementsView returns a LinearLayout subclass, which is why it can be held as a
        // LinearLayout here.
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Height and margins are set on the row's parent, not on the row itself, so that
            // parent must in turn sit inside a RelativeLayout for the cast below to hold.
            ViewGroup container = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait gives a 41.45 dp row with 14.5 dp side margins, matching the bottom
                // panel's portrait inset. Landscape uses 29.1 dp and 21.8 dp.
                params.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                params.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            container.setLayoutParams(params);
        }

        // Either view may be null and is then skipped. Both receive the same top margin, so they
        // stay level with each other.
        for (final View view : Arrays.<View>asList(getVolumeBtnView(), getSkipCountDownView())) {
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                // The full-width default is used only when the view has no params yet.
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The top margin is 29.8 dp in portrait and 21.8 dp in every other orientation.
            params.topMargin = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                    DeviceInfo.dpToPx(getContext(), 29.8f) :
                    DeviceInfo.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(params);
        }
    }

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TemplateView getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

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
    public HandGuideBtn getHandGuideView() {
        // A null return means this template shows no hand guide unless a subclass overrides the
        // method.
        return null;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();
}
