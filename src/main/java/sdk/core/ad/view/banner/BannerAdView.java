/*
 * Banner ad view that inflates a layout chosen by the ad style, fills its title, call-to-action
 * and description from the ad config, and puts a screenshot, a loaded image or a supplied media
 * view under a cover overlay with a logo row in the media container. initViews must run before the
 * other methods, because applyAdStyle and the lookups it is followed by set contentView and every
 * widget field they use. bindAd then shows the close button, at once or after the refresh
 * interval, and starts an endless animation on the cycle view. coverBitmap is written by
 * setImageViewParams or by the image-load callback and is recycled in release.
 */
package sdk.core.ad.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;

import ad.agent.base.AdHost;
import ad.item.view.AdItem;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;

import image.cache.ImageCache;
import app.asset.secure.LogUtils;

/**
 * 展示广告内容页
 */
public class BannerAdView extends ad.banner.widget.BannerAdView {
    /**
     * Hidden at the end of initViews and made visible by bindAd; a click on it calls release.
     */
    public ImageView closeButton;

    public TextView ctaButton;

    /**
     * First holds the freshly inflated layout, then initViews replaces it with the rl_banner_root
     * view found inside; the layout listener and bindAd use the replacement.
     */
    public View contentView;


    public TextView subtitleView;

    public AspectRatioFrameLayout mediaContainer;

    public TextView titleView;

    /**
     * After applyAdStyle this is always 16 or 17, and formatText reads it.
     */
    public int adStyle;

    public int layoutRes;



    /**
     * Created in initViews and given the fl_close id; setImageViewParams and setMediaViewParams
     * each add it to the bottom-right of mediaContainer.
     */
    public LinearLayout logoLayout;

    /**
     * Owned by this view and recycled and cleared in release.
     */
    public Bitmap coverBitmap;

    public BannerAdView(@NonNull Context context, @NonNull VideoAdItem adTracker) {
        super(context, adTracker);
    }

