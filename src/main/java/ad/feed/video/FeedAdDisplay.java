/*
 * Shows a feed ad inside a caller-supplied container and relays its events to a listener and to
 * analytics. showAd stores the activity, container, ad data and listener in shared fields, hooks
 * application lifecycle callbacks for the host activity, then posts an ExposureChecker to the main
 * thread whose show callback calls handleShow. renderAd separately inflates the ad layout and
 * wires the video view's callbacks, which route clicks through the click handler and event tracker
 * and route closes to handleClose. release, reached on close or when the host activity class is
 * destroyed, unregisters receivers, cancels the pending check and drops the lifecycle hook and
 * activity.
 */
package ad.feed.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ads.click.handler.AdClickHandler;
import app.analytics.tracker.AdEventTracker;
import app.ad.ExposureChecker;
import adsdk.wrapper.internal.ads.core.lifecycle.ActivityTracker;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.ResourceUtils2;
import ad.util.ViewUtils;
import ad.report.AnalyticsTracker;

public class FeedAdDisplay {

    /**
     * Host activity passed to showAd; the lifecycle callbacks match other activities against its
     * class name, and release clears it.
     */
    public Activity activity;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;

    public ViewGroup container;
    public View adView;
    public FeedVideoView videoView;
    public EventRecordFrameLayout eventLayout;

    /**
     * Created once in registerLifecycle and reused while non-null; unregisterLifecycle nulls it,
     * so the next registration builds a fresh instance.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set before the application lookup in registerLifecycle, so later calls return early even if
     * that lookup failed; nothing in this class resets it.
     */
    public boolean lifecycleHooked = false;

    /**
     * Starts muted and keeps the last setMuted choice, so inflateAdViews can apply it to a video
     * view created later.
     */
    public boolean videoMuted = true;

    public Handler mainHandler;
    /**
     * Posted by showAd and kept so release can remove it from the handler if it has not run yet.
     */
    public ExposureChecker renderTask;
    public AdEventTracker<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> impressionTracker;

