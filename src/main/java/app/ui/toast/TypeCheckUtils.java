package app.ui.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View and device checks of the ad views.
 */
public class TypeCheckUtils {
    /** A screen whose shorter side is at least 600 dp. */
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
