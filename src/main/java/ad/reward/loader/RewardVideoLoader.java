/*
 * Loads one reward video ad and caches its media before reporting success, then launches the ad's
 * activity on request. loadAd sends a single-ad request; processAdList takes the first returned ad
 * on a worker thread and hands it to prepareAssets. prepareAssets either reads each asset's local
 * path from the cache or starts a download, setting one of four ready flags per asset kind.
 * Download results arrive through the single LaunchStats listener, which updates the same flags
 * and maps; once all four flags are true, tryCompleteLoad stores a cover frame and posts success
 * on the main thread, while a failed image, icon or video download posts an error.
 */
package ad.reward.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.cache.AdCacheStore;
import app.ad.load.AdLoadListener;
import app.download.cache.DownloadManager2;
import app.download.cache.AdSlot;
import app.ad.loader.AdLoader;
import app.model.config.ConfigPayload;
import ad.util.AppLogger;
import ad.util.ScreenConfigHelper;
import ad.util.MainThreadRunner;
import ad.util.ThreadPools;
import app.util.error.AdError;
import app.io.ApkFileUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 激励视频广告加载器
 * 职责：发起广告请求、预下载广告资源、通过监听机制回调结果。
 */
public class RewardVideoLoader {


/**
 * 广告素材是否已缓存至本地
 */
public boolean assetsReady = false;

/**
 * Set once the video is cached, or right away for ads that are not video ads.
 */
public boolean videoReady = false;

/**
 * Set once the icon is cached, or right away when the icon is not needed or has no URL.
 */
public boolean iconReady = false;

/**
 * Set when the screenshot downloads are settled with at least one success, or right away for
 * templates that show no screenshots.
 */
public boolean screenshotsReady = false;

/**
 * 外界注册的广告加载监听器
 */
public RewardVideoAd.RewardVideoLoadListener loadListener;

/**
 * 当前广告信息对象
 */
public BaseAdInfo adInfo;

/**
 * 展示激励视频广告时的跳转Intent
 */
public Intent launchIntent;

/**
 * The one download listener for this loader; null whenever it is not registered with assetCache.
 */
public LaunchStats assetCallback;

/**
 * 素材管理器，统一负责素材缓存和下载
 */
public AdSlot assetCache;

// 截图下载完成状态 & 成功状态 & 本地缓存路径，key=截图URL
public final Map<String, Boolean> screenshotDone = new HashMap<>();
/**
 * Holds only screenshots that needed a download; cached ones go straight into
 * screenshotLocalPaths.
 */
public final Map<String, Boolean> screenshotOk = new HashMap<>();
public final Map<String, String> screenshotLocalPaths = new HashMap<>();
/**
 * Parsed in processAdList before prepareAssets runs, because prepareAssets reads it to decide on
 * icon and screenshot downloads.
 */
public RewardTemplateType templateType;

public RewardVideoLoader() {
    // Listener registrations and downloads all go to the manager returned here, so release must
    // unregister assetCallback from it.
    this.assetCache = DownloadManager2.getInstance();
}

/**
 * 加载广告
 *
 * @param configKey 广告配置标识
 * @param listener  广告加载监听器
 */
public void loadAd(String configKey, RewardVideoAd.RewardVideoLoadListener listener) {
    // 保存监听器，用于后续回调
    this.loadListener = listener;

    // 初始化素材就绪状态
    this.assetsReady = false;
    // The flags are reset on every call so a reused loader cannot report success from an earlier
    // ad's assets.
    this.videoReady = false;
    this.iconReady = false;
    this.screenshotsReady = false;


    ConfigPayload configPayload = new ConfigPayload();
    // Only one ad is requested; processAdList also reads just the first element of the result.
    configPayload.count = 1;
    configPayload.slotId = configKey;
    configPayload.source = String.valueOf(0);
    AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
            // Runs the asset work in processAdList, which moves it onto the scheduler pool.
            processAdList(adInfoList);
        }

