/*
 * Lays out an interstitial ad on top of the banner base view, using either a plain white frame or
 * an inflated layout that carries close, skip, shadow and touch-overlay images. initViews builds
 * the view tree, picks up the child views and wires their listeners. isAdReady then sizes the view
 * from the tracker's display type, orientation, placement and numeric config, measured against the
 * screen size, and returns false when sizing fails. setMediaViewParams and setImageViewParams put
 * the creative into aspectLayout, so they rely on initViews having run first. onClick can enlarge
 * the close button after the ad is tapped.
 */
package ad.pairview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;
import com.app.R;

import ad.agent.base.AdManager2;
import ad.item.view.VideoAdItem;
import ad.item.view.AdViewHolder;
import ad.banner.widget.BannerAdView;
import app.startup2.ViewWidthHelper;
import app.startup.bootstrap.SdkManager;
import app.remote.config.SplashManager;
import app.asset.secure.DeviceInfo;
import app.asset.secure.IntPair;
import app.asset.secure.LogUtils;
import app.ui.toast.TypeCheckUtils;

public class InterstitialAdView extends BannerAdView {
    /**
     * Log tag for every log call in this class; it is set once in the constructor.
     */
    public String tag;
    public String displayType;
    public ViewGroup rootView;
    /**
     * Assigned only when initViews inflates the layout; on the plain white-frame path it and the
     * image fields below stay null.
     */
    public RelativeLayout relativeRoot;
    public ImageView touchArea;
    public ImageView closeButton;
    /**
     * Container for the creative on both initViews paths; media and bitmap views are added here.
     */
    public AspectRatioFrameLayout aspectLayout;
    public ImageView skipButton;
    public ImageView shadowView;
    public ImageView overlayIcon;