    /**
     * 设置广告监听
     */
    private void setViewListener(TextView ctaButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adConfig.setTag(new AdItem.AdTag() {
        });
        // 内部视图未铺满根布局时沿用根布局尺寸，铺满后移除监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                int w = contentView.getWidth();
                int h = contentView.getHeight();
                // closeLayout is found inside contentView on each layout pass, so the layout must
                // contain that view.
                View closeLayout = contentView.findViewById(2131296439);
                int closeW = closeLayout.getWidth();
                int closeH = closeLayout.getHeight();
                // The listener stays attached until closeLayout is at least as large as
                // contentView in both dimensions. For example, with content 600x300 and
                // closeLayout 40x40, the params get 600x300 and are applied; a later pass at
                // 600x300 removes the listener.
                if (!(closeW >= w && closeH >= h)) {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    closeLayout.setLayoutParams(layoutParams);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // release also recycles coverBitmap, so the ad cannot redraw its cached image after a
        // close.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Always reports ready, after making this view fill its parent with centred gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Styles 16 and 17 pick their own layouts; any other value falls back to the style 16 layout,
     * forces adStyle to 16 and records an extra on the tracker.
     */
    public final void applyAdStyle() {
        adStyle = adTracker.getAdStyle();
        switch (adStyle) {
            case 16:
                layoutRes = R.layout.layout_normal_banner;
                break;
            case 17:
                layoutRes = R.layout.layout_normal_banner_2_1;
                break;
            default:
                layoutRes = R.layout.layout_normal_banner;
                adStyle = 16;
                adTracker.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 10));
                break;
        }
        // A null parent means the layout's root params are ignored, and the params passed to
        // addView (full width, wrapped height, centred) are used instead.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
        setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 214)));
    }

    /**
     * The whole view tree is built here; the view lookups below depend on applyAdStyle having
     * already added contentView to this view.
     */
    @Override
    public void initViews() {
        applyAdStyle();
        // The builder maps each id to an ad role inside contentView and is kept as adListener.
        AdViewHolder.AdViewHolderBuilder builder = new AdViewHolder.AdViewHolderBuilder(contentView);
        builder.setIconId(R.id.ad_layout_icon);
        builder.setDescriptionId(R.id.aspect_layout);
        builder.setCloseId(R.id.fl_close);
        builder.setAdChoicesId(R.id.tv_ad_choices);
        builder.setMediaId(R.id.ad_layout_text_title);
        adListener = builder;

        // contentView is reassigned from the inflated root to a child found by id.
        contentView = findViewById(R.id.rl_banner_root);
        closeButton = findViewById(R.id.img_view_close);

        logoLayout = new LinearLayout(getContext());
        subtitleView = findViewById(R.id.tv_ad_choices);
        mediaContainer = findViewById(R.id.aspect_layout);
        titleView = findViewById(R.id.ad_layout_text_title);
        ctaButton = findViewById(R.id.ad_layout_icon);

        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.fl_close);
        // subtitleView joins this list further down only when the layout has one.
        addedViews.add(contentView);
        addedViews.add(mediaContainer);
        addedViews.add(ctaButton);

        // A blank title hides the view with INVISIBLE rather than GONE, so the layout keeps its
        // space.
        String title = "";
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            title = adConfig.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(INVISIBLE);
        }

        // An empty button text falls back to a built-in default, and either value then goes
        // through formatText.
        String ctaText;
        String buttonText = adConfig.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            ctaText = buttonText;
        } else {
            ctaText = HexDecryptUtils.decrypt(new byte[]{}, 146);
        }
        ctaText = formatText(ctaText);
        ctaButton.setText(ctaText);

        if (subtitleView != null) {
            String adText = adConfig.getDescription();
            if (TextUtils.isEmpty(adText)) {
                adText = Base64DecryptUtils.decrypt(new byte[]{}, 252);
            }
            subtitleView.setText(adText);
            addedViews.add(subtitleView);
        }

        setViewListener(ctaButton);

        // The close button stays hidden until bindAd makes it visible.
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * There are three cases. With a screenshot, its image and a cover overlay are added at once.
     * With no screenshot but a URL, an empty image and the cover are added and the image is filled
     * when loading finishes. With neither, only a background colour is set. The image is always
     * added before the cover, so the cover draws on top.
     */
    public final void fillMediaView(final AspectRatioFrameLayout container, Bitmap screenShot) {
        ImageView imageView = null;
        if (screenShot != null) {
            imageView = createImageView(getContext(), screenShot);
            container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView coverView = new ImageView(getContext());
            coverView.setScaleType(ScaleType.FIT_XY);
            coverView.setImageResource(R.drawable.ad_cover);
            container.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.ad_cover);
                container.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // The callback needs an effectively final reference to the image view it fills
                // later.
                final ImageView finalImageView = imageView;
                loadImage(mediaUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The callback can arrive after the tracker is gone, and then it leaves
                        // the views unchanged.
                        if (adTracker == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 73));
                            return;
                        }
                        // A null bitmap is treated like a failed load: the container gets a
                        // background colour and nothing is cached.
                        if (bitmap == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 96));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 21)));
                            return;
                        }
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 90));
                        // Stored so that release can recycle the loaded image.
                        coverBitmap = bitmap;
                        finalImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        if (adTracker == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 209));
                            return;
                        }
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 37) + reason);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 38)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 101)));
            }
        }

        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 251));
    }

    @Override
    public void release() {
        // The superclass is released first; nulling the bitmap afterwards lets a second release
        // skip the recycle.
        super.release();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public void bindAd(AdHost nativeResponse, String clickEventName) {
        super.bindAd(nativeResponse, clickEventName);
        // A positive interval delays the close button by that many milliseconds; for example, 3000
        // shows it three seconds after binding. A zero or negative interval shows it at once. new
        // Handler() binds to the calling thread's Looper, so bindAd must be called on a Looper
        // thread.
        int refreshInterval = getRefreshInterval(adTracker);
        if (refreshInterval > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, refreshInterval);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        // Both animators run together from 1 to 0.8 and back, with a 1000 ms duration and infinite
        // repeats. They are kept in animator, and cycle_view must exist in contentView.
        View cycle = contentView.findViewById(R.id.cycle_view);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(cycle, Base64DecryptUtils.decrypt(new byte[]{}, 59), 1f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(cycle, HexDecryptUtils.decrypt(new byte[]{}, 176), 1f, 0.8f, 1f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animatorX).with(animatorY);
        this.animator = animatorSet;
        animator.start();
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 80);
    }

    /**
     * 处理文本：样式为16且长度为4时在中间插入字符串
     */
    public final String formatText(String text) {
        // For example, with adStyle 16 the text "ABCD" becomes "AB", then the inserted string,
        // then "CD". Texts of any other length, and any other style, come back unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (text.length() != 4) {
            return text;
        }
        if (adStyle == 16) {
            text = text.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 23) + text.substring(2);
        }
        return text;
    }

    @Override
    public void setImageViewParams(Bitmap screenShot) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setImageBitmap(screenShot);
        imageView.setId(R.id.spl_title_text);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy becomes coverBitmap and is recycled on release, while the caller
        // keeps the original screenShot. Bitmap.copy can return null when the conversion is
        // unsupported, and fillMediaView then takes its URL path.
        Bitmap bitmap = screenShot.copy(Bitmap.Config.RGB_565, true);
        coverBitmap = bitmap;
        fillMediaView(mediaContainer, bitmap);

        // Added after fillMediaView, so the FIT_CENTER original draws above both the copied image
        // and the cover.
        mediaContainer.addView(imageView, imgParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        // A view can have only one parent, so only one of setImageViewParams and
        // setMediaViewParams may run for a given instance.
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;

        // The container gets a fixed ratio of 1.6 here whatever the ad style.
        float ratio = 1.6F;
        mediaContainer.setRatio(ratio);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 45) + ratio);
        fillMediaView(mediaContainer, adConfig.getCoverImage());
        // A ConstraintLayout media view is added without params, so it keeps any it already
        // carries; any other view is made to fill the container, centred.
        if (mediaView instanceof ConstraintLayout) {
            mediaContainer.addView(mediaView);
        } else {
            mediaContainer.addView(mediaView, imgParams);
        }

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }
}