        @Override
        public void onLoadFailed(AdError adError) {
            // 回调开发者设置的监听器
            notifyLoadFailed(adError);
        }
    };
    // The callback must be attached before onConfigReady, since the request holds it to report the
    // result.
    configPayload.callback = adLoadListener;
    // 向广告加载中心发起广告请求
    AdLoader.getInstance().onConfigReady(configPayload);
}

/**
 * 广告最终成功后的外部通知
 */
public final void notifyLoadSuccess() {
    AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 38));
    // A null listener makes the success a no-op apart from the log line.
    if (loadListener != null) {
        loadListener.onAdLoadSuccess();
    }
}

/**
 * 广告最终失败后通知外部
 */
public final void notifyLoadFailed(final AdError adError) {
    String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 230) + adError.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 163) + adError.getErrorMessage();
    AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 245),
            logMessage);
    if (loadListener != null) {
        // Error code and message are passed separately from the AdError; a missing listener only
        // gets the log line.
        loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
    }
}

/**
 * 广告数据请求成功后，缓存广告并提前加载封面
 *
 * @param adInfoList 广告列表
 */
public final void processAdList(final List<BaseAdInfo> adInfoList) {
    ThreadPools.scheduler.submit(new Runnable() {
        @Override
        public void run() {
            // An empty or null list reports ERROR_2001; this failure is sent from the worker
            // thread directly, not through postError.
            if (adInfoList == null || adInfoList.size() <= 0) {//广告集合为空，广告加载失败
                notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                return;
            }
            BaseAdInfo baseAdInfo = adInfoList.get(0);
            if (baseAdInfo == null) {//广告对象为空
                notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                return;
            }

            // onAdRequestSuccess fires on the worker thread, before any asset is checked, so it
            // precedes onAdLoadSuccess or onAdLoadFailed.
            if (loadListener != null) {
                AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 87));
                loadListener.onAdRequestSuccess();
            }
            // 解析模板类型
            templateType = RewardTemplateType.typeOf(baseAdInfo);
            // 缓存广告对象，方便后续使用
            AdCacheStore.put(baseAdInfo.getId(), baseAdInfo);
            //回调dsp分数
            notifyDspWeight(baseAdInfo);
            // 预下载广告素材
            prepareAssets(baseAdInfo);
        }
    });
}

/**
 * Passes the ad's DSP weight array to the listener by reflection, and only when the listener's
 * class name contains a given text.
 */
public final void notifyDspWeight(BaseAdInfo adInfo) {
    // Ads without a weight are logged and skipped.
    if (adInfo.getDspWeight() == null) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 129));
        return;
    }
    try {
        // A null loadListener throws here and ends in the catch, so it is only logged.
        if (this.loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
            Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 241)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 141), JSONArray.class);
            method.setAccessible(true);
            // The weight is handed over as a JSONArray, the parameter type looked up on the line
            // above.
            method.invoke(this.loadListener, adInfo.getDspWeight());
        }
    } catch (Exception e) {
        // Any reflection failure is logged as a warning and does not stop the load.
        AppLogger.logWarnException(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 221), e);
    }
}

/**
 * 准备广告素材资源
 *
 * @param adInfo 广告信息
 */
