/*
 * Groups helpers for finding and inflating views while tagging them with a ClickAreaType,
 * measuring whether a view is on screen, and shortening a TextView's text to fit. The click area
 * is stored as a view tag under a key whose id is resolved by name through ResourceValueParser, so
 * the setters and getClickAreaType interact only through that tag. The text shortening waits for a
 * first layout pass when the view has no width yet.
 */
package ad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device.ids.DeviceInfo;

/**
 * Utilities about view
 */
public class ViewUtils {

    /**
     * Find a view in an activity and set its {@link ClickAreaType}.
     */
    public static <T extends View> T findActivityViewWithClickArea(
            Activity activity, int id, ClickAreaType type) {
        T result = findActivityView(activity, id);
        if (result != null && type != null) {
            setClickAreaType(result, type);
        }
        return result;
    }

    /**
     * Find a view under a root view and set its {@link ClickAreaType}.
     */
    public static <T extends View> T findViewWithClickArea(
            View root, int id, ClickAreaType type) {
        T result = findViewById(root, id);
        if (result != null && type != null) {
            setClickAreaType(result, type);
        }
        return result;
    }

    /**
     * Inflate without attaching to the parent.
     */
    public static View inflate2(ViewGroup parent, int res) {
        return inflateWithClickArea(parent, res, false, null);
    }

    /**
     * Inflate into the given parent.
     */
    public static View inflateWithGroup(Context context, int res, ViewGroup parent) {
        return inflateView(context, res, parent, null);
    }

    /**
     * Inflate.
     */
    public static View inflateSimple(Context context, int res) {
        return inflateView(context, res, null, null);
    }

    /**
     * Inflate and optionally attach.
     */
    public static View inflateWithAttach(ViewGroup parent, int res, boolean attach) {
        return inflateWithClickArea(parent, res, attach, null);
    }

    /**
     * Inflate and set {@link ClickAreaType}.
     */
    public static View inflateWithClickAreaFromContext(Context context,
                                                       int res, ClickAreaType clickAreaType) {
        return inflateView(context, res, null, clickAreaType);
    }

    /**
     * Inflate, optionally attach and set {@link ClickAreaType}.
     */
    public static View inflateWithClickArea(
            ViewGroup parent, int res, boolean attach,
            ClickAreaType clickAreaType) {
        // When attach is true, LayoutInflater returns the parent rather than the inflated root, so
        // in that case the click area tag lands on the parent. Parent must be non-null because its
        // context is read.
        View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, attach);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Inflate into the parent and set {@link ClickAreaType}.
     */
    public static View inflateView(Context context, int res, ViewGroup parent,
                                   ClickAreaType clickAreaType) {
        // The two-argument inflate attaches whenever parent is non-null and then returns the
        // parent, so the tag is set on the parent; with a null parent the inflated root itself is
        // returned and tagged.
        View view = LayoutInflater.from(context).inflate(res, parent);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Reads the {@link ClickAreaType} stored in the view's tag.
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        // Only a String tag is mapped back through ClickAreaType.typeOf; a missing tag or one of
        // any other type gives null. The key must resolve to the same id that setClickAreaType
        // uses for a stored value to be found.
        Object object = view.getTag(
                ResourceValueParser.getIdentifierForBase64Type157(Base64DecryptUtils.decrypt(new byte[]{

                }, 197)));
        if (!(object instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) object);
    }

    /**
     * Both the view and the click area type must be non-null, because their methods are called
     * directly; callers in this class check that first.
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        view.setTag(ResourceValueParser.getIdentifierForBase64Type157(HexDecryptUtils.decrypt(new byte[]{

        }, 143)), clickAreaType.getTag());
    }

    /**
     * The unchecked cast means a wrong T throws ClassCastException at the caller's assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View root, int id) {
        return root.findViewById(id);
    }

    public static boolean isAttachedToWindow(View self) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return self.isAttachedToWindow();
        }
        // Before KitKat there is no isAttachedToWindow, so a non-null window token is taken as the
        // sign of attachment.
        return self.getWindowToken() != null;
    }

    /**
     * Decide whether a view is mostly visible in screen
     *
     * @param visibleRatio fraction of the measured height that must be visible
     */
    public static boolean isMostlyVisible(View view, double visibleRatio) {
        if (view == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttachedToWindow(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped, and otherwise fills
        // rect with the visible part in screen coordinates.
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) {
            return false;
        }

        int actualWidth = view.getMeasuredWidth();
        int actualHeight = view.getMeasuredHeight();

        // Only the height is compared with the ratio; width just has to be positive. For example,
        // a measured height of 200 with ratio 0.5 needs at least 100 visible pixels, so a visible
        // height of 120 passes.
        return actualHeight > 0 &&
                actualWidth > 0 &&
                (rect.bottom - rect.top) >= actualHeight * visibleRatio;
    }

    /**
     * Shorten the content of a {@link TextView}, when it is laid out in screen
     */
    public static void shortenText(final TextView textView) {
        // A positive width means layout has already happened, so the text can be measured against
        // it right away.
        if (textView.getWidth() > 0) {
            shortenTextView(textView);
            return;
        }

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can fire before the width is known, so the listener stays
                // registered until a positive width appears and then removes itself so shortening
                // runs once.
                if (textView.getWidth() > 0) {
                    textView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    ViewUtils.applyShortenText(textView);
                }
            }
        });
    }

    public static void applyShortenText(TextView textView) {
        shortenTextView(textView);
    }

    /**
     * Shorten the length of text in a {@link TextView}
     */
    public static void shortenTextView(TextView textView) {
        CharSequence textCharSequence = textView.getText();
        if (textCharSequence == null) {
            return;
        }

        String text = textCharSequence.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int width = (int) paint.measureText(text);
        // The available width is the view width minus both paddings. For example, a 200 px view
        // with 10 px padding on each side leaves 180 px, so text measuring 300 px is shortened,
        // while text measuring 150 px returns unchanged.
        if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() > width) {
            return;
        }
        int length = text.length();
        // Text longer than six characters keeps its first six plus a fixed suffix; text of six or
        // fewer characters is kept whole, but the view width below is still reset to fit it.
        if (length > 6) {
            text = text.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{

            }, 211);
        }
        width = (int) paint.measureText(text);
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp != null) {
            // The new width is the measured text plus both paddings plus 6 dp of extra room,
            // converted to pixels for the current display density.
            lp.width = width + textView.getPaddingLeft() + textView.getPaddingRight() +
                    DeviceInfo.dp2px(textView.getContext(), 6.0F);
        }
        textView.setLayoutParams(lp);
        textView.setText(text);
    }
}
