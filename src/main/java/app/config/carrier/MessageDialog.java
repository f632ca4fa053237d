/*
 * Builds an Android dialog that shows a price, a scrolling description, an image, a close control
 * and two optional action buttons, finding every layout and view by resource name at run time. The
 * constructor calls initViews once. initViews inflates one of two layouts, makes the close control
 * dismiss the dialog and points both buttons at forwarding listeners. The first layout also sizes
 * its views from a stored mode and the screen shape and turns the window into a full-screen
 * transparent overlay; the fallback layout is shown in a centered wrap-content window. The setters
 * then act on the views initViews found.
 */
package app.config.carrier;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PrefsStore;
import app.device.ids.DeviceInfo;

import java.text.DecimalFormat;

/**
 * A dialog whose views are all resolved and configured in the constructor, so every public field
 * below is already set, or left null, by the time a caller touches it.
 */
public class MessageDialog extends Dialog {

    /**
     * Each view field is filled by one of the two initViews paths. Fields the chosen path never
     * looks up stay null: only the first path sets contentLayout, imageView, messageText,
     * priceText and the containers, and only the fallback sets titleText, progressText and
     * progressIcon.
     */
    public ImageView imageView;
    public LinearLayout contentLayout;
    public ImageView closeButton;
    public TextView messageText;
    public TextView priceText;
    public View leftButton;
    public View rightButton;
    public TextView progressText;
    public ImageView progressIcon;
    public TextView titleText;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;

    /**
     * Resource ids of the two containers, kept so RelativeLayout rules can refer to one container
     * from the other.
     */
    public int topLayoutId;
    public int bottomLayoutId;
    // 0 places bottomContainer below topContainer, 1 places topContainer below bottomContainer
    public int layoutMode;
    /**
     * The callers' handlers. The button listeners installed in initViews read these fields on each
     * click, so replacing a field takes effect without registering the button again.
     */
    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;

    /**
     * parValue is a price in hundredths, shown only when positive; desc is the message text, shown
     * only when non-empty. desc must not be null, because its length is read without a check.
     */
    public MessageDialog(Context context, int parValue, String desc) {
        super(context);
        initViews(context, parValue, desc);
    }

