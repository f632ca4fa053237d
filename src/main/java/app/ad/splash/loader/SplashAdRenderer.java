/*
 * Shows a splash ad that has already been fetched. renderSplashAd checks the ad and container and
 * stores them, then inflates the template layout on the main thread and fills whichever child
 * views that layout contains. It binds click listeners, starts a once-per-second countdown and
 * fades the ad in. Showing the ad arms a delayed timeout; the timeout, the countdown view and any
 * accepted ad click all end in dismissAd, which fades the container out and clears it. The
 * listener, adInfo, container, countDown and skipTimer are instance fields shared by the render
 * callback, the click handlers and the timer ticks.
 */
package app.ad.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation2.ScaleInAnimator;
import app.ads.click.handler.AdClickHandler;
import adsdk.internal.core.impl.engine.runtime.ActivityTracker;
import adsdk.internal.core.impl.engine.runtime.AdCacheStore;
import adsdk.internal.core.impl.engine.runtime.SkipTimer;
import app.analytics.tracker.AdEventTracker;
import adsdk.internal.core.impl.engine.utils.ActivityUtils;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.ResourceUtils2;
import ad.util.MainThreadRunner;
import ad.util.TimeUtils;
import ad.util.ViewUtils;
import ad.report.AnalyticsTracker;
import adsdk.internal.core.impl.engine.utils.task.NamedRunnable;

/**
 * Renders a splash ad into a container using the layout of its template type.
 */
public class SplashAdRenderer {
    /**
     * Length of both the fade-in in showAd and the fade-out in hideAd: a quarter of
     * TimeUtils.ONE_SECOND_MS.
     */
    public static final int ANIMATION_DURATION = TimeUtils.ONE_SECOND_MS / 4;
    /**
     * Delay before timeoutRunnable dismisses the ad, counted from showAd: five times
     * TimeUtils.ONE_SECOND_MS.
     */
    public static final int DISPLAY_DELAY = TimeUtils.ONE_SECOND_MS * 5;

    /** 广告容器 */
    public ViewGroup container;
    /** 广告信息 */
    public BaseAdInfo adInfo;
    /** 开屏广告模板 */
    public SplashAdTemplateType templateType;
    /** 广告布局 */
    public EventRecordRelativeLayout adLayout;
    /** 回调监听 */
    public SplashAd.SplashAdListener listener;
    /** 倒计时*/
    public int countDown = 5;
    /**
     * Drives the once-per-second countdown ticks. It is started in renderSplashAd and cancelled in
     * destroy and at the end of the fade-out in hideAd.
     */
    public SkipTimer skipTimer = new SkipTimer();
    /**加载广告开始时间*/
    public long loadTime;
    /**
     * Event tracker created in the constructor and also handed to clickHandler, so reportEvent and
     * the click handler report through the same instance.
     */
    public AdEventTracker<BaseAdInfo> adEventReporter;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * Created lazily by trackViewImpression and reused for every later call.
     */
    public ScaleInAnimator viewTracker;

    /** for 展示超时*/
    public Runnable timeoutRunnable = new NamedRunnable(
            HexDecryptUtils.decrypt(
                    new byte[]{},
                    62),
            HexDecryptUtils.decrypt(
                    new byte[]{},
                    37)) {
        @Override
        public void doWork() throws Exception {
            // Runs on the main handler after DISPLAY_DELAY unless cancelTimeout removes it first.
            // It takes the same path as a close, so the listener receives onAdDismissed.
            dismissAd();
        }
    };

    public SplashAdRenderer() {
        // Uses the application context rather than the container's context, so both helpers can be
        // built before any view or activity is known.
        Context context = AppContextHolder.getAppContext();
        adEventReporter = new AdEventTracker<>(context, HexDecryptUtils.decrypt(
                new byte[]{},
                36));
        clickHandler = new AdClickHandler<>(context, adEventReporter);
    }

