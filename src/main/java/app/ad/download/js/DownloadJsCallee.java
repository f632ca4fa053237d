/*
 * Extends the landing-page JS bridge so that a download start also queues a timestamped copy of
 * the ad info with the popup scheduler.
 */
package app.ad.download.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.popup.schedule.PopupAdScheduler;

public class DownloadJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public DownloadJsCallee(Context context, WebView webView, BaseAdInfo info) {
        super(context, webView);
        adInfo = info;
    }

    /**
     * 开始下载
     */
    @Override
    public void downloadStart(String response) {
        // The base handling runs first, so the page-side download start happens before the
        // scheduler is told.
        super.downloadStart(response);
        // 记录开始下载广告
        BaseAdInfo clone = cloneAdInfo(adInfo);
        // The time goes on the object returned by cloneByJson, not on adInfo. When adInfo is null,
        // the scheduler receives null.
        if (clone != null) {
            clone.setDownloadStartTime(System.currentTimeMillis());
        }
        PopupAdScheduler.getInstance().addPendingInfo(clone);
    }


    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo clone = adInfo.cloneByJson();
        return  clone;
    }
}