    /**
     * The tracker is built first because the click handler takes it as a constructor argument; the
     * handler uses the main looper, so posted checks run on the UI thread.
     */
    public FeedAdDisplay() {
        Context context = AppContextHolder.getAppContext();
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 203);
        eventReporter = new AdEventTracker<>(context, tag);
        impressionTracker = new AdClickHandler<>(context, eventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Notifies the listener first, then reports an analytics event, passing an empty up id when no
     * ad data is set.
     */
    public final void handleShow() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                HexDecryptUtils.decrypt(new byte[]{}, 186));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AnalyticsTracker.trackAdEvent(adInfo == null ? "" : adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 26),
                Base64DecryptUtils.decrypt(new byte[]{}, 188),
                System.currentTimeMillis(), "");
    }

    /**
     * Every step is guarded, so this can run even before showAd created a check; it is reached
     * from handleClose and from onActivityDestroyed.
     */
    public void release() {
        if (impressionTracker != null) {
            impressionTracker.unregisterReceivers();
        }
        if (renderTask != null) {
            mainHandler.removeCallbacks(renderTask);
        }
        // Dropping the callbacks and the activity reference means this object no longer keeps the
        // host activity reachable.
        unregisterLifecycle();
        activity = null;
    }

    public void unregisterLifecycle() {
        Application app = AppContextHolder.getApplication();
        if (app == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 59),
                    HexDecryptUtils.decrypt(new byte[]{}, 79));
            return;
        }
        // Nulling the field after unregistering makes a second call do nothing and lets
        // registerLifecycle build new callbacks.
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * CLICK reads the touch info from eventLayout, so it can only be reported after inflateAdViews
     * has run; other events need only adInfo.
     */
    public final void trackEvent(AdEvent event) {
        AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 0), new Object[0]);
        // Clicks are reported together with the recorded touch info
        if (event == AdEvent.CLICK) {
            eventReporter.trackEventAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * Looks up the touch-recording frame and the video view inside the inflated layout; the video
     * view gets the stored mute state and the ad data before its listener is set, so adInfo must
     * already be assigned.
     */
    public final void inflateAdViews() {
        int layoutId = ResourceUtils2.getIdentifierForId(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        adView = ViewUtils.inflateSimple(AppContextHolder.getAppContext(), layoutId);
        int eventLayoutId = ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 226));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findViewById(adView, eventLayoutId);
        int videoViewId = ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 146));
        videoView = (FeedVideoView) ViewUtils.findViewById(adView, videoViewId);
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        // The no-argument callback closes the ad, the view callback handles clicks, and the
        // remaining callbacks forward video state to the caller's listener when one is set.
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                handleClose();
            }

            @Override
            public void a(View view) {
                ClickAreaType clickType = ViewUtils.getClickAreaType(view);
                // A click counts only if the handler allows it for this area type; rejected clicks
                // produce no report and no listener call.
                boolean activated = impressionTracker.checkClickAllowed(adInfo, clickType);
                if (!activated) {
                    return;
                }
                AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 208),
                        Base64DecryptUtils.decrypt(new byte[]{}, 239));
                // The handler acts first, then the click is reported with touch info, and only
                // then is the caller told.
                impressionTracker.handleClickType(adInfo, clickType);
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }
        });
    }

    /**
     * Returns early when already hooked or when the ad is known not to be a video ad; a null
     * adInfo still goes on to register.
     */
    public final void registerLifecycle() {
        if (lifecycleHooked) {
            return;
        }
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        lifecycleHooked = true;

        Application app = AppContextHolder.getApplication();
        if (app == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 34),
                    Base64DecryptUtils.decrypt(new byte[]{}, 176));
            return;
        }
        // Captured once and compared by canonical class name, so any instance of the same activity
        // class matches, not only the one passed to showAd.
        String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            // Follows the host activity: pauses/resumes the video and releases on destroy
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Acts only for the host class and only once a video view exists, that is
                    // after renderAd has inflated it.
                    if (videoView != null && adInfo.isVideoAd()
                            && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd()
                            && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying any instance of the host class releases this display without a
                    // CLOSE report or a listener call.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        // Reached only on a pass that got past lifecycleHooked and found the application.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The value is stored even when no video view exists yet, so a later inflateAdViews picks it
     * up.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        videoMuted = muted;
    }

    /**
     * The listener hears of the close before the container is emptied; then CLOSE is reported
     * through the plain tracker path and everything is released.
     */
    public final void handleClose() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 126),
                HexDecryptUtils.decrypt(new byte[]{}, 32));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Null input reports a render failure and returns null; if inflation or the VIEW report
     * throws, the failure is reported but adView is still returned, whatever it holds at that
     * point.
     */
    public View renderAd(BaseAdInfo ad) {
        if (ad == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    Base64DecryptUtils.decrypt(new byte[]{}, 180));
            handleRenderFail();
            return null;
        }
        try {
            adInfo = ad;
            // Records the currently tracked activity on the ad data before the views are built
            // from it.
            adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
            inflateAdViews();
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218), e);
            handleRenderFail();
        }
        return adView;
    }

    /**
     * Reports the fixed ERROR_3001 code and message; with no listener set only the log line
     * remains.
     */
    public final void handleRenderFail() {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 226),
                HexDecryptUtils.decrypt(new byte[]{}, 131));
        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3001;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Does not inflate any views itself; adView comes from renderAd.
     */
    public void showAd(Activity activity, ViewGroup container, BaseAdInfo adInfo,
                       FeedAd.FeedInteractionListener interactionListener) {
        AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                HexDecryptUtils.decrypt(new byte[]{}, 6),
                adInfo == null ? "" : adInfo.getUpId());
        // All four arguments are stored before registerLifecycle, which reads activity and adInfo.
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        registerLifecycle();
        // The check is built around the container and the main handler, and its show callback is
        // the only path to handleShow.
        renderTask = new ExposureChecker(mainHandler, container,
                new ExposureChecker.OnAdShowListener() {
                    @Override
                    public void onAdShow() {
                        handleShow();
                    }
                });
        mainHandler.removeCallbacks(renderTask);
        mainHandler.post(renderTask);
    }
}
