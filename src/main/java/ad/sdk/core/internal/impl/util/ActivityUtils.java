/*
 * Finds the Activity behind a view by unwrapping its context, and tells whether an activity can no
 * longer be used.
 */
package ad.sdk.core.internal.impl.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The activity behind a view, and whether an activity is finishing or gone.
 */
public class ActivityUtils {
    public static Activity getActivityFromView(View view) {
        Context context = view == null ? null : view.getContext();
        // Walks down the ContextWrapper chain until an Activity appears; a null view, or a chain
        // that ends in a context that is not an Activity, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityDead(Activity activity) {
        // Null counts as dead, so the result of getActivityFromView can be passed straight in.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