    /**
     * A null listener hides the left button (GONE, so it takes no space) and a non-null one shows
     * it. The fallback path hides both buttons at the end of initViews, so there a button appears
     * only after a listener is set.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        int visibility = (leftClickListener == null) ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        this.leftClickListener = leftClickListener;
    }

    /**
     * Same as the left setter: visibility follows whether a listener is present, and clicks reach
     * the stored listener through the forwarder set up in initViews.
     */
    public void setRightClickListener(View.OnClickListener rightClickListener) {
        int visibility = (rightClickListener == null) ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visibility);
        this.rightClickListener = rightClickListener;
    }

    /**
     * Empty titles are ignored, so the current text stays. titleText is looked up only in the
     * fallback path, so with the first layout this method changes nothing. A null title would fail
     * on length().
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * progress is a fraction. 0.425 becomes (int) 42.5 = 42, placed between two strings from
     * HexDecryptUtils.decrypt. Zero or negative values, and dialogs whose progressText was never
     * found, leave both progress views untouched.
     */
    public void setProgress(float progress) {
        if (progress > 0 && progressText != null) {
            progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 179) + (int) (progress * 100) + HexDecryptUtils.decrypt(new byte[]{}, 134));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getIdentifier returns 0 when no resource has the given name, so layoutParamID > 0 chooses
     * the first layout, and otherwise the method falls through to the fallback layout below the
     * return.
     */
    public void initViews(Context context, int parValue, String desc) {
        String packageName;

        Resources resources = getContext().getResources();
        packageName = getContext().getPackageName();
        int layoutParamID = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 89), packageName);
        // The stored mode defaults to 0 when nothing is saved. It is read before either layout is
        // inflated but is used only by the first path.
        layoutMode = PrefsStore.getIntValue(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 236), 0);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 72) + String.valueOf(layoutMode) + Base64DecryptUtils.decrypt(new byte[]{}, 18) + String.valueOf(parValue));
        if (layoutParamID > 0) {
            // Inflated with a null parent, so the root's own layout params are not applied.
            // setContentView later supplies MATCH_PARENT params for it.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutParamID, null);
            Resources resources2 = getContext().getResources();
            packageName = getContext().getPackageName();
            int contentLayoutID = resources2.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 224), packageName);
            int imageViewID = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 213), getContext().getPackageName());
            contentLayout = (LinearLayout) relativeLayout.findViewById(contentLayoutID);
            imageView = (ImageView) relativeLayout.findViewById(imageViewID);
            messageText = (TextView) relativeLayout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 18), getContext().getPackageName()));
            priceText = (TextView) relativeLayout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 186), getContext().getPackageName()));
            leftButton = relativeLayout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 27), getContext().getPackageName()));
            rightButton = relativeLayout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 79), getContext().getPackageName()));
            closeButton = (ImageView) relativeLayout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 244), getContext().getPackageName()));
            topLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 56), getContext().getPackageName());
            bottomLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 82), getContext().getPackageName());
            topContainer = (LinearLayout) relativeLayout.findViewById(topLayoutId);
            bottomContainer = (LinearLayout) relativeLayout.findViewById(bottomLayoutId);
            // Any mode other than 0 or 1 leaves both containers as the inflated layout placed
            // them. Each branch replaces the params of one container, which discards its XML rules
            // and keeps only BELOW and the top margin.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, topLayoutId);
                layoutParams.topMargin = DeviceInfo.dp2px(context, 10.0f);
                bottomContainer.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, bottomLayoutId);
                layoutParams2.topMargin = DeviceInfo.dp2px(context, 10.0f);
                topContainer.setLayoutParams(layoutParams2);
            }
            // The value is divided by 100 before formatting, so 1999 formats as 19.99 and 150 as
            // 1.5, shaped by the DecimalFormat pattern. A suffix string is then appended.
            if (parValue > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 63));
                if (priceText != null) {
                    String string = decimalFormat.format(((double) parValue) / 100.0d) + Base64DecryptUtils.decrypt(new byte[]{}, 37);
                    priceText.setText(string);
                }
            }
            // Horizontal scrolling, an unlimited marquee repeat (-1) and focus let a long
            // single-line message scroll. The click handler asks for focus again when the user
            // taps the text, because the scrolling depends on the view holding focus.
            if (desc.length() > 0 && messageText != null) {
                messageText.setText(desc);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageDialog.this.messageText.setClickable(true);
                        MessageDialog.this.messageText.setFocusableInTouchMode(true);
                        MessageDialog.this.messageText.requestFocus();
                    }
                });
            }
            // The first path calls these three views without null checks, so the first layout must
            // contain all of them.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
            // The buttons forward to whatever listener field is current, or do nothing while it is
            // null.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.leftClickListener != null) {
                        MessageDialog.this.leftClickListener.onClick(v);
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.rightClickListener != null) {
                        MessageDialog.this.rightClickListener.onClick(v);
                    }
                }
            });
            // Window and screen sizes in pixels drive the sizing below. padding becomes both the
            // image height and the amount the content is shifted, and padding5 is the base size of
            // the content.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int padding3 = metrics.widthPixels;
            int padding4 = metrics.heightPixels;
            int padding = DeviceInfo.dp2px(getContext(), 60.0f);
            int padding5 = DeviceInfo.dp2px(getContext(), 350.0f);
            String string2 = Base64DecryptUtils.decrypt(new byte[]{}, 236) + padding5 + Base64DecryptUtils.decrypt(new byte[]{}, 156) + padding3 + Base64DecryptUtils.decrypt(new byte[]{}, 198) + padding4;
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 241), string2);
            // Landscape, where the width is greater than the height. padding5 is capped at the
            // screen height. For example, with height 1080, padding5 1050 and padding 180, the cap
            // does not apply and the content is 870 wide and 870 minus the converted 10 tall.
            if (padding3 > padding4) {
                if (padding5 > padding4) {
                    padding5 = padding4;
                }
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(padding5 - padding, (padding5 - padding) - DeviceInfo.dp2px(getContext(), 10.0f));
                // The negative bottom margin, together with CENTER_IN_PARENT, moves the content
                // box off true center.
                layoutParams3.bottomMargin = -padding;
                layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(layoutParams3);
                String string3 = HexDecryptUtils.decrypt(new byte[]{}, 198) + padding5;
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 153), string3);
                String string4 = HexDecryptUtils.decrypt(new byte[]{}, 41) + padding;
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), string4);
                int padding6 = DeviceInfo.dp2px(getContext(), 70.0f);
                // The image is narrower than the base size by twice the converted 70 and is as
                // tall as padding. Its negative bottom margin makes it overlap the top edge of the
                // content box it sits above.
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(padding5 - (padding6 * 2), padding);
                layoutParams4.bottomMargin = DeviceInfo.dp2px(getContext(), -34.0f);
                layoutParams4.topMargin = DeviceInfo.dp2px(getContext(), 10.0f);
                layoutParams4.addRule(RelativeLayout.ABOVE, contentLayoutID);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(layoutParams4);
                int padding7 = DeviceInfo.dp2px(getContext(), 40.0f);
                // The close control is a square placed to the right of the image and pushed down
                // by the converted 18 so it lines up beside it.
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(padding7, padding7);
                layoutParams5.addRule(RelativeLayout.RIGHT_OF, imageViewID);
                layoutParams5.leftMargin = DeviceInfo.dp2px(getContext(), 10.0f);
                layoutParams5.topMargin = DeviceInfo.dp2px(getContext(), 18.0f);
                closeButton.setLayoutParams(layoutParams5);
            } else {
                int padding8 = DeviceInfo.dp2px(getContext(), 30.0f);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, padding5);
                layoutParams6.rightMargin = padding8;
                layoutParams6.leftMargin = padding8;
                layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(layoutParams6);
                int padding9 = DeviceInfo.dp2px(getContext(), 70.0f);
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, padding);
                layoutParams7.rightMargin = padding9;
                layoutParams7.leftMargin = padding9;
                layoutParams7.bottomMargin = DeviceInfo.dp2px(getContext(), -22.0f);
                layoutParams7.addRule(RelativeLayout.ABOVE, contentLayoutID);
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(layoutParams7);
            }
            // Android requires window features to be requested before setContentView, so these two
            // calls must stay in this order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            // No dim, no decor padding, a transparent background and MATCH_PARENT size make the
            // dialog window a full-screen overlay, and only the inflated layout's own drawing is
            // visible.
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
            return;
        }
        // Fallback path: the window is centered and sized to its content. The views are found on
        // the dialog itself after setContentView, since findViewById on a Dialog searches only its
        // content view.
        String packageName2 = context.getPackageName();
        Window window2 = getWindow();
        WindowManager.LayoutParams attributes = window2.getAttributes();
        window2.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window2.setAttributes(attributes);
        int identifier = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 66), context.getPackageName());
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(identifier, null);
        ((TextView) viewGroup.findViewById(2131297716)).setText(HexDecryptUtils.decrypt(new byte[]{}, 245));
        // Content is set before the lookups that follow, because each findViewById call below
        // searches only the installed view tree.
        setContentView(viewGroup);
        int identifier2 = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 162), packageName2);
        getWindow().setBackgroundDrawableResource(identifier2);
        // Same hundredths-to-units formatting as the first path (for example, 250 formats as 2.5),
        // but here a missing price view is tolerated.
        if (parValue > 0) {
            DecimalFormat decimalFormat2 = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            TextView textView = (TextView) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 234), context.getPackageName()));
            if (textView != null) {
                textView.setText(decimalFormat2.format(((double) parValue) / 100.0d) + Base64DecryptUtils.decrypt(new byte[]{}, 73));
            }
        }
        // The message here gets the same marquee setup as in the first path, but without the tap
        // handler that regains focus.
        if (desc.length() > 0) {
            TextView textView2 = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 195), context.getPackageName()));
            if (textView2 != null) {
                textView2.setHorizontallyScrolling(true);
                textView2.setMarqueeRepeatLimit(-1);
                textView2.setClickable(true);
                textView2.setFocusableInTouchMode(true);
                textView2.requestFocus();
                textView2.setText(desc);
            }
        }
        // Only this path looks up progressText and progressIcon, which setProgress needs. Both are
        // read back from the content view.
        progressText = (TextView) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 231), context.getPackageName()));
        progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 24), context.getPackageName()));
        // The close control is optional in this layout, and a missing one leaves the dialog
        // without that dismiss action.
        ImageButton imageButton = (ImageButton) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 238), context.getPackageName()));
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        // The forwarder is attached only if the view exists, and the button then starts hidden, so
        // it becomes visible only through setLeftClickListener.
        leftButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 123), context.getPackageName()));
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.leftClickListener != null) {
                        MessageDialog.this.leftClickListener.onClick(v);
                    }
                }
            });
        }
        leftButton.setVisibility(View.GONE);
        // The right button is handled the same way: the forwarder is attached and the button
        // starts hidden until setRightClickListener passes a non-null listener.
        rightButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 226), context.getPackageName()));
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.rightClickListener != null) {
                        MessageDialog.this.rightClickListener.onClick(v);
                    }
                }
            });
        }
        rightButton.setVisibility(View.GONE);
        // The title view is looked up last and is the only place titleText is assigned, so
        // setTitle can change text only on this path.
        titleText = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 39), context.getPackageName()));
    }
}
