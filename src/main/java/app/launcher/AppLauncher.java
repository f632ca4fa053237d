/*
 * Starts another installed app through its launch intent and reports whether the start was
 * requested.
 */
package app.launcher;

import ad.util.AppLogger;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {

    /**
     * Returns false when the package has no launch intent or when the lookup or start throws; the
     * exception is logged, not rethrown.
     */
    public static boolean launch(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (null != intent) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                    HexDecryptUtils.decrypt(new byte[]{}, 75), ex);
        }
        return false;
    }
}
