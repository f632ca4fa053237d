/*
 * Builds a splash ad on top of BannerAdView and sizes it to the screen. initViews picks a layout
 * from the tracker's ad style, caches the screen size, inflates the layout, registers its child
 * views with an AdViewHolder builder and fills in the title, subtitle and button text. isAdReady
 * then reads the width and margins from the tracker config, clamps them to the screen, resizes the
 * root and child views for each style, and reports the final geometry back to the tracker.
 * setImageViewParams and setMediaViewParams stack a cover, a mask and the creative inside
 * aspectLayout. bindAd reveals the close button, and close recycles the cover bitmap. All of these
 * share the public fields, so initViews must run before isAdReady, or screenHeight is still zero
 * and the views are null.
 */
package ad.pairview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.app.AspectRatioFrameLayout;
import com.app.R;

import ad.agent.base.AdHost;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;
import app.device.ids.DeviceInfo;
import image.cache.ImageCache;
import app.asset.secure.LogUtils;

/**
 * 开屏广告视图
 */
public class SplashAdView2 extends BannerAdView {

    /**
     * Pixel offsets of the ad inside its parent. They come from config in isAdReady and are
     * rewritten when the ad is clamped or shown full screen (style 1).
     */
    public int leftMargin;
    public int topMargin;
    public ImageView closeButton;
    public TextView subtitleView;
    public TextView ctaButton;
    public AspectRatioFrameLayout aspectLayout;
    /**
     * Layout resource chosen by selectLayoutRes from adStyle. initViews inflates it.
     */
    public int layoutRes;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap loaded in
     * setCoverBitmap. close recycles it and sets it back to null.
     */
    public Bitmap coverBitmap;
    public ViewGroup rootView;
    public ImageView coverView;
    public TextView titleView;
    /**
     * Ad style from the tracker. After selectLayoutRes it is always in 0..6, because unknown
     * values are turned into 0.
     */
    public int adStyle;
    /**
     * Ad size in pixels. isAdReady starts with a square (height equal to width); style 3 changes
     * the height to 3/4 of the width and style 1 uses the full screen.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Display size in pixels, read from the default display's metrics in initViews.
     */
    public int screenWidth;
    public int screenHeight;
    public LinearLayout logoLayout;

    public SplashAdView2(@NonNull Context context, @NonNull VideoAdItem adTypeItem) {
        super(context, adTypeItem);
    }

