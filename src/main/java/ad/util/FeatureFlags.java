package ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Reads and writes a feature flag kept in a {@link PrefsStore}.
 */
public final class FeatureFlags {

    public static PrefsStore store;

    /**
     * Whether the feature flag is enabled.
     *
     * @param enabledByDefault when true, the stored flag is not consulted.
     * @return status of flag.
     */
    public static boolean isEnabled(final boolean enabledByDefault) {
        if (enabledByDefault) {
            return true;
        }
        return readFlag();
    }

    public static boolean readFlag() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{

            }, 61));
        }

        return TextUtils.equals(
                store.getString(HexDecryptUtils.decrypt(new byte[]{

                }, 188), HexDecryptUtils.decrypt(new byte[]{

                }, 32)),
                Base64DecryptUtils.decrypt(new byte[]{

                }, 72));
    }

    public static void writeFlag(final boolean flag) {
        if (store == null) {
            store = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{

            }, 190));
        }

        store.putString(HexDecryptUtils.decrypt(new byte[]{

        }, 196), flag
                ? HexDecryptUtils.decrypt(new byte[]{

        }, 45)
                : Base64DecryptUtils.decrypt(new byte[]{

        }, 150));
    }
}
