/*
 * Shows one banner ad inside this frame and reports what happens to it through a single Listener.
 * A caller sets the listener, then calls setAdInfo, which picks a layout from the ad's template
 * type and inflates it into this view. bindViews then finds and wires the child views. setAdInfo
 * then either reports failure for a missing image path, or decodes the image on a background pool
 * and fills the views on the main thread before show. onInterceptTouchEvent records each gesture
 * in a TouchInfo that every click callback hands to the listener, and stop halts the flipper and
 * button animation.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.analytics.tracker.TouchInfo;
import ad.util.AppLogger;
import ad.util.AppContextHolder;
import ad.util.MainThreadRunner;
import ad.util.ResourceUtils2;
import ad.util.ScreenConfigHelper;
import ad.util.ThreadPools;
import ad.util.ViewUtils;
import app.netutil.BitmapUtils;
import app.device.ids.DeviceInfo;

public final class BannerAdView extends FrameLayout {

    public TextView adMarkView;
    public BaseAdInfo adInfo;
    public ViewFlipper flipper;
    public ViewGroup rootView;
    public ImageView iconView;
    public ImageView pictureView;
    public TextView actionButton;
    public TextView summaryView;
    /**
     * Layout resource id derived from the ad's template type in setAdInfo; the isType checks
     * compare it with resource ids, so it stays 0 until setAdInfo runs.
     */
    public int templateType = 0;
    public ViewGroup container;
    /**
     * May be null; every callback site checks it before calling.
     */
    public Listener viewListener;
    public ImageView closeView;
    /**
     * -1 marks the slop as not yet read; the first intercepted touch fills it from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * Replaced on each ACTION_DOWN, so a click callback receives the data of the gesture that
     * produced the click.
     */
    public TouchInfo touchInfo = new TouchInfo();
    /**
     * Kept for inflating layouts and for Glide, both of which need the context passed to the
     * constructor.
     */
    public Context hostContext;
    public ImageView forwardView;

    /**
     * onShown comes from the main-thread post after image decoding, onFailed from setAdInfo when
     * the image path is empty, and onClosed only from the close view.
     */
    public interface Listener {
        void onItemClick(View view, TouchInfo touchInfo);

        void onShown(BannerAdView bannerAdView);

        void onFailed();

        void onClosed();
    }

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
    }

    /**
     * Each call builds a new listener that reads viewListener and touchInfo at click time, so
     * later changes to either are seen.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onItemClick(view, touchInfo);
                }
            }
        };
    }

    /**
     * isTypeOne selects the single-picture branch in bindViews and setImage; the other layouts use
     * the flipper, summary and action button.
     */
    public final boolean isTypeOne() {
        return templateType == ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    public final boolean isTypeTwo() {
        return templateType == ResourceUtils2.getIdentifierForId(Base64DecryptUtils.decrypt(new byte[]{}, 126));
    }

    public final boolean isTypeThree() {
        return templateType == ResourceUtils2.getIdentifierForId(Base64DecryptUtils.decrypt(new byte[]{}, 73));
    }

    /**
     * Compares the ad's own template type string rather than templateType, and throws
     * NullPointerException if adInfo or that string is null.
     */
    public final boolean isTextTemplate() {
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 214));
    }

    /**
     * Logs, then forwards to onFailed; setAdInfo calls it when the ad has no local image path.
     */
    public void notifyFailed() {
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 116),
                Base64DecryptUtils.decrypt(new byte[]{}, 147));
        if (viewListener != null) {
            viewListener.onFailed();
        }
    }

    /**
     * Decoding runs on ThreadPools.scheduler to keep file reading off the main thread, and the
     * view updates are posted back to the main thread because views may only be changed there.
     * Both branches end in show, so onShown fires only after the bitmap is bound.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getDecodeOptions());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTypeOne()) {
                            AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 11),
                                    HexDecryptUtils.decrypt(new byte[]{}, 45));
                            flipper.removeAllViews();
                            // Two image views carrying the same bitmap give the flipper something
                            // to cycle between every 3000 ms.
                            for (int i = 0; i < 2; i++) {
                                ImageView view = (ImageView) ViewUtils.inflateWithClickAreaFromContext(hostContext,
                                        ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[]{}, 182)),
                                        ClickAreaType.TYPE_PICTURE);
                                view.setImageBitmap(bitmap);
                                view.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(view);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary colour is picked from one of two color resources
                            // depending on night mode.
                            summaryView.setTextColor(getResources().getColor(ResourceUtils2.getIdentifierForColor(
                                    DeviceInfo.isNightMode(getContext())
                                    ? Base64DecryptUtils.decrypt(new byte[]{}, 207)
                                    : HexDecryptUtils.decrypt(new byte[]{}, 25))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these returns without acting unless templateType matches its
                            // own template, so calling both covers either case.
                            bindLayoutOne();
                            bindLayoutTwo();
                            showActionButton();
                        } else {
                            AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 76),
                                    HexDecryptUtils.decrypt(new byte[]{}, 54));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        show();
                    }
                });
            }
        });
    }

    /**
     * For the text template, the icon is hidden and the action button starts an animation that
     * stop later clears.
     */
    public final void showActionButton() {
        if (isTextTemplate()) {
            iconView.setVisibility(View.GONE);
            actionButton.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    ResourceUtils2.getIdentifierForAnim(Base64DecryptUtils.decrypt(new byte[]{}, 192))));
        }
    }

    /**
     * The button is optional in the layout, and nothing is bound when it is absent. Its text comes
     * from the ad's banner text and is then passed to ViewUtils.shortenText.
     */
    public final void bindButton() {
        TextView button = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 119)),
                ClickAreaType.TYPE_BUTTON);
        if (button != null) {
            button.setText(adInfo.getBannerText());
            button.setOnClickListener(getBannerViewClickListener());
            ViewUtils.shortenText(button);
        }
    }

    /**
     * Must run after rootView has been inflated. Layouts other than type one bind the summary,
     * flipper, action button and icon, while type one binds only the picture view. Views the
     * layout lacks stay null, and bindClick skips them.
     */
    public final void bindViews() {
        View value;
        if (!isTypeOne()) {
            summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                    ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 167)),
                    ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findViewById(rootView,
                    ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 164)));
            actionButton = (TextView) ViewUtils.findViewWithClickArea(rootView,
                    ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 55)),
                    ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findViewById(rootView,
                    ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 16)));
            // Glide loads a resource id into the icon view, tied to hostContext.
            Glide.with(hostContext)
                    .load(Integer.valueOf(ResourceUtils2.getIdentifierForLayout(Base64DecryptUtils.decrypt(new byte[]{}, 56))))
                    .into(iconView);
            bindClick(summaryView, getBannerViewClickListener());
            value = actionButton;
        } else {
            pictureView = (ImageView) ViewUtils.findViewWithClickArea(rootView,
                    ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 159)),
                    ClickAreaType.TYPE_PICTURE);
            value = pictureView;
        }
        // value is the action button or the picture view, depending on the branch taken above.
        bindClick(value, getBannerViewClickListener());
        container = (ViewGroup) ViewUtils.findViewWithClickArea(rootView,
                ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{}, 151)),
                ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 21)),
                ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findViewById(rootView,
                ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 159)));
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(rootView,
                ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{}, 130)),
                ClickAreaType.TYPE_FORWARD);
        bindClick(container, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close view gets its own listener that calls onClosed instead of onItemClick.
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClosed();
                }
            }
        });
    }

    /**
     * Returns the container found in bindViews, which is null before setAdInfo.
     */
    public ViewGroup getBannerRoot() {
        return container;
    }

    /**
     * The view is made visible before the listener is told, so onShown sees a visible view.
     */
    public void show() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                HexDecryptUtils.decrypt(new byte[]{}, 18));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public final void bindLayoutOne() {
        if (isTypeTwo()) {
            bindButton();
        }
    }

    /**
     * For type three the button is bound, and one second later, on the main handler, its text
     * turns white and its background is swapped.
     */
    public final void bindLayoutTwo() {
        if (isTypeThree()) {
            bindButton();
            AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionButton.setTextColor(Color.WHITE);
                    actionButton.setBackgroundResource(
                            ResourceUtils2.getIdentifierForLayout(HexDecryptUtils.decrypt(new byte[]{}, 198)));
                }
            }, 1000L);
        }
    }

    /**
     * Null-tolerant setter, so optional views can be wired in one call.
     */
    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Records the gesture but still returns the default interception result, so children receive
     * their touches as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A down starts a fresh TouchInfo and timestamp, which the up branch compares against.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new TouchInfo();
            touchInfo.downX = (int) motionEvent.getX();
            touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // On up, the position and this view's size are stored. Example: with a slop of 8 px, a
            // down at (10,10) and an up at (14,12) within the tap timeout count as a tap, so the
            // view's screen position goes into upX and rawHeight; an up at (30,12) does not.
            touchInfo.rawWidth = (int) motionEvent.getX();
            touchInfo.upY = (int) motionEvent.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // on a short tap without movement, remember where the view sits on screen
            if (((float) Math.abs(touchInfo.rawWidth - touchInfo.downX)) < ((float) touchSlop)
                    && ((float) Math.abs(touchInfo.upY - touchInfo.downY)) < ((float) touchSlop)
                    && ((float) Math.abs(System.currentTimeMillis() - touchDownTime)) < ((float) ViewConfiguration.getTapTimeout())) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.upX = location[0];
                touchInfo.rawHeight = location[1];
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Call this after setViewListener to receive the failure or shown callback.
     * ScreenConfigHelper.parseScaleFactor turns the template type string into the layout id kept
     * in templateType, and inflateWithGroup inflates that layout under this view.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        templateType = ScreenConfigHelper.parseScaleFactor(adInfo.getTemplateType());
        rootView = (ViewGroup) ViewUtils.inflateWithGroup(hostContext, templateType, this);
        bindViews();
        String imagePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            notifyFailed();
        } else {
            setImage(imagePath);
        }
    }

    /**
     * Can be called before setAdInfo, because the null checks skip the flipper and button until
     * they exist.
     */
    public void stop() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                Base64DecryptUtils.decrypt(new byte[]{}, 204));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (actionButton != null) {
            actionButton.clearAnimation();
        }
    }

    /**
     * Replaces any earlier listener; passing null silences the callbacks.
     */
    public void setViewListener(Listener listener) {
        viewListener = listener;
    }
}