    @Override
    public boolean isAdReady() {
        // Any exception in the sizing, such as a NumberFormatException from a missing or
        // non-numeric config value, or a null view, is reported to the tracker in the catch below,
        // and the method returns false.
        try {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                    Base64DecryptUtils.decrypt(new byte[]{}, 158) + adTracker.getSlotId());
            adWidth = Integer.parseInt(adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 178)));
            leftMargin = Integer.parseInt(adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 214)));
            topMargin = Integer.parseInt(adTracker.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 64)));
            //注意，参数异常会导致广告无法展示
            if (adWidth + topMargin > screenHeight) {
                // The ad is square, so it runs past the bottom of the screen when its width plus
                // the top margin exceeds the screen height. It is then shrunk to fit and centred
                // horizontally. Example on 1080x1920: width 1000 and top 1200 give 2200 > 1920, so
                // the width becomes 720 and the left margin (1080-720)/2 = 180.
                adWidth = screenHeight - topMargin;
                leftMargin = ((screenWidth - adWidth) / 2);
            } else {
                // Because of the fit check above, this branch is reached only when the configured
                // width is negative. The ad is then marked not loaded, and the method returns
                // false without touching the layout.
                if (topMargin > screenHeight) {
                    adTracker.reportError(HexDecryptUtils.decrypt(new byte[]{}, 209),
                            HexDecryptUtils.decrypt(new byte[]{}, 9), "", "");
                    isLoaded = false;
                    return false;
                }
            }
            adHeight = adWidth;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, adHeight);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            // Styles 4 to 6 keep the square layout params and resize only the CTA button. Example
            // for style 4 with adWidth 700: the button width is 700*3/7 = 300 and its height is
            // 300*4/9 = 133.
            if (adStyle > 3 && adStyle < 7) {
                ViewGroup.LayoutParams params = ctaButton.getLayoutParams();
                int width = params.width;
                int height = params.height;
                switch (adStyle) {
                    case 4:
                        width = adWidth * 3 / 7;
                        height = width * 4 / 9;
                        break;
                    case 5:
                        // Style 5 keeps the button's layout width and sets the height to one sixth
                        // of the ad height, for example 720 -> 120.
                        height = adHeight * 1 / 6;
                        break;
                    case 6:
                        // Style 6 also pushes the aspect layout down by 1/20 of the ad height. If
                        // the layout params are not RelativeLayout params, the cast failure is
                        // only printed and the button sizing continues.
                        try {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)aspectLayout.getLayoutParams();
                            layoutParams.topMargin = adHeight * 1 / 20;
                            aspectLayout.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        width = adWidth * 3 / 7;
                        height = width * 4 / 9;
                        break;
                    default:
                        break;
                }
                // The computed height can only lower the button's layout height, never raise it.
                // The width is always replaced.
                if (params.height > height) {
                    params.height = height;
                }
                params.width = width;
                // The text size is 2/5 of the button height, converted from px to dp. The CTA text
                // is capped at 18. The view found by id tv_prefab_subtitle is the same view
                // initViews stored as titleView, and it gets the size plus 5.
                float textSize = DeviceInfo.px2dp(getContext(), params.height * 2 / 5);
                ctaButton.setTextSize(textSize > 18 ? 18 : textSize);
                ctaButton.setLayoutParams(params);
                subtitleView.setTextSize(textSize);
                TextView subtitleTV = rootView.findViewById(R.id.tv_prefab_subtitle);
                if (subtitleTV != null) {
                    subtitleTV.setTextSize(textSize + 5);
                }
            } else if (adStyle == 1) {
                // Style 1 fills the parent. The fields are reset too, so the tracker receives the
                // full screen size and zero margins. The aspect ratio is fixed at 16:9.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.topMargin = 0;
                lp.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                aspectLayout.setRatio(16.0f/9.0f);
            } else if (adStyle == 2){
                //样式2不调整尺寸
            } else if (adStyle == 3){
                // Here lp.width still equals adWidth, so the height becomes 3/4 of it, for example
                // 720 -> 540. Text sizes are in px, scaled from a 720-wide reference: the title is
                // 40px at a width of 720.
                lp.height = adHeight = lp.width * 3 / 4;
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                }

                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }
                if (ctaButton != null) {
                    ViewGroup.LayoutParams layoutParams = ctaButton.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    // The CTA is half the ad width, and its height is 110/598 of the width. For
                    // adWidth 598 that gives 299x110, with text at 40% of that height in dp.
                    layoutParams.height = adWidth * 110 / 598;
                    float ctaTextSize = DeviceInfo.px2dp(getContext(), adWidth * 110f / 598) * 4 / 10;
                    ctaButton.setTextSize(ctaTextSize);
                    ctaButton.setLayoutParams(layoutParams);
                }

                ImageView imageView = rootView.findViewById(R.id.logo_iv);
                Glide.with(getContext()).load(R.drawable.icon_small).into(imageView);
            } else {
                // Style 0 lands here, including unknown styles, because selectLayoutRes maps them
                // to 0. The square cover icon's side is adWidth*54/720, for example 720 -> 54.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                }

                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }

                if (coverView != null) {
                    ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                    layoutParams.width = layoutParams.height = adWidth * 18 * 3 / 720;
                    coverView.setLayoutParams(layoutParams);
                }

                if (ctaButton != null) {
                    ViewGroup.LayoutParams layoutParams = ctaButton.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    layoutParams.height = adWidth * 110 / 598;
                    float ctaTextSize = DeviceInfo.px2dp(getContext(), adWidth * 110f / 598) * 4 / 10;
                    ctaButton.setTextSize(ctaTextSize);
                    ctaButton.setLayoutParams(layoutParams);
                }

                ImageView imageView = rootView.findViewById(R.id.logo_iv);
                Glide.with(getContext()).load(R.drawable.icon_small).into(imageView);
            }
            // The layout params go on this view itself, not on rootView. The four tracked values
            // are the final ones, after clamping or the style 1 reset.
            setLayoutParams(lp);
            adTracker.trackParam(Base64DecryptUtils.decrypt(new byte[]{}, 153), adWidth + "");
            adTracker.trackParam(Base64DecryptUtils.decrypt(new byte[]{}, 182), adHeight + "");
            adTracker.trackParam(HexDecryptUtils.decrypt(new byte[]{}, 255), leftMargin + "");
            adTracker.trackParam(HexDecryptUtils.decrypt(new byte[]{}, 27), topMargin + "");
            return true;
        } catch (Exception e) {
            adTracker.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 119),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15), "", "");
            LogUtils.logWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 240),
                    HexDecryptUtils.decrypt(new byte[]{}, 15) + adTracker.getSlotId()
                    + HexDecryptUtils.decrypt(new byte[]{}, 201), e);
            return false;
        }
    }

    /**
     * 选择布局
     */
    public final void selectLayoutRes() {
        // Unknown style values fall back to style 0 and its layout. This keeps adStyle and
        // layoutRes consistent for the branch choice in isAdReady.
        adStyle = adTracker.getAdStyle();
        switch (adStyle) {
            case 0:
                layoutRes = R.layout.vnnd_splash_view2_full_pic_video;
                break;
            case 1:
                layoutRes = R.layout.vnnd_splash_view2_full;
                break;
            case 2:
                layoutRes = R.layout.vnnd_splash_view2_full_native;
                break;
            case 3:
                layoutRes = R.layout.vnnd_splash_view2_half;
                break;
            case 4:
                layoutRes = R.layout.vnnd_splash_view2_full_pic;
                break;
            case 5:
                layoutRes = R.layout.vnnd_splash_view2_full_pic1;
                break;
            case 6:
                layoutRes = R.layout.vnnd_splash_view2_full_pic2;
                break;
            default:
                adStyle = 0;
                layoutRes = R.layout.vnnd_splash_view2_full_pic_video;
                break;
        }

    }

    /**
     * closeButton must already have been found by initViews; a layout without close_btn would
     * throw here. The CTA gets the download listener only when the layout has one.
     */
    public final void bindClickListeners() {
        //点击开屏广告
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //点击关闭按钮 关闭广告
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        //点击cta
        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }
    }

    @Override
    public void initViews() {
        // This must run first, because the inflate below uses layoutRes.
        selectLayoutRes();

        //初始化屏幕宽高
        WindowManager wm = (WindowManager)this.getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 126));
        // The screen size is cached here so that isAdReady can clamp the ad against it later.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The layout is inflated with a null root, so the root's XML layout params are not
        // applied. Params are supplied when it is added at the end of this method.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeButton = rootView.findViewById(R.id.close_btn);
        aspectLayout = rootView.findViewById(R.id.aspect_layout);
        subtitleView = rootView.findViewById(R.id.tv_media);
        ctaButton = rootView.findViewById(R.id.cta_btn);
        coverView = rootView.findViewById(R.id.img_bite_cover);
        // titleView and isAdReady's subtitleTV lookup use the same id, so both refer to the same
        // view.
        titleView = rootView.findViewById(R.id.tv_prefab_subtitle);
        logoLayout = rootView.findViewById(R.id.ll_logo);

        View viewMask = rootView.findViewById(R.id.view_mask);

        // The builder records which child ids play which role and becomes adListener. Later steps
        // add more ids only for views that exist in the chosen layout.
        AdViewHolder.AdViewHolderBuilder adx = new AdViewHolder.AdViewHolderBuilder(rootView);

        adx.setDescriptionId(R.id.aspect_layout);
        adx.setCloseId(R.id.ll_logo);

        this.adListener = adx;

        if (coverView != null) {
            adx.setCtaId(coverView.getId());
        }

        aspectLayout.setScreenOrientation(
                Configuration.ORIENTATION_PORTRAIT);

        // The mask and aspect layout are always appended to the inherited addedViews list.
        // ctaButton is appended below only when present.
        addedViews.add(viewMask);

        addedViews.add(aspectLayout);

        // The cover is loaded only when the layout has a cover view and there is an image URL. The
        // callback drops the result if adTracker is null, meaning the ad was released while
        // loading.
        if ((coverView != null) && (!TextUtils.isEmpty(getImageUrl()))) {
            loadImage(getImageUrl(), new ImageCache.Callback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    //广告已释放则放弃回调
                    if (SplashAdView2.this.adTracker == null) {
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105),
                                HexDecryptUtils.decrypt(new byte[]{}, 230));
                        return;
                    }
                    imageBitmap = bitmap;
                    coverView.setImageBitmap(imageBitmap);
                }

                @Override
                public void onLoadFailed(String url, String s) {
                }
            });
        }

        // Fallbacks: the title and CTA default to fixed strings from Base64DecryptUtils, and the
        // description defaults to empty.
        String title = (!TextUtils.isEmpty(adConfig.getTitle())) ? adConfig.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 240);

        String description = (!TextUtils.isEmpty(adConfig.getSubtitle())) ? adConfig.getSubtitle() : "";

        String iCTA = (!TextUtils.isEmpty(adConfig.getButtonText())) ? adConfig.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 108);

        if (titleView != null) {
            titleView.setText(title);
            adListener.setAdChoicesId(titleView.getId());
        }

        // The subtitle shows the description when there is one, otherwise the title. Example:
        // title "A" with an empty description gives subtitle "A".
        if ((!TextUtils.isEmpty(description)) || (!TextUtils.isEmpty(title))) {
            if (!TextUtils.isEmpty(description)) {
                title = description;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(title);
                adListener.setMediaId(subtitleView.getId());
            }
        }
        if (ctaButton != null) {
            addedViews.add(ctaButton);
            ctaButton.setText(iCTA);
            adListener.setIconId(R.id.cta_btn);
        }
        // The close button stays hidden until bindAd makes it visible.
        closeButton.setVisibility(INVISIBLE);
        bindClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The root fills this view and is centred. isAdReady later sizes this view itself.
        layoutParams.gravity = Gravity.CENTER;
        this.addView(rootView, layoutParams);
    }

    @Override
    public void close() {
        // super.close runs first, then the cover bitmap is recycled. It is set to null so a second
        // close does not touch a recycled bitmap.
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                HexDecryptUtils.decrypt(new byte[]{}, 234) + adTracker.getSlotId());
        super.close();
        if ((coverBitmap != null) && (!coverBitmap.isRecycled())) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public void bindAd(AdHost adHost, String slotId) {
        super.bindAd(adHost, slotId);
        // The interval is used as a postDelayed delay in milliseconds. The no-argument Handler
        // binds to the calling thread's looper, so bindAd must be called on a looper thread. A
        // value of zero or less shows the close button at once.
        int refreshInterval = getRefreshInterval(adTracker);
        if (refreshInterval > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, refreshInterval);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
    }

    public final void setCoverBitmap(AspectRatioFrameLayout parentView, Bitmap bitBitmap) {
        // With a bitmap, a centre-cropped image and then a mask are added, both filling the
        // parent. The mask is added second, so it draws on top.
        if (bitBitmap != null) {
            int bitWidth = bitBitmap.getWidth();
            int bitHeight = bitBitmap.getHeight();
            ImageView coverView = createImageView(getContext(),bitBitmap);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parentView.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView viewMask = new ImageView(getContext());
            viewMask.setScaleType(ImageView.ScaleType.FIT_XY);
            viewMask.setImageResource(R.drawable.bg_splash_mask);
            parentView.addView(viewMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, an empty image view and the mask are added first and filled in
            // asynchronously. With no URL, only a background colour is set.
            String coverUrl = getImageUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageView coverView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                parentView.addView(coverView, lp);

                ImageView viewMask = new ImageView(getContext());
                viewMask.setScaleType(ImageView.ScaleType.FIT_XY);
                viewMask.setImageResource(R.drawable.bg_splash_mask);
                parentView.addView(viewMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(coverUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {
                        //广告已释放则放弃回调
                        if (SplashAdView2.this.adTracker == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                                    HexDecryptUtils.decrypt(new byte[]{}, 232));
                            return;
                        }

                        // A null bitmap is handled like a failed load: the parent gets a
                        // background colour instead of an image.
                        if (bitmap == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 234),
                                    HexDecryptUtils.decrypt(new byte[]{}, 229));
                            parentView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 248)));
                            return;
                        }
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                                Base64DecryptUtils.decrypt(new byte[]{}, 55));
                        // Storing the loaded bitmap in coverBitmap lets close recycle it.
                        coverBitmap = bitmap;
                        coverView.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onLoadFailed(String s, String s1) {
                        //广告已释放则放弃回调
                        if (SplashAdView2.this.adTracker == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 240),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 162));
                            return;
                        }
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 243),
                                Base64DecryptUtils.decrypt(new byte[]{}, 122) + s1);
                        parentView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 7)));
                    }
                });
            } else {
                parentView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 129)));
            }
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 42),
                Base64DecryptUtils.decrypt(new byte[]{}, 176));
    }

    @Override
    public String getAdType() {
        // Returns a fixed type string from Base64DecryptUtils.
        return Base64DecryptUtils.decrypt(new byte[]{}, 145);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // bitmap must not be null. The original bitmap is shown fit-centre above a cropped RGB_565
        // copy that serves as the cover with its mask.
        ImageView coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setImageBitmap(bitmap);
        coverView.setId(R.id.splashview_imageview);
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverLp.gravity = Gravity.CENTER;
        // Bitmaps under 150px on either side are shown at their own pixel size and centred instead
        // of being scaled to fill. Example: 100x300 stays 100x300.
        if (bitWidth < 150 || bitHeight < 150) {
            coverLp.width = bitWidth;
            coverLp.height = bitHeight;
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                HexDecryptUtils.decrypt(new byte[]{}, 95) + adStyle
                + HexDecryptUtils.decrypt(new byte[]{}, 138) + aspectLayout.getRatio());
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565,true);
        // The cover and mask go in first, so coverView, added next, sits above them. The logo is
        // placed last, in logoLayout.
        setCoverBitmap(aspectLayout, coverBitmap);
        aspectLayout.addView(coverView, coverLp);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view spans the full width at its own height and is centred over the cover. A
        // null cover image from adConfig falls back to the URL path in setCoverBitmap.
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLp.gravity = Gravity.CENTER;
        setCoverBitmap(aspectLayout, adConfig.getCoverImage());
        aspectLayout.addView(mediaView, mediaLp);
        setGGLogo(logoLayout);
    }
}
