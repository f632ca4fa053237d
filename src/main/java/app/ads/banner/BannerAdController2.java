/*
 * Drives one banner slot. load checks the ad and then, on the main thread, builds a BannerAdView2
 * that binds the ad and reports back to this object as its view listener. When that view reports
 * onShown, the controller puts it in the caller's container, sliding it in once showBanner has
 * replaced the ad. It then adds a ShownAdView, whose resume and pause start and stop an
 * ExposureChecker that reports the ad's view, and tells the listener the render succeeded. Clicks
 * must pass the click handler's check before they are tracked and forwarded, and close ends in
 * destroy. reportRenderFail and notifyDismiss clear the listener, so no later callback reaches the
 * caller.
 */
package app.ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.banner.BannerAdView2;
import lib.ads.core.ui.common.widget.ShownAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.ExposureChecker;
import app.ads.click.handler.AdClickHandler;
import app.analytics.tracker.AdEventTracker;
import app.analytics.tracker.TouchInfo;
import app.device.ids.DeviceInfo;
import ad.report.AnalyticsTracker;
import ad.util.AppLogger;
import ad.util.ViewUtils;

import java.math.BigDecimal;

public class BannerAdController2 implements BannerAdView2.BannerViewListener, ShownAdView.OnShownListener {
    public Context context;
    public Activity activity;
    public BannerAdView2 bannerView;
    public ViewGroup container;
    public float scale;
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener listener;
    public Handler handler;
    /**
     * Built in onShown for the current container; onResume reposts it, while onPause and destroy
     * remove it from the handler.
     */
    public ExposureChecker dismissTask;
    public AdEventTracker<BaseAdInfo> eventTracker;
    public ShownAdView shownView;
    public AdClickHandler<BaseAdInfo> clickTracker;
    /**
     * Set when load begins and passed to both analytics calls, in onFailed and onShown, so each of
     * them is measured from the same load.
     */
    public long startTime = 0;

    public BannerAdController2(Context context, AdEventTracker<BaseAdInfo> eventTracker) {
        // Only the application context is held here; the activity is stored separately by load and
        // used for binding and for the landscape check.
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        // Every post in this class goes through this main-looper handler, including the
        // ExposureChecker's runs, so view work happens on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        clickTracker = new AdClickHandler<>(this.context, eventTracker);
    }

    /**
     * False for the first load, so addBannerView just replaces the container's views; showBanner
     * sets it to true, after which each new view is slid in over the old one.
     */
    public boolean animateEntry;

