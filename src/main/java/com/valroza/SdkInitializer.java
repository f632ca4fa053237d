/*
 * Plugs into AppInitializer at priority 0, and in both initOnCreate and initWithContext it only
 * writes a warning log under sdkTag, setting nothing else up.
 */
package com.valroza;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.init.AppInitializer;

import app.asset.secure.LogUtils;

public class SdkInitializer extends AppInitializer {
    /**
     * Computed once per instance and shared by both log calls.
     */
    public String sdkTag = Base64DecryptUtils.decrypt(new byte[]{}, 15);

    @Override
    public void initOnCreate(Application application) {
        LogUtils.logWarning(this.sdkTag, HexDecryptUtils.decrypt(new byte[]{}, 22));
    }

    @Override
    public int getPriority() {
        // A constant; no instance state affects the priority.
        return 0;
    }

    @Override
    public void initWithContext(Application application, Context context) {
        LogUtils.logWarning(this.sdkTag, Base64DecryptUtils.decrypt(new byte[]{}, 147));
    }
}