public final void prepareAssets(BaseAdInfo adInfo) {
    // 保存广告对象
    this.adInfo = adInfo;
    // 获取图片URL
    String imageUrl = adInfo.getAssetImageUrl();
    // 判断图片URL是否有效
    if (!TextUtils.isEmpty(imageUrl)) {
        // 获取图片地址，判断是否已经下载到本地
        String cachePath = assetCache.resolveCachePath(imageUrl, adInfo.isUseMsaDiskLruCache());
        // 判断地址是否为空
        if (TextUtils.isEmpty(cachePath)) {
            // A missing cache path starts a download; assetsReady then waits for
            // LaunchStats.onSuccess.
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 56), new Object[0]);
            // 开始下载图片
            downloadAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        } else {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 122), new Object[0]);
            adInfo.setImgLocalPath(cachePath);
            // 素材就绪标记设为true
            this.assetsReady = true;
        }
    } else {
        // An ad with no image URL needs no image, so the flag is set at once.
        this.assetsReady = true;
    }

    String adIconUrl;

    // The icon is fetched either for layouts not known to ScreenConfigHelper or when the template
    // type asks for the app icon; in every other case iconReady is set at once.
    if (!ScreenConfigHelper.isKnownLayoutName(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
        String cachePathIcon;
        adIconUrl = adInfo.getIconUrl();
        // 判断图片URL是否有效
        if (!TextUtils.isEmpty(adIconUrl)) {
            // 获取图片地址，判断是否已经下载到本地
            cachePathIcon = assetCache.resolveCachePath(adIconUrl, adInfo.isUseMsaDiskLruCache());
            // 判断地址是否为空
            if (TextUtils.isEmpty(cachePathIcon)) {
                AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 99), new Object[0]);
                // 开始下载图片
                downloadAsset(adIconUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 114), new Object[0]);
                adInfo.setIconLocalPath(cachePathIcon);
                // 素材就绪标记设为true
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }
    } else {
        this.iconReady = true;
    }

    // 对于模板6和模板6竖转横：截图列表下载
    if (ScreenConfigHelper.isKnownLayoutName(this.adInfo.getTemplateType())) {
        // 检查是否为模板6或模板6竖转横
        RewardTemplateType effectiveType = templateType;
        // Only the two template-6 variants show app screenshots; every other known layout marks
        // screenshots ready at once.
        if (effectiveType == RewardTemplateType.TEMPLATE_6 || effectiveType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
            // 初始化截图状态
            screenshotOk.clear();
            screenshotDone.clear();
            screenshotLocalPaths.clear();
            List<String> screenshots = adInfo.getAppScreenshotUrls();
            for (String screenshotUrl : screenshots) {
                // Blank URLs are skipped and enter no map.
                if (TextUtils.isEmpty(screenshotUrl)) continue;
                String localPath = assetCache.resolveCachePath(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(localPath)) {
                    AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 220), new Object[0]);
                    screenshotLocalPaths.put(screenshotUrl, localPath);
                } else {
                    // Seeding false entries marks the URL as pending; LaunchStats recognises a
                    // screenshot result by its key in screenshotDone.
                    screenshotOk.put(screenshotUrl, false);
                    screenshotDone.put(screenshotUrl, false);
                    AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 170), new Object[0]);
                    downloadAsset(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                }
            }
            // True at once when every screenshot was cached, since screenshotDone stays empty; for
            // example two cached URLs leave both maps empty and hasAnyScreenshotOk returns true.
            // With any download pending, screenshotsReady stays false until LaunchStats settles
            // it.
            if (isScreenshotsDone()) {
                adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = hasAnyScreenshotOk();
            }
        } else {
            screenshotsReady = true;
        }
    } else {
        screenshotsReady = true;
    }

    if (adInfo.isVideoAd()) {
        // The video URL goes to resolveCachePath without the empty check used for the image and
        // icon.
        String videoUrl = adInfo.getVideoUrl();
        // 获取视频地址，判断是否已经下载到本地
        String cachePathVideo = assetCache.resolveCachePath(videoUrl, adInfo.isUseMsaDiskLruCache());
        // 判断是否合法
        if (TextUtils.isEmpty(cachePathVideo)) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 40), new Object[0]);
            downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
        } else {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 2), new Object[0]);
            adInfo.setVideoLocalPath(cachePathVideo);
            // 素材就绪标记设为true
            this.videoReady = true;
        }
    } else {
        this.videoReady = true;
    }
    // 检查素材是否全部下载完成
    tryCompleteLoad();
}

/**
 * Completes the load only when all four flags are true; it is called after prepareAssets and after
 * each download result, so it must stay harmless while flags are still false.
 */
