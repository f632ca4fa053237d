package app.asset.secure;

import android.content.Context;

/**
 * The height of the system status bar, from the system's own dimension; 0 where it gives none.
 */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
