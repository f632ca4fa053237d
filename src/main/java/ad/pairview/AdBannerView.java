/*
 * Builds a bottom-aligned news-style banner from an inflated layout, filling title, description
 * and subtitle from the ad config and using stored fallback text when they are empty. initViews
 * must run first, because it sets the container, media, title and logo fields that the other
 * methods use. setImageViewParams and setMediaViewParams each put a background image into the
 * media frame with loadImage, add their own view on top and then set the logo row. bindAd starts
 * an endless title animation, and close recycles whatever bitmap logoBitmap holds.
 */
package ad.pairview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;

import ad.agent.base.AdHost;
import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;
import ad.item.view.AdViewHolder.AdViewHolderBuilder;
import ad.item.view.AdItem.AdTag;
import image.cache.ImageCache;
import app.asset.secure.LogUtils;
import app.device.ids.DeviceInfo;

public class AdBannerView extends BannerAdView {
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 33);
    }

    /**
     * Banner height in dp; it is static, so it is shared by all instances, and initViews also
     * derives the media width from it.
     */
    public static int mediaSizeDp = 100;
    public ViewGroup adContainer;
    public AspectRatioFrameLayout mediaView;
    public TextView titleText;
    public LinearLayout ggLogoLayout;
    public RelativeLayout contentLayout;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the URL
     * load, so close can recycle it.
     */
    public Bitmap logoBitmap;

    public AdBannerView(@NonNull Context context, VideoAdItem videoAdItem) {
        super(context, videoAdItem);
    }

    @Override
    public boolean isAdReady() {
        // Sets the banner to full parent width and to mediaSizeDp converted to pixels in height,
        // then reports ready without any other check.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dp2px(getContext(), mediaSizeDp)));
        return true;
    }

    // Shows the given bitmap, else loads the image URL, else falls back to a background colour
    public final void loadImage(FrameLayout parent, Bitmap iconBitmap) {
        if (iconBitmap != null) {
            parent.addView(createImageView(getContext(), iconBitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The beats_pick drawable is stretched over the whole frame above the image, because a
            // FrameLayout draws later children on top.
            ImageView closeBtn = new ImageView(getContext());
            closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            closeBtn.setImageResource(R.drawable.beats_pick);
            parent.addView(closeBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added while still empty so the overlay order is fixed now; the
                // bitmap is set later in the callback.
                ImageView imageView = createImageView(getContext(), null);
                parent.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView closeBtn = new ImageView(getContext());
                closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                closeBtn.setImageResource(R.drawable.beats_pick);
                parent.addView(closeBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        // Without a tracker the callback returns early, which leaves the frame
                        // holding an empty image view.
                        if (AdBannerView.this.adTracker == null) {
                            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 225),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 138));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                                    HexDecryptUtils.decrypt(new byte[]{}, 135));
                            // A null bitmap is handled like a failure, and the frame gets a
                            // fallback colour instead of an image.
                            parent.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 189)));
                        } else {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 66),
                                    HexDecryptUtils.decrypt(new byte[]{}, 58));
                            AdBannerView.this.logoBitmap = bitmap;
                            imageView.setImageBitmap(AdBannerView.this.logoBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String errorMsg) {
                        if (AdBannerView.this.adTracker == null) {
                            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 189),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 201));
                        } else {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                                    HexDecryptUtils.decrypt(new byte[]{}, 209) + errorMsg);
                            parent.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 90)));
                        }
                    }
                });
            } else {
                // With no bitmap and no URL, only a background colour is set and no image views
                // are added.
                parent.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 195)));
            }
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                HexDecryptUtils.decrypt(new byte[]{}, 201));
    }

    @Override
    public void initViews() {
        // Inflating with a null root drops the layout root's own params, which are replaced by
        // full width, wrap height and bottom gravity.
        adContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banner_news, null);
        FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        innerParams.gravity = Gravity.BOTTOM;
        addView(adContainer, innerParams);

        contentLayout = findViewById(R.id.news_root_frame);
        titleText = findViewById(R.id.item_sub_text_add);
        TextView descText = findViewById(R.id.chat_ad_layout);
        TextView subText = findViewById(R.id.message_ad_layout);
        mediaView = findViewById(R.id.jdAutoCompleteTextView);
        ImageView closeBtn = findViewById(R.id.et_side);

        // The logo row is created in code and given the setting_lock_layout id that setCloseId
        // receives below; it sits at the bottom right of the content layout.
        ggLogoLayout = new LinearLayout(getContext());
        ggLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
        ggLogoLayout.setId(R.id.setting_lock_layout);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(ggLogoLayout, logoParams);

        AdViewHolderBuilder holderBuilder = new AdViewHolderBuilder(adContainer);
        holderBuilder.setIconId(R.id.item_sub_text_add);
        holderBuilder.setDescriptionId(R.id.jdAutoCompleteTextView);
        holderBuilder.setCloseId(R.id.setting_lock_layout);
        holderBuilder.setAdChoicesId(R.id.chat_ad_layout);
        holderBuilder.setMediaId(R.id.message_ad_layout);
        adListener = holderBuilder;

        ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
        // Despite its name, this is the banner height in pixels. The media width is 16/9 of it
        // with integer division, so 300 px gives 4800 / 9 = 533 px.
        int screenWidth = DeviceInfo.dp2px(getContext(), mediaSizeDp);
        mediaLayoutParams.width = screenWidth * 16 / 9;
        mediaView.setLayoutParams(mediaLayoutParams);

        // Only these four views go into the inherited addedViews list; subText and closeBtn are
        // left out.
        addedViews.add(contentLayout);
        addedViews.add(mediaView);
        addedViews.add(titleText);
        addedViews.add(descText);

        // An empty subtitle makes subText INVISIBLE, so it keeps its space in the layout instead
        // of collapsing as it would with GONE.
        String subtitle = TextUtils.isEmpty(adConfig.getSubtitle()) ? "" : adConfig.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            subText.setText(subtitle);
        } else {
            subText.setVisibility(INVISIBLE);
        }

        String title = adConfig.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 248));
        }

        if (!TextUtils.isEmpty(adConfig.getDescription())) {
            descText.setText(adConfig.getDescription());
        } else {
            descText.setText(HexDecryptUtils.decrypt(new byte[]{}, 39));
        }

        // Setting even an empty listener makes the banner clickable, so taps on its empty areas
        // are consumed here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdBannerView.this.close();
            }
        });

        setDownloadListener(titleText);
    }

    @Override
    public void close() {
        // The base close runs first. The kept bitmap is then recycled and cleared, so a second
        // close skips the recycle.
        super.close();
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    @Override
    public void bindAd(AdHost adApi, String adUnitId) {
        super.bindAd(adApi, adUnitId);
        AnimatorSet animatorSet = new AnimatorSet();
        // Thirteen keyframes move the named title property through 0, 15, 0 and -15 three times,
        // so one pass makes three full swings and then repeats without end.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(titleText, HexDecryptUtils.decrypt(new byte[]{}, 125), 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on an AnimatorSet is applied to its child, so each pass of rotateAnim
        // takes 1000 ms.
        animatorSet.setDuration(1000L);
        animatorSet.play(rotateAnim);
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 76);
    }

    @Override
    public void setDownloadListener(TextView buttonText) {
        // The buttonText argument is not used here; an empty AdTag is attached to the ad config.
        adConfig.setTag(new AdTag() {
        });
    }

    @Override
    public void setImageViewParams(Bitmap iconBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(iconBitmap);
        imageView.setId(R.id.chat_ad_iv);
        int width = iconBitmap.getWidth();
        int height = iconBitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Both sides must be equal, so this reduces to a square under 150 px keeping its natural
        // size. A 120×120 bitmap stays 120×120, while 200×200 or 120×80 fill the frame.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        logoBitmap = iconBitmap.copy(Bitmap.Config.RGB_565, true);
        // The copy goes in first along with its overlay, so the centred imageView added next draws
        // above both.
        loadImage(mediaView, logoBitmap);
        mediaView.addView(imageView, params);
        setGGLogo(ggLogoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cover image, or its URL fallback, is added first so the given view draws on top of
        // it; the parameter shadows the field, which is why this.mediaView is used.
        loadImage(this.mediaView, adConfig.getCoverImage());
        this.mediaView.addView(mediaView, params);
        setGGLogo(ggLogoLayout);
    }
}