public final void tryCompleteLoad() {
    if (assetsReady && videoReady && iconReady && screenshotsReady) {
        if (assetCallback != null) {
            // The listener is removed before success is posted, so later download events no longer
            // reach this loader.
            assetCache.removeListener(assetCallback);
            assetCallback = null;
        }
        // The cover frame is stored by ad id; it is null when no video file is available.
        AdStateRegistry.getInstance().putCover(adInfo.getId(), extractVideoFrame());
        postCompletion();
    }
}

/**
 * Returns a frame from the cached video, or null when the file is missing or reading it throws.
 */
public final Bitmap extractVideoFrame() {
    String videoLocalPath = adInfo.getVideoLocalPath();
    if (!ApkFileUtils.isFileAvailable(videoLocalPath)) {
        return null;
    }
    Bitmap coverBitmap = null;
    try {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoLocalPath);
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long durationMs = 0;
        try {
            // An unreadable duration leaves durationMs at 0, which makes the request below the
            // start of the video.
            durationMs = Long.parseLong(durationStr);
        } catch (Exception ignored) {
        }
        // The duration is in milliseconds and getFrameAtTime takes microseconds; for a duration of
        // "15000" the request is 15,000,000 µs, the nearest sync frame to the end.
        coverBitmap = retriever.getFrameAtTime(durationMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 87));
        retriever.release();
    } catch (Exception e) {
    }
    return coverBitmap;
}

public final void postCompletion() {
    // Success reaches the listener on the main thread, although tryCompleteLoad may run on a
    // worker or download thread.
    MainThreadRunner.runOnMainThread(new Runnable() {
        @Override
        public void run() {
            notifyLoadSuccess();
        }
    });
}

public final void postError(final AdError adError) {
    // Used for download failures so the error reaches the listener on the main thread.
    MainThreadRunner.runOnMainThread(new Runnable() {
        @Override
        public void run() {
            notifyLoadFailed(adError);
        }
    });
}

/**
 * 展示激励视频广告
 *
 */
public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener callback) {
    try {
        // Showing before prepareAssets has stored adInfo, or without an activity, only logs the
        // two null checks and returns.
        if (adInfo == null || activity == null) {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 52) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 99) + (activity == null);
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 253), logMessage);
            return;
        }

        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 183));

        // The ad is stored again in AdCacheStore after the activity is attached, under the same id
        // as in processAdList.
        adInfo.setLaunchActivity(activity);
        AdCacheStore.put(adInfo.getId(), adInfo);
        buildLaunchIntent(activity);

        // 统一将监听器存入注册表
        if (AdStateRegistry.getInstance().getListener(adInfo.getId()) != callback) {
            AdStateRegistry.getInstance().putListener(adInfo.getId(), callback);
        }

        // Any exception from building or starting the intent is logged and not rethrown, so the
        // caller gets no failure signal.
        activity.startActivity(launchIntent);
    } catch (Exception e) {
        AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 119), e);
    }
}

public final void buildLaunchIntent(Activity activity) {
    // Known layout names open RewardVideoAdActivityNew; all other templates use
    // RewardVideoAdActivity.
    if (ScreenConfigHelper.isKnownLayoutName(this.adInfo.getTemplateType())) {
        this.launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
    } else {
        this.launchIntent = new Intent(activity, RewardVideoAdActivity.class);
    }
    // The started activity receives only the ad id as an extra.
    this.launchIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 118), this.adInfo.getId());
}

public final void downloadAsset(String url, boolean msaFlag) {
    // The listener is created and registered on the first download only; later downloads share it
    // and are told apart by URL.
    if (this.assetCallback == null) {
        this.assetCallback = new LaunchStats();
        this.assetCache.addListener(this.assetCallback);
    }
    this.assetCache.load(url, msaFlag);
}


/**
 * 清理广告监听器
 */
