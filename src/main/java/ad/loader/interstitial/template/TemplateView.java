/*
 * Gives access to an interstitial template page through one getter per role view, so the code
 * filling in an ad can reach each widget without knowing the layout. get returns the page's root
 * group.
 */
package ad.loader.interstitial.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.player.VideoAdPlayer;

/**
 * An interstitial template page: its views by role, laid out for the screen's orientation.
 */
public interface TemplateView {
    /**
     * Implementations pick their layout from this value, so it is set before the views are read.
     */
    void setScreenOrientation(int screenOrientation);

    ViewGroup get();

    ImageView getImageView();

    /**
     * Returns the app's own VideoAdPlayer, not a platform video view.
     */
    VideoAdPlayer getVideoView();

    MimoTemplateMarkView getMarkView();

    TextView getDspView();

    TextView getBrandView();

    EventRecordRelativeLayout getAdContainer();

    MimoTemplateAppInfoView getAppInfoView();

    ViewFlipper getAppIconView();

    TextView getSummaryView();

    TextView getDownloadView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ProgressBar getVideoProgressView();

    ImageView getCloseBtnView();

    ImageView getVideoBackgroundView();

    FrameLayout getImageVideoContainer();

    ViewGroup getBottomContentView();

    MimoTemplateScoreView getScoreView();

    int getAppIconRoundingRadius();
}