    public void load(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        startTime = System.currentTimeMillis();
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 74));

        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
        // A null ad fails at once with ERROR_2001 through reportRenderFail, which also clears the
        // listener, so the caller gets only this one failure.
        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            this.reportRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 123));

        } else {
            adInfo.setLaunchActivity(activity);
            this.scale = scale;
            this.container = container;
            // The view is built in a post, so load returns before binding; the result arrives
            // later as onShown or onFailed through the listener set on the next lines.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 49)
                        , Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        BannerAdController2.this.bannerView = new BannerAdView2(BannerAdController2.this.context);
                        BannerAdController2.this.bannerView.setViewListener(BannerAdController2.this);
                        BannerAdController2.this.bannerView.bindAd(activity, adInfo);
                    } catch (Exception e) {
                        AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 92), e);

                        BannerAdController2.this.onFailed();
                    }

                }
            });
        }
    }


    public final void reportRenderFail(int code, String message) {
        String text = HexDecryptUtils.decrypt(new byte[]{}, 109) + code + Base64DecryptUtils.decrypt(new byte[]{}, 230) + message;
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 172), text);

        // The listener is cleared after it is told, so a second failure or any later show or click
        // on this controller is no longer passed on.
        if (this.listener != null) {
            this.listener.onRenderFail(code, message);
            this.listener = null;
        }

    }

    public final void onAdClicked() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 12));

        if (this.listener != null) {
            this.listener.onAdClick();
        }

    }

    public final void notifyAdShow() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 84));

        this.eventTracker.trackEvent(AdEvent.VIEW, this.adInfo);
        if (this.listener != null) {
            this.listener.onAdShow();
        }

    }

    @Override
    public void onResume() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 172));

        // The task is removed before it is posted, so a resume never leaves two queued copies of
        // it; before onShown has created it, resume does nothing.
        if (this.dismissTask != null) {
            this.handler.removeCallbacks(this.dismissTask);
            this.handler.post(this.dismissTask);
        }

    }

    @Override
    public void onPause() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 61));

        if (this.dismissTask != null) {
            this.handler.removeCallbacks(this.dismissTask);
        }

    }


    @Override
    public void onClose() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 22));

        // The close event is sent without touch data; notifyDismiss runs before destroy, so the
        // caller hears of the dismissal before the views are removed.
        this.eventTracker.trackEventAsync(AdEvent.CLOSE, this.adInfo, null);
        this.notifyDismiss();
        this.destroy();
    }

    @Override
    public void onFailed() {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 221));

        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 187), this.startTime, HexDecryptUtils.decrypt(new byte[]{}, 12));
        if (this.listener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            this.listener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }

    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public void showBanner(BaseAdInfo adInfo) {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 28));

        // Replacing the ad needs a container and a first banner already built by load; otherwise
        // the else branch logs which of the three is null.
        if (this.container != null && adInfo != null && this.bannerView != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Setting this flag before binding makes the onShown of the new view go
                        // down addBannerView's slide-in path.
                        BannerAdController2.this.animateEntry = true;
                        BannerAdView2 newBannerView = new BannerAdView2(BannerAdController2.this.context);
                        newBannerView.setViewListener(BannerAdController2.this);
                        newBannerView.bindAd(BannerAdController2.this.activity, adInfo);
                        // The new ad info is kept only after bindAd returns without an exception;
                        // on failure the old ad stays current.
                        BannerAdController2.this.adInfo = adInfo;
                    } catch (Exception e) {
                        AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 238), e);

                        BannerAdController2.this.onFailed();
                    }

                }
            });
        } else {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 17) + (this.container == null) + HexDecryptUtils.decrypt(new byte[]{}, 170) + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 139) + (this.bannerView == null));
        }

    }

    public final void animateSlideIn(final BannerAdView2 bannerView) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 142));

        // The outgoing view is the field bannerView and the incoming one is the parameter; with no
        // outgoing view nothing is animated and the parameter is never made current.
        if (this.bannerView == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 104));

        } else {
            int screenWidth = DeviceInfo.getScreenWidth(this.context);
            // Both animators run together over the same distance: the old view moves from where it
            // stands to one screen width off the left edge, while the new one comes from one
            // screen width off the right edge to zero. On a 1080-pixel screen the new view goes
            // from 1080 to 0.
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(this.bannerView, HexDecryptUtils.decrypt(new byte[]{}, 51), this.bannerView.getTranslationX(), -screenWidth);
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(bannerView, HexDecryptUtils.decrypt(new byte[]{}, 89), screenWidth, 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(slideOut, slideIn);
            animatorSet.addListener(new Animator.AnimatorListener() {
                // A cancelled slide makes the new view current, but leaves the old one in the
                // container without releasing it.
                @Override
                public void onAnimationCancel(Animator animation) {
                    BannerAdController2.this.bannerView = bannerView;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the old view is removed, unless it is the same view, and
                    // released; only then does the field point to the new view.
                    if (BannerAdController2.this.bannerView != null) {
                        if (BannerAdController2.this.bannerView != bannerView && BannerAdController2.this.container != null) {
                            BannerAdController2.this.container.removeView(BannerAdController2.this.bannerView);
                        }
                        BannerAdController2.this.bannerView.release();
                    }

                    BannerAdController2.this.bannerView = bannerView;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }

    public final void addBannerView(BannerAdView2 bannerView) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 222));

        // The banner fills the container and is centred horizontally; adjustBannerSize may narrow
        // its width afterwards.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Without the slide, every child of the container is dropped, including any earlier
        // ShownAdView, before the new banner is added.
        if (!this.animateEntry) {
            this.container.removeAllViews();
            this.container.addView(bannerView, params);
        } else {
            // The new view starts one screen width to the right, which is where animateSlideIn
            // starts it as well, so it doesn't flash in place before the animation.
            bannerView.setTranslationX(DeviceInfo.getScreenWidth(this.context));
            // Children are removed from the last index down, so each removal leaves the indices
            // still to visit unchanged; only the outgoing banner is kept for the slide.
            for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
                if (this.container.getChildAt(i) != this.bannerView) {
                    this.container.removeViewAt(i);
                }
            }
            this.container.addView(bannerView, params);
            this.animateSlideIn(bannerView);
        }

        this.adjustBannerSize(bannerView);
        // Negative scales fall back to 0.01, scales above 1 are capped at 1.
        BigDecimal scaleValue = BigDecimal.valueOf(this.scale);
        BigDecimal lowerBound = BigDecimal.valueOf(0.0);
        BigDecimal upperBound = BigDecimal.valueOf(1.0);
        // Both checks compare the scale as it was on entry. A scale of exactly 0 passes both and
        // stays 0.
        if (scaleValue.compareTo(lowerBound) < 0) {
            this.scale = 0.01F;
        }

        if (scaleValue.compareTo(upperBound) > 0) {
            this.scale = 1.0F;
        }

        // The scale is applied to the banner's root view, not to the BannerAdView2 itself, and
        // only when that root exists.
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(this.scale);
            bannerView.getBannerRoot().setScaleY(this.scale);
        }

    }

    public final void adjustBannerSize(final BannerAdView2 bannerView) {
        BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(this.adInfo);
        // The width limits apply only to templates other than TEMPLATE_1, and only when the
        // activity is in landscape.
        if (templateType != BannerAdTemplateType.TEMPLATE_1
                && this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The view stays invisible until the posted step has corrected its width, so it is
            // never seen at the wrong size.
            bannerView.setVisibility(View.INVISIBLE);
            // In landscape, keep the banner width between 1080/2340 and 1560/2340 of the screen width.
            bannerView.post(new Runnable() {
                @Override
                public void run() {
                    int maxWidth = (DeviceInfo.getScreenWidth(BannerAdController2.this.activity) * 1560) / 2340;
                    int minWidth = (DeviceInfo.getScreenWidth(BannerAdController2.this.activity) * 1080) / 2340;
                    TextView downLoadView = bannerView.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams downLoadParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                        // The left margin grows linearly with the banner's width: dp(7.3) at the
                        // minimum width and dp(5.1) more at the maximum. For a 2340-pixel-wide
                        // screen the limits are 1560 and 1080, so a 1320-pixel banner gets
                        // dp(5.1)·240/480 + dp(7.3), which is half of the extra margin.
                        downLoadParams.leftMargin = (DeviceInfo.dpToPx(bannerView.getContext(), 5.1F) * (bannerView.getWidth() - minWidth)) / (maxWidth - minWidth) + DeviceInfo.dpToPx(bannerView.getContext(), 7.3F);
                        downLoadParams.rightMargin = DeviceInfo.dpToPx(bannerView.getContext(), 10.9F);
                        downLoadView.setLayoutParams(downLoadParams);
                    }

                    ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                    // Widths between the two limits keep their layout width; only values outside
                    // the range are clamped.
                    if (bannerView.getWidth() > maxWidth) {
                        layoutParams.width = maxWidth;
                    } else if (bannerView.getWidth() < minWidth) {
                        layoutParams.width = minWidth;
                    }

                    bannerView.setLayoutParams(layoutParams);
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBannerClick(View view, TouchInfo touchInfo) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        // A click that the click handler refuses is dropped entirely: it is not tracked, not
        // handled and not passed to the listener.
        if (this.clickTracker.checkClickAllowed(this.adInfo, clickAreaType)) {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 191));

            this.eventTracker.trackEventAsync(AdEvent.CLICK, this.adInfo, touchInfo);
            // The click is tracked with its touch data before the handler acts on the click area,
            // and only then is the caller told.
            this.clickTracker.handleClickType(this.adInfo, clickAreaType);
            this.onAdClicked();
        }

    }

    public final void notifyDismiss() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 11));

        if (this.listener != null) {
            this.listener.onAdDismiss();
            this.listener = null;
        }

    }

    @Override
    public void onShown(BannerAdView2 bannerView) {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 49));

        // The current adInfo is used here, which after showBanner is already the new ad.
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 192), this.startTime, "");
        if (this.container != null) {
            this.addBannerView(bannerView);
            // Only the first ShownAdView found among the direct children is removed before a fresh
            // one is added, so the container ends with a single exposure view.
            this.shownView = this.findShownView(this.container);
            if (this.shownView != null) {
                this.container.removeView(this.shownView);
            }

            this.shownView = new ShownAdView(this.container);
            // The checker reports exposure through notifyAdShow, which sends the VIEW event and
            // then onAdShow.
            this.dismissTask = new ExposureChecker(this.handler, this.container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdController2.this.notifyAdShow();
                }
            });
            // Registering this controller means that the new view's resume and pause drive the
            // exposure task through onResume and onPause.
            this.shownView.setOnShownListener(this);
            this.container.addView(this.shownView);
        }

        if (this.listener != null) {
            this.listener.onRenderSuccess();
        }

    }

    public void destroy() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 139));

        // Cleanup order: the pending exposure check is stopped, the container is emptied, the
        // click receivers are unregistered, and then the current banner is released and forgotten.
        // The listener is left as it is.
        if (this.dismissTask != null) {
            this.handler.removeCallbacks(this.dismissTask);
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        this.clickTracker.unregisterReceivers();
        if (this.bannerView != null) {
            this.bannerView.release();
        }
        this.bannerView = null;
    }

    /**
     * Only direct children are searched, in index order; null when none is a ShownAdView.
     */
    public ShownAdView findShownView(ViewGroup group) {
        int count = group.getChildCount();
        for(int index = 0; index < count; ++index) {
            View child = group.getChildAt(index);
            if (child instanceof ShownAdView) {
                return (ShownAdView)child;
            }
        }

        return null;
    }
}
