/*
 * Decides for each id whether to store the current session id in private shared preferences or
 * remove a stored entry. The choice compares a hash bucket of the id with a threshold from the
 * settings. getInstance returns one lazily created instance. applySampling is the entry point and
 * calls one of the two private writers.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class SamplingManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully built instance.
     */
    public static volatile SamplingManager instance;

    /**
     * Removes one key from its preferences file. apply writes asynchronously and does not report
     * failure.
     */
    private void clearCache() {
        SharedPreferences.Editor edit = SdkContext.getInstance().getContext().getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 234), Context.MODE_PRIVATE).edit();
        edit.remove(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        edit.apply();
    }

    public static SamplingManager getInstance() {
        if (instance == null) {
            synchronized (SamplingManager.class) {
                if (instance == null) {
                    instance = new SamplingManager();
                }
            }
        }
        return instance;
    }

    /**
     * The session id is read from SessionHelper at the moment of the call, so the stored value is
     * whatever session is current when sampling runs.
     */
    private void saveSessionId() {
        SharedPreferences.Editor edit = SdkContext.getInstance().getContext().getApplicationContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 5), Context.MODE_PRIVATE).edit();
        String sessionId = SessionHelper.getSessionId();
        edit.putString(HexDecryptUtils.decrypt(new byte[]{}, 35), sessionId);
        edit.apply();
    }

    public void applySampling(String aid) {
        try {
            int threshold = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 43), 0);
            // the id's hash picks a bucket from 0 to 99; buckets below the threshold are sampled
            if (TextUtils.isEmpty(aid) || Math.abs(aid.hashCode() % 100) >= threshold) {
                clearCache();
            } else {
                saveSessionId();
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 241) + e.getMessage(), new Object[0]);
        }
    }
}