    public InterstitialAdView(@NonNull Context context, VideoAdItem adInstance) {
        super(context, adInstance);
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 29);
    }

    /**
     * Makes closeButton a square of paddingDp converted to pixels. At or below 10 dp it first
     * swaps in a copy of the params with 22 px top and left margins (pixels, not dp). For example,
     * 10 gets the margins and a 10 dp size, while 15 only gets resized.
     */
    private void setMiColseClick(float paddingDp) {
        if (paddingDp <= 10.0f) { // 小按钮 定位
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            bgParams.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(bgParams);
        }
        // getLayoutParams now returns the object set just above, so these writes change it in
        // place.
        closeButton.getLayoutParams().width = app.device.ids.DeviceInfo.dp2px(SdkManager.getInstance().getApplication(), paddingDp);
        closeButton.getLayoutParams().height = app.device.ids.DeviceInfo.dp2px(SdkManager.getInstance().getApplication(), paddingDp);
        // The params were changed in place rather than through setLayoutParams, so a layout pass
        // must be requested for the new size to show.
        closeButton.requestLayout();
    }


    @Override
    public boolean isAdReady() {
        // As the code below uses it, the first value of the pair is the screen width and the
        // second the screen height.
        IntPair info = DeviceInfo.getScreenSize(AdManager2.getInstance4().getApplication());
        // These parses run before the try block, so a config value that is not numeric throws out
        // of the method instead of returning false.
        int width = Integer.parseInt(this.adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 9)));
        int height = Integer.parseInt(this.adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 251)));
        int marginLeft = Integer.parseInt(this.adTracker.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 77)));
        int marginTop = Integer.parseInt(this.adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 137)));
        FrameLayout.LayoutParams layoutParams;
        // Sets the starting params: two placements wrap in both directions and all others fill the
        // width. Some display-type branches below replace or adjust them.
        String page = this.adTracker.getPlacement();
        if (page.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 36)) || page.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.logInfo(tag, HexDecryptUtils.decrypt(new byte[]{}, 216) + adTracker.getAdId());
        try {
            String orientation = "";
            if (!TextUtils.isEmpty(this.adTracker.getOrientation())) {
                orientation = this.adTracker.getOrientation().toLowerCase();
            }

            // This display type drops the placement-based params and uses full width, wrap height,
            // centered.
            if (this.displayType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else if (this.displayType.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                // 10 dp in pixels, used below as the padding on all four sides.
                int unit = app.device.ids.DeviceInfo.dp2px(getContext(), 10.0f);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 30) + page);
                // Two placements stay content-height and centered; every other placement gets a
                // background color and fills the parent's height.
                if (this.adTracker.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 72)) || this.adTracker.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 171)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
                    ViewGroup.LayoutParams params = relativeRoot.getLayoutParams();
                    // Makes relativeRoot a square whose side is the screen width.
                    params.width = params.height = info.getFirst();
                    relativeRoot.setLayoutParams(params);
                }

                String label = this.adTracker.getLabel();
                int curScreenOrientation = SdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 186)) && label.contains(HexDecryptUtils.decrypt(new byte[]{}, 92)) && curScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams params = relativeRoot.getLayoutParams();
                    // In landscape with a matching label, relativeRoot gets three quarters of the
                    // screen width and a 4:3 shape; for example, a 1920 px width gives 1440 by
                    // 1080.
                    params.width = info.getFirst() * 3 / 4;
                    params.height = params.width * 3 / 4;
                    relativeRoot.setLayoutParams(params);
                }


                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 106)) || TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 6)) || TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
                    relativeRoot.setPadding(unit, unit, unit, unit);
                    relativeRoot.setBackgroundResource(R.drawable.round_corner_bg);
                    // The splash manager's action type chooses the dismiss control: 0 shows the
                    // shadow view, and any other value shows the skip container and skip button.
                    if (SplashManager.getInstance().getActionType() == 0) {
                        shadowView.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.skip_root).setVisibility(View.VISIBLE);
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }


                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 1))) {
                    int value = this.adTracker.getIntConfig(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    LogUtils.logWarning(tag, HexDecryptUtils.decrypt(new byte[]{}, 208) + value);
                    // Only a positive config value shows the touch area, overlay icon and close
                    // button; zero or a negative value leaves them as they were.
                    if (value > 0) {
                        touchArea.setVisibility(View.VISIBLE);
                        overlayIcon.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        // Keep the close button size between 10 and 20 dp
                        value = value >= 20 ? 20 : value < 10 ? 10 : value;
                        // After the clamp, setMiColseClick receives exactly 10 only for inputs of
                        // 10 or less, so only those also get the fixed margins; for example, 25
                        // becomes 20 and 5 becomes 10.
                        setMiColseClick(value);
                    }
                }
            } else {
                // Overwrites the display type read in initViews, so the check in onClick compares
                // against this value.
                this.displayType = Base64DecryptUtils.decrypt(new byte[]{}, 201);
                // If the ad would run past the bottom of the screen, the width shrinks to the
                // height left below marginTop and is centered horizontally; the height is not
                // changed. For example, a 1080 by 1920 screen with marginTop 1000 and height 1000
                // gives width 920 and marginLeft 80.
                if (marginTop + height > info.getSecond()) {
                    width = info.getSecond() - marginTop;
                    marginLeft = (info.getFirst() - width) / 2;
                } else if (marginTop > info.getSecond()) {
                    // Reports an event and returns before setLayoutParams, so the view keeps its
                    // old params.
                    this.adTracker.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 98), "", "");
                    return false;
                }

                // For this orientation a width under 240 dp is raised to a 240 dp square,
                // replacing both width and height.
                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 235)) && width < app.device.ids.DeviceInfo.dp2px(SdkManager.getInstance().getContext(), 240.0f)) {
                    height = width = app.device.ids.DeviceInfo.dp2px(SdkManager.getInstance().getContext(), 240.0f);
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = marginTop;
                layoutParams.leftMargin = marginLeft;


                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    // The cast holds because initViews added rootView with FrameLayout params.
                    // Example: a width of 800 px gives a height of 720 for both rootView and this
                    // view.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = (int) (width * 0.9);
                    layoutParams.height = params.height;
                    rootView.setLayoutParams(params);
                }

                // Records the final values, after the overflow and minimum-size adjustments, with
                // the tracker.
                adTracker.recordParam(Base64DecryptUtils.decrypt(new byte[]{}, 68), "" + width);
                adTracker.recordParam(HexDecryptUtils.decrypt(new byte[]{}, 141), "" + height);
                adTracker.recordParam(HexDecryptUtils.decrypt(new byte[]{}, 167), "" + marginLeft);
                adTracker.recordParam(Base64DecryptUtils.decrypt(new byte[]{}, 197), "" + marginTop);


                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 231)) || TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
                    int padding = app.device.ids.DeviceInfo.dp2px(getContext(), 5.0f);
                    relativeRoot.setPadding(padding, padding, padding, padding);
                    relativeRoot.setBackgroundResource(R.drawable.round_corner_bg);
                    shadowView.setVisibility(View.VISIBLE);
                }


                // Both branches fill the width; only non-tablets also get a 1.0 ratio and screen
                // orientation 0.
                ViewGroup.LayoutParams bannerParams = aspectLayout.getLayoutParams();
                if (TypeCheckUtils.isTablet(SdkManager.getInstance().getTopActivity())) {
                    bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    aspectLayout.setRatio(1.0f);
                    aspectLayout.setScreenOrientation(0);
                }
                aspectLayout.setLayoutParams(bannerParams);
            }
            // Reached only when no branch returned early; these params apply to this view, while
            // the changes made earlier affect child views.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception in the sizing steps is reported and logged with the ad id, and the
            // method then returns false.
            this.adTracker.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 172), "", "");
            LogUtils.logWithThrowable(tag, Base64DecryptUtils.decrypt(new byte[]{}, 182) + adTracker.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 232), e);
        }
        return false;
    }

    @Override
    public void initViews() {
        // Wrap-content, centered params used when rootView is added to this view at the end of the
        // method.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.displayType = this.adTracker.getDisplayType();
        // This display type builds only a white frame holding aspectLayout, so the image fields
        // stay null; bindClickListeners checks each one for that reason.
        if (TextUtils.equals(this.displayType, HexDecryptUtils.decrypt(new byte[]{}, 111))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            aspectLayout = new AspectRatioFrameLayout(getContext());
            rootView.addView(aspectLayout);
        } else {
            // Inflated with no parent; its layout params come from the addView call at the end of
            // the method.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.interstitial_nofill_ad_layout, null);
            relativeRoot = rootView.findViewById(R.id.content_layout);
            aspectLayout = rootView.findViewById(R.id.interstitial_adCon);
            skipButton = rootView.findViewById(R.id.skip_button);
            shadowView = rootView.findViewById(R.id.shadow_iv);
            touchArea = rootView.findViewById(R.id.gg_view);
            overlayIcon = rootView.findViewById(R.id.mv_holder_bg);
            closeButton = rootView.findViewById(R.id.close_button);
        }
        // The holder points its description id at the ad container and is stored as adListener.
        AdViewHolder.AdViewHolderBuilder holderBuilder = new AdViewHolder.AdViewHolderBuilder(rootView);
        holderBuilder.setDescriptionId(R.id.interstitial_adCon);
        adListener = holderBuilder;
        // Must run after the child views are looked up, because it skips any view that is still
        // null.
        bindClickListeners();
        addedViews.add(relativeRoot);
        addedViews.add(aspectLayout);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The media view is centered at its own size inside the aspect container.
        aspectLayout.addView(mediaView, layoutParams);
        ViewWidthHelper.observeWidth(mediaView);
    }

    public final void bindClickListeners() {
        if (skipButton != null) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (shadowView != null) {
            shadowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (touchArea != null) {
            // The touch listener returns true for every event, so it consumes all touches on this
            // area and only logs them.
            touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logWarning(tag, Base64DecryptUtils.decrypt(new byte[]{}, 137));
                    return true;
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logWarning(tag, HexDecryptUtils.decrypt(new byte[]{}, 103));
                    close();
                }
            });
        }

        // Consume clicks on the background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public String getAdType() {
        // Returns the tracker's display type, not the field, which isAdReady may have overwritten.
        return this.adTracker.getDisplayType();
    }

    @Override
    public void onClick() {
        String value = "";
        if (!TextUtils.isEmpty(this.adTracker.getOrientation())) {
            value = this.adTracker.getOrientation().toLowerCase();
        }
        // Both the lower-cased orientation and the current displayType field must match. The 20 dp
        // size equals the clamp's upper bound and is above 10, so the margin branch in
        // setMiColseClick does not run.
        if (TextUtils.equals(value, HexDecryptUtils.decrypt(new byte[]{}, 134)) && HexDecryptUtils.decrypt(new byte[]{}, 206).equals(displayType)) {
            LogUtils.logWarning(tag, HexDecryptUtils.decrypt(new byte[]{}, 233));
            setMiColseClick(20.0f);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView to aspectLayout, so repeated calls stack images.
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-width, content-height slot.
        ImageView tmpView = new ImageView(getContext());
        tmpView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tmpView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        aspectLayout.addView(tmpView, layoutParams);
    }


}
