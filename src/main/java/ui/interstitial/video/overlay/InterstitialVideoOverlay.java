/*
 * Drives the controls drawn over an interstitial video ad: it inflates a layout, finds its views,
 * fills them from the ad info and sends their clicks to an outside listener. It registers itself
 * as the player's callback, so progress, mute and end events arrive in the methods below. The
 * progress callback writes currentPositionMs and durationMs, and shouldShowSkipButton reads them
 * to decide whether the countdown can skip. initViews must run before bindAdInfo, setMuted or any
 * player callback that touches a view, because every view field is null until then.
 */
package ui.interstitial.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.analytics.tracker.AdEventTracker;
import ad.util.AdTemplateUtils;
import ad.util.ResourceUtils2;
import ad.util.ScreenConfigHelper;
import ad.util.ViewUtils;
import app.netutil.BitmapUtils;

/**
 * 插屏视频广告覆盖层管理类
 * 负责处理视频控制UI、事件绑定和状态管理
 */
public class InterstitialVideoOverlay implements a_2.i11Ii1I1_2 {
    // 视频相关
    public Context context;
    public InterstitialVideoView videoView;  // 视频播放器实例

    public BaseAdInfo adInfo;  // 广告信息对象
    
    // 事件处理
    public InterstitialVideoView.d_2 videoListener;
    /**
     * Built once in the constructor and used only to report the SKIP event when the countdown is
     * clicked.
     */
    public AdEventTracker<BaseAdInfo> eventReporter;
    
    // UI 组件
    public View overlayView;           // 覆盖层根视图
    public ViewGroup clickContainer;   // 点击事件容器
    public TextView brandText;         // 品牌名称
    public TextView summaryText;       // 广告摘要
    public TextView adMarkText;        // 广告标记
    public TextView actionButton;      // 行动按钮
    public ImageView iconView;         // 广告图标
    public TextView countdownText;     // 倒计时文本
    public ImageView closeButton;      // 关闭按钮
    public ImageView muteButton;         // 静音按钮
    
    // 状态
    public long currentPositionMs;      // 当前播放位置

    /**
     * Only the progress callback a(int, int) writes this, together with currentPositionMs, which
     * onVideoStart also resets. shouldShowSkipButton reads both.
     */
    public long durationMs;            // 视频总时长
    
