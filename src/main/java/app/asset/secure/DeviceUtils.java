package app.asset.secure;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts of the device's configuration.
 */
public class DeviceUtils {
    /** Whether the screen is of the large or extra-large size class (a tablet). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
