/*
 * Builds a full-screen, transparent dialog whose layout and child views are looked up by resource
 * name in the host app's package at construction time. It wires a close button, a confirm view and
 * a cancel view to listeners that can be swapped at any time. It then sizes the content area, the
 * header image and the close button for landscape or portrait. A stored integer, layoutMode,
 * decides which of two stacked bars sits above the other. All setup happens in initViews, called
 * from the constructor, so the setters only work after construction has found the views.
 */
package app.config.carrier;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PrefsStore;
import app.device.ids.DeviceInfo;

public class PromptDialog extends Dialog {
    /**
     * Resource id of the alternate bar, kept so it can serve as a RelativeLayout anchor for the
     * footer.
     */
    public int alternateLayoutId;
    public ImageView imageView;
    public int footerLayoutId;// 底部条
    public LinearLayout alternateLayout;
    public int layoutMode = 0;// 界面布局方式 值为0时,底部条在下面; 值为1时,底部条在上面

    public LinearLayout contentLayout;

    public LinearLayout footerLayout;
    public ImageView closeButton;
    public View confirmView;
    /**
     * Read through the static getter at click time, so it can be replaced after construction;
     * while null a confirm click does nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View cancelView;
    public View.OnClickListener cancelListener = null;

    public View.OnClickListener closeListener = null;

    public PromptDialog(Context context) {
        super(context);
        initViews(context);
    }

    public static View.OnClickListener getCancelListener(PromptDialog promptDialog) {
        return promptDialog.cancelListener;
    }

    public static View.OnClickListener getCloseListener(PromptDialog promptDialog) {
        return promptDialog.closeListener;
    }

    public static View.OnClickListener getConfirmListener(PromptDialog promptDialog) {
        return promptDialog.confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        int visibility = confirmListener == null ? View.GONE : View.VISIBLE;
        confirmView.setVisibility(visibility);
        this.confirmListener = confirmListener;
    }

    /**
     * Every id is found with getIdentifier against the context's package, so the inflated layout
     * and its children come from the host app's resources rather than from this library.
     */
    public void initViews(final Context context) {
        int identifier;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        final int identifier2 = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 230), packageName);
        // Defaults to 0 when nothing is stored, which puts the footer below the alternate bar.
        this.layoutMode = PrefsStore.getIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 203), 0);
        if (identifier2 != -1) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(identifier2, null);
            Resources resources2 = context.getResources();
            String packageName2 = context.getPackageName();
            int identifier3 = resources2.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 42), packageName2);
            Resources resources3 = context.getResources();
            String packageName3 = context.getPackageName();
            identifier = resources3.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 39), packageName3);
            // identifier3 (content) and identifier (image) are kept in locals because the sizing
            // code below uses them as anchors for the image and close button.
            this.contentLayout = (LinearLayout) layout.findViewById(identifier3);
            this.imageView = (ImageView) layout.findViewById(identifier);

            Resources resources4 = context.getResources();
            String packageName4 = context.getPackageName();
            this.confirmView = layout.findViewById(resources4.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 111), packageName4));
            Resources resources5 = context.getResources();
            String packageName5 = context.getPackageName();
            this.cancelView = layout.findViewById(resources5.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 60), packageName5));
            Resources resources6 = context.getResources();
            String packageName6 = context.getPackageName();
            this.closeButton = (ImageView) layout.findViewById(resources6.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 34), packageName6));
            // These two ids are resolved through the dialog's own context rather than the
            // argument; both are then used as layout anchors and as lookup keys.
            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            this.alternateLayoutId = resources7.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 147), packageName7);
            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            this.footerLayoutId = resources8.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 233), packageName8);
            this.alternateLayout = (LinearLayout) layout.findViewById(this.alternateLayoutId);
            this.footerLayout = (LinearLayout) layout.findViewById(this.footerLayoutId);
            // Each mode rebuilds the moving bar's params and places it 20dp below the anchor; any
            // value other than 0 or 1 leaves both bars as the layout XML placed them.
            if (this.layoutMode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.alternateLayoutId);
                layoutParams.topMargin = DeviceInfo.dp2px(context, 20.0f);
                this.footerLayout.setLayoutParams(layoutParams);
            } else if (this.layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, this.footerLayoutId);
                layoutParams2.topMargin = DeviceInfo.dp2px(context, 20.0f);
                this.alternateLayout.setLayoutParams(layoutParams2);
            }
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                    ofFloat.setDuration(300);
                    ofFloat.start();
                    if (getCloseListener(PromptDialog.this) != null) {
                        getCloseListener(PromptDialog.this).onClick(view);
                    }
                    PromptDialog.this.dismiss();
                }
            });
            this.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (PromptDialog.getConfirmListener(PromptDialog.this) != null) {
                        PromptDialog.getConfirmListener(PromptDialog.this).onClick(view);
                    }
                }
            });
            this.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (PromptDialog.getCancelListener(PromptDialog.this) != null) {
                        PromptDialog.getCancelListener(PromptDialog.this).onClick(view);
                    }
                }
            });
            // Pixel size of the default display; comparing width and height below picks the
            // landscape or portrait arrangement.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            final int height = displayMetrics.heightPixels;
            int imageHeight = DeviceInfo.dp2px(context, 60.0f);
            int contentSize = DeviceInfo.dp2px(context, 340.0f);
            // Logs the computed content size and screen dimensions for debugging.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 129) + contentSize + HexDecryptUtils.decrypt(new byte[]{}, 61) + width + HexDecryptUtils.decrypt(new byte[]{}, 140) + height);
            if (width > height) {
                // Caps the content size at the screen height so it fits in landscape; e.g. height
                // 900 with contentSize 1020 gives 900.
                if (contentSize > height) {
                    contentSize = height;
                }
                // The content box is imageHeight narrower than contentSize, and shorter by another
                // 10dp. For contentSize 1020 and imageHeight 180 it is 840 wide and 840 minus that
                // 10dp high. The negative bottom margin of one image height shifts it upward.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(contentSize - imageHeight, contentSize - imageHeight - DeviceInfo.dp2px(context, 10.0f));
                layoutParams3.bottomMargin = imageHeight * (-1);
                layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams3);

                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 215) + contentSize);
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 209) + imageHeight);
                int imageMargin = DeviceInfo.dp2px(context, 70.0f);
                // The image is contentSize minus 70dp on each side wide, e.g. 1020 minus 2 times
                // 210 gives 600. Its negative bottom margin pulls it 34dp down into the top of the
                // content box it sits above.
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(contentSize - (imageMargin * 2), imageHeight);
                layoutParams4.bottomMargin = DeviceInfo.dp2px(context, -34.0f);
                layoutParams4.topMargin = DeviceInfo.dp2px(context, 10.0f);
                layoutParams4.addRule(RelativeLayout.ABOVE, identifier3);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
                this.imageView.setLayoutParams(layoutParams4);

                int closeSize = DeviceInfo.dp2px(context, 40.0f);
                // A 40dp square close button placed just right of the image and 18dp down, so it
                // lines up beside the image rather than at the screen corner.
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams5.addRule(RelativeLayout.RIGHT_OF, identifier);
                layoutParams5.leftMargin = DeviceInfo.dp2px(context, 10.0f);
                layoutParams5.topMargin = DeviceInfo.dp2px(context, 18.0f);
                this.closeButton.setLayoutParams(layoutParams5);
            } else {
                // In portrait the content spans the full width less 30dp on each side, is
                // contentSize tall and is centred; the image spans the width less 70dp on each
                // side and overlaps the content by 22dp.
                int sideMargin = DeviceInfo.dp2px(context, 30.0f);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentSize);
                layoutParams6.rightMargin = sideMargin;
                layoutParams6.leftMargin = sideMargin;
                layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams6);

                int imageMargin = DeviceInfo.dp2px(context, 70.0f);
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                layoutParams7.rightMargin = imageMargin;
                layoutParams7.leftMargin = imageMargin;
                layoutParams7.bottomMargin = DeviceInfo.dp2px(context, -22.0f);
                layoutParams7.addRule(RelativeLayout.ABOVE, identifier3);
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
                this.imageView.setLayoutParams(layoutParams7);
            }
            // Android requires window features to be requested before setContentView, so this call
            // must stay ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Drops dimming, background and decor padding and stretches the window to full screen,
            // so only the inflated RelativeLayout decides where the visible parts sit.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * Same rule as the confirm setter: null hides the cancel view and non-null shows it.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        int visibility = cancelListener == null ? View.GONE : View.VISIBLE;
        cancelView.setVisibility(visibility);
        this.cancelListener = cancelListener;
    }

    /**
     * The close button stays visible either way; with a null listener a tap only animates and
     * dismisses.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
