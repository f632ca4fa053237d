package app.ouid.internal;

import android.content.Context;

public class IdHelper {
    /**
     * @return the ID, or null if the device is not supported
     */
    public static String getOuid(Context c) {
        return IdFetcher.getInstance(c).getOuid();
    }

    public static boolean isSupported(Context c) {
        return IdFetcher.getInstance(c).isSupported();
    }
}
