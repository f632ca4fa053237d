/*
 * Renders a banner ad in one of two layouts chosen by the style number from the tracker. Styles 9
 * to 11 get a bare frame holding the config's own ad view plus a close button, and every other
 * style gets an inflated text layout with title, description, call-to-action button and a media
 * area. initViews must run first, since it reads the style, builds the matching views and wires
 * clicks. onAdLoaded then calls isAdReady, which sizes the banner and reports the layout, and
 * sends text styles to setAdResources and showAd and media styles to bindAd. Cover images go
 * through fillMediaView, and the bitmap kept in coverBitmap is recycled on close.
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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;
import ad.agent.base.AdHost;
import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;
import ad.item.view.AdViewHolder.AdViewHolderBuilder;
import image.cache.ImageCache;
import app.asset.secure.LogUtils;
import app.device.ids.DeviceInfo;

public class AdBannerView2 extends BannerAdView {


    /**
     * Banner height in pixels, set by isAdReady from DeviceInfo.dp2px of the style's size.
     */
    public int adHeight;

    /**
     * Style number read from the tracker in initViews; initViews and isAdReady both switch on it,
     * so 9, 10 and 11 must mean the media layout in both places.
     */
    public int adStyle;


    public ImageView closeButton;
    public TextView titleView;
    public TextView descriptionView;
    public TextView ctaButton;
    /**
     * Bitmap held by this view, either the copy made in setImageViewParams or one delivered by the
     * async load in fillMediaView; close() recycles it.
     */
    public Bitmap coverBitmap;
    /**
     * Assigned only by buildTextLayout, so it is null for styles 9 to 11, and setImageViewParams
     * and setMediaViewParams need a text style.
     */
    public AspectRatioFrameLayout mediaView;


    /**
     * Root child of the banner in either layout; the view-holder builder is created over it.
     */
    public ViewGroup container;

    public LinearLayout logoLayout;


    public AdBannerView2(Context context, VideoAdItem adConfig) {
        super(context, adConfig);

        Base64DecryptUtils.decrypt(new byte[]{}, 154);
    }




    // Sizes the banner for the current style; returns true for the styles that use the text layout.
    @Override
    public boolean isAdReady() {
        // The default of 100 stays only for styles 2 and 11, which set no size of their own.
        int textSize = 100;
        boolean isReady = false;
        // The text-style branches touch descriptionView and titleView, which exist only after
        // buildTextLayout; styles 9 to 11 must leave them alone because buildMediaLayout never
        // sets them, and those styles return false.
        switch (adStyle) {
            case 1:
                descriptionView.setLines(2);
                textSize = 80;
                isReady = true;
                break;


            case 2:
                descriptionView.setLines(2);
                isReady = true;
                break;


            case 3:
                descriptionView.setLines(3);
                textSize = 120;
                isReady = true;
                break;


            case 4:
                descriptionView.setLines(3);
                textSize = 150;
                isReady = true;
                break;


            case 9:
                textSize = 50;
                break;


            case 10:
                textSize = 80;
                break;


            case 11:
                break;


            default:
                titleView.setLines(1);
                descriptionView.setLines(1);
                textSize = 50;
                isReady = true;
                break;
        }
        // Example: style 4 asks for 150 dp, so the banner becomes MATCH_PARENT wide by that many
        // pixels; this resize happens on every call.
        adHeight = DeviceInfo.dp2px(getContext(), textSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        setLayoutParams(layoutParams);
        return isReady;
    }


    public final void buildMediaLayout() {
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container fills the banner, and the ad view and close button are layered inside it
        // in the order they are added.
        addView(container, fillParams);


        int adId = R.id.banner_media_view_l;
        AdViewHolderBuilder adViewHolder = new AdViewHolderBuilder(container);


        // The holder looks up its description view by this id, which is why the wrapper below gets
        // the same id.
        adViewHolder.setDescriptionId( adId);
        adListener = adViewHolder;


        int closeBtnSize = DeviceInfo.dp2px(getContext(),18);


        if (adConfig.getAdView() != null) {
            View adView = adConfig.getAdView();
            // A view can have only one parent, so the ad view is detached from any earlier parent
            // before being added again; a failure is printed and the add still goes ahead.
            try {
                if (adView.getParent() != null)
                    ((ViewGroup)adView.getParent()).removeView(adView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout closeCircle = new FrameLayout(getContext());
            closeCircle.setId(adId);


            int circleSize = DeviceInfo.dp2px(getContext(), 2);
            FrameLayout.LayoutParams circleParams =  new FrameLayout.LayoutParams(circleSize,  circleSize);
            circleParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Offsets the wrapper by half the 18 dp close button, 9 dp, so the button added later
            // at the top-left corner overlaps the wrapper's corner.
            circleParams.topMargin = circleParams.leftMargin = closeBtnSize / 2;
            closeCircle.addView(adView);
            container.addView(closeCircle, circleParams);
        }


        // Added after the ad view so it is drawn above it.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.ad_float_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        container.addView(closeButton, closeParams);
    }


    @Override
    public void onAdLoaded(final AdHost ad) {


        // A banner that already has a parent is treated as already shown: the event is tracked and
        // nothing is rebuilt.
        if (getParent() != null) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 17) + this);
            adTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 50) ,"","");
            return;
        }
        // isAdReady also resizes the banner, so it runs before either branch; true means the text
        // layout, which is handled by setAdResources and then showAd.
        if (isAdReady()) {
            setAdResources(ad);
            
            showAd(ad);
        }   else {
            // Media styles: mark the banner loaded, pass the holder built in buildMediaLayout to
            // attachSession, then bind with this class's fixed type string.
            isLoaded = true;
            AdViewHolderBuilder adViewHolder = adListener;
            if (adViewHolder != null)
                attachSession(adViewHolder.build());
            bindAd(ad, getAdType());
        }
    }

    public final void buildTextLayout() {
        // Inflated with a null root, so the XML root's layout params are dropped and fillParams
        // applies instead; the findViewById calls below work only because the container is already
        // added to this view.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.adview_text, null);
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, fillParams);


        titleView = findViewById(R.id.adview_title);
        descriptionView = findViewById(R.id.adview_desc);
        closeButton = findViewById(R.id.adview_close);


        logoLayout = findViewById(R.id.adview_gg_logo_layout);
        this.mediaView = (AspectRatioFrameLayout) findViewById(R.id.banner_media_view_l);

        // This local is the native root view, not the mediaView field; only its width is changed
        // below.
        View mediaView = findViewById(R.id.nativeRootView_banner);
        AdViewHolderBuilder adViewHolder = new AdViewHolderBuilder(container);


        adViewHolder.setDescriptionId(R.id.banner_media_view_l);
        adViewHolder.setCloseId(R.id.adview_gg_logo_layout);
        adListener = adViewHolder;


        // Fallback call-to-action text, replaced below when the config supplies one.
        String ctaText = Base64DecryptUtils.decrypt(new byte[]{}, 44);


        // Use the ad's own call-to-action text if it has one
        if (!TextUtils.isEmpty(adConfig.getButtonText()))
            ctaText = adConfig.getButtonText();


        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adConfig.getTitle());
        }  else {
            titleView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(adConfig.getDescription())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(adConfig.getDescription());
        }  else {
            descriptionView.setVisibility(View.GONE);
        }


        // Runs after the block above, so an empty title ends up visible with fixed fallback text
        // instead of hidden.
        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 190));
        }


        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Style 4 uses the other CTA view and stretches the native root to full width, while all
        // other text styles keep it at content width; the holder's icon id follows whichever CTA
        // is chosen.
        if (adStyle == 4) {
            ctaButton = findViewById(R.id.adview_prio_cta);
            adListener.setIconId(R.id.adview_prio_cta);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }  else {
            ctaButton = findViewById(R.id.adview_cta);
            adListener.setIconId(R.id.adview_cta);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(ctaText);
        mediaView.setLayoutParams(layoutParams);


        String adType = adTracker.getSourceType();
        // For one particular source type the close button moves to the right edge; the cast
        // requires the close button's parent in the inflated layout to be a RelativeLayout.
        if   (!TextUtils.isEmpty(adType) && Base64DecryptUtils.decrypt(new byte[]{}, 190).equals(adType)) {
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }


    @Override
    public void initViews() {
        // The style must be read before any views are built, because it picks the layout here and
        // the CTA view inside buildTextLayout.
        adStyle = adTracker.getStyle();


        switch (adStyle) {
            case 9:
            case 10:
            case 11:
                buildMediaLayout();
                break;


            default:
                buildTextLayout();
                break;


        }
        // Click wiring comes last because it checks closeButton and ctaButton, which exist only
        // once a layout is built; media styles have no CTA, so they get no download listener.
        addedViews.add(this);
        bindClickListeners();
    }


    public final void fillMediaView(AspectRatioFrameLayout mAdViewCover, Bitmap bitmap) {
        // There are three paths: a given bitmap is shown at once, otherwise the image URL is
        // loaded asynchronously, otherwise only a background colour is set. In both image paths a
        // shadow drawable is stretched over the picture and added second, so it draws on top.
        if (bitmap != null) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 58));
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAdViewCover.addView(imageView, coverParams);
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.ad_obj_shadow);
            mAdViewCover.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }  else {
            String iconUrl = getImageUrl();
            if  (!TextUtils.isEmpty(iconUrl)) {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 188) );
                // The image view is added empty now and filled when the load finishes, so the
                // layer order is fixed before the bitmap arrives.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                coverParams.gravity = Gravity.CENTER;
                mAdViewCover.addView(imageView, coverParams);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.ad_obj_shadow);
                mAdViewCover.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


                loadImage(iconUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap)
                    {
                        // The callback can arrive after the tracker is gone; in that case it
                        // returns without touching the views.
                        if (null == adTracker) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 76));
                            return;
                        }


                        // A null bitmap is handled like a failure: a fixed background colour
                        // replaces the image.
                        if (bitmap == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 21) );
                            mAdViewCover.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 158)));
                        }
                        else {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 229) );
                            // Stored so close() can recycle it.
                            coverBitmap = bitmap;


                            imageView.setImageBitmap(coverBitmap);

                        }
                    }


                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (null == adTracker) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 114));
                            return;
                        }
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 111) + error);
                        mAdViewCover.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 86)));
                    }
                });
            }   else {
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 241) );
                mAdViewCover.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 110)));
            }
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 182));
    }


    @Override
    public void close() {
        super.close();
        // The null and isRecycled checks, together with clearing the field, keep a second close()
        // from recycling the same bitmap twice.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }




    @Override
    public void bindAd(AdHost ad, String adType) {
        super.bindAd(ad, adType);
        // Media styles have no CTA button, so they skip the animation.
        if (ctaButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators take the CTA button from 1.0 to 0.8 and back over the set's 1000 ms,
        // repeating forever and playing together; the set is stored in animator.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 80), new float[] { 1.0F, 0.8F, 1.0F });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 78), new float[] { 1.0F, 0.8F, 1.0F });
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;
        animatorSet.start();
    }


    @Override
    public String getAdType() {
        // Fixed type string that onAdLoaded passes to bindAd for the media styles.
        return HexDecryptUtils.decrypt(new byte[]{}, 203);
    }


    public final void bindClickListeners() {
        if  (null != closeButton)
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdBannerView2.this.close();
                }
            });
        // An empty click listener still makes the banner clickable, so taps on its background are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if  (null != ctaButton)
            setDownloadListener( ctaButton);
    }




    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.banner_cover_view);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The ratio is width over height; for example, a 1200 by 600 bitmap gives 2.0.
        float  num= ((float)width)/height;
        mediaView.setRatio(num);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy (two bytes per pixel, no alpha) is what fillMediaView draws and
        // what close() recycles; the caller's bitmap is not recycled here. If copy returns null,
        // fillMediaView falls back to loading the image URL.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(mediaView, coverBitmap);
        // Added after fillMediaView's image and shadow, so the original bitmap sits on top;
        // starting from an empty media view, the count logged next is 3.
        mediaView.addView(imageView, bannerParams);
        int childCount = mediaView.getChildCount();
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 115) + childCount);
        setGGLogo(logoLayout);
    }




    @Override
    public void setMediaViewParams(View v) {
        // Fixed width-to-height ratio in the same sense as setImageViewParams, so 1.6 means 16:10.
        float adRatio = 1.6F;
        mediaView.setRatio(adRatio);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLayoutParams.rightMargin = DeviceInfo.dp2px(getContext(),  4);
        mediaLayoutParams.gravity = Gravity.CENTER;
        // The cover image goes underneath, and the given view is added after it so it draws on
        // top, centred with a 4 dp right margin.
        fillMediaView(mediaView, adConfig.getCoverImage());
        mediaView.addView(v, mediaLayoutParams);
        setGGLogo(logoLayout);
    }



}
