/*
 * Renders an HTML template ad into a host container through a TemplateWebView and relays its
 * events. render stores the ad, container and listener. On the main thread it then replaces the
 * container's contents with a new web view, checks the ad and its template, loads the HTML and
 * reports the show. createListener supplies the web view's callbacks for close, click, privacy and
 * permission taps. Events are reported through one AdEventTracker, which the AdClickHandler
 * shares; destroy unregisters the handler's receivers and empties the container.
 */
package ad.template.view2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.template.web.TemplateWebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.tracker.AdEventTracker;
import app.ads.click.handler.AdClickHandler;
import ad.report.AnalyticsTracker;
import ad.sdk.core.internal.base.util.ActivityUtils;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.MainThreadRunner;
import ad.sdk.core.internal.base.common.ActivityTracker;
import ad.sdk.core.internal.base.common.AdCacheStore;

public class TemplateAdController {
    /* ========== 状态字段 ========== */
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener adListener;
    /**
     * Created anew on each render and cleared on close; reportEvent reads it for click details.
     */
    public TemplateWebView webView;
    /**
     * Set at the start of render; the render-error and show statistics report the time elapsed
     * since then.
     */
    public long renderStartTime;
    public AdEventTracker<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public TemplateAdController() {
        Context context = AppContextHolder.getAppContext();
        // The tracker is built first because the click handler is given it, so clicks and other
        // events go through a single tracker.
        eventTracker = new AdEventTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 34)); // 初始化事件追踪
        clickHandler = new AdClickHandler<>(context, eventTracker);     // 初始化点击处理器
    }

    /* ==================== 内部工具 ==================== */

    public final void reportRenderError(MimoAdError error) {
        // Logs the error code and message, records the failure in the SDK statistics with the time
        // since renderStartTime, then tells the listener if one is set.
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 219) + error.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[]{}, 255) + error.ERROR_MSG;
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 57), msg);
        // adInfo may be null here, because render reports a missing ad through this method, so its
        // id is read only when the ad is present.
        AnalyticsTracker.trackAdEvent(adInfo == null ? null : adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 187), renderStartTime,
                HexDecryptUtils.decrypt(new byte[]{}, 3));
        if (adListener != null) adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
    }

    /* ==================== 对外 API ==================== */

    public void render(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 30));
        // The clock starts before any main-thread work, so the cost recorded later includes the
        // wait for the main thread.
        renderStartTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // Records on the ad the activity resumed at render time; a null ad skips this and is
        // reported inside the runnable.
        if (this.adInfo != null) this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
        this.adListener = listener;

        // Creating the view and changing the container are handed to MainThreadRunner, since
        // Android views may only be touched on the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override public void run() {
                try {
                    // The container is cleared before the checks, so a failed render leaves it
                    // empty.
                    TemplateAdController.this.container.removeAllViews();
                    webView = new TemplateWebView(AppContextHolder.getAppContext());
                    // Inside the runnable, adInfo is the method parameter, the same object as the
                    // field.
                    if (adInfo == null) {
                        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 166));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A missing or empty template fails with the same error as a missing ad.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 41),
                                HexDecryptUtils.decrypt(new byte[]{55, 86, 37, 64, 1, 101, 44, 66, 36, 75, 101, 22, 114,
                                        25, 88, 60, 120, 29, 105, 8, 97, 13, 35, 75, 126, 42, 79, 34, 82, 62, 95, 43, 78,
                                        -86, 21, -76, 82, -45, 124, -104, 32, -102, 125, -44, 110}, 85));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is attached before the HTML loads, so callbacks from the page
                    // reach this controller.
                    webView.setTemplateUIControllerAdListener(createListener());
                    webView.loadHtml(adInfo.getH5Template());
                    TemplateAdController.this.container.addView(webView);
                    // The show is reported as soon as the view is added, not when the page
                    // finishes loading.
                    onViewShown();
                } catch (Exception e) {
                    AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 5), e);
                    // Any exception in this setup is reported as the ERROR_3001 code, without the
                    // statistics event that reportRenderError sends.
                    if (adListener != null)
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE,
                                MimoAdError.ERROR_3001.ERROR_MSG);
                }
            }
        });
    }

    public final TemplateEventListener createListener() {
        return new TemplateEventListener() {
            @Override public void onClose() {
                // Removing the view and reporting CLOSE are posted to the main thread, while the
                // listener is told of the dismissal at once, so onAdDismissed may run before the
                // view is gone.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override public void run() {
                        container.removeView(webView);
                        webView = null;
                        reportEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) adListener.onAdDismissed();
            }

            @Override public void onClick(String type) {
                // 使用 AdClickHandler 统一处理点击逻辑
                ClickAreaType clickType = ClickAreaType.typeOf(type);
                // A click that the handler rejects produces no report and no callback.
                if (!clickHandler.checkClickAllowed(adInfo, clickType)) return;
                clickHandler.handleClickType(adInfo, clickType);
                // The click is reported after the handler has acted, and reportEvent attaches the
                // web view's click details.
                reportEvent(AdEvent.CLICK);
                if (adListener != null) adListener.onAdClick();
            }

            // The privacy and permission links both open in WebViewActivity through
            // startWebViewActivity.
            @Override public void onPrivacyClick() { startWebViewActivity(adInfo.getAppPrivacy()); }
            @Override public void onPermissionClick() { startWebViewActivity(adInfo.getAppPermission()); }
        };
    }

    public final void startWebViewActivity(String url) {
        try {
            // Returns quietly when there is no URL, no container, or no live activity behind the
            // container; any exception is logged, not thrown.
            if (TextUtils.isEmpty(url)) return;
            if (container == null) return;
            Activity activity = ActivityUtils.getActivityFromView(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) return;

            // The ad is cached under its id before the page starts, and the page receives that
            // same id among its extras.
            AdCacheStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 212), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 16), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 219));
            activity.startActivity(intent);
            AppLogger.logInfoText(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 233), e);
        }
    }

    /* ==================== 事件处理 ==================== */

    public final void onViewShown() {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 171));
        // Reached only from render after the view is added, where adInfo is already known to be
        // non-null.
        reportEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 8), renderStartTime,
                "");
        if (adListener != null) adListener.onAdShow();
    }

    /**
     * Releases only the click handler's receivers and the container's children; webView and the
     * listener stay set.
     */
    public void destroy() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 218));
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (container != null) container.removeAllViews();
    }

    public interface TemplateEventListener {
        void onClose();
        void onClick(String t);
        void onPrivacyClick();
        void onPermissionClick();
    }

    public final void reportEvent(AdEvent event) {
        if (eventTracker == null) return;
        // Clicks are tracked asynchronously with the web view's event info; other events are
        // tracked directly with the ad alone.
        if (event == AdEvent.CLICK) {
            // 使用webView返回的详细点击信息
            eventTracker.trackEventAsync(event, adInfo, webView.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo);
        }
    }
}
