/*
 * Shows one banner ad inside a FrameLayout. bindAd picks a template from the ad info and inflates
 * it into this view. bindViews then finds whichever child views that template has, points their
 * clicks at BannerViewListener and fills in the text. setImage loads the local image and calls
 * show. onInterceptTouchEvent records each touch into touchPoint so that click callbacks can pass
 * it on. Links in the five-elements row open WebViewActivity after the ad is cached. Set the
 * listener before bindAd, because a missing image reports onFailed before bindAd returns.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.tracker.TouchInfo;
import ad.util.AppLogger;
import ad.util.ThreadPools;
import ad.sdk.core.internal.common.util.RoundedOutlineProvider;
import ad.util.ResourceUtils2;
import ad.util.ViewUtils;
import ad.sdk.core.internal.common.util.ActivityUtils;
import ad.util.MainThreadRunner;
import app.device.ids.DeviceInfo;
import app.animation2.ScaleInAnimator;
import ad.sdk.core.internal.common.cache.AdCacheStore;

public final class BannerAdView2 extends FrameLayout {

    /**
     * Used to launch WebViewActivity and to check that the activity is still alive before
     * launching it.
     */
    public Activity activity;
    public Context context;
    /**
     * May stay null; every callback checks for null before firing, so events are then dropped.
     */
    public BannerViewListener viewListener;

    public ViewGroup contentView;
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public ViewGroup bannerRoot;
    public TextView downloadView;
    public TextView summaryView;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public ImageView pictureView;
    public ViewFlipper flipper;
    public MimoTemplateFiveElementsView fiveElementsView;

    /**
     * -1 means the slop is not read yet; the first intercepted touch fills it from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * A new object replaces this on every ACTION_DOWN, so a click callback receives the data of
     * the latest gesture.
     */
    public TouchInfo touchPoint = new TouchInfo();
    /**
     * Created on first use and reused; release nulls it so the next start builds a new one.
     */
    public ScaleInAnimator buttonAnimator;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Kept for layout inflation in bindAd.
        this.context = context;
    }

    // 获取button动画并播放
    public final void startButtonAnimation() {
        // downloadView is null before bindViews runs or when the template has no button, so there
        // is nothing to animate.
        if (downloadView == null) {
            return;
        }

        // A running animation is cancelled first so a restart begins from the start instead of
        // overlapping.
        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            buttonAnimator.cancel();
        }

        if (buttonAnimator == null) {
            buttonAnimator = new ScaleInAnimator(false);
        }

        buttonAnimator.animate(downloadView);
        buttonAnimator.start();
    }

    /**
     * Submits to the scheduler, which then posts back to the main thread, so the views are only
     * changed on the main thread and show fires after bindAd has returned.
     */
    private void setImage(final String img) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 fills the flipper with the image and starts the button
                        // animation; every other template loads the image straight into
                        // pictureView.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();
                            // Exactly two ImageViews with the same image are added, so the flipper
                            // has two children to switch between.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext())
                                        .load(img)
                                        .centerCrop()
                                        .error(ResourceUtils2.getIdentifierForLayout(Base64DecryptUtils.decrypt(new byte[]{}, 22)))
                                        .placeholder(ResourceUtils2.getIdentifierForLayout(HexDecryptUtils.decrypt(new byte[]{}, 138)))
                                        .into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping needs API 21; the 2.18 dp corner radius is first
                            // converted to pixels for the current screen density.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18F)));
                                flipper.setClipToOutline(true);
                            }
                            // Flips every 3000 ms until release calls stopFlipping.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();

                            startButtonAnimation();
                        } else {
                            Glide.with(getContext())
                                    .load(img)
                                    .into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Glide loads asynchronously, so the view becomes visible and onShown
                        // fires as soon as the requests are issued, not when the image arrives.
                        show();
                    }
                });
            }
        });
    }

    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        // The template must be set before bindViews, which reads its text colour and shadow
        // settings.
        templateType = BannerAdTemplateType.typeOf(adInfo);
        // Inflates into this view, so the template becomes its child.
        contentView = (ViewGroup) ViewUtils.inflateWithGroup(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);

        bindViews();
        String img = adInfo.getImgLocalPath();
        // An ad without a local image path reports failure synchronously and never becomes
        // visible.
        if (TextUtils.isEmpty(img)) {
            notifyLoadFailed();
            return;
        }
        setImage(img);
    }

    public final void bindClick(View clickArea, View.OnClickListener clickListener) {
        // Templates differ in which views they contain, so missing views are skipped.
        if (clickArea != null) {
            clickArea.setOnClickListener(clickListener);
        }
    }

    public final void openWebView(String url) {
        try {
            // An empty URL or a dead activity returns without any callback.
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityDead(activity)) {
                return;
            }

            // The ad is stored under its id, which is also passed as an extra, so the opened
            // activity can look it up.
            AdCacheStore.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the activity start whatever context state it is launched from.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 231), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 177), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 69));
            activity.startActivity(intent);
            AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 16), e);
        }
    }

    /**
     * Each call builds a new listener, and it reads touchPoint when the click happens, not when
     * the listener is made.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClick(v, touchPoint);
                }
            }
        };
    }

    /**
     * Stops the flipper and the button animation and drops the animator. The views and the
     * listener stay attached.
     */
    public void release() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 244));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator = null;
        }

    }

    /**
     * Every lookup may return null when the inflated template lacks that view. The ClickAreaType
     * tags say which part of the banner a view stands for, and closeView is looked up without one.
     */
    public final void bindViews() {
        summaryView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 160)), ClickAreaType.TYPE_SUMMARY);
        flipper = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 186)), ClickAreaType.TYPE_PICTURE);
        downloadView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 46)), ClickAreaType.TYPE_BUTTON);
        pictureView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 134)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 14)), ClickAreaType.TYPE_OTHER);
        adMarkView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 184)), ClickAreaType.TYPE_ADMARK);
        closeView = ViewUtils.findViewById(contentView, ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 197)));
        forwardView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 90)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = ViewUtils.findViewWithClickArea(contentView, ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 92)), ClickAreaType.TYPE_OTHER);

        // Summary, button, root, ad mark and forward views all report onBannerClick; only the
        // close view reports onClose instead.
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        // Text is only set on views the template contains.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            // The final true and the template's shadow setting are passed along with the app name,
            // developer, version, privacy and permission fields.
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks go to openWebView, which ignores empty URLs.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebView(url);
                }
            });
        }
    }

    /**
     * Logs the failure and tells the listener, if one is set.
     */
    public void notifyLoadFailed() {
        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 73));
        if (viewListener != null) {
            viewListener.onFailed();
        }
    }

    /**
     * Makes the view visible before calling onShown, so the listener receives a shown view.
     */
    public void show() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 18));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touchSlop is read lazily because the view has no context-based configuration read in its
        // constructor.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // Records the touch without consuming it; super decides the interception, so clicks still
        // reach the child views after this runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchPoint = new TouchInfo();
            // Coordinates are relative to this view, cut to int.
            touchPoint.downX = (int) ev.getX();
            touchPoint.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The up X goes into rawWidth and the up Y into upY; the view size is also stored with
            // every release.
            touchPoint.rawWidth = (int) ev.getX();
            touchPoint.upY = (int) ev.getY();
            touchPoint.width = getWidth();
            touchPoint.height = getHeight();
            // A tap needs both axes to move less than the slop and to end within the tap timeout.
            // Example: with a slop of 8 px, a down at (100,40) and an up at (105,43) move 5 and 3,
            // so it counts if fast enough.
            if (Math.abs(touchPoint.rawWidth - touchPoint.downX) < touchSlop
                    && Math.abs(touchPoint.upY - touchPoint.downY) < touchSlop
                    && Math.abs(System.currentTimeMillis() - touchDownTime) < ViewConfiguration.getTapTimeout()) {
                // For a tap only, the view's on-screen position is stored into upX and rawHeight.
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchPoint.upX = location[0];
                touchPoint.rawHeight = location[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Receives clicks with the captured TouchInfo, the close tap, the shown view and load failure.
     */
    public interface BannerViewListener {

        void onBannerClick(View v, TouchInfo touchPoint);

        void onClose();

        void onShown(BannerAdView2 bannerView);

        void onFailed();
    }
}
