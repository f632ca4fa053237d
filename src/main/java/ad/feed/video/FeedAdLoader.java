/*
 * Loads a single feed ad for a slot, caches its image and optional video, and reports progress to
 * a FeedAd.FeedLoadListener. loadAd builds a one-ad ConfigPayload and hands it to AdLoader. A
 * delivered ad is stored in adInfo, onAdRequestSuccess fires, and cacheMedia then takes each asset
 * from the cache or starts a download. The flags assetReady and videoReady are shared by
 * cacheMedia and the inner CacheCallback, and completeIfReady posts onAdResourceCached once both
 * are true. Rendering, showing, muting and release are delegated to FeedAdDisplay using adInfo, so
 * showAd and getAdView rely on a prior successful load.
 */
package ad.feed.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.load.AdLoadListener;
import app.download.cache.AdSlot;
import app.download.cache.DownloadManager2;
import app.model.config.ConfigPayload;
import app.ad.loader.AdLoader;
import ad.sdk.core.internal.base.util.AdLogger;
import ad.util.MainThreadRunner;
import app.util.error.AdError;

import java.util.List;

public class FeedAdLoader {
    /**
     * Shared singleton; CacheCallback compares each URL it reports against this ad's URLs, so
     * results for other URLs change nothing.
     */
    public AdSlot cacheManager = DownloadManager2.getInstance();

    /**
     * Each flag becomes true once its asset is cached or the ad has no such asset; both must be
     * true before completion, and loadAd resets them.
     */
    public boolean assetReady = false;
    public boolean videoReady = false;

    public BaseAdInfo adInfo;
    public FeedAd.FeedLoadListener listener;
    /**
     * Non-null only while downloads for the current ad are pending; cleared on completion or on a
     * matching download failure.
     */
    public CacheCallback cacheCallback;
    public FeedAdDisplay renderer = new FeedAdDisplay();

    public final void downloadResource(String assetUrl, boolean msaCache) {
        // Register a single cache listener for all downloads of this ad
        if (cacheCallback == null) {
            // Created once per load, so image and video downloads share one listener instead of
            // registering two.
            cacheCallback = new CacheCallback();
            cacheManager.addListener(cacheCallback);
        }

        cacheManager.load(assetUrl, msaCache);
    }

    public View getAdView() {
        if (renderer != null) {
            // The renderer is set at construction, so the null branch is reached only if the
            // public field was reassigned.
            return renderer.renderAd(adInfo);
        }

        return null;
    }