    /**
     * 渲染开屏广告
     * @param adInfo 广告信息
     * @param container 广告容器
     * @param adListener 监听器
     */
    public void renderSplashAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener adListener) {
        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(new byte[]{},251),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        222));
        // Stored before validation so that the failure paths below can already reach the caller
        // through notifyLoadFailed.
        listener = adListener;

        // A missing ad or container fails with ERROR_3001. The fields adInfo and container are
        // assigned only after these checks, so notifyLoadFailed sees the previous field value
        // (null on a fresh renderer) and skips its analytics event.
        if ((null == adInfo) || (null == container)) {
            AppLogger.logErrorText(
                    Base64DecryptUtils.decrypt(new byte[]{},163),
                    new StringBuilder()
                            .append(Base64DecryptUtils.decrypt(new byte[]{},87))
                            .append(adInfo == null)
                            .append(Base64DecryptUtils.decrypt(new byte[]{},180))
                            .append(container == null)
                            .toString()
            );
            this.notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }
        String imgLocalPath = adInfo.getImgLocalPath();
        // An ad without a local image path fails with ERROR_3000 before any view work, because the
        // picture is loaded only from this cached file.
        if (TextUtils.isEmpty(imgLocalPath)) {
            this.notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        // Start time passed to the analytics events sent by notifyShown and notifyLoadFailed.
        loadTime = System.currentTimeMillis();
        // The template type depends on the activity that hosts the container. Its layout id
        // chooses which layout is inflated below.
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.getActivityFromView(container));

        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
        // All view creation and binding runs on the main thread. Any exception inside is caught
        // and reported as a render failure.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The inflated layout is stored in adLayout because reportEvent reads its
                    // recorded view event info for click events.
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflateSimple(container.getContext(), templateType.getLayoutId());
                    container.addView(adLayout);
                    // Each lookup is tagged with a click area type. The click listener later reads
                    // that type back from the view to decide whether the click counts.
                    ImageView imageView = (ImageView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{50,55,76,102,115,79,43,99,55,73,68,104,107,118,113,108,120,54,98,70,114,115,109,55,49,75,72,80,113,119,61,61,10},
                                    182)), ClickAreaType.TYPE_PICTURE);
                    TextView adMarkView = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            HexDecryptUtils.decrypt(
                                    new byte[]{},220)), ClickAreaType.TYPE_ADMARK);
                    TextView brandView = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            HexDecryptUtils.decrypt(
                                    new byte[]{},251)), ClickAreaType.TYPE_BRAND);
                    TextView summaryView = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    167)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherView = (ViewGroup) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    218)), ClickAreaType.TYPE_OTHER);
                    TextView buttonView = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            HexDecryptUtils.decrypt(
                                    new byte[]{},46)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView elementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewById(adLayout, ResourceUtils2.getViewId(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    174)));
                    SplashSkipCountDownView countDownView = (SplashSkipCountDownView) ViewUtils.findViewWithClickArea(adLayout, ResourceUtils2.getViewId(
                            HexDecryptUtils.decrypt(
                                    new byte[]{},197)), ClickAreaType.TYPE_COUNTDOWN);

                    // A template may leave out any of these views, so every use is guarded by a
                    // null check and a missing view is simply skipped.
                    if (null != imageView) {
                        Glide.with(container.getContext()).load(imgLocalPath).into(imageView);
                    }
                    if (null != adMarkView) {
                        adMarkView.setText(getAdInfo().getAdMarkSpannable());
                    }
                    if (null != brandView) {
                        brandView.setText(getAdInfo().getTemplateAppName());
                    }
                    if (null != summaryView) {
                        summaryView.setText(getAdInfo().getSummary());
                    }
                    if (null != buttonView) {
                        buttonView.setText(getAdInfo().getButtonName());
                        // Only the button gets the scale-in animation from trackViewImpression.
                        trackViewImpression(buttonView);
                    }
                    if (null != countDownView) {
                        // Shows the starting value, 5 on a fresh renderer, before the first timer
                        // tick.
                        countDownView.setCountDown(String.valueOf(countDown));
                    }
                    if (null != elementsView) {
                        elementsView.setTextColor(Color.parseColor(
                                Base64DecryptUtils.decrypt(
                                        new byte[]{},
                                        102)));
                        elementsView.a(
                                null,
                                getAdInfo().getAppDeveloper(),
                                getAdInfo().getAppVersion(),
                                getAdInfo().getAppPrivacy(),
                                getAdInfo().getAppPermission(),
                                true, true);
                        // The element row stays in the layout but is only visible when the ad asks
                        // for app elements. Both of its item callbacks open the given URL in the
                        // in-app web view.
                        elementsView.setVisibility(getAdInfo().isUseAppElements() ? View.VISIBLE : View.GONE);
                        elementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View v, String url) {
                                openUrl(url);
                            }

                            @Override
                            public void b(View v, String url) {
                                openUrl(url);
                            }
                        });
                    }

                    // Each view gets its own new listener from getClickListener. A null view is
                    // ignored by bindClick.
                    bindClick(imageView, getClickListener());
                    bindClick(adMarkView, getClickListener());
                    bindClick(brandView, getClickListener());
                    bindClick(summaryView, getClickListener());
                    bindClick(otherView, getClickListener());
                    bindClick(buttonView, getClickListener());
                    // The countdown view acts as the skip button: it reports CLOSE and dismisses
                    // without going through the click-permission check.
                    bindClick(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEventFor(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });
                    // First tick after 1000 ms, then one every 1000 ms. Each tick shows the
                    // current value and then decrements it. From 5, the ticks show 5, 4, 3, 2, 1,
                    // 0. After that the value becomes -1, the next tick clamps it back to 0, so
                    // the display never goes below 0. countDown is not reset anywhere in this
                    // class.
                    getSkipTimer().start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // Order matters: showAd arms the dismiss timeout and fades the container in,
                    // then the VIEW event is reported, and last the listener gets onAdShow.
                    showAdView(container);
                    reportEventFor(AdEvent.VIEW);
                    notifyShown();
                }catch (Exception e) {
                    AppLogger.logError(
                            HexDecryptUtils.decrypt(new byte[]{},249),
                            HexDecryptUtils.decrypt(
                                    new byte[]{},
                                    68),
                            e);
                    // A failure here reaches the listener twice: first onAdLoadFailed through
                    // notifyLoadFailed, then onAdRenderFailed. Views added before the exception
                    // stay in the container.
                    reportLoadError(MimoAdError.ERROR_3001);
                    if (null == getListener()) {
                        return;
                    }
                    getListener().onAdRenderFailed();
                }
            }
        });
    }


    /**
     * 释放资源
     */
    public void destroy() {
        // Tears down everything render set up: the click handler's receivers, the container's
        // views, the pending timeout and the countdown timer. Nothing is animated and no listener
        // is called.
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (null != container) {
            container.removeAllViews();
        }
        cancelTimeout();
        getSkipTimer().cancel();
    }


    /**
     * bind view click listener
     *
     * @param v  the target view
     * @param l  the click listener
     */
    public final void bindClick(View v, View.OnClickListener l) {
        if (null == v) {
            return;
        }
        v.setOnClickListener(l);
    }

    /**
     * 显示广告
     */
    public final void showAd(View v) {
        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(new byte[]{},37),
                HexDecryptUtils.decrypt(new byte[]{},1));
        // Arms the automatic dismissal each time the ad is shown. cancelTimeout removes every
        // pending post of the same runnable.
        scheduleTimeout();
        container.setVisibility(View.VISIBLE);
        // The fade-in runs on the view passed in, which is the whole container when called from
        // showAdView.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        v.startAnimation(animation);
    }

    /**
     * 关闭广告
     */
    public final void hideAd() {
        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(new byte[]{},21),
                Base64DecryptUtils.decrypt(new byte[]{},161));
        // Cancelled first so that a timeout still pending cannot call dismissAd a second time.
        cancelTimeout();

        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(ANIMATION_DURATION);
        // 监听动画结束，清除广告View
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the timer is cancelled only when the fade-out ends, so the
                // countdown keeps ticking during the fade.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                getSkipTimer().cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    /**
     * 广告展示回调
     */
    public final void notifyShown() {
        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(new byte[]{},78),
                Base64DecryptUtils.decrypt(new byte[]{},72));

        // Logs the impression to analytics with the load start time, then tells the listener, if
        // one is set.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(),adInfo, Base64DecryptUtils.decrypt(new byte[]{},242), Base64DecryptUtils.decrypt(new byte[]{},144), loadTime,"");
        if (null == getListener()) {
            return;
        }
        getListener().onAdShow();
    }

    /**
     * 广告点击回调，会导致 关闭广告
     */
    public final void handleClick() {
        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(new byte[]{},141),
                Base64DecryptUtils.decrypt(new byte[]{},210));

        // Any accepted ad click also closes the ad: the listener gets onAdClick first, then
        // onAdDismissed from dismissAd.
        if (null != getListener()) {
            getListener().onAdClick();
        }
        dismissAd();

    }

    /**
     * 打开相关链接
     *
     * @param url  the target url to open
     */
    public final void openUrl(String url) {
        try {
            // Returns quietly when the URL is empty, the container is missing, or its activity is
            // missing or no longer alive. Any exception is logged and not rethrown.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (null == container) {
                return;
            }

            Activity activity = ActivityUtils.getActivityFromView(container);
            if (null == activity) {
                return;
            }
            if (ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // 数据存储
            AdCacheStore.put(adInfo.getId(), adInfo);
            // The ad was stored in AdCacheStore under its id just above, and the same id is passed
            // in the intent. FLAG_ACTIVITY_NEW_TASK is set on the launch.
            Intent openIntent = new Intent(activity, WebViewActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},155), adInfo.getId());
            openIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},71), url);
            openIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{},68), HexDecryptUtils.decrypt(new byte[]{},135));
            activity.startActivity(openIntent);
            AppLogger.logInfoText(
                    Base64DecryptUtils.decrypt(new byte[]{},117),
                    HexDecryptUtils.decrypt(new byte[]{},215));
        } catch (Exception e) {
            AppLogger.logError(
                    HexDecryptUtils.decrypt(new byte[]{},8),
                    Base64DecryptUtils.decrypt(new byte[]{},66),
                    e);
        }
    }

    /**
     * 关闭广告
     */
    public final void dismissAd() {
        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(new byte[]{},211),
                HexDecryptUtils.decrypt(new byte[]{},208));
        // The listener is told right away, before the fade-out finishes and before the views are
        // removed.
        hideAd();

        if (null == getListener()) {
            return;
        }
        getListener().onAdDismissed();
    }

    /**
     * 广告加载失败回调
     * @param error 广告错误
     */
    public final void notifyLoadFailed(MimoAdError error) {
        // The message combines the error code and the error text, and is only logged. The listener
        // receives the code and text as separate arguments.
        String errorMsg =
                Base64DecryptUtils.decrypt(new byte[]{},74)
                + error.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[]{},140)
                + error.ERROR_MSG;
        AppLogger.logErrorText(
                Base64DecryptUtils.decrypt(new byte[]{},221),
                errorMsg);
        // Analytics is sent only when an ad is stored in this renderer. The listener callback
        // below does not depend on it.
        if (null != adInfo) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(),adInfo, Base64DecryptUtils.decrypt(new byte[]{},201), HexDecryptUtils.decrypt(new byte[]{},70), loadTime,
                    HexDecryptUtils.decrypt(new byte[]{},248));
        }

        if (null == getListener()) {
            return;
        }
        getListener().onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
    }

    /**
     * 广告事件回调
     * @param event 事件
     */
    public final void reportEvent(AdEvent event) {
        AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{},217), new Object[]{});
        // Only CLICK events carry the layout's recorded view event info and are sent with
        // trackEventAsync. Other events go through trackEvent. The CLICK branch reads adLayout,
        // which is only set after a successful inflate.
        if (event == AdEvent.CLICK) {
            adEventReporter.trackEventAsync(event, adInfo, adLayout.getViewEventInfo());
        } else {
            adEventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * schedule timeout to dismiss
     */
    public final void scheduleTimeout() {
        Handler mainHandler = AppContextHolder.getMainHandler();
        // Posted on the shared main handler. This is the runnable that hideAd and destroy remove
        // through cancelTimeout.
        mainHandler.postDelayed(timeoutRunnable, DISPLAY_DELAY);
    }

    /**
     * cancel the timeout dismiss
     */
    public final void cancelTimeout() {
        Handler mainHandler = AppContextHolder.getMainHandler();
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Restarts the animation on the given view, creating the animator on first use.
     */
    public final void trackViewImpression(View view) {
        if (null == view) {
            return;
        }
        // A running animation is cancelled before the same animator is pointed at the new view and
        // started again.
        if ((null != viewTracker) && viewTracker.isRunning()) {
            viewTracker.cancel();
        }

        if (null == viewTracker) {
            viewTracker = new ScaleInAnimator(false);
        }
        viewTracker.animate(view);
        viewTracker.start();
    }
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area type comes from the tag set when the view was looked up in
                // renderSplashAd. If the click handler rejects the click for this area, nothing is
                // reported and the ad stays open.
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(v);
                if (!getClickHandler().checkClickAllowed(getAdInfo(), clickAreaType)) {
                    return;
                }
                AppLogger.logDebugText(
                        HexDecryptUtils.decrypt(new byte[]{},207),
                        Base64DecryptUtils.decrypt(new byte[]{},8));
                // The CLICK event is reported before the click handler acts and before handleClick
                // dismisses the ad.
                reportEventFor(AdEvent.CLICK);
                getClickHandler().handleClickType(getAdInfo(), clickAreaType);
                handleClick();
            }
        };
    }

    /**
     * Private helpers: this one and the ones below forward to the public methods and fields of
     * this same instance.
     */
    private void reportEventFor(AdEvent adEvent) {
        SplashAdRenderer.this.reportEvent(adEvent);
    }


    /**
     * 显示广告
     */
    private void showAdView(ViewGroup container) {
        SplashAdRenderer.this.showAd(container);
    }

    private void reportLoadError(MimoAdError adError) {
        SplashAdRenderer.this.notifyLoadFailed(adError);

    }

    private BaseAdInfo getAdInfo() {
        return SplashAdRenderer.this.adInfo;
    }

    private SplashAd.SplashAdListener getListener() {
        return SplashAdRenderer.this.listener;
    }

    /**
     * Builds a fresh listener on every call rather than returning a shared one.
     */
    private View.OnClickListener getClickListener() {
        return SplashAdRenderer.this.createClickListener();
    }

    private AdClickHandler<BaseAdInfo> getClickHandler() {
        return SplashAdRenderer.this.clickHandler;
    }

    private SkipTimer getSkipTimer() {
        return SplashAdRenderer.this.skipTimer;
    }

}
