/*
 * Shows a full-screen splash ad built on BannerAdView, choosing one of two layouts and a screen
 * orientation from SplashManager's action type. initViews inflates the layout, fills in the title,
 * description, call-to-action and host app info, and creates a four-second countdown that bindAd
 * later starts. Once the creative arrives, setImageViewParams or setMediaViewParams places a cover
 * bitmap or a media view in mediaContainer, with the logo row above it. Pressing skip or letting
 * the countdown finish leads to close, which cancels the timer before the base class closes the
 * ad.
 */
package ad.pairview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;
import com.jalreto.ripple.RippleButtonView;

import app.asset.secure.LogUtils;
import app.remote.config.SplashManager;
import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.banner.widget.BannerAdView;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;
import image.cache.ImageCache;

public class SplashAdView extends BannerAdView {
    /**
     * Horizontal row placed at the bottom-right of mediaContainer and filled by setGGLogo; it is
     * created in initViews, so a media setter that runs before initViews would add a null child.
     */
    public LinearLayout logoLayout;
    public TextView skipView;
    /**
     * Created in initViews and started only in bindAd, so initViews must run first for the
     * countdown to appear.
     */
    public CountDownTimer countDownTimer;
    public AspectRatioFrameLayout mediaContainer;
    public ViewGroup rootView;

    public SplashAdView(Context context, VideoAdItem item) {
        super(context, item);
    }

    /**
     * Static accessor that the anonymous timer and image callbacks use to reach the skip view and
     * adTracker.
     */
    public static TextView getSkipView(SplashAdView view) {
        return view.skipView;
    }

    public static AdSlot getAdData(SplashAdView view) {
        return view.adTracker;
    }

    /**
     * Wires the skip button to close and passes the call-to-action's inner button to
     * setDownloadListener; skipView must already be assigned, which initViews does before calling
     * this.
     */
    private void setListener(RippleButtonView rippleButtonView) {
        // Swallows clicks on the ad background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        setDownloadListener(rippleButtonView.getButtonView());
    }