    public final void postLoadFailure(AdError error) {
        // Posts to the main thread; reportLoadFailure, by contrast, calls the listener on the
        // current thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportLoadFailure(error);
            }
        });
    }

    public final void cacheMedia(BaseAdInfo ad) {
        String asset = ad.getAssetImageUrl();

        // An empty image URL counts as ready because there is nothing to fetch.
        if (!TextUtils.isEmpty(asset)) {
            String assetPath = cacheManager.resolveCachePath(asset, ad.isUseMsaDiskLruCache());

            // An empty path means the asset is not cached yet; the flag stays false until
            // CacheCallback.onSuccess sets it.
            if (TextUtils.isEmpty(assetPath)) {
                AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 221));

                downloadResource(asset, ad.isUseMsaDiskLruCache());
            } else {
                AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 156));

                ad.setImgLocalPath(assetPath);

                assetReady = true;
            }
        } else {
            assetReady = true;
        }

        // Non-video ads mark the video ready at once; for example, a cached image on a non-video
        // ad leaves both flags true, and the next call completes immediately.
        if (ad.isVideoAd()) {
            String videoUrl = ad.getVideoUrl();

            String videoPath = cacheManager.resolveCachePath(videoUrl, ad.isUseMsaDiskLruCache());

            if (TextUtils.isEmpty(videoPath)) {
                AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 195));

                downloadResource(videoUrl, ad.isUseMsaDiskLruCache());
            } else {
                AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 43));

                ad.setVideoLocalPath(videoPath);

                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // If a download was started, this does nothing, and completion comes later from
        // CacheCallback.
        completeIfReady();
    }

    public final void reportLoadFailure(AdError error) {
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void notifyResourceCached() {
        if (listener != null) {
            listener.onAdResourceCached();
        }
    }

    public final void notifyAdReady() {
        if (listener != null) {
            listener.onAdRequestSuccess();
        }
    }

    public final void completeIfReady() {
        // Only notify once both the image and the video (if any) are cached
        if (assetReady && videoReady) {
            postResourceCachedNotice();

            // Detaching and nulling lets a later downloadResource register a fresh callback.
            cacheManager.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }

    public final void postResourceCachedNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public void loadAd(String slotId, FeedAd.FeedLoadListener listener) {
        AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 71));

        this.listener = listener;

        // Reset so flags left over from an earlier ad cannot complete this load early.
        assetReady = false;
        videoReady = false;

        ConfigPayload task = new ConfigPayload();

        // Requests one ad; only the first element of the result is used.
        task.count = 1;

        task.slotId = slotId;

        task.source = String.valueOf(0);

        task.callback = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // A null or empty list is reported as ERROR_2001.
                if (ads != null && ads.size() > 0) {

                    BaseAdInfo ad = ads.get(0);

                    // A null first entry is treated like an empty result.
                    if (ad == null) {
                        AdError error = new AdError(MimoAdError.ERROR_2001);
                        reportLoadFailure(error);

                        return;
                    }

                    AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                            HexDecryptUtils.decrypt(new byte[]{}, 211));

                    forwardAdInfo(ad);
                } else {
                    AdError error = new AdError(MimoAdError.ERROR_2001);
                    reportLoadFailure(error);
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                String info = HexDecryptUtils.decrypt(new byte[]{}, 171) + error.getErrorCode();
                AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 8), info);

                reportLoadFailure(error);
            }
        };

        // Results return through task.callback, on whatever thread AdLoader uses.
        AdLoader.getInstance().onConfigReady(task);
    }

    public final void handleLoadedAdInfo(BaseAdInfo ad) {
        adInfo = ad;
        // Success is reported before caching starts, so the listener may still receive ERROR_3000
        // afterwards.
        notifyAdReady();
        cacheMedia(ad);
    }

    public void showAd(Activity activity, ViewGroup container,
                       FeedAd.FeedInteractionListener interactionListener) {
        // Passes the stored adInfo, which is null if no load has succeeded.
        renderer.showAd(activity, container, adInfo, interactionListener);
    }

    public void destroy() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public void setPaused(boolean isPaused) {
        // Pausing is mapped onto muting the renderer.
        renderer.setMuted(isPaused);
    }

    /**
     * Receives per-URL download results for this loader and drives the ready flags.
     */
    public class CacheCallback implements AdSlot.Listener {
        @Override
        public void onFailure(String url) {
            final String errorLog = HexDecryptUtils.decrypt(new byte[]{}, 248) + url;
            AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 182), errorLog);

            if (getAdInfo() != null) {
                // A failure of either asset fails the whole load and detaches the listener;
                // failures of unrelated URLs are ignored.
                if (TextUtils.equals(url, getAdInfo().getAssetImageUrl()) ||
                        TextUtils.equals(url, getAdInfo().getVideoUrl())) {
                    AdError error = new AdError(MimoAdError.ERROR_3000);
                    dispatchError(error);

                    getCacheManager().removeListener(this);
                    setCacheCallback(null);
                }
            }
        }

        @Override
        public void onSuccess(String url) {
            AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 231));

            if (getAdInfo() != null) {
                // The image URL is checked first, so if image and video URLs are equal, only
                // assetReady is set by a success.
                if (TextUtils.equals(url, getAdInfo().getAssetImageUrl())) {
                    setAssetReady(true);

                    String assetPath = getCacheManager().resolveCachePath(url, getAdInfo().isUseMsaDiskLruCache());
                    getAdInfo().setImgLocalPath(assetPath);
                } else if (TextUtils.equals(url, getAdInfo().getVideoUrl())) {
                    setVideoReady(true);

                    String videoPath = getCacheManager().resolveCachePath(url, getAdInfo().isUseMsaDiskLruCache());
                    getAdInfo().setVideoLocalPath(videoPath);
                }
            }

            // Runs for every reported URL, but completes only once both flags are true.
            checkCompletion();
        }
    }

    private AdSlot getCacheManager() {
        return cacheManager;
    }

    private void checkCompletion() {
        completeIfReady();
    }

    private BaseAdInfo getAdInfo() {
        return adInfo;
    }

    private void dispatchError(AdError error) {
        postLoadFailure(error);
    }

    /**
     * The setters return the stored value, which callers here ignore.
     */
    private CacheCallback setCacheCallback(CacheCallback callback) {
        this.cacheCallback = callback;

        return cacheCallback;
    }

    private boolean setAssetReady(boolean isReady) {
        this.assetReady = isReady;

        return assetReady;
    }

    private void forwardAdInfo(BaseAdInfo ad) {
        handleLoadedAdInfo(ad);
    }

    private boolean setVideoReady(boolean isReady) {
        this.videoReady = isReady;

        return videoReady;
    }
}
