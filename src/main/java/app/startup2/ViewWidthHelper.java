/*
 * Waits for a layout pass in which the view has a nonzero width and a ViewGroup parent, then sets
 * the parent's width to the view's width once and stops listening.
 */
package app.startup2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Fits a view's parent to the width the view takes once it is laid out.
 */
public class ViewWidthHelper {
    public static void observeWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero width means the view is not measured yet, so the listener stays for the
                // next pass.
                if (view.getWidth() == 0 || !(view.getParent() instanceof ViewGroup)) {
                    return;
                }
                // Removing the listener first keeps the relayout that setLayoutParams causes from
                // running this again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup parent = (ViewGroup) view.getParent();
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                if (params != null && params.width != view.getWidth()) {
                    params.width = view.getWidth();
                    parent.setLayoutParams(params);
                }
            }
        });
    }
}
