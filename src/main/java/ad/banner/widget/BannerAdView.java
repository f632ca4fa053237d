/*
 * Shows a banner ad inside a BaseAdView and picks its material in a fixed order: first a
 * ready-made ad view from adConfig, then a cached cover bitmap, then an image fetched by URL. Once
 * material is in place, isLoaded becomes true. After that, showAd or the image callback attaches a
 * session built by adListener and calls bindAd. bindAd starts adTracker and hands this container
 * to the given AdHost, or to the shared AdManager2 instance. Failures go to
 * adTracker.reportFailure, or to AdSlot.reportError on some paths when the slot id is -1, and are
 * only logged when there is no tracker.
 */
package ad.banner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import image.cache.ImageCache;
import app.asset.secure.LogUtils;
import app.device.ids.DeviceInfo;
import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.item.view.AdItem;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;

import java.util.List;

/******************************************************************************/
/* Banner广告视图                                                             */
/******************************************************************************/
public abstract class BannerAdView extends BaseAdView {
    public BannerAdView(@NonNull Context context, VideoAdItem videoAdItem) {
        this(context, null, videoAdItem);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdItem videoAdItem) {
        this(context, attrs, 0, videoAdItem);
    }

    /**
     * Resources are set here only when isAdReady is true, and null is passed as the host, so a
     * later bindAd from the image callback falls back to AdManager2.
     */
    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdItem videoAdItem) {
        super(context, attrs, defStyleAttr, videoAdItem);
        if (isAdReady()) {
            setAdResources(null);
        }
    }

    @Override
    public void setAdResources(final AdHost ad) {
        // 已经有了广告视图
        final View adView = adConfig.getAdView();
        if (adView != null) {
            // A View can have only one parent, so it must be detached before it is added again, or
            // adding it would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            isLoaded = true;
            setMediaViewParams(adView);

            // The cached paths return without binding, so the ad is only bound when showAd is
            // called later.
            return;
        } else {
            final String imageUrl = getImageUrl();
            // A cover bitmap kept from an earlier fetch wins over the URL, so no second download
            // happens.
            if (adConfig.getCoverImage() != null) {
                isLoaded = true;
                setImageViewParams(adConfig.getCoverImage());

                return;
            } else {
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImage(imageUrl, new ImageCache.Callback() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            // With no tracker, a missing or recycled bitmap is only logged, while
                            // a valid bitmap still falls through to the display branch below.
                            if (adTracker == null && (bitmap == null || bitmap.isRecycled())) {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 101));
                            } else {
                                if (bitmap == null) {
                                    adTracker.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 197), "", "");
                                } else {
                                    if (bitmap.isRecycled()) {
                                        adTracker.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 120), "", "");
                                    } else {
                                        // Storing the bitmap lets a later setAdResources call take
                                        // the cover-image path instead of fetching again.
                                        adConfig.setCoverImage(bitmap);
                                        isLoaded = true;
                                        setImageViewParams(bitmap);
                                        if (adListener != null) {
                                            attachSession(adListener.build());
                                        }
                                        bindAd(ad, getAdType());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String url, String error) {
                            if (adTracker == null) {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 60));
                            } else {
                                // A slot id of -1 sends the error through the static
                                // AdSlot.reportError with LOAD_FAILED instead of the tracker's own
                                // reportFailure.
                                if (adTracker.getSlotId() != -1){
                                    adTracker.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 123), error, "", "");
                                } else {
                                    AdSlot.reportError(adTracker.getString(Base64DecryptUtils.decrypt(new byte[]{}, 205)), AdSlot.AdError.LOAD_FAILED, adTracker.getParams());
                                }
                            }
                        }
                    });
                } else if (adTracker != null) {
                    // An empty URL is reported only when a tracker exists; otherwise nothing is
                    // shown and nothing is logged.
                    if (adTracker.getSlotId() != -1){
                        adTracker.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 197), "", "");
                    } else {
                        AdSlot.reportError(adTracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 166)), AdSlot.AdError.LOAD_FAILED, adTracker.getParams());
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-empty entry of getTrackingUrls, so ["", "u2"] gives "u2". An empty or
     * all-empty list falls back to the icon URL, and null is returned only when adConfig is null.
     */
    public String getImageUrl() {
        if (adConfig != null) {
            List<String> images = adConfig.getTrackingUrls();
            if (images != null && images.size() > 0) {
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        return image;
                    }
                }
            }

            return adConfig.getIconUrl();
        }

        return null;
    }

    public void loadImage(String imageUrl, ImageCache.Callback callback) {
        ImageCache.sharedInstance().loadBitmap(getContext(), imageUrl, callback);
    }

    @Override
    public void showAd(AdHost ad) {
        // 仅在素材已加载后绑定广告
        if (isLoaded) {
            if (adListener != null) {
                attachSession(adListener.build());
            }
            bindAd(ad, getAdType());
        }
    }

    public int getRefreshInterval(AdSlot adTracker) {
        int interval = adTracker.getInt(HexDecryptUtils.decrypt(new byte[]{}, 41));
        // Only negative values are replaced, so -1 becomes 1000 while 0 is returned as it is.
        if (interval < 0) {
            interval = 1000;
        }

        return interval;
    }

    public ImageView createImageView(final Context context, final Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 58));

        // Without a bitmap, the view shows a plain background color, so the slot still occupies
        // its space.
        if (bitmap == null) {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 219)));
        } else {
            imageView.setImageBitmap(bitmap);
        }

        return imageView;
    }

    @Override
    public void bindAd(AdHost ad, String adType) {
        // 尝试展示Banner
        if (adTracker != null) {
            // prepare runs before begin, and both run before the ad is shown. The reload happens
            // only when the configured string does not match ignoring case.
            adTracker.prepare();
            adTracker.begin();
            if (adTracker.getSlotId() != -1) {
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 86).equalsIgnoreCase(adTracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 96)))) {
                    adTracker.reloadAd();
                }
            } else {
                // A tracker without a slot id reports BIND_FAILED but still goes on to show the ad
                // below.
                AdSlot.reportError(adTracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 76)), AdSlot.AdError.BIND_FAILED, adTracker.getParams());
            }
        }
        // Exceptions from the host are logged and swallowed, so a failing showInContainer cannot
        // propagate out of bindAd.
        try {
            if (ad != null) {
                ad.showInContainer(this, adType);
            } else {
                AdManager2.getInstance4().showInContainer(this, adType);
            }
        } catch (Exception e) {
            LogUtils.logWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 31), e);
        }
    }

    @Override
    public void attachSession(AdViewHolder adViewHolder) {
        // The two attach steps sit in separate try blocks, so a ClassCastException from either
        // layout params cast does not skip the other step.
        try {
            adConfig.attachToView(adViewHolder, addedViews, (FrameLayout.LayoutParams) adViewHolder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 39), e);
        }

        try {
            adConfig.attachToGroup((ViewGroup) adViewHolder.getView(), addedViews, adViewHolder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 215), e);
        }
    }

    public void setDownloadListener(final TextView downloadButton) {
        adConfig.setTag(new AdItem.AdTag() {
        });
    }

    public void setGGLogo(LinearLayout parent) {
        if (adConfig == null) {
            return;
        }

        int id;

        // The subtitle label is added before the logo only when a subtitle exists, so it appears
        // to the logo's left in the parent.
        if (!TextUtils.isEmpty(adConfig.getSubtitle())) {
            TextView adTextContent = new TextView(getContext());
            adTextContent.setId(R.id.advertising_content);
            adTextContent.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
            adTextContent.setText(adConfig.getSubtitle());
            adTextContent.setPadding(DeviceInfo.dp2px(getContext(), 5), 0, DeviceInfo.dp2px(getContext(), 5), 0);
            adTextContent.setGravity(Gravity.CENTER);
            adTextContent.setTextColor(Color.WHITE);
            adTextContent.setTextSize(10);
            adTextContent.setText(adConfig.getSubtitle());

            parent.addView(adTextContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The logo height is fixed at 15dp, and this value is the starting width that is scaled
        // below.
        int left = DeviceInfo.dp2px(getContext(), 15);

        ImageView adImageView = new ImageView(getContext());
        if (adConfig.getThumbnail() != null) {
            adImageView.setImageBitmap(adConfig.getThumbnail());
            // The width keeps the thumbnail's aspect ratio at 15dp height. For a 60x20 thumbnail
            // at 3x density, 60/20 * 45 px gives 135 px. Float division keeps ratios such as 3/2
            // from truncating to 1.
            left = (int) ((float) adConfig.getThumbnail().getWidth() / adConfig.getThumbnail().getHeight() * left);
        } else {
            adImageView.setImageResource(2131230837);

            // Without a thumbnail, the bundled image gets a fixed 30dp width.
            left = DeviceInfo.dp2px(getContext(), 30);
        }
        id = R.id.advertising_logo;
        adImageView.setId(id);

        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(left, DeviceInfo.dp2px(getContext(), 15));
        // The 10dp left margin separates the logo from the subtitle label or the parent's edge.
        adLayoutParams.leftMargin = DeviceInfo.dp2px(getContext(), 10);

        parent.addView(adImageView, adLayoutParams);
    }
}