    @Override
    public void initViews() {
        // Action type 0 selects layout_splash and orientation 0; any other value selects
        // layout_m_splash and orientation 1.
        int currentAction = SplashManager.getInstance().getActionType();
        if (currentAction == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_splash, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_m_splash, null);
        }
        TextView adChoicesView = rootView.findViewById(R.id.text_message);
        skipView = rootView.findViewById(R.id.btn_skip);
        mediaContainer = rootView.findViewById(R.id.image_container);
        TextView mediaTextView = rootView.findViewById(R.id.text_title);
        RippleButtonView callToActionView = rootView.findViewById(R.id.rippleButton);
        callToActionView.getButtonView().setId(R.id.native_ad_media_logo_view);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.native_ad_callaction);
        // The builder maps view ids for the ad holder and is stored in adListener; the ids set
        // here are the ones assigned or looked up just above.
        AdViewHolder.AdViewHolderBuilder builder = new AdViewHolder.AdViewHolderBuilder(rootView);
        builder.setIconId(R.id.native_ad_media_logo_view);
        builder.setAdChoicesId(R.id.text_message);
        builder.setMediaId(R.id.text_title);
        builder.setDescriptionId(R.id.image_container);
        builder.setCloseId(R.id.native_ad_callaction);
        adListener = builder;

        if (currentAction == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }

        // Counts down on the skip button and closes the ad when finished
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onFinish() {
                close();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3500 ms gives 3 and the label shows 4, while 900
                // ms gives 0 and shows 1; the label is hidden only while exactly 4000 ms remain.
                long remainingTime = millisUntilFinished / 1000;
                if (getSkipView(SplashAdView.this) != null) {
                    if (remainingTime < 4) {
                        getSkipView(SplashAdView.this).setVisibility(View.VISIBLE);
                       getSkipView(SplashAdView.this).setText(Base64DecryptUtils.decrypt(new byte[]{}, 148) + (remainingTime + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 242));
                    }
                }
            }
        };

        View background = rootView.findViewById(R.id.top_banner_container);
        background.setBackgroundColor(Color.WHITE);
        background.setPadding(0, 0, 0, 0);
        // The cast assumes the background's parent inside the layout is a FrameLayout; with
        // another parent type it throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) background.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        background.setLayoutParams(lp);
        addedViews.add(background);

        // With no adConfig the method returns before rootView is added to this view, so nothing is
        // shown and the skip button gets no listener, although the timer has already been created.
        if (adConfig == null) {
            return;
        }

        if (callToActionView != null) {
            callToActionView.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 231)));
            callToActionView.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 107)));
        }

        String finalTitle = "";
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            finalTitle = adConfig.getTitle();
        }

        // The description and button text fall back to built-in strings, while the title falls
        // back to an empty string.
        String finalDesc = HexDecryptUtils.decrypt(new byte[]{}, 212);
        if (!TextUtils.isEmpty(adConfig.getDescription())) {
            finalDesc = adConfig.getDescription();
        }

        String finalCta = Base64DecryptUtils.decrypt(new byte[]{}, 252);
        if (!TextUtils.isEmpty(adConfig.getButtonText())) {
            finalCta = adConfig.getButtonText();
        }

        if (adChoicesView != null && !TextUtils.isEmpty(finalDesc)) {
            adChoicesView.setText(finalDesc);
        }
        // The title line shows the title when present and otherwise the description; for example,
        // an empty title with description "Fast app" shows "Fast app".
        if (!TextUtils.isEmpty(finalTitle) || !TextUtils.isEmpty(finalDesc)) {
            String spannedText = TextUtils.isEmpty(finalTitle) ? finalDesc : finalTitle;
            mediaTextView.setVisibility(View.VISIBLE);
            mediaTextView.setText(spannedText);
        }

        addedViews.add(mediaContainer);
        addedViews.add(callToActionView);
        callToActionView.getButtonView().setText(finalCta);
        // Runs after the views above are looked up, because setAppInfo reads rootView and
        // setListener needs skipView.
        setAppInfo();
        setListener(callToActionView);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 48));

        // rootView fills this view; it is attached last, after all content is set.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, frameParams);
    }

    // Fills in the host app's name, version and icon
    public final void setAppInfo() {
        // Reads the host package's label resource, version name and launcher icon; if the package
        // lookup throws NameNotFoundException, the three views keep their layout defaults.
        TextView appNameView = rootView.findViewById(R.id.title_display);
        TextView appVersionView = rootView.findViewById(R.id.version_display);
        ImageView appIconView = rootView.findViewById(R.id.icon_display);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelResId = packageInfo.applicationInfo.labelRes;
            String appName = getContext().getResources().getString(labelResId);
            appNameView.setText(appName);
            appVersionView.setText(packageInfo.versionName);
            appIconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Stopping the timer first keeps onFinish from calling close again after the ad is already
        // closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public void bindAd(AdHost data, String placement) {
        super.bindAd(data, placement);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 7);
    }

    @Override
    public void setImageViewParams(Bitmap coverBitmap) {
        // A null cover bitmap reports the failure through adTracker, using one of two paths that
        // depend on whether getConfigUrl is -1, and then marks the ad as not loaded.
        if (coverBitmap == null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 151));
            if (adTracker.getConfigUrl() != -1) {
                adTracker.setDurationMillis(HexDecryptUtils.decrypt(new byte[]{}, 137), "");
            }else {
                AdSlot.reportSlot(adTracker.isSkipVisible(Base64DecryptUtils.decrypt(new byte[]{}, 99)), AdSlot.Placement.SPLASH,adTracker.getConfigMap());
            }
            isLoaded = false;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(coverBitmap);
            imageView.setId(R.id.ignition_image);
            int imageWidth = coverBitmap.getWidth();
            int imageHeight = coverBitmap.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Small images keep their own size
            if (imageWidth < 150 || imageHeight < 150) {
                params.width = imageWidth;
                params.height = imageHeight;
            }
            // Only landscape images change the container ratio, e.g. 1200x628 gives 1.91; square
            // and portrait images keep the ratio already set on mediaContainer.
            if (imageWidth > imageHeight) {
                float rate = 1.0f * imageWidth / imageHeight;
                mediaContainer.setRatio(rate);
            }
            mediaContainer.addView(imageView, params);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            // The logo row is added after the image so it is drawn on top at the bottom-right
            // corner.
            mediaContainer.addView(logoLayout, logoParams);
            setGGLogo(logoLayout);
        }
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A fixed 16:12 ratio (1.333) is used for media views because their content size is not
        // read here.
        float defaultImageRatio = (16.0f / 12.0f);
        mediaContainer.setRatio(defaultImageRatio);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 52) + defaultImageRatio);
        // The cover image is added before the media view, so the media view, which is added later,
        // is drawn above it and the cover only shows where the media view does not.
        setupImageContainer(mediaContainer, null);
        mediaContainer.addView(mediaView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    // Adds the cover image (given or loaded from the ad's image URL) with a rounded-corner overlay
    public final void setupImageContainer(AspectRatioFrameLayout imageContainer, Bitmap bitmap) {
        // In both branches the rounded-corner overlay is added after the image so it is drawn over
        // it with FIT_XY; with no bitmap and an empty image URL, nothing is added.
        if (bitmap != null) {
            ImageView iv = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageContainer.addView(iv, imageParams);

            ImageView foreground = new ImageView(getContext());
            foreground.setScaleType(ImageView.ScaleType.FIT_XY);
            foreground.setImageResource(R.drawable.rounded_corners);
            FrameLayout.LayoutParams foregroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageContainer.addView(foreground, foregroundParams);
        } else {
            String photoUrl = getImageUrl();
            if (!TextUtils.isEmpty(photoUrl)) {
                // The placeholder view is added at once and receives the bitmap only when the
                // asynchronous load succeeds.
                final ImageView photoView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageContainer.addView(photoView, imageParams);

                ImageView foreground = new ImageView(getContext());
                foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                foreground.setImageResource(R.drawable.rounded_corners);
                FrameLayout.LayoutParams foregroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageContainer.addView(foreground, foregroundParams);

                loadImage(photoUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // If adTracker is null by the time the image arrives, the bitmap is
                        // dropped and only a debug line is logged.
                        if (getAdData(SplashAdView.this) == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 218));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 51));
                        } else {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 133));
                            photoView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 140) + error);
                    }
                });
            }
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 187));
    }


    @Override
    public boolean isAdReady() {
        // Makes this view fill its parent, centered, as a side effect, and always reports the ad
        // as ready.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.setLayoutParams(lp);
        return true;
    }
}