    /**
     * Only stores references and creates the reporter; no view is touched, so the overlay can be
     * built before its layout exists.
     */
    public InterstitialVideoOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.eventReporter = new AdEventTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 143));
    }
    
    /**
     * 处理静音/取消静音操作
     */
    public void setMuted(boolean muted) {
        // The button's selected state is the opposite of muted, so a selected button means sound
        // is on. muteButton must already be inflated.
        videoView.setMute(muted);
        muteButton.setSelected(!muted);
    }
    
    /**
     * 绑定点击事件监听器到视图
     */
    public final void bindClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }
    
    /**
     * 处理视频结束逻辑
     */
    public final void finishVideo() {
        // The listener hears about the end before the video is released. Only when the ad has
        // rewardAutoSkip set does a(null) follow, with a null view instead of a clicked one.
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        
        releaseVideo();
        
        if (adInfo.rewardAutoSkip()) {
            if (videoListener != null) {
                videoListener.a(null);
            }
        }
    }
    
    /**
     * 绑定广告信息到UI
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        // Texts are set directly, so initViews must have found these views first.
        brandText.setText(adInfo.getBrand());
        summaryText.setText(adInfo.getSummary());
        actionButton.setText(adInfo.getButtonName());
        adMarkText.setText(adInfo.getAdMark());
        
        // Runs after the button text is set, so it works on the final label.
        ViewUtils.shortenText(actionButton);
        
        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            // The icon is loaded only when a local path exists; otherwise the layout's image
            // stays. The decoded bitmap goes through BitmapUtil.a with 30dp converted to pixels
            // and HalfType.ALL before it is shown.
            Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath, BitmapUtils.getDecodeOptions());
            iconBitmap = BitmapUtil.a(iconBitmap, BitmapUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(iconBitmap);
        }
    }
    
    public void setVideoListener(InterstitialVideoView.d_2 listener) {
        this.videoListener = listener;
    }
    
    /**
     * 释放视频资源
     */
    public final void releaseVideo() {
        if (videoView != null) {
            // 只有在不支持的模板类型时才执行这些清理
            if (!AdTemplateUtils.isSupportedTemplate(adInfo)) {
                videoView.k();
                videoView.p();
            }
        }
    }
    
    /**
     * 判断是否应该显示跳过按钮
     */
    public final boolean shouldShowSkipButton() {
        // Supported templates never offer a skip. Otherwise the ad decides from position,
        // duration, the constant 5 and whether more than 5000 ms have played. For example, at 6200
        // ms that last flag is true, and at 4000 ms it is false.
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return false;
        }
        return adInfo != null && adInfo.isShowSkipButton(this.currentPositionMs, this.durationMs, 5L, this.currentPositionMs > 5000);
    }
    
    /**
     * 初始化视频覆盖层
     */
    public void initViews(ViewGroup container) {
        // A second call returns at once, so the layout is never inflated twice and listeners are
        // not bound again.
        if (overlayView != null) {
            return;
        }

        // The template type picks the layout, so each template can have its own arrangement.
        int layoutId = ScreenConfigHelper.parseAspectMode(adInfo.getTemplateType());
        overlayView = ViewUtils.inflateWithGroup(context, layoutId, container);

        int clickContainerId = ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 236));
        // Each view is looked up by a resource identifier and tagged with a ClickAreaType. A view
        // of the wrong class would fail the cast here.
        clickContainer = (ViewGroup) ViewUtils.findViewWithClickArea(overlayView, clickContainerId, ClickAreaType.TYPE_OTHER);
        
        int countdownId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        countdownText = (TextView) ViewUtils.findViewWithClickArea(overlayView, countdownId, ClickAreaType.TYPE_COUNTDOWN);
        
        int muteButtonId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        muteButton = (ImageView) ViewUtils.findViewById(overlayView, muteButtonId);

        int brandTextId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        brandText = (TextView) ViewUtils.findViewWithClickArea(overlayView, brandTextId, ClickAreaType.TYPE_BRAND);

        int summaryTextId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 13));
        summaryText = (TextView) ViewUtils.findViewWithClickArea(overlayView, summaryTextId, ClickAreaType.TYPE_SUMMARY);

        int adMarkTextId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 20));
        adMarkText = (TextView) ViewUtils.findViewWithClickArea(overlayView, adMarkTextId, ClickAreaType.TYPE_ADMARK);
        
        int actionButtonId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        actionButton = (TextView) ViewUtils.findViewWithClickArea(overlayView, actionButtonId, ClickAreaType.TYPE_BUTTON);
        
        int iconViewId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        iconView = (ImageView) ViewUtils.findViewWithClickArea(overlayView, iconViewId, ClickAreaType.TYPE_ICON);

        int closeButtonId = ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 12));
        // Mute and close are found without a click-area tag. They and the countdown get listeners
        // below without a null check, so the layout must contain all three.
        closeButton = (ImageView) ViewUtils.findViewById(overlayView, closeButtonId);

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the negation of videoView.f to setMuted, so each tap flips the current
                // state.
                setMuted(!videoView.f);
            }
        });
        
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a skip is allowed, the tap skips and reports SKIP. Otherwise it counts as
                // an ad click and passes the countdown view to the listener.
                if (shouldShowSkipButton()) {
                    handleSkip();
                    eventReporter.trackEvent(AdEvent.SKIP, adInfo);
                    return;
                }
                if (videoListener != null) {
                    videoListener.a(view);
                }
            }
        });
        
        // 添加 closeButton 的点击事件监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the video and calls the listener's no-argument a(), the same steps
                // handleSkip takes for skip mode 0.
                videoView.k();
                videoView.setVisibility(View.GONE); // 隐藏视频视图
                if (videoListener != null) {
                    videoListener.a();
                }
            }
        });
        
        // From here on, the player's callbacks come to this object.
        videoView.setOnVideoAdListener(this);
        
        View.OnClickListener adClickListener = createClickListener();
        
        // All six views share one listener. bindClickListener skips any view that is null, so
        // these six may be absent from a layout.
        bindClickListener(clickContainer, adClickListener);
        bindClickListener(brandText, adClickListener);
        bindClickListener(summaryText, adClickListener);
        bindClickListener(adMarkText, adClickListener);
        bindClickListener(actionButton, adClickListener);
        bindClickListener(iconView, adClickListener);    
    }
    
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoListener != null) {
                    videoListener.a(view);
                }
            }
        };
    }
    
    /**
     * 处理跳过事件
     */
    public final void handleSkip() {
        // The skip mode is read with 5 passed as the second argument. A nonzero mode, or any
        // supported template, ends through finishVideo. Mode 0 on other templates hides the video
        // instead.
        int skipMode = BaseAdInfo.getSkipMode(adInfo, 5);
        if (skipMode != 0 || AdTemplateUtils.isSupportedTemplate(adInfo)) {
            finishVideo();
        } else {
            // 跳过模式为 0 且非支持的模板类型时直接隐藏视频
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        }
    }
    
    @Override
    public void onVideoStart() {
        // Clearing the position keeps a position from an earlier playback out of the first skip
        // check.
        currentPositionMs = 0;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }
    
    @Override
    public void a(int position, int duration) {
        // 支持的模板类型不在此处更新倒计时
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return;
        }

        // Example: position 3200 and duration 10000 leave 6800 ms; 6800 / 1000 = 6.8, which rounds
        // to 7, so the text shows "7". A position past the duration clamps to 0.
        currentPositionMs = position;
        durationMs = duration;
        int remainingSeconds = Math.max(duration - position, 0);
        String text = String.valueOf(Math.round((double) Math.round(remainingSeconds / 1000D)));
        if (shouldShowSkipButton()) {
            // The suffix is added only while a skip is allowed, so the text changes once the ad
            // permits skipping.
            text = text + Base64DecryptUtils.decrypt(new byte[]{}, 254);
        }
        countdownText.setText(text);
    }

    @Override
    public void b(boolean isMute) {
        // Keeps the button's state in step with mute changes that the player reports.
        setMuted(isMute);
    }

    @Override
    public void e() {
        if (muteButton != null) {
            // The null check lets this callback arrive before initViews without failing.
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void b() {
        // Ends through finishVideo, which notifies the listener, releases the player and may
        // auto-skip.
        finishVideo();
    }
    
    @Override
    public void d() {
        // Empty implementation
    }
    
    @Override
    public void a() {
        // Empty implementation
    }
    
    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }
    
    @Override
    public void onVideoEnd() {
        // A natural end takes the same path as a skip tap, but no SKIP event is reported.
        handleSkip();
    }
}
