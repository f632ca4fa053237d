/*
 * Drives one banner ad slot on the main thread. loadAd stores the ad data, listener, scale and
 * container and builds the first BannerAdView; showAd later builds a replacement view for new ad
 * data. When a view reports onShown, it is placed in the container (directly the first time, by a
 * horizontal slide once showAd has run), scaled, and covered by a fresh OverlayView with an
 * ExposureChecker whose callback sends the view event. Clicks pass a ClickAreaType gate before
 * being tracked and handled, and onClosed tracks the close, tells the listener, then tears
 * everything down through destroy. showAd returns without effect unless loadAd's posted work has
 * already created bannerView.
 */
package app.ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.click.handler.AdClickHandler;
import app.ad.ExposureChecker;
import app.analytics.tracker.AdEventTracker;
import app.analytics.tracker.TouchInfo;
import ad.util.AppLogger;
import ad.util.ViewUtils;
import app.device.ids.DeviceInfo;
import ad.report.AnalyticsTracker;
import adview.lib.base.common.ui.overlay.OverlayView;
import ad.banner.BannerAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * 横幅广告管理控制器
 * 功能：管理BannerAdView的加载、展示、交互和生命周期
 */
public class BannerAdController  implements BannerAdView.Listener, OverlayView.Callback {

    /**
     * The view currently on screen. loadAd sets it directly, while a view built by showAd only
     * takes its place when the slide animation ends or is cancelled, and destroy clears it.
     */
    public BannerAdView bannerView;                // 横幅广告视图
    public Context appContext;                     // 应用级别上下文
    public Handler mainHandler;                    // 主线程Handler
    /**
     * Runnable exposure check created in onShown for the current container; it is only queued by
     * onResume and taken out of the queue by onPause and destroy.
     */
    public ExposureChecker closeTask;              // 曝光检测任务
    /**
     * False until the first showAd call and never reset, so only the first layout replaces the
     * container contents without animation.
     */
    public boolean slideEnabled;                   // 是否启用滑动动画
    /**
     * Scale for the banner root, clamped by layoutBanner and written back, so later layouts reuse
     * the clamped value.
     */
    public float scale;

    // 依赖组件
    public AdEventTracker<BaseAdInfo> eventDispatcher; // 事件分发器
    public AdClickHandler<BaseAdInfo> clickHandler;    // 点击处理器
    public BaseAdInfo adInfo;                      // 广告数据信息
    /**
     * Host callbacks; set to null after dismiss or after notifyRenderFail, which silences every
     * later notification for this ad.
     */
    public BannerAd.BannerInteractionListener interactionListener;         // 外部回调监听器
    public ViewGroup container;                    // 广告容器
    public OverlayView overlayView;               // 遮罩层视图

    /**
     * Set only by loadAd and passed to both analytics calls, so views built by showAd are reported
     * against the first load's start time.
     */
    public long loadStartTime = 0;


    /**
     * 构造函数
     * @param context 上下文（自动转换为应用级别）
     * @param eventDispatcher 事件管理器
     */
    public BannerAdController(Context context, AdEventTracker<BaseAdInfo> eventDispatcher) {
        // Views built later use the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
        this.eventDispatcher = eventDispatcher;
        this.mainHandler = new Handler(Looper.getMainLooper()); // 主线程Handler
        this.clickHandler = new AdClickHandler<>(appContext, eventDispatcher);

    }



