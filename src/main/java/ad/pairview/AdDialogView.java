/*
 * Builds and shows a templated ad card inside this view. initViews picks a layout from the slot
 * type, inflates it and finds the title, description, button, close and media views. It then fills
 * their text from the ad config, wires clicks, sizes the close button, sets layout params for the
 * screen orientation and adds the inflated root as a child. Finally it reveals the close overlay
 * after a delay and starts an entry or pulse animation. Media arrives later through
 * setImageViewParams or setMediaViewParams, which set the media container's ratio and stack image,
 * overlay and logo layers. templateType, orientation, screen size and the view fields are shared
 * state filled during initViews, so the media setters, bindAd and isAdReady depend on it having
 * run first.
 */
package ad.pairview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;
import com.jalreto.ripple.RippleButtonView;

import app.device.ids.DeviceInfo;
import app.asset.secure.LogUtils;
import app.asset.secure.StatusBarUtils;
import image.cache.ImageCache;
import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;

import java.util.List;

/**
 * 广告展示视图
 */
public class AdDialogView extends BannerAdView {

    public int layoutResId;//模板布局资源id
    public View rootView;//最外层的父布局
    public View contentView;//中间内容布局
    public int screenWidth=0;//屏幕宽
    public int screenHeight=0;//屏幕高
    public AspectRatioFrameLayout mediaLayout;//图片或视频容器
    public TextView titleView;//标题布局
    /**
     * Set by configureOrientation to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1) or
     * SCREEN_ORIENTATION_LANDSCAPE (0); setupMediaImage compares it with
     * Configuration.ORIENTATION_PORTRAIT, which also has the value 1.
     */
    public int orientation=0;//1:垂直
    /**
     * Taken from adTracker.getSlotType() in resolveLayoutResource; a slot type with no layout case
     * is replaced by 3, so later branches see only mapped values.
     */
    public int templateType=0;//模板类型
    /**
     * Reset to 0 before the landscape pre-draw listener is registered and incremented once per
     * pre-draw pass; the listener removes itself once the count exceeds 1, so the width adjustment
     * runs on three passes (counts 0, 1 and 2).
     */
    public int sizeAdjustCount=0;//自动调整展示大小次数
    public TextView descriptionView;//描述布局
    public TextView buttonView;//按钮布局
    public View closeView;//关闭按钮布局
    /**
     * Set through setChildViewCloseListener; when present, its return value decides between
     * closeAd(0) and close() on a close-button tap.
     */
    public ChildViewCloseListener closeListener2;
    /**
     * Created in initViews with the id native_close_button, then added at the bottom right of the
     * media container by the two media setters and filled by setGGLogo.
     */
    public LinearLayout ggLogoLayout;
    /**
     * Parsed from the tracker config in isAdReady and applied only when this view holds exactly
     * one child.
     */
    public int topMarginPx;//唯一子视图的上边距

    /**
     * Hidden by applyCloseButtonSize and shown again after the getRefreshInterval delay by
     * initViews and bindAd.
     */
    public FrameLayout overlayLayout;//关闭按钮遮罩

    /**
     * Only passes the context and ad item to the base class; the views, fields and template state
     * are filled later by initViews.
     */
    public AdDialogView(@NonNull Context context, @NonNull VideoAdItem script) {
        super(context, script);
    }

    /**
     * Used only for template 15 after the video view is added. It adds 44dp to the media
     * container's existing top margin, so each call pushes it further down. round_container is
     * switched to wrap-content height with weight 0, so it no longer takes leftover space in its
     * LinearLayout, and card_top_layout is made to match its parent's height. The casts assume
     * those exact parent layout types.
     */
    private void setDialog15TopLayoutParams(AspectRatioFrameLayout mediaLayout){
        RelativeLayout.LayoutParams mediaLayoutLp = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        mediaLayoutLp.topMargin += DeviceInfo.dp2px(getContext(),44);
        mediaLayout.setLayoutParams(mediaLayoutLp);
        RelativeLayout round_container = rootView.findViewById(R.id.round_container);
        LinearLayout.LayoutParams roundContainerLp = (LinearLayout.LayoutParams) round_container.getLayoutParams();
        roundContainerLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        roundContainerLp.weight = 0;
        round_container.setLayoutParams(roundContainerLp);
        RelativeLayout card_top_layout = rootView.findViewById(R.id.card_top_layout);
        LinearLayout.LayoutParams cardTopLayoutLp = (LinearLayout.LayoutParams) card_top_layout.getLayoutParams();
        cardTopLayoutLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        card_top_layout.setLayoutParams(cardTopLayoutLp);
    }

