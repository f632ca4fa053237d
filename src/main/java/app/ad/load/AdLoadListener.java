/*
 * Callback contract through which an ad request reports either its parsed ad list or an AdError
 * failure.
 */
package app.ad.load;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.error.AdError;

import java.util.List;

public interface AdLoadListener {

    /**
     * 广告加载成功回调
     *
     * @param adList 广告列表
     */
    void onAdsLoaded(List<BaseAdInfo> adList);

    /**
     * 广告加载失败回调
     *
     */
    void onLoadFailed(AdError error);
}
