/*
 * Loads and shows banner ads from the Xiaomi mediation SDK for AdSlot requests and tracks the
 * views they create. loadBanner builds a bottom-centred FrameLayout, hands it to the AdHost, sizes
 * an MMAdConfig from bannerWidth and starts an MMAdBanner load. On success the first returned ad
 * goes to showAd, whose listener forwards show, click, close and render-failure events back to the
 * slot. The banner and container are stored per slot ad id so clearBanners, removeAd and cacheAd
 * can later detach them. computeBannerWidth sets bannerWidth, which loadBanner reads, and
 * cachedAds is shared between showAd's show callback and cacheAd.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import app.stats.report.StatsReporter;
import app.startup.bootstrap.SdkManager;
import app.asset.secure.DeviceInfo;
import app.asset.secure.IntPair;
import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.ui.toast.TypeCheckUtils;

import java.util.List;

public class BannerAdManager {

    /**
     * Read as a dp value by loadBanner, which converts it to pixels for the banner view width;
     * computeBannerWidth sets it to the smaller number of the screen size pair.
     */
    public int bannerWidth;

    /**
     * Every map in this class is keyed by AdSlot.getAdId(), so one slot id maps to at most one
     * banner, one container and one cached slot.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();

    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    public SparseArray<AdSlot> cachedAds = new SparseArray<>();

    /**
     * Delay passed to MainThread.postDelayed by loadBannerDelayed; with the default 0 the load is
     * still posted rather than run inline.
     */
    public int loadDelay = 0;

    /**
     * Lets the anonymous show listener reach the cached-slot map through BannerAdManager.this.
     */
    public static SparseArray getCachedAds(BannerAdManager manager) {
        return manager.cachedAds;
    }

    public static void dispatchShowAd(BannerAdManager manager, AdSlot slot, MMBannerAd bannerAd) {
        manager.showAd(slot, bannerAd);
    }

    /**
     * 加载Banner广告
     *
     * @param slot    此次请求对应的广告实体类
     * @param adHost  adHost
     */
    public void loadBanner(final AdSlot slot, AdHost adHost) {
        // Without an Activity no container or banner can be built, so the slot gets an error and
        // nothing is added to the maps.
        Activity activity = adHost.getActivity();
        if (activity == null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    Base64DecryptUtils.decrypt(new byte[]{}, 37));
            slot.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 42),
                    Base64DecryptUtils.decrypt(new byte[]{}, 38), "", "");
            return;
        }

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 31),
                Base64DecryptUtils.decrypt(new byte[]{}, 206));
        MMAdConfig adConfig = new MMAdConfig();
        // The container fills the parent's width, wraps its height and sits at the bottom centre;
        // it is attached to the host before loading so the SDK has a view to render into.
        FrameLayout adContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(params);
        adHost.showInContainer(adContainer, Base64DecryptUtils.decrypt(new byte[]{}, 187));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = app.device.ids.DeviceInfo.dp2px(activity, bannerWidth);
        // 高度按 360:54 的宽高比计算
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        // 设置banner资源匹配的外部容器
        adConfig.setBannerContainer(adContainer);
        // 设置banner资源匹相关联的Activity
        adConfig.setBannerActivity(activity);
        MMAdBanner adBanner = new MMAdBanner(activity,slot.getCodeId());
        // onCreate is called before load on the new MMAdBanner instance.
        adBanner.onCreate();
        adBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                StringBuilder sb = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                sb.append(error.errorCode)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 49))
                        .append(error.externalErrorCode)
                        .append(HexDecryptUtils.decrypt(new byte[]{}, 98))
                        .append(error.errorMessage);
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 205), sb.toString());
                slot.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 162), "",
                        error.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 107) + error.externalErrorCode +
                                HexDecryptUtils.decrypt(new byte[]{}, 125) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerList) {
                // The slot is marked loaded before the type and list checks, so an empty result or
                // a non-banner slot still gets onLoaded followed by notifyError.
                slot.onLoaded();
                String bannerAdType = slot.getAdType();
                if (bannerAdType.equals(AdSlot.TYPE_BANNER)) {
                    if (bannerList != null && bannerList.size() > 0) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                                HexDecryptUtils.decrypt(new byte[]{}, 91));
                        // Only the first ad of the returned list is shown; any further entries are
                        // ignored.
                        showAd(slot, bannerList.get(0));
                    } else {
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 148),
                                HexDecryptUtils.decrypt(new byte[]{}, 169));
                        slot.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 152),
                                Base64DecryptUtils.decrypt(new byte[]{}, 236),
                                "", "");
                    }
                } else {
                    slot.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 79),
                            Base64DecryptUtils.decrypt(new byte[]{}, 183),
                            "", "");
                }
            }
        });
        // Banner and container are recorded as soon as the load starts, whatever its outcome, so
        // clearBanners and removeAd can still detach them.
        banners.put(slot.getAdId(), adBanner);
        layouts.put(slot.getAdId(), adContainer);
    }


    /**
     * 展现Banner广告
     *
     * @param slot     此次请求对应的广告实体类
     * @param bannerAd MMBannerAd
     */
    public final void showAd(final AdSlot slot, MMBannerAd bannerAd) {
        //广告数据填充成功，可以开始进行展现了
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            /**
             * banner广告展现时的回调
             */
            @Override
            public void onAdShow() {
                // Steps run in a fixed order: slot show event, stats report, cached-slot handling,
                // clearing the cache, then afterShow.
                slot.onShow();
                //上报应用广告曝光事件
                StatsReporter.report(slot);
                // Each cached slot whose ad id equals the shown slot's id is passed to cacheAd,
                // which also clears every banner and container before re-storing that slot.
                for (int i = 0;i<getCachedAds(BannerAdManager.this).size();i++){
                    int key = getCachedAds(BannerAdManager.this).keyAt(i);
                    AdSlot cachedAd = (AdSlot) getCachedAds(BannerAdManager.this).get(key);
                    if (cachedAd.getAdId() == slot.getAdId()){
                        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 154));
                        sb.append(key);
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 195), sb.toString());
                        cacheAd(cachedAd);
                    }
                }
                // Emptied after the scan, so no cached slot outlives the next show.
                getCachedAds(BannerAdManager.this).clear();
                slot.afterShow();
            }

            /**
             * banner广告点击时的回调
             */
            @Override
            public void onAdClicked() {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 23),
                        Base64DecryptUtils.decrypt(new byte[]{}, 72));
                slot.onClick();
            }

            /**
             * banner广告被关闭时的回调
             */
            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 255),
                        Base64DecryptUtils.decrypt(new byte[]{}, 101));
                slot.onClose();
            }

            /**
             * banner广告渲染失败
             *
             * @param errorCode errorCode
             * @param errorMsg  errorMsg
             */
            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                        HexDecryptUtils.decrypt(new byte[]{}, 216));
                // A render failure is reported as an error and then also closed, so the slot sees
                // both events.
                slot.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 202), "", errorCode + "", errorMsg);
                slot.onClose();
            }
        });
    }

    public void clearBanners(){
        // Iterates from the end because removing by key shrinks the SparseArray; containers are
        // detached from their parent before their entry is dropped.
        for (int i = banners.size() - 1; i >= 0; i--){
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout frameLayout = layouts.get(key);
            if (frameLayout != null){
                TypeCheckUtils.removeFromParent(frameLayout);
                layouts.remove(key);
            }
        }
    }

    /**
     * Returns true in every path. For a size pair of (1080, 2340) the width stays 1080; for (2340,
     * 1080) it is capped to 1080.
     */
    public boolean computeBannerWidth(String... codeIds){
        IntPair screenSize = DeviceInfo.getScreenSize(SdkManager.instance().getApplication());
        bannerWidth = screenSize.getFirst();
        int maxWidth = screenSize.getSecond();
        if (bannerWidth > maxWidth){
            bannerWidth = maxWidth;
        }
        return true;
    }

    public void removeAd(AdSlot slot){
        // Drops the slot's banner, detaches and drops its container and removes its cached entry;
        // any exception during this is caught so the call returns normally.
        try {
            int adId = slot.getAdId();
            banners.remove(adId);
            FrameLayout frameLayout = layouts.get(adId);
            if (frameLayout != null){
                TypeCheckUtils.removeFromParent(frameLayout);
                layouts.remove(adId);
            }
            cachedAds.remove(adId);
        } catch (Exception e) {

        }
    }

    public void recycleAd(AdSlot slot){
        slot.recycle();
    }

    public void loadBannerDelayed(final AdSlot slot, final AdHost host){
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                Base64DecryptUtils.decrypt(new byte[]{}, 180));
        // The slot and host are captured and loadBanner runs later through MainThread after
        // loadDelay.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(slot,host);
            }
        }, loadDelay);
    }

    public void cacheAd(AdSlot cachedAd) {
        // Every current banner and container is removed first, so caching one slot leaves no other
        // banner on screen.
        clearBanners();
        if (cachedAd != null){
            MMAdBanner adBanner = banners.get(cachedAd.getAdId());
            if (adBanner != null){
                banners.remove(cachedAd.getAdId());
            }
            // Replaces any cached slot with the same ad id, then the slot is told it closed.
            cachedAds.put(cachedAd.getAdId(),cachedAd);
            cachedAd.onClose();
        }
    }
}