    /**
     * Adds an image layer and the test_over overlay drawable above it into the media container,
     * choosing by orientation and bitmap size. A null bitmap takes the placeholder path: load from
     * the image URL if one exists, otherwise only a background color.
     */
    public final void setupMediaImage(AspectRatioFrameLayout mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            float mediafinalWidth = bitmap.getWidth();        // 媒体实际宽度
            float mediafinalHeight = bitmap.getHeight();       // 媒体实际高度
            // In portrait, templates 9 to 17 always get both layers at full size; other templates
            // get layers only when the image is narrow or small, and otherwise this method adds
            // nothing.
            if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {//屏幕是竖向
                if (templateType >= 9 && templateType <= 17) {
                    ImageView imageView =  createImageView(getContext(),bitmap);
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(imageView, adLayout);
                    ImageView overImage = new ImageView(getContext());
                    overImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    overImage.setImageResource(R.drawable.test_over);
                    FrameLayout.LayoutParams overLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(overImage, overLp);
                } else if ((mediafinalWidth / mediafinalHeight) < 1.6666666f || mediafinalWidth < 150 || mediafinalHeight < 150) {//大图比例小于1.6666666或尺寸过小
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 57) + 1.6666666f);
                    // Forces the container to a 5:3 width-to-height ratio, and CENTER_CROP then
                    // fills that frame by cropping the narrower or smaller image.
                    mediaLayout.setRatio(1.6666666f);
                    ImageView imageView =  createImageView(getContext(),bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(imageView, adLayout);
                    ImageView overImage = new ImageView(getContext());
                    overImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    overImage.setImageResource(R.drawable.test_over);
                    FrameLayout.LayoutParams overLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(overImage, overLp);
                }
            } else {//屏幕是横向
                // Landscape always adds both layers at full size, with no ratio check.
                ImageView imageView =  createImageView(getContext(),bitmap);
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(imageView, adLayout);
                ImageView overImage = new ImageView(getContext());
                overImage.setScaleType(ImageView.ScaleType.FIT_XY);
                overImage.setImageResource(R.drawable.test_over);
                FrameLayout.LayoutParams overLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(overImage, overLp);
            }
        } else {//媒体文件为空采用占位
            // With no bitmap, an empty image and the overlay are added at once, so the layer order
            // is fixed before the asynchronous load fills the image.
            String imagePath = getImageUrl();
            if (!TextUtils.isEmpty(imagePath)) {
                ImageView imageView =  createImageView(getContext(),null);
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(imageView, adLayout);
                ImageView overImage = new ImageView(getContext());
                overImage.setScaleType(ImageView.ScaleType.FIT_XY);
                overImage.setImageResource(R.drawable.test_over);
                FrameLayout.LayoutParams overLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(overImage, overLp);
                // The callback can arrive after adTracker has become null; each handler then only
                // logs and leaves the views untouched.
                loadImage(imagePath, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        if (adTracker == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 1));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 27));
                            // A load that returns no bitmap leaves the image empty and colors the
                            // container background instead.
                            mediaLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 117)));
                            return;
                        }
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 137));
                        // Stores the loaded bitmap as the config's cover image, the same slot
                        // setMediaViewParams reads, and then shows it in the image added above.
                        adConfig.setCoverImage(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        if (adTracker == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 74));
                            return;
                        }
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 109) + error);
                        // On a load error the container gets a background color, as with a null
                        // bitmap.
                        mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 45)));
                    }
                });
            } else {
                // No bitmap and no URL: nothing is added and only the background color is set.
                mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 10)));
            }
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 1));
    }

    /**
     * Returns the builder cached in adListener, creating one with the same ids initViews uses if
     * none exists yet. After initViews has run, this returns that builder, including any later
     * setCtaId or setMediaId changes.
     */
    public AdViewHolder.AdViewHolderBuilder getBuilder() {
        if (adListener != null) {
            return adListener;
        }
        AdViewHolder.AdViewHolderBuilder builder = new AdViewHolder.AdViewHolderBuilder(rootView);
        builder.setDescriptionId(R.id.container);
        builder.setCloseId(R.id.native_close_button);
        builder.setIconId(R.id.pairview_button_txt);
        builder.setAdChoicesId(R.id.title_txt);
        builder.setMediaId(R.id.content);
        adListener = builder;
        return builder;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Returns the shared addedViews list; initViews adds the content card, the media container,
     * the divider line for most templates and the button to it.
     */
    public List<View> getClickViewList() {
        return addedViews;
    }

    public AspectRatioFrameLayout getMediaLayout(){
        return mediaLayout;
    }

    /**
     * 设置自身布局参数，始终返回true
     */
    @Override
    public boolean isAdReady() {
        FrameLayout.LayoutParams layoutParams = null;
        String topMarginValue = adTracker.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 6));
        if (!TextUtils.isEmpty(topMarginValue)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric config value, and
            // that exception leaves this method uncaught.
            topMarginPx = Integer.parseInt(adTracker.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        }
        // Two template names get a wrap-content frame centred in the parent; every other template
        // fills the parent.
        if (!adTracker.getTemplateName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 255)) && !adTracker.getTemplateName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.CENTER;// 居中
        // After initViews the inflated root is normally the only child. It is centred horizontally
        // and pushed down by the configured margin; for example, a value of 120 gives a 120 px top
        // margin. The child's params object is changed in place, and setLayoutParams on this view
        // below triggers the new layout.
        if (getChildCount() == 1 && topMarginPx > 0) {// 唯一子视图
            FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            contentViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentViewLayoutParams.topMargin = topMarginPx;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void closeAd(int closeType) {
        super.closeAd(closeType);
    }

    /**
     * 调整关闭按钮展示大小以及位置
     */
    public final void applyCloseButtonSize() {
        // Zero means this template keeps its layout-defined close size; only templates 19 to 23
        // get a fixed dp size below.
        int defaultSize = 0;//关闭按钮统一尺寸
        switch (templateType) {
            case 19:
                defaultSize = DeviceInfo.dp2px(getContext(), 11);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 79));
                break;
            case 20:
            case 23:
                defaultSize = DeviceInfo.dp2px(getContext(), 15);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 115));
                break;
            case 21:
                defaultSize = DeviceInfo.dp2px(getContext(), 20);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 120));
                break;
            case 22:
                defaultSize = DeviceInfo.dp2px(getContext(), 10);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 76));
                break;
            default:
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 56));
        }
        // Example: template 21 yields dp2px(20), which is applied to both width and height of the
        // close view. Any exception inside the block, such as a null locale, a missing close view
        // or a non-LinearLayout overlay parent, is caught and only printed.
        if (defaultSize > 0) {
            //调整关闭按钮大小
            try {
                ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
                closeParams.width = defaultSize;
                closeParams.height = defaultSize;
                closeView.setLayoutParams(closeParams);
                String locale = adTracker.getLocale().toLowerCase();
                // For one locale, the overlay's LinearLayout params are given right gravity. The
                // params object is changed in place without a new setLayoutParams call here.
                if (!TextUtils.isEmpty(locale) && Base64DecryptUtils.decrypt(new byte[]{}, 89).equals(locale)) {
                    if (overlayLayout != null) {
                        LinearLayout.LayoutParams overlayLp = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();
                        overlayLp.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Runs for every template, so the overlay always starts invisible; initViews calls this
        // before it schedules the reveal.
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.INVISIBLE);//关闭按钮容器设置为等待后展示
        }
    }

    @Override
    public void initViews() {
        resolveLayoutResource();// 获取广告模板以及模板资源
        // 添加构造器，为后面对应功能赋值
        AdViewHolder.AdViewHolderBuilder builder = new AdViewHolder.AdViewHolderBuilder(rootView);
        builder.setDescriptionId(R.id.container);
        builder.setCloseId(R.id.native_close_button);
        builder.setIconId(R.id.pairview_button_txt);
        builder.setAdChoicesId(R.id.title_txt);
        builder.setMediaId(R.id.content);
        adListener = builder;
        // 标题
        titleView = (TextView) rootView.findViewById(R.id.title_txt);
        // 叉叉关闭按钮
        closeView = rootView.findViewById(R.id.close_button);
        // 等待叉叉显示层
        this.overlayLayout = (FrameLayout) rootView.findViewById(R.id.framelayout);
        // 媒体容器
        mediaLayout = (AspectRatioFrameLayout) rootView.findViewById(R.id.container);
        // 描述文本
        this.descriptionView = (TextView) rootView.findViewById(R.id.content);
        // 按钮，布局中没有时取水波纹按钮内的按钮View
        this.buttonView = rootView.findViewById(R.id.pairview_button_txt);
        // When the layout has no plain button, the ripple view's inner button is used and given
        // the pairview_button_txt id, so builder ids and getBuilder still resolve to it. A layout
        // lacking both views would throw here.
        if (this.buttonView == null) {
            RippleButtonView rippleButtonView = rootView.findViewById(R.id.rippleButton);
            this.buttonView = rippleButtonView.getButtonView();
            this.buttonView.setId(R.id.pairview_button_txt);
            // Both ripple colors come from constant strings parsed by Color.parseColor, which
            // throws on a malformed value.
            rippleButtonView.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
            rippleButtonView.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 180)));
        }
        // The logo container is created here but only attached to the view tree by
        // setImageViewParams or setMediaViewParams.
        ggLogoLayout = new LinearLayout(getContext());
        ggLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
        ggLogoLayout.setId(R.id.native_close_button);
        View lineView = rootView.findViewById(R.id.line);
        contentView = rootView.findViewById(R.id.card_top);
        // The content card and media container always join the shared view list; the line view and
        // button are added conditionally below.
        addedViews.add(contentView);
        addedViews.add(mediaLayout);
        if (lineView != null) {
            if (templateType == 10 || templateType == 12 || templateType == 14) {//这些模板隐藏line，内容布局上边距置0
                lineView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                contentViewParams.topMargin = 0;
                contentView.setLayoutParams(contentViewParams);
            } else {
                addedViews.add(lineView);
            }
        }
        // Template 15 shows a separate cover image view, registers it as the CTA id and fills it
        // asynchronously through the shared ImageCache. A failed load leaves the view visible but
        // empty.
        if (templateType == 15) {
            String coverUrl = getImageUrl();
            if (!TextUtils.isEmpty(coverUrl)) {//封面图加载
                ImageView imageView = (ImageView) rootView.findViewById(R.id.cover_image);
                imageView.setVisibility(View.VISIBLE);
                adListener.setCtaId(R.id.cover_image);
                ImageCache.sharedInstance().loadBitmap(getContext(), coverUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        // imageView is a captured local, so this check only guards against the
                        // layout lacking cover_image; the bitmap is also kept in imageBitmap.
                        if (imageView !=null){
                            imageBitmap = bitmap;
                            imageView.setImageBitmap(imageBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                    }
                });
            }
        }
        // 描述文本
        String description = "";
        // A blank description stays as an empty string; the title and button text fall back to
        // constant strings instead.
        if (!TextUtils.isEmpty(adConfig.getDescription())) {
            description = adConfig.getDescription();
        }
        //title文本
        String title = "";
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            title = adConfig.getTitle();
        } else {
            title = HexDecryptUtils.decrypt(new byte[]{}, 43);
        }
        // 按钮文本
        String buttontitle = "";
        if (!TextUtils.isEmpty(adConfig.getButtonText())) {
            buttontitle = adConfig.getButtonText();
        } else {
            buttontitle = Base64DecryptUtils.decrypt(new byte[]{}, 143);
        }
        // 标题展示
        if (titleView != null) {
            if ((!TextUtils.isEmpty(title))) {
                titleView.setText(title);
            }
            builder.setAdChoicesId(R.id.title_txt);
        }
        // 描述文本展示
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (templateType == 3 || templateType == 6) {//标题与描述拼接
                // For templates 3 and 6, the title, a separator string and the description are
                // joined into the one description view.
                description = title + Base64DecryptUtils.decrypt(new byte[]{}, 50) + description;
            } else {
                // For other templates the title stands in for a blank description; for example, an
                // empty description and the title "Sale" show "Sale".
                description = TextUtils.isEmpty(description) ? title : description;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
                // When a button exists, the button step below replaces this media id with the
                // button's id, so the last setMediaId call wins.
                builder.setMediaId(R.id.content);
            }
        }
        // 按钮
        if (buttonView != null) {
            // The button joins the shared view list and gets the config text or its fallback.
            addedViews.add(buttonView);
            buttonView.setText(buttontitle);
            builder.setMediaId(buttonView.getId());
        }
        // Needs closeView and buttonView to be found already, since both get listeners
        // immediately.
        setupClickListeners();//设置监听事件
        applyCloseButtonSize();// 设置叉叉的样式，如大小
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This call also records screen size and orientation, which the portrait check below and
        // setupMediaImage read.
        configureOrientation(mediaLayout, frameLayoutParams);// 配置方向，传入基本图片容器和设置的大小
        // Template 15 fills the full height below the status bar, so its slide-in starts from the
        // top inset; other templates are centred.
        if (templateType == 15) {
            frameLayoutParams.height = LayoutParams.MATCH_PARENT;
            frameLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            frameLayoutParams.gravity = Gravity.CENTER;
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
                try {
                    String locale = adTracker.getLocale().toLowerCase();
                    // For the listed locales in portrait, the card gets a 10dp margin on each
                    // side; a null locale throws inside the try and is ignored.
                    if (TextUtils.equals(locale, Base64DecryptUtils.decrypt(new byte[]{}, 194))
                            || TextUtils.equals(locale, Base64DecryptUtils.decrypt(new byte[]{}, 165))
                            || TextUtils.equals(locale, HexDecryptUtils.decrypt(new byte[]{}, 118))
                            || TextUtils.equals(locale, HexDecryptUtils.decrypt(new byte[]{}, 17))
                    ) {
                        int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                        frameLayoutParams.leftMargin = frameLayoutParams.rightMargin = paddingLeftRight;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // From here the inflated root is this view's child, which is the single child that
        // isAdReady looks for.
        addView(rootView, frameLayoutParams);
        // The value is used as a delay in milliseconds; zero or a negative value reveals the
        // overlay at once.
        int buttonCloseTime = getRefreshInterval(adTracker);//叉叉留白等待时间
        if (buttonCloseTime > 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, buttonCloseTime);
        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
        // Template 15 animates the card from screenHeight to 0 over 500 ms. Every other template
        // pulses the button from 1 to 0.8 and back, repeating without end every 1000 ms. The
        // running animator is kept in the animator field.
        if (templateType == 15) {
            View contentView = rootView.findViewById(R.id.card_top);
            animator = ObjectAnimator.ofFloat(contentView, HexDecryptUtils.decrypt(new byte[]{}, 61),
                    new float[]{screenHeight, 0f});
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 233), new float[]{1f, 0.8f, 1f});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 159), new float[]{1f, 0.8f, 1f});
            scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animator = animatorSet;
            animator.start();
        }
    }

    public final void setupClickListeners() {
        // 关闭按钮点击：监听器返回1时关闭广告
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener2 != null) {
                    if (closeListener2.onChildClose(adTracker) == 1) {
                        closeAd(0);
                    } else {
                        close();
                    }
                } else {
                    close();
                }
            }
        });
        // 设置吊起下载
        setDownloadListener(buttonView);
        // 空监听，消费自身点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * After the base binding, this repeats the close-overlay reveal and the same template
     * animation as initViews, with the same delay rules. It reads screenHeight and buttonView, so
     * if initViews has not run, the slide runs from 0 to 0 and the pulse targets a null view.
     */
    @Override
    public void bindAd(AdHost adHost, String adPostion) {
        super.bindAd(adHost, adPostion);
        int buttonCloseTime = getRefreshInterval(adTracker);//叉叉留白等待时间
        if (buttonCloseTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, buttonCloseTime);
        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
        if (templateType == 15) {
            View contentView = rootView.findViewById(R.id.card_top);
            animator = ObjectAnimator.ofFloat(contentView, Base64DecryptUtils.decrypt(new byte[]{}, 108),
                    new float[]{screenHeight, 0f});
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 188), new float[]{1f, 0.8f, 1f});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 165), new float[]{1f, 0.8f, 1f});
            scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animator = animatorSet;
            animator.start();
        }
    }

    @Override
    public String getAdType() {
        // Returns a constant tag string for this view type.
        return Base64DecryptUtils.decrypt(new byte[]{}, 106);
    }


    /**
     * Maps the slot type to a layout resource. Several types share one layout: 3 and 19 to 23 use
     * template0033; 11, 12 and 24 to 26 use template0025; 9 and 10 share one; 13 and 14 share
     * another. An unmapped type is reported to the tracker and treated as type 3.
     */
    public final void resolveLayoutResource() {
        templateType = adTracker.getSlotType();
        switch (templateType) {
            case 3:
                layoutResId = R.layout.native_ad_template0033;
                break;
            case 6:
                layoutResId = R.layout.native_ad_template0035;
                break;
            case 1:
                layoutResId = R.layout.native_ad_template0029;
                break;
            case 4:
                layoutResId = R.layout.native_ad_template0034;
                break;
            case 5:
                layoutResId = R.layout.native_ad_template0036;
                break;
            case 7:
                layoutResId = R.layout.native_ad_template0037;
                break;
            case 8:
                layoutResId = R.layout.native_ad_template0038;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.native_ad_template0039;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.native_ad_template0025;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.native_ad_template0026;
                break;
            case 2:
                layoutResId = R.layout.native_ad_template0030;
                break;
            case 15:
                layoutResId = R.layout.native_ad_template0027;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.native_ad_template0033;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.native_ad_template0025;
                break;
            default:
                adTracker.reportError(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 108));
                templateType = 3;
                layoutResId = R.layout.native_ad_template0033;
                break;
        }
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied; initViews supplies the params when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!adTracker.getTemplateName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 27)) || !adTracker.getTemplateName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
            setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 180)));
        }
    }

    /**
     * 根据屏幕方向配置媒体容器与外层布局参数，横屏时在绘制前调整媒体容器与内容布局宽度
     *
     * @param mediaLayout     基本图片容器
     * @param frameLayoutParam FrameLayout
     */
    public final void configureOrientation(AspectRatioFrameLayout mediaLayout, FrameLayout.LayoutParams frameLayoutParam) {
        // Reads the default display's pixel size into screenWidth and screenHeight; a display
        // wider than it is tall counts as landscape.
        WindowManager mWindowManage = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 238));
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManage.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
        this.screenHeight = outMetrics.heightPixels;
        if (this.screenWidth > screenHeight) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 67));
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // 横屏
            ViewGroup.LayoutParams contentViewParams = mediaLayout.getLayoutParams();
            // In landscape the media container takes its parent's full height, so its width is
            // later derived from that height and the ratio.
            contentViewParams.height = LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(contentViewParams);
        } else {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 38));
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Passes the chosen orientation to the media container as well, so its own sizing can
        // follow it.
        mediaLayout.setScreenOrientation(orientation);
        // In landscape the frame fills the height and wraps its width; the pre-draw listener below
        // then sets the real width once measured sizes exist.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            frameLayoutParam.width = LayoutParams.WRAP_CONTENT;
            frameLayoutParam.height = LayoutParams.MATCH_PARENT;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 140));
            sizeAdjustCount = 0;
            // Templates 2 and 5 have a card whose width is switched to wrap content so it follows
            // the adjusted media width.
            if (templateType == 2 || templateType == 5) {// 卡片宽度自适应
                View childView = rootView.findViewById(R.id.card);
                if (childView != null) {
                    ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    childView.setLayoutParams(layoutParams);
                }
            }
            // The adjustment needs measured sizes, so it runs just before drawing rather than
            // during setup.
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(//绘制前调整媒体容器与内容布局宽度
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener is removed once the count exceeds 1, but the body still
                            // runs on that pass.
                            if (sizeAdjustCount > 1) {
                                mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
                            if (contentViewParams != null) {
                                int paddingLeft = contentView.getPaddingLeft();
                                int paddingRight = contentView.getPaddingRight();
                                int width2 = 0;
                                // width2 is the content card's needed width: its padding plus the
                                // media width, and for templates 9 to 17 another 10dp on each
                                // side.
                                if (templateType >= 9 && templateType <= 17) {
                                    int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                    width2 = paddingLeft + mediaLayout.getWidth() + paddingRight + (paddingLeftRight * 2);
                                } else {
                                    width2 = paddingLeft + mediaLayout.getWidth() + paddingRight;
                                }
                                // In landscape the root's height is the short side, and the card
                                // may take 90% of it. Example: height 1000 px gives a maximum of
                                // 900.
                                int rootViewWidth = rootView.getHeight();//短边
                                int maxContainerWidth = (rootViewWidth * 9) / 10;  // 取短边的0.9
                                ViewGroup.LayoutParams mediaLayoutParam = mediaLayout.getLayoutParams();  // 读取原来的大小
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 14) + width2 + HexDecryptUtils.decrypt(new byte[]{}, 156)
                                        + mediaLayout.getHeight() + HexDecryptUtils.decrypt(new byte[]{}, 92)
                                        + mediaLayout.getRatio() );

                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 34) + width2 + HexDecryptUtils.decrypt(new byte[]{}, 95) + maxContainerWidth);
                                // Example: media width 600 with paddings of 20 each gives width2
                                // 640, below 900. The media width becomes 900 - 40 = 860, the
                                // ratio becomes 860 divided by the media height (1.72 for a height
                                // of 500), and the card width is 900.
                                if (width2 < maxContainerWidth) {//满足
                                    if (templateType >= 9 && templateType <= 17) {
                                        int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                        mediaLayoutParam.width = maxContainerWidth - paddingLeft - paddingRight - (paddingLeftRight * 2);//最大尺寸-2边间距-2padding
                                    } else {
                                        mediaLayoutParam.width = maxContainerWidth - paddingLeft - paddingRight;//最大尺寸-2padding
                                    }
                                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 158) + mediaLayoutParam.width);
                                    mediaLayout.setRatio((float) mediaLayoutParam.width / mediaLayout.getHeight());
                                    mediaLayout.setLayoutParams(mediaLayoutParam);//重新设置统一宽度之后的宽高比
                                    width2 = maxContainerWidth;
                                } else {//不满足
                                    // If the card is too wide, the measured ratio is compared with
                                    // the stored one. A gap of more than 1 snaps the width back to
                                    // height × stored ratio and clears the ratio to 0. Example:
                                    // stored 1.6 and a measured 1200/400 = 3.0 give a width of
                                    // 640.
                                    float sizeRatio2 = (float) mediaLayout.getWidth() / mediaLayout.getHeight();  // 自身真实宽度比高度
                                    if (mediaLayout.getRatio() != 0 && (sizeRatio2 > mediaLayout.getRatio() + 1 || sizeRatio2 < mediaLayout.getRatio() - 1)) {  // 校验宽高差异
                                        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 201) + mediaLayout.getRatio());
                                        mediaLayoutParam.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                        mediaLayout.setRatio(0);  // 清空宽高比
                                        mediaLayout.setLayoutParams(mediaLayoutParam);
                                        if (templateType >= 9 && templateType <= 17) {
                                            int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight + (paddingLeftRight * 2);
                                        } else {
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {   // 如果宽高比为0，则默认设置为1.6
                                        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 20) + mediaLayout.getRatio());
                                        mediaLayoutParam.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(mediaLayoutParam);
                                        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 201) + mediaLayoutParam.width + HexDecryptUtils.decrypt(new byte[]{}, 55)
                                                + mediaLayoutParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight + (paddingLeftRight * 2);
                                        } else {
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {   // 宽高比为0，异常情况
                                        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 196) + mediaLayout.getRatio());
                                        mediaLayoutParam.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(mediaLayoutParam);
                                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 166) + mediaLayoutParam.width + Base64DecryptUtils.decrypt(new byte[]{}, 129) + mediaLayoutParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight + (paddingLeftRight * 2);
                                        } else {
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {   // 宽高比为0，异常情况
                                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 38) + mediaLayout.getRatio());
                                        mediaLayoutParam.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(mediaLayoutParam);
                                        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 248) + mediaLayoutParam.width + HexDecryptUtils.decrypt(new byte[]{}, 123)
                                                + mediaLayoutParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            int paddingLeftRight = DeviceInfo.dp2px(getContext(), 10);
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight + (paddingLeftRight * 2);
                                        } else {
                                            width2 = mediaLayoutParam.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // The card takes the computed width and its parent's full height
                                // on every pass, including passes where width2 was left at its
                                // first value.
                                contentViewParams.width = width2;
                                contentViewParams.height = LayoutParams.MATCH_PARENT;
                                contentView.setLayoutParams(contentViewParams);
                            }
                            sizeAdjustCount++;
                            // Returning false cancels this draw, so the new params are laid out
                            // again before the frame is shown.
                            return false;
                        }
                    });
        }
    }

    @Override
    public void onClick() {
        // After the base click handling, templates 19 to 21 grow the close button to 25dp, larger
        // than the 11 to 20dp set in applyCloseButtonSize. Any failure, such as a null closeView,
        // is ignored.
        super.onClick();
        try {
            if (this.templateType == 19 || this.templateType == 20 || this.templateType == 21) {
                int defaultSize = DeviceInfo.dp2px(getContext(), 25);
                ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
                closeParams.width = defaultSize;
                closeParams.height = defaultSize;
                closeView.setLayoutParams(closeParams);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 122));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 子View关闭回调
     */
    public interface ChildViewCloseListener {
        /**
         * @param script
         * @return 返回1时关闭广告
         */
        int onChildClose(AdSlot script);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null restores the plain
     * close() path.
     */
    public void setChildViewCloseListener(ChildViewCloseListener closeListener) {
        closeListener2 = closeListener;
    }

    /**
     * 用已加载的bitmap设置媒体图片及容器宽高比
     *
     * @param mediaBitmap Bitmap
     */
    @Override
    public void setImageViewParams(Bitmap mediaBitmap) {
        // Builds a FIT_CENTER image view for the loaded bitmap. A square bitmap under 150 px keeps
        // its native size (100x100 stays 100x100, centred), while any other bitmap fills the
        // container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(mediaBitmap);
        imageView.setId(R.id.image);
        int finalWidth = mediaBitmap.getWidth();        // 媒体实际宽度
        int finalHeight = mediaBitmap.getHeight();       // 媒体实际高度
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        if ((finalWidth == finalHeight) && (finalWidth < 150 || finalHeight < 150)) {
            containerParams.width = finalWidth;
            containerParams.height = finalHeight;
        }
        // Templates 9 to 17 keep the container's current ratio; among them only 15 gets a padded,
        // framed image.
        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {
                int paddingTopBottom = DeviceInfo.dp2px(getContext(), 4);
                int paddingLeftRight = DeviceInfo.dp2px(getContext(), 2);
                imageView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                imageView.setBackgroundResource(R.drawable.bg_dialog15_image);
            }
        } else {
            // 按照图片宽高比设置容器比例
            float sizeRatio = (float) finalWidth / (float) finalHeight;
            if (sizeRatio == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(sizeRatio);
            }
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 163) + templateType + Base64DecryptUtils.decrypt(new byte[]{}, 13) + mediaLayout.getRatio());
        if (templateType != 15) {
            // For all but template 15, a mutable RGB_565 copy is stored as the cover image and
            // passed to setupMediaImage. Its layers are added before the FIT_CENTER image, so that
            // image draws above them.
            Bitmap tmpBmp = mediaBitmap.copy(Bitmap.Config.RGB_565, true);
            adConfig.setCoverImage(tmpBmp);
            setupMediaImage(mediaLayout, tmpBmp);
        }
        // Child order sets draw order in the FrameLayout: the setupMediaImage layers first, then
        // this image, then the logo on top at the bottom right.
        mediaLayout.addView(imageView, containerParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(ggLogoLayout, logoParams);
        setGGLogo(ggLogoLayout);
    }

    /**
     * 设置视频默认宽高比并添加视频View
     *
     * @param playerView View
     */
    @Override
    public void setMediaViewParams(View playerView) {
        // Sets a default width-to-height ratio of 1.6, so a 800 px wide container is 500 px high.
        // The cover image, or the placeholder path when none is stored, goes underneath, then the
        // player view, then the logo on top.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        childParams.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);  // 设置默认宽高比
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 99) + 1.6f);
        setupMediaImage(mediaLayout, adConfig.getCoverImage());
        mediaLayout.addView(playerView, childParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(ggLogoLayout, logoParams);
        setGGLogo(ggLogoLayout);
        // Template 15 also gets its extra top offset and the container height changes from
        // setDialog15TopLayoutParams; each call adds the 44dp again.
        if (templateType == 15){
            setDialog15TopLayoutParams(mediaLayout);
        }
    }
}
