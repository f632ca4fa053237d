/*
 * Loads one interstitial ad for a slot, caches its image, video and icon, and then tells the
 * caller's listener that the ad is ready. requestAd resets the three ready flags and hands a
 * one-ad ConfigPayload to AdLoader. The returned list is handled on a background pool, which takes
 * the first ad and sends it to cacheAssets or cacheTemplateAssetsFor according to its template
 * key. Assets already in the cache are marked ready at once. The rest are downloaded through one
 * shared AssetLoadCallback that sets the matching flag. tryFinishLoadAssets runs after each step;
 * once all flags are set it builds the thumbnail, posts success to the main thread and unregisters
 * the callback. showAd relies on the adInfo and thumbnail set along this path.
 */
package ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.load.AdLoadListener;
import app.download.cache.AdSlot;
import app.download.cache.DownloadManager2;
import app.model.config.ConfigPayload;
import app.ad.loader.AdLoader;
import ad.util.AdTemplateUtils;
import ad.util.AppLogger;
import ad.util.BitmapBlur;
import ad.util.MainThreadRunner;
import ad.util.ScreenConfigHelper;
import ad.util.ThreadPools;
import app.util.error.AdError;
import app.io.ApkFileUtils;
import ad.report.AnalyticsTracker;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
    /**
     * Shared cache: resolveCachePath gives a non-empty path when the URL is already stored, and
     * load starts a download whose outcome reaches registered listeners.
     */
    public final AdSlot assetCache = DownloadManager2.getInstance();

    /**
     * showAd uses uiControllerNew for ads whose template key ScreenConfigHelper.isInvalidKey
     * flags, and this controller otherwise.
     */
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    /**
     * Replaced on every requestAd; the callbacks null-check it before use.
     */
    public InterstitialAd.InterstitialAdLoadListener loadListener;

    /**
     * Set by tryFinishLoadAssets from createVideoThumbnail and handed to uiControllerNew before it
     * shows the ad.
     */
    public Bitmap thumbnail;

    /**
     * 物料下载回调
     */
    public AssetLoadCallback assetLoader;

    /**
     * The ad being cached and shown; replaced by each cacheAssets or cacheTemplateAssetsFor call.
     */
    public BaseAdInfo adInfo;

    /**
     * All three start false in requestAd and must all be true before success is reported; an asset
     * the ad does not need is marked true at once so it cannot hold back completion.
     */
    public boolean imageReady = false; // 是否已下载图片缓存
    public boolean videoReady = false; // 是否已下载视频缓存
    public boolean iconReady = false; // 是否已下载图标缓存

    /**
     * Only cacheTemplateAssetsFor assigns this, so on the cacheAssets path it keeps its earlier
     * value (null on a fresh loader).
     */
    public InterstitialTemplateType templateType;

    /**
     * 开始缓存物料
     */
    public final void cacheAssets(BaseAdInfo adInfo) {
        // Stored first so that cacheAsset builds its callback around this ad.
        this.adInfo = adInfo;

        String imageUrl = adInfo.getAssetImageUrl();
        // A non-empty path means the image is cached and is used directly; otherwise a download
        // starts and imageReady stays false until AssetLoadCallback.onSuccess.
        String cachedPath = assetCache.resolveCachePath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 112), new Object[0]);
            adInfo.setImgLocalPath(cachedPath);
            imageReady = true;
        } else {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 105), new Object[0]);
            cacheAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
        // Video ads also need the video and, if an icon URL exists, the icon; an empty icon URL
        // counts as ready. Non-video ads need neither, so both flags become true.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoCachedPath = assetCache.resolveCachePath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoCachedPath)) {
                AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 59), new Object[0]);
                adInfo.setVideoLocalPath(videoCachedPath);
                videoReady = true;
            } else {
                AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 114), new Object[0]);
                cacheAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            }
            //缓存广告图标
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCachedPath = assetCache.resolveCachePath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconCachedPath)) {
                    AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 32), new Object[0]);
                    cacheAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 114), new Object[0]);
                    adInfo.setIconLocalPath(iconCachedPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else
            videoReady = iconReady = true;
        // Runs even while downloads are pending: when every asset was already cached this call
        // reports success, otherwise it returns and the callbacks call it again.
        tryFinishLoadAssets();
    }

    /**
     * Hands the ad's DSP weight array to the listener by reflection, only when the listener's
     * class name contains one of two given strings; the method is found by name with a JSONArray
     * parameter on a class loaded by name. A null weight is logged and skipped, and any reflection
     * error is caught and logged, so loading goes on either way.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 186));
            return;
        }
        try {
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 21)) || loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
                Class<?> bean = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                Method method = bean.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 131), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 243), e);
        }
    }

    /**
     * The new controller, given the thumbnail first, is used only when activity and adInfo are
     * non-null and the template key is flagged; every other case, null activity or adInfo
     * included, goes to uiController.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener pListener) {
        if (activity != null && adInfo != null) {
            String templateKey = adInfo.getTemplateType();
            if (ScreenConfigHelper.isInvalidKey(templateKey)){
                uiControllerNew.a(thumbnail);
                uiControllerNew.a(activity, adInfo, pListener);
                return;
            }
        }
        uiController.a(activity, adInfo, pListener);
    }

    /**
     * 缓存下载完成回调
     */
    public class AssetLoadCallback implements AdSlot.Listener {
        /**
         * Ad this callback was built for; onSuccess matches URLs against its image and video URLs
         * and against the icon URL of the loader's current ad.
         */
        public BaseAdInfo adInfo;

        public AssetLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        /**
         * The cache reports per URL, so the URL picks the flag to set; an unmatched URL only
         * triggers another completion check. Example: with image and icon cached and the video
         * pending, the video's onSuccess sets videoReady and tryFinishLoadAssets then reports
         * success.
         */
        @Override
        public void onSuccess(String url) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 42), new Object[0]);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            tryFinishLoadAssets();
        }

        /**
         * On image failure the callback also unregisters itself and clears assetLoader, so no
         * further download results reach this load; video or icon failures are only logged and
         * leave their flag false, so this load then reports neither success nor failure.
         */
        @Override
        public void onFailure(String url) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 192) + url);

            // 只有主图下载失败时才通知加载失败
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadError(new AdError(MimoAdError.ERROR_3000));
                assetCache.removeListener(this);
                assetLoader = null;
            }
        }

    }

    /**
     * 获取广告
     */
    public void requestAd(String posId, InterstitialAd.InterstitialAdLoadListener loadListener) {
        // Reset first so flags from a previous ad cannot satisfy tryFinishLoadAssets, and any
        // callback from an earlier load is unregistered so its downloads cannot change this
        // request's state.
        imageReady = videoReady = iconReady = false;
        if (assetLoader != null) {
            assetCache.removeListener(assetLoader);
            assetLoader = null;
        }

        this.loadListener = loadListener;

        // Requests exactly one ad for the slot; loaded lists go to handleAdListItems and failures
        // straight to notifyLoadFailed.
        ConfigPayload request = new ConfigPayload();
        request.count = 1;
        request.slotId = posId;
        request.source = String.valueOf(0);
        request.callback = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                handleAdListItems(list);
            }

            @Override
            public void onLoadFailed(AdError error) {
                notifyLoadFailed(error);
            }
        };

        AdLoader lLoader = AdLoader.getInstance();

        lLoader.onConfigReady(request);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        uiController.e();
    }

    /**
     * 物料是否全部下载完成, 包括图片、视频、图标
     */
    public final void tryFinishLoadAssets() {
        // May run many times per load; after success the callback is unregistered and cleared.
        if (imageReady && videoReady && iconReady) {
            // Built before success is posted, so a showAd made from onAdLoadSuccess already has
            // it.
            thumbnail = createVideoThumbnail();
            notifyLoadSucceeded();

            assetCache.removeListener(assetLoader);
            assetLoader = null;
        }
    }

    /**
     * Called from the background pool in handleAdListItems, so unlike notifyLoadSucceeded it is
     * not moved to the main thread.
     */
    public final void notifyRequestSuccess() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 252));
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * 在主线程回调加载成功
     */
    public final void notifyLoadSucceeded() {
        // Posted to the main thread so the listener's success callback runs there; the load event
        // is then tracked with the ad's up id and the current time.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }

                if (adInfo != null) {
                    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 158), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * Used by the download callback to deliver failures on the main thread; notifyLoadFailed
     * itself runs on whichever thread calls it.
     */
    public final void postLoadError(final AdError error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * 处理广告物料item
     */
    public final void handleAdListItems(final List<BaseAdInfo> adInfos) {
        // Moves ad selection, cache lookups and thumbnail extraction onto ThreadPools.scheduler.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                /*
                 * 只获取1个广告
                 */
                BaseAdInfo adInfo = null;
                // A null or empty list ends in ERROR_2001; otherwise only the first ad is used and
                // the rest are ignored.
                if (null != adInfos && adInfos.size() > 0) {
                    adInfo = adInfos.get(0);
                }
                if (null != adInfo) {
                    notifyRequestSuccess();
                    reportDspWeight(adInfo);
                    //根据模板类型选择缓存方式
                    String templateKey = adInfo.getTemplateType();
                    // Flagged template keys take the template path, which also sets templateType
                    // and decides the icon download by template.
                    if (ScreenConfigHelper.isInvalidKey(templateKey)) {
                        cacheTemplateAssetsFor(adInfo);
                    } else {
                        cacheAssets(adInfo); //开始缓存物料
                    }
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * One callback serves every download of a load: it is created and registered on the first
     * uncached asset and reused afterwards, so each URL's result reaches the same flags.
     */
    public final void cacheAsset(String url, boolean isUseMsaDiskLruCache) {
        if (assetLoader == null) {
            assetLoader = new AssetLoadCallback(adInfo);
            assetCache.addListener(assetLoader);
        }
        assetCache.load(url, isUseMsaDiskLruCache);
    }

    public final Bitmap createVideoThumbnail() {
        // Returns null for other templates and when the local video path is not an available file.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                && !AdTemplateUtils.isCdTemplate(adInfo)) {
            return null;
        }
        String videoPath = adInfo.getVideoLocalPath();
        if (!ApkFileUtils.isFileAvailable(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever;
        Bitmap bitmap = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // GH templates get a blurred first frame; the CD template gets the frame at the
            // video's end instead.
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                //获取第一帧图像的bitmap
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                //模糊处理首帧
                bitmap = BitmapBlur.stackBlur(bitmap);

                AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 243));
            } else {
                //获取视频末尾的帧, 时长单位为毫秒
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds but getFrameAtTime takes microseconds,
                // hence the factor 1000; a 15000 ms clip asks for 15000000 µs. A missing or
                // unparsable duration leaves 0, which asks for the first frame.
                long videoDuration = 0;
                try {
                    videoDuration = Long.parseLong(time);
                } catch (Exception e) {
                }
                bitmap = retriever.getFrameAtTime(videoDuration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 68));
            }
            retriever.release();
        } catch (Exception e) {
        }

        // Any retriever exception is swallowed and whatever bitmap was obtained, possibly null, is
        // returned, so a thumbnail error never stops success from being reported.
        return bitmap;
    }

    /**
     * Like cacheAssets, but templateType is derived from the ad, and the icon is fetched whenever
     * the template type needs an app icon, whether or not the ad is a video.
     */
    public final void cacheTemplateAssetsFor(BaseAdInfo adInfo) {
        this.adInfo = adInfo;//设置成员变量
        templateType = InterstitialTemplateType.typeOf(adInfo);//设置成员变量

        //缓存广告图像
        String imageUrl = adInfo.getAssetImageUrl();
        String cachedPath = assetCache.resolveCachePath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 0), new Object[0]);
            adInfo.setImgLocalPath(cachedPath);
            imageReady = true;
        } else {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 102), new Object[0]);
            cacheAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        //缓存广告图标
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCachedPath = assetCache.resolveCachePath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconCachedPath)) {
                    AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 200), new Object[0]);
                    cacheAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 98), new Object[0]);
                    adInfo.setIconLocalPath(iconCachedPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }


        // Non-video ads have no video to wait for, so videoReady is set directly.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoCachedPath = assetCache.resolveCachePath(videoUrl, adInfo.isUseMsaDiskLruCache());

            if (TextUtils.isEmpty(videoCachedPath)) {
                AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 25), new Object[0]);
                cacheAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 145), new Object[0]);
                adInfo.setVideoLocalPath(videoCachedPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Finishes right away if every asset was already cached; otherwise AssetLoadCallback
        // finishes it.
        tryFinishLoadAssets();
    }

}
