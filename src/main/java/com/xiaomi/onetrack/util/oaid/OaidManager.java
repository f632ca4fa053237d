/*
 * Holds one process-wide OAID value and fills it lazily from up to three sources tried in order:
 * DeviceIdUtils on MIUI-signed devices, then SettingsOaidReader, then ProviderOaidReader. Once a
 * non-empty value is cached, it is returned without further lookups. Each call that reaches the
 * sources counts as one attempt, and after three attempts the empty cached value is returned
 * without trying again. A restricted device state short-circuits the whole lookup.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.DeviceStateUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidReader;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidReader;

public class OaidManager {
    private final int maxRetryCount = 3;
    private static final String TAG = "";
    /**
     * Built once through double-checked locking in getInstance; volatile makes the fully
     * constructed instance visible to other threads.
     */
    private volatile static OaidManager instance = null;
    private volatile boolean loading = false;
    private volatile String oaid = "";
    /**
     * Counts lookups whether they succeed or not; it is compared against maxRetryCount.
     */
    private volatile int retryCount = 0;


    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }

        return instance;
    }

    private boolean hasExceededRetries() {
        return retryCount >= maxRetryCount;
    }


    public String getOaid(Context context) {
        synchronized (oaid) {
            // In debug builds a restricted state throws IllegalStateException; otherwise it only
            // logs and returns an empty string, and neither the cache nor the counter changes.
            if (DeviceStateUtils.isRestricted()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 105));
                } else {
                    Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 79));
                }
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }

            // Example: three earlier calls that all found nothing leave retryCount at 3, so the
            // fourth call returns the empty value at once.
            if (hasExceededRetries()) {
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 133));
                return oaid;
            }

            // On MIUI-signed devices the DeviceIdUtils result is cached and returned even when
            // empty, and the two readers below are never tried.
            if (DeviceUtil.isMiuiSigned(context)) {
                oaid = DeviceIdUtils.getOaid(context);
                retryCount++;
                return oaid;
            }
            SettingsOaidReader settingsReader = new SettingsOaidReader();
            String settingsOaid = settingsReader.getOaid(context);
            if (settingsOaid != null && !settingsOaid.equals("")) {
                oaid = settingsOaid;
                retryCount++;
                return settingsOaid;
            }
            ProviderOaidReader providerOaidReader = new ProviderOaidReader();

            String providerOaid = providerOaidReader.getOaid(context);
            if (providerOaid != null && !providerOaid.equals("")) {
                oaid = providerOaid;
                retryCount++;
                return providerOaid;
            }

            // No source produced a value, but the attempt still counts toward the limit.
            retryCount++;
            return oaid;
        }

    }

}
