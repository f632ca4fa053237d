/*
 * Stand-in for the ad network SDK's client of the disk cache that another app's service shares
 * (com.miui.zeus.mimo.sdk.server.cache). That service is absent on this device: each call answers
 * that it is unavailable (non-zero), as the project's code handles.
 */
package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

public class MsaDiskLruCacheProxyService {
    public static final int UNAVAILABLE = -1;

    public MsaDiskLruCacheProxyService(Application application) {
    }

    /** Puts the file at this path into the shared cache: 0 when done. */
    public int a(String path) {
        return UNAVAILABLE;
    }

    /** Fetches the shared cache's copy into this path: 0 when done. */
    public int b(String path) {
        return UNAVAILABLE;
    }
}
