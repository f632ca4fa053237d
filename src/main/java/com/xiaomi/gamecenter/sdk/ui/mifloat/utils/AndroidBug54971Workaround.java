package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard comes and goes over a full-screen game, where the window is not
 * resized for it: after each layout, the part of the window the keyboard covers is its height.
 */
public class AndroidBug54971Workaround {
    private final View content;
    private final KeyboardListener listener;
    private int keyboardHeight;

    public interface KeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    private AndroidBug54971Workaround(View content, KeyboardListener listener) {
        this.content = content;
        this.listener = listener;
    }

    /** Watches the window that holds the content view. */
    public static void assist(View content, KeyboardListener listener) {
        AndroidBug54971Workaround workaround = new AndroidBug54971Workaround(content, listener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(workaround::onLayout);
    }

    private void onLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int windowHeight = content.getRootView().getHeight();
        int covered = windowHeight - visible.bottom;
        // Less than a quarter of the window is a system bar, not a keyboard.
        if (covered > windowHeight / 4) {
            if (covered != keyboardHeight) {
                keyboardHeight = covered;
                listener.onKeyboardShow(covered);
            }
        } else if (keyboardHeight > 0) {
            int height = keyboardHeight;
            keyboardHeight = 0;
            listener.onKeyboardHide(height);
        }
    }
}
