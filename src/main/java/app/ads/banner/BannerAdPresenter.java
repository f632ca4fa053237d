/*
 * Loads one banner ad for a slot, caches its image, shows it through one of two renderers, and
 * keeps rotating fresh ads while the host activity is in the foreground. loadAd sends a one-ad
 * request to AdLoader, and onAdsLoaded continues on a pool thread: it applies the DSP weight, then
 * either uses a cached image or waits on the shared image cache. notifyLoadSuccess then stores
 * pendingAd and reports success on the main thread. showBanner reads pendingAd, so it needs a
 * prior successful load; it renders the ad, wraps the caller's interaction listener and registers
 * activity lifecycle callbacks. After the first show, RefreshTask runs fetchNextAd, loadAdImage
 * and renderAd on each tick until the count runs out, the activity pauses or destroy runs.
 * currentAd, pendingAd, remainingCount, refreshDelay and shouldRefresh are plain fields shared by
 * the main thread, the handler thread and pool threads without locking.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.load.AdLoadListener;
import app.ad.loader.AdLoader;
import app.analytics.tracker.AdEventTracker;
import app.download.cache.DownloadManager2;
import app.download.cache.AdSlot;
import app.util.error.AdError;
import app.model.config.ConfigPayload;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.MainThreadRunner;
import ad.util.ScreenConfigHelper;
import ad.util.ThreadPools;
import ad.util.ViewUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdPresenter {

    /**
     * currentAd is the ad most recently handed to renderAd; pendingAd is the ad from the initial
     * load, later replaced by each ad whose render succeeds, and its template type decides which
     * renderer is used.
     */
    public BaseAdInfo currentAd, pendingAd;
    public String adUnitId;
    public BannerAd.BannerLoadListener loadListener;
    public BannerAdController standardRenderer;
    public BannerAdController2 templateRenderer;
    /**
     * One tracker instance is shared by both renderers, which receive it in the constructor.
     */
    public AdEventTracker<BaseAdInfo> adFetcher;
    public AdSlot imageCache;
    /**
     * Only ever reset to null here, when an ImageLoadCallback finishes with its own URL; the
     * callback itself is registered directly on imageCache.
     */
    public ImageLoadCallback imageCallback;

    /**
     * Taken from AppContextHolder.getWorkHandler; every post and removal of refreshTask goes
     * through this one handler, so removeCallbacks(refreshTask) cancels any queued rotation.
     */
    public Handler mainHandler;
    /**
     * A single reused instance, because removeCallbacks matches by identity and a new Runnable per
     * tick could not be cancelled.
     */
    public RefreshTask refreshTask;
    public ViewGroup container;
    /**
     * Cleared when the tracked activity pauses, so RefreshTask stops re-posting itself; set again
     * on resume.
     */
    public boolean shouldRefresh = true;
    /**
     * Decremented only when RefreshTask actually fetches, so ticks skipped while the banner is
     * hidden do not use it up.
     */
    public int remainingCount; // 剩余拉取广告次数
    public long refreshDelay; // 拉取广告间隔
    public Activity activity;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Prevents a second showBanner from registering the callbacks twice; unregisterLifecycle does
     * not reset it, so after destroy no later call registers again.
     */
    public boolean lifecycleRegistered = false;

    public InteractionListenerWrapper interactionListener;
    /**
     * True until the first onAdShow, which uses it to tell the first display from later rotation
     * displays.
     */
    public boolean isVisible = true;

    /**
     * Builds the two renderers around one tracker and takes the shared image cache and handler
     * once, so every later load and rotation uses the same instances.
     */
    public BannerAdPresenter() {
        Context context = AppContextHolder.getAppContext();
        adFetcher = new AdEventTracker<>(context,
                HexDecryptUtils.decrypt(new byte[]{}, 166));
        standardRenderer = new BannerAdController(context, adFetcher);
        templateRenderer = new BannerAdController2(context, adFetcher);
        imageCache = DownloadManager2.getInstance();
        mainHandler = AppContextHolder.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Forwards every callback to the caller's listener when one was given, and in onAdShow and
     * onRenderSuccess also drives rotation state.
     */
    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionListenerWrapper(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdShow() {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 79));
            if (delegate != null) {
                delegate.onAdShow();
            }
            if (isVisible) {
                isVisible = false;
                // 第一次显示时, 重置剩余拉取次数
                if (pendingAd != null) {
                    remainingCount = pendingAd.getCirculationMaxTime();
                    refreshDelay = pendingAd.getRefreshInterval();
                }
            } else {
                // 后续再次显示时, 更新轮播间隔
                if (currentAd != null) {
                    refreshDelay = currentAd.getRefreshInterval();
                }
            }
            // Every show tries to queue the next rotation; scheduleRefresh posts nothing when
            // there is no pendingAd or the count or delay is zero.
            scheduleRefresh();
        }

        @Override
        public void onRenderSuccess() {
            AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 53));
            // Promotes the rendered rotation ad to pendingAd, so later renderer choice and
            // visibility checks use the ad now on screen.
            if (currentAd != null) {
                pendingAd = currentAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int errorCode, String errorMessage) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 154) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 86) + errorMessage;
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 213), message);
            if (delegate != null) {
                delegate.onRenderFail(errorCode, errorMessage);
            }
        }

        @Override
        public void onAdClick() {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 12));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }
    }

    /**
     * Stores the listener and slot id for later rotation fetches, then asks AdLoader for exactly
     * one ad; results come back through onAdsLoaded or notifyLoadFailure.
     */
    public void loadAd(String str, BannerAd.BannerLoadListener loadListener) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        this.loadListener = loadListener;
        adUnitId = str;
        ConfigPayload requester = new ConfigPayload();
        requester.count = 1;
        requester.slotId = str;
        // Rotation requests in fetchNextAd leave source unset; only this initial request sends
        // "0".
        requester.source = String.valueOf(0);
        requester.callback = new AdLoadListener() {

            @Override
            public void onLoadFailed(AdError error) {
                notifyLoadFailure(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                BannerAdPresenter.this.onAdsLoaded(ads);
            }
        };
        AdLoader.getInstance().onConfigReady(requester);
    }

    /**
     * Registers callbacks that pause rotation on pause, resume it on resume and destroy the
     * presenter when the activity is destroyed; needs activity to be set, which showBanner does
     * first.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) return;
        lifecycleRegistered = true;
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 207));
            return;
        }
        // The match is by class name, so any instance of the same activity class triggers these
        // callbacks, not only the one passed to showBanner.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String message = activityName + HexDecryptUtils.decrypt(new byte[]{}, 216);
                        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 39), message);
                        shouldRefresh = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String message = activityName + Base64DecryptUtils.decrypt(new byte[]{}, 188);
                        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 14), message);
                        shouldRefresh = false;
                        // Dropping the queued task as well as clearing the flag stops a tick that
                        // is already waiting from fetching while the activity is in the
                        // background.
                        mainHandler.removeCallbacks(refreshTask);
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
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // Destroying here also unregisters these callbacks and cancels rotation,
                        // so nothing keeps running after the activity goes away.
                        destroy();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Failures found on pool threads are reported on the main thread so the load listener is
     * always called there.
     */
    public final void postFailure(AdError error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailure(error);
            }
        });
    }

    /**
     * One rotation tick: it fetches a new ad only while the budget and delay are positive and the
     * banner is visible enough, then re-posts itself while shouldRefresh holds.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // Removing first ensures the re-post below leaves exactly one copy of this task
                // queued.
                mainHandler.removeCallbacks(this);
                if (remainingCount > 0 && refreshDelay > 0) {
                    if (isReadyToShow()) {
                        // 获取广告, 并缓存广告
                        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 97));
                        fetchNextAd();
                        // With a count of 2, the first visible tick fetches and leaves 1, the next
                        // leaves 0, and the tick after that neither fetches nor re-posts, which
                        // ends rotation.
                        remainingCount--;
                    } else {
                        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                    }
                    // Re-posting happens whether or not this tick fetched, so a hidden banner is
                    // checked again after the same delay.
                    if (shouldRefresh) {
                        mainHandler.postDelayed(refreshTask, refreshDelay);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Checks the container of whichever renderer matches pendingAd's template type, passing a 0.2
     * threshold to ViewUtils.isMostlyVisible.
     */
    public final boolean isReadyToShow() {
        return ViewUtils.isMostlyVisible(ScreenConfigHelper.isUnrecognizedValue(pendingAd.getTemplateType())
                ? templateRenderer.getContainer() : standardRenderer.getContainer(), 0.2f);
    }

    /**
     * Requests one more ad for the same slot; the first result goes to loadAdImage on a pool
     * thread, and a failure is only logged so the next tick simply tries again.
     */
    public final void fetchNextAd() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 234));
        ConfigPayload requester = new ConfigPayload();
        requester.count = 1;
        requester.slotId = adUnitId;
        requester.callback = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 121));
                            return;
                        }
                        loadAdImage(ads.get(0));
                    }
                });
            }

            @Override
            public void onLoadFailed(AdError error) {
                AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 63));
            }
        };
        AdLoader.getInstance().onConfigReady(requester);
    }

    /**
     * Listens on the shared image cache for one ad's image during the initial load and unregisters
     * itself once that URL finishes either way.
     */
    public class ImageLoadCallback implements AdSlot.Listener {

        public BaseAdInfo ad;

        public ImageLoadCallback(BaseAdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String url) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 155));
            // The cache reports every download to every listener, so events for other URLs are
            // ignored and the listener stays registered.
            if (ad != null && TextUtils.equals(url, ad.getAssetImageUrl())) {
                // The local path is resolved again after the download, because it was empty when
                // the load started.
                ad.setImgLocalPath(imageCache.resolveCachePath(url, ad.isUseMsaDiskLruCache()));
                notifyLoadSuccess(ad);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onFailure(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 80) + url;
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 9), message);
            if (ad != null && TextUtils.equals(url, ad.getAssetImageUrl())) {
                // An image failure fails the whole load with ERROR_3000, posted to the main
                // thread.
                postFailure(new AdError(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Initial-load path: a cached image ends in an immediate notifyLoadSuccess; otherwise it
     * registers an ImageLoadCallback and starts the download, and the callback finishes the load.
     */
    public final void loadAdImageWithCallback(BaseAdInfo ad) {
        String assetImageUrl = ad.getAssetImageUrl();
        String cachePath = imageCache.resolveCachePath(assetImageUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachePath)) {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 197));
            ad.setImgLocalPath(cachePath);
            notifyLoadSuccess(ad);
            return;
        }
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 101));
        ImageLoadCallback callback = new ImageLoadCallback(ad);
        imageCache.addListener(callback);
        imageCache.load(assetImageUrl, ad.isUseMsaDiskLruCache());
    }

    /**
     * Rotation path: a cached or newly downloaded image ends in renderAd instead of a load
     * callback; a failed download only unregisters the listener, so the banner keeps its current
     * ad.
     */
    public final void loadAdImage(BaseAdInfo ad) {
        String omafUrl = ad.getAssetImageUrl();
        String cachePath = imageCache.resolveCachePath(omafUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachePath)) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 17));
            ad.setImgLocalPath(cachePath);
            renderAd(ad);
            return;
        }
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 199));
        imageCache.addListener(new AdSlot.Listener() {
            @Override
            public void onSuccess(String url) {
                if (TextUtils.equals(omafUrl, url)) {
                    ad.setImgLocalPath(imageCache.resolveCachePath(url, ad.isUseMsaDiskLruCache()));
                    renderAd(ad);
                    imageCache.removeListener(this);
                }
            }

            @Override
            public void onFailure(String str) {
                AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 127));
                if (TextUtils.equals(omafUrl, str)) {
                    imageCache.removeListener(this);
                }
            }
        });
        imageCache.load(omafUrl, ad.isUseMsaDiskLruCache());
    }

    /**
     * pendingAd is set before posting, so a caller that invokes showBanner from
     * onBannerAdLoadSuccess already sees the new ad.
     */
    public final void notifyLoadSuccess(BaseAdInfo ad) {
        pendingAd = ad;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Moves list handling off the calling thread; only the first ad is used, and the remaining
     * entries are ignored.
     */
    public final void onAdsLoaded(List<BaseAdInfo> ads) {
        // 在子线程中处理广告列表
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 187));
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo ad = ads.get(0);
                    if (ad == null) {
                        // A null first entry is reported with the same ERROR_2001 as an empty or
                        // null list.
                        postFailure(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    applyDspWeight(ad);
                    loadAdImageWithCallback(ad);
                } else {
                    postFailure(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * currentAd is set before rendering so onRenderSuccess can promote it; the renderer is picked
     * from pendingAd's template type rather than from the ad passed in.
     */
    public final void renderAd(BaseAdInfo ad) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 38));
        currentAd = ad;
        boolean isTemplate = ScreenConfigHelper.isUnrecognizedValue(pendingAd.getTemplateType());
        if (isTemplate) {
            templateRenderer.showBanner(ad);
        } else {
            standardRenderer.showAd(ad);
        }
    }

    /**
     * Logs the code and message, then passes them to the load listener if one is set; it runs on
     * whatever thread calls it.
     */
    public final void notifyLoadFailure(AdError error) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 0) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 209) + error.getErrorMessage();
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 103), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Passes the ad's DSP weight array to a one-argument method looked up by reflection, only when
     * the load listener's class string contains a given marker; any failure is logged and loading
     * continues.
     */
    public final void applyDspWeight(BaseAdInfo ad) {
        JSONArray dspWeight = ad.getDspWeight();
        if (dspWeight == null) {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 101));
            return;
        }
        try {
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
                Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 105));
                Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 7), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, dspWeight);
            }
        } catch (Exception e) {
            AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 129), e);
        }
    }

    /**
     * Does nothing beyond logging when no Application is available, and nothing when callbacks
     * were never created.
     */
    public void unregisterLifecycle() {
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Releases both renderers, detaches the lifecycle callbacks and cancels any queued rotation
     * tick.
     */
    public void destroy() {
        standardRenderer.destroy();
        templateRenderer.destroy();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Posts the shared task only when there is an ad to rotate from and both the count and delay
     * are positive, so a zero interval disables rotation.
     */
    public final void scheduleRefresh() {
        if (pendingAd != null && remainingCount > 0 && refreshDelay > 0) {
            mainHandler.postDelayed(refreshTask, refreshDelay);
        }
    }

    /**
     * Renders the loaded pendingAd into viewGroup with the renderer its template type selects,
     * then starts lifecycle tracking; a null viewGroup is logged but still passed on.
     */
    public void showBanner(Activity activity, ViewGroup viewGroup, float offset, BannerAd.BannerInteractionListener interactionListener) {
        if (viewGroup == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 50));
        }
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 179));
        this.activity = activity;
        this.container = viewGroup;
        this.interactionListener = new InteractionListenerWrapper(interactionListener);
        if (ScreenConfigHelper.isUnrecognizedValue(pendingAd.getTemplateType())) {
            templateRenderer.load(activity, pendingAd, viewGroup, offset, this.interactionListener);
        } else {
            standardRenderer.loadAd(activity, pendingAd, viewGroup, offset, this.interactionListener);
        }
        // Registration happens after rendering, and only on the first call because of the
        // lifecycleRegistered flag.
        registerLifecycle();
    }
}
