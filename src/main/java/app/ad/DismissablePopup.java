/*
 * PopupWindow whose dismiss() hands control to a DismissCallback when its direct caller's method
 * name equals the name from HexDecryptUtils.decrypt. For any other caller, or when no callback is
 * set, it closes the popup at once. dismissInternal() is the real close, so a callback that
 * decides to close must call it and not dismiss().
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DismissablePopup extends PopupWindow {

    public DismissCallback dismissCallback;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {

        boolean dismissCall = false;

        // Index 0 of a fresh exception's stack trace is dismiss() itself, so index 1 is the method
        // that called it.
        StackTraceElement[] elements = new Exception().getStackTrace();
        if (elements.length >= 2) {
            // 调用方为指定方法时，交由回调处理
            String lastMethod = elements[1].getMethodName();
            if (HexDecryptUtils.decrypt(new byte[]{},231).equals(lastMethod)) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissRequested();
                    dismissCall = true;
                }
            }
        }

        // 未交由回调处理时，直接关闭
        if (!dismissCall) {
            dismissInternal();
        }
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public final void dismissInternal() {
        super.dismiss();
    }

    public interface DismissCallback {
        void onDismissRequested();
    }
}