public void release() {
    if (adInfo != null) {
        // Removes the interaction callback that show registered under this ad's id.
        AdStateRegistry.getInstance().removeListener(adInfo.getId());
    }
    if (assetCallback != null) {
        assetCache.removeListener(assetCallback);
        assetCallback = null;
    }
}
/**
 * 内部监听器：用于监听素材下载结果
 */
public class LaunchStats implements AdSlot.Listener {

    @Override
    public void onSuccess(String url) {
        // URLs are matched in the order image, icon, video, screenshots, so a URL shared by two
        // asset kinds marks only the first.
        AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 156), new Object[0]);

        if (adInfo != null) {
            if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                assetsReady = true;
                // The cache path is resolved again after download, since the loader keeps no path
                // from the download call.
                adInfo.setImgLocalPath(assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
            } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                iconReady = true;
                adInfo.setIconLocalPath(assetCache.resolveCachePath( url, adInfo.isUseMsaDiskLruCache()));
            } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                videoReady = true;
                adInfo.setVideoLocalPath(assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
            } else if (screenshotDone.containsKey(url)) {
                screenshotDone.put(url, true);
                screenshotOk.put(url, true);
                screenshotLocalPaths.put(url, assetCache.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
                // screenshotsReady turns true only when no screenshot is still pending; a single
                // success among several pending URLs does not finish the group.
                if (isScreenshotsDone()) {
                    screenshotsReady = true;
                    // 写回 adInfo
                    adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                }
            }
        }
        // Called for every success, including URLs this loader does not recognise, because it only
        // acts once all four flags are true.
        tryCompleteLoad();
    }

    @Override
    public void onFailure(String url) {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 198),
                HexDecryptUtils.decrypt(new byte[]{}, 43) + url);

        if (adInfo != null) {
            if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // Resetting the flag keeps tryCompleteLoad from passing; the error is posted by
                // the check below.
                assetsReady = false;
            } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                iconReady = false;
            } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                videoReady = false;
            } else if (screenshotDone.containsKey(url)) {
                screenshotDone.put(url, true);
                screenshotOk.put(url, false);
                // Once every screenshot download has finished, the group is ready if any of them
                // succeeded; cached screenshots are not counted in screenshotOk.
                if (isScreenshotsDone()){
                    screenshotsReady = hasAnyScreenshotOk();
                }
                // 写回 adInfo
                if (screenshotsReady) {
                    adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    tryCompleteLoad();
                }
            }
        }

        // An error is posted for any failed image, video or icon, or when every screenshot
        // download finished without a success; a failed screenshot with others still pending posts
        // nothing.
        if (adInfo != null && (
                TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                TextUtils.equals(url, adInfo.getVideoUrl()) ||
                TextUtils.equals(url, adInfo.getIconUrl()) ||
                (isScreenshotsDone() && !screenshotsReady))) {
            postError(new AdError(MimoAdError.ERROR_3000));
            // Unregistering ends the load, so later downloads for this ad are no longer reported.
            assetCache.removeListener(this);
            assetCallback = null;
        }
    }

}

/**
 * True when there are no pending screenshot downloads; an empty map, such as when all screenshots
 * were cached, counts as done.
 */
public final boolean isScreenshotsDone() {
    if (screenshotDone.isEmpty()) return true;
    for (Map.Entry<String, Boolean> entry : screenshotDone.entrySet()) {
        Boolean d = entry.getValue();
        // A null value is not treated as pending; only an explicit false holds the group open.
        if (d != null && !d) return false;
    }
    return true;
}

/**
 * True when at least one downloaded screenshot succeeded, or when no screenshot needed a download;
 * for example {a:false, b:false} returns false.
 */
public final boolean hasAnyScreenshotOk() {
    if (screenshotOk.isEmpty()) return true;
    for (Map.Entry<String, Boolean> entry : screenshotOk.entrySet()) {
        Boolean ok = entry.getValue();
        if (ok != null && ok) return true;
    }
    return false;
}
}
