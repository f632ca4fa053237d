/*
 * Role-based accessors for one page of a rewarded video template. Callers can reach the player,
 * skip countdown, download button, close button and the other views without knowing how the page
 * is laid out. getEndPageView returns a page of this same type, so the end page offers the same
 * accessors as the main page.
 */
package sdk.ad.reward.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.player.VideoAdPlayer;

/**
 * A rewarded video template page (the main page, its end page, or the screenshot pager): its views
 * by role, laid out for the screen's orientation. TemplateView, here and in ad.loader.reward.template,
 * is this one interface under other names.
 */
public interface EndPageView {
    void setScreenOrientation(int screenOrientation);

    /**
     * The corner radius used to round the app icon; the page supplies it.
     */
    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    RelativeLayout getAnimView();

    /**
     * A ViewFlipper rather than a plain image, so the icon slot can switch between several
     * children.
     */
    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    TextView getBrandView();

    /**
     * The return type is this interface, so code that binds the main page can bind the end page
     * with the same calls.
     */
    EndPageView getEndPageView();

    RewardSkipCountDownView getSkipCountDownView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    ViewGroup getMainPageView();

    ProgressBar getVideoProgressView();

    FrameLayout getImageVideoContainer();

    TextView getDownloadView();

    HandGuideBtn getHandGuideView();

    ViewGroup getBottomContentView();

    MimoTemplateMarkView getMarkView();

    TextView getDspView();

    ImageView getVolumeBtnView();

    /**
     * Returns the player, not a plain view, so callers can control playback through it as well as
     * place it.
     */
    VideoAdPlayer getVideoView();

    ImageView getVideoBackgroundView();

    ViewGroup getContentInfoView();

    /**
     * The pager's list and its indicator are exposed separately, so position changes in the list
     * have to be passed to the indicator by the caller.
     */
    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getCloseBtnView();
}