    /**
     * 广告加载入口
     *
     * @param activity 启动页面
     * @param adInfo 广告数据
     * @param adContainer 广告容器
     * @param scale  缩放比例
     * @param listener 交互回调
     */
    public void loadAd(Activity activity, BaseAdInfo adInfo, ViewGroup adContainer, float scale, BannerAd.BannerInteractionListener listener) {
        // Recorded before the null check, so the failing path also updates the start time.
        loadStartTime = System.currentTimeMillis();

        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 48));
        this.adInfo = adInfo;
        this.interactionListener = listener;

        // 空数据检测
        if (adInfo == null) {
            // Returns before any view is built; notifyRenderFail also drops the listener, so this
            // instance reports nothing more for the failed load.
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 98),
                    Base64DecryptUtils.decrypt(new byte[]{}, 90));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;

        this.container = adContainer;

        // 主线程初始化视图
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // View creation runs on the main thread. The controller is registered as the
                // view's listener before setAdInfo, so callbacks raised while the view handles the
                // data reach it; an exception goes to onFailed, whose adInfo use is covered by the
                // null check above.
                try {
                    AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 231),
                            Base64DecryptUtils.decrypt(new byte[]{}, 134));
                    // Assigned straight to bannerView, unlike in showAd, so the first view counts
                    // as current before it is laid out.
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    // 初始化失败通知
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 171),
                            HexDecryptUtils.decrypt(new byte[]{}, 64), e);
                    onFailed();
                }
            }
        });
    }

    /**
     * 展示广告内容
     */
    public void showAd(BaseAdInfo adInfo) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                Base64DecryptUtils.decrypt(new byte[]{}, 158));
        // 核心对象空检查
        if(container == null || adInfo == null || bannerView == null) {
            // Each boolean in the log tells which of the three prerequisites was missing; all
            // three must be set before a replacement view can be built.
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 140),
                    Base64DecryptUtils.decrypt(new byte[]{}, 99) + (container == null)
                            + HexDecryptUtils.decrypt(new byte[]{}, 218) + (adInfo == null)
                            + HexDecryptUtils.decrypt(new byte[]{}, 65) + (bannerView == null));
            return;
        }

        // 主线程加载视图
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Set before the new view exists so that its layout in onShown takes the
                    // sliding path.
                    slideEnabled = true;
                    // 新视图在渲染成功后通过滑动动画替换当前视图
                    BannerAdView nextView = new BannerAdView(appContext);
                    nextView.setViewListener(BannerAdController.this);
                    nextView.setAdInfo(adInfo);
                    // The field switches to the new data while the old view is still showing, so
                    // callbacks from either view use the new adInfo. The controller keeps no
                    // reference to nextView; it reaches the container only as the argument of
                    // onShown.
                    BannerAdController.this.adInfo = adInfo;

                } catch (Exception e) {
                    // 异常处理
                    AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                            Base64DecryptUtils.decrypt(new byte[]{}, 229), e);
                    onFailed();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 主动关闭广告
     */
    public final void notifyDismiss() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 249),
                Base64DecryptUtils.decrypt(new byte[]{}, 73));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // Cleared after one call so the host hears about dismissal at most once and gets no
            // further callbacks.
            interactionListener = null;
        }
    }

    /**
     * 广告渲染成功回调
     */
    @Override
    public void onShown(BannerAdView adView) {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 69),
                HexDecryptUtils.decrypt(new byte[]{}, 0));

        // Reports the render together with loadStartTime before any layout work.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 196),
                Base64DecryptUtils.decrypt(new byte[]{}, 127),  loadStartTime, "");

        if (container != null) {

            // The view is placed first: both layout paths remove older children, including an
            // overlay, before the new overlay is added on top.
            layoutBanner(adView);

            // 悬浮视图处理
            overlayView = findOverlayView(container);
            // Drops any overlay still in the container so only one stays attached.
            if (null != overlayView) {
                container.removeView(overlayView);
            }

            // 广告曝光检测
            overlayView = new OverlayView(container);
            // Built but not queued here; onResume is what posts it, and it ends in
            // dispatchShowEvent.
            closeTask = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdController.this.dispatchShowEvent();
                }
            });

            overlayView.setOnShownListener(this);
            container.addView(overlayView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * 广告渲染失败通知
     */
    @Override
    public void onFailed() {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 77));
        // Tracks the failure with the same start time used by the success event in onShown.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 227),
                loadStartTime, Base64DecryptUtils.decrypt(new byte[]{}, 242));

        // Unlike notifyRenderFail, the listener is kept here, so a later view can still report to
        // it.
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);

        }
    }

    /**
     * 点击事件通知
     */
    public final void notifyClick() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 73),
                HexDecryptUtils.decrypt(new byte[]{}, 202));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * 渲染失败通知
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public final void notifyRenderFail(int errorCode, String errorMsg) {
        // Builds the log text from the code and message; the host receives the pair unchanged.
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 99) + errorCode
                + HexDecryptUtils.decrypt(new byte[]{}, 223) + errorMsg;
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 198),logMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * 广告关闭处理
     */
    @Override
    public void onClosed() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                Base64DecryptUtils.decrypt(new byte[]{}, 31));

        // Close is tracked first, the host is told next and destroy runs last, so the tracked
        // event still has adInfo and the listener is gone before the views are removed.
        eventDispatcher.trackEventAsync(AdEvent.CLOSE, adInfo, null);

        notifyDismiss();

        destroy();
    }

    /**
     * 页面暂停处理
     */

    @Override
    public void onPause() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 176),
                HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (closeTask != null) {
            // Takes the pending exposure check out of the queue so it does not run while the page
            // is paused.
            mainHandler.removeCallbacks(closeTask);
        }
    }

    /**
     * 页面恢复处理
     */

    @Override
    public void onResume() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 238),
                HexDecryptUtils.decrypt(new byte[]{}, 177));
        if (closeTask != null) {
            // Removing before posting keeps repeated resumes from stacking copies of the checker
            // in the queue.
            mainHandler.removeCallbacks(closeTask);
            mainHandler.post(closeTask);
        }
    }

    /**
     * 广告点击处理
     */
    @Override
    public void onItemClick(View view, TouchInfo touchInfo) {
        // The area type comes from the clicked view and decides both whether the click counts and
        // how clickHandler acts on it.
        ClickAreaType touchArea = ViewUtils.getClickAreaType(view);

        // Disallowed clicks stop here: nothing is tracked and the host is not told.
        if (!clickHandler.checkClickAllowed(adInfo, touchArea)) {
            return;
        }
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 104),
                Base64DecryptUtils.decrypt(new byte[]{}, 79));
        // Order: track the click with its touch data, act on it, then notify the host.
        eventDispatcher.trackEventAsync(AdEvent.CLICK, adInfo, touchInfo);

        clickHandler.handleClickType(adInfo, touchArea);

        notifyClick();
    }

    public final void dispatchShowEvent() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 161),
                Base64DecryptUtils.decrypt(new byte[]{}, 163));
        // Tracked synchronously, unlike the async click and close events, before the host's
        // onAdShow.
        eventDispatcher.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * 查找遮罩视图
     * @param container 容器视图
     * @return 遮罩视图
     */
    public OverlayView findOverlayView(ViewGroup container) {
        // Scans children in index order and returns the first OverlayView, or null for an empty
        // container or when none is found.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof OverlayView) {
                return (OverlayView) child;
            }
        }
        return null;
    }

    public final void layoutBanner(BannerAdView bannerAd) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 75));
        // Fills the container in both directions.
        FrameLayout.LayoutParams layoutParams = new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if(!slideEnabled) {

            // First layout: whatever the container held is replaced by the banner alone.
            container.removeAllViews();
            container.addView(bannerAd, layoutParams);
        } else {
            // 位移动画处理
            bannerAd.setTranslationX(DeviceInfo.getScreenWidth(appContext));

            // 视图层级处理
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                // Walks backwards so removeViewAt does not shift indices still to be visited;
                // every child except the current view goes, the overlay included. Example:
                // children [old banner, overlay] become [old banner], then the new banner is added
                // as the second child.
                if (container.getChildAt(i) != bannerView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(bannerAd, layoutParams);

            // 执行滑动动画
            animateSlide(bannerAd);
        }

        // 缩放比例处理
        BigDecimal bigScale = BigDecimal.valueOf(scale);
        // Clamp: a scale of -0.2 becomes 0.01, 1.5 becomes 1.0, and 0.8 or 0 stay as they are;
        // both checks use bigScale, taken before either assignment.
        if(bigScale.compareTo(BigDecimal.valueOf(0)) < 0) {
            scale = 0.01f;
        }
        if (bigScale.compareTo(BigDecimal.valueOf(1)) > 0) {
            scale = 1.0f;
        }

        // Scale is applied to the banner root rather than the whole view, and only when the root
        // exists.
        if (bannerAd.getBannerRoot() != null) {

            bannerAd.getBannerRoot().setScaleX(scale);
            bannerAd.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * 广告动画处理
     *
     * @param bannerAd 广告当前视图
     */
    public final void animateSlide(final BannerAdView bannerAd) {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 56),
                HexDecryptUtils.decrypt(new byte[]{}, 226));
        // Returns without animating when no view is current.
        if(bannerView == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                    HexDecryptUtils.decrypt(new byte[]{}, 85));
            return;
        }
        // Both views move by the screen width: the old one from its current offset to minus the
        // width, the new one from plus the width to 0; with a width of 1080 the new view starts
        // 1080 pixels to the right.
        int slideDis = DeviceInfo.getScreenWidth(appContext);
        ObjectAnimator prevAnimator = ObjectAnimator.ofFloat(bannerView,
                HexDecryptUtils.decrypt(new byte[]{}, 125), bannerView.getTranslationX(), -slideDis);
        ObjectAnimator router = ObjectAnimator.ofFloat(bannerAd,
                Base64DecryptUtils.decrypt(new byte[]{}, 24), slideDis, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(prevAnimator, router);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // On end the old view is detached when it differs from the new one and stopped in
                // either case; bannerView then points at the new view.
                if(bannerView != null) {
                    if (bannerView != bannerAd && container != null) {
                        container.removeView(bannerView);
                    }
                    bannerView.stop();
                }
                bannerView = bannerAd;// 更新当前广告视图
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled slide only swaps the reference; the old view stays in the container.
                bannerView = bannerAd; // 动画取消时保证视图引用正确
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animatorSet.start();
    }

    /**
     * 销毁广告视图
     */

    public void destroy() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 46),
                Base64DecryptUtils.decrypt(new byte[]{}, 14));
        // Takes the exposure check out of the queue, clears every child including the overlay,
        // unregisters the click handler's receivers and stops the current view.
        if (closeTask != null) {
            mainHandler.removeCallbacks(closeTask);
        }

        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();

        if (bannerView != null) {
            bannerView.stop();
        }
        // Cleared so a later showAd returns early until loadAd runs again.
        bannerView = null;
    }

}
