/*
 * Reports the outcome of ad loads and shows, and encrypts integer values before they go into
 * report URLs. reportLoadResult and reportShow each first fire an EventDispatcher event. Unless
 * isEnabled is true and the key from bidKey has already been handled, they then log and send a URL
 * through ReportManager, or an error URL through reportError. Two static sets record handled keys
 * per flow, one for loads and one for shows. storeCode and removeCode keep encrypted values in a
 * static map.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.event.EventDispatcher;
import com.qq.e.comm.plugin.event.ReportContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 广告流程事件上报
 */
public class AdReporter {

    /**
     * Encrypted values by key, written by storeCode; removeCode takes an entry out and returns it,
     * or null if the key was never stored.
     */
    public static final Map<String, String> codeMap = new HashMap<>();

    /**
     * Keys for which reportLoadResult has run its reporting branch; isReported reads this set.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    /**
     * Keys for which reportShow has run its reporting branch; the set is only consulted while
     * isEnabled is true.
     */
    public static final Set<String> shownKeys = new HashSet<>();

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 56);

    /**
     * The CryptoException passes to the caller; storeCode, reportUrl and sendCodeUrl catch it and
     * log it instead.
     */
    public static String encryptInt(int value) throws CipherUtils.CryptoException {
        return PayloadBuilder.encodeData(String.valueOf(value));
    }

    public static String removeCode(String key) {
        return codeMap.remove(key);
    }

    // Key identifying a single report per id and bidding instance
    public static String bidKey(String id, IBidding bidding) {
        // bidding must be non-null because its hashCode is called; for example id "p1" and hash 42
        // give the key "p142".
        return id + bidding.hashCode();
    }

    public static void reportLoadResult(int value, int resultCode, String info, String id, AdItem adItem, ReportContext reportContext, IBidding bidding) {
        // This event fires on every call, including repeated calls that the check below
        // suppresses.
        EventDispatcher.report(1408005, reportContext, Integer.valueOf(resultCode));
        // Deduplication only applies when the setting enables it; when disabled, every call
        // reports again.
        if (!isEnabled() || !isReported(id, bidding)) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 39), Integer.valueOf(value), Integer.valueOf(resultCode), info, id);
            // Code 1 with an item sends the item's load URL; codes 2, 3, 4 and 10001 without an
            // item send error 5051 or 5052; other combinations only log and record the key.
            if (resultCode == 1) {
                if (adItem != null) {
                    reportUrl(adItem.getLoadReportUrl(), info, value);
                }
            } else if (resultCode == 2) {
                if (adItem == null) {
                    reportError(id, 5051);
                }
            } else if (resultCode == 10001 || resultCode == 3 || resultCode == 4) {
                if (adItem == null) {
                    reportError(id, 5052);
                }
            }
            // The key is recorded whichever branch ran, so a later call with the same id and
            // bidding is skipped when deduplication is on.
            reportedKeys.add(bidKey(id, bidding));
        } else {
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 71));
        }
    }

    public static void reportShow(int value, AdItem adItem, String id, ReportContext reportContext, IBidding bidding) {
        EventDispatcher.report(1408004, reportContext);
        // A null item sends nothing but still records the key, so a later call with an item for
        // the same key is suppressed while enabled.
        if (!isEnabled() || !shownKeys.contains(bidKey(id, bidding))) {
            if (adItem != null) {
                sendCodeUrl(adItem.getShowReportUrl(), value);
            }
            shownKeys.add(bidKey(id, bidding));
            return;
        }
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 130));
    }

    public static void storeCode(String key, int value) {
        Exception e;

        String tag = TAG;
        // Null or empty keys are ignored and nothing is stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String encrypted = encryptInt(value);
            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 227), encrypted);
            codeMap.put(key, encrypted);
            return;
        } catch (CipherUtils.CryptoException ex) {
            e = ex;
        }
        // On encryption failure nothing is stored and only the error message is logged.
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 111) + e.getMessage(), e);
    }

    public static void reportUrl(String url, String info, int value) {
        Exception e;
        String tag = TAG;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String encrypted = encryptInt(value);
            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 54), Integer.valueOf(value), encrypted, info);
            // Replaces three placeholder tokens: the encrypted value, the info text and a third
            // token with a fixed string; info must be non-null here, since String.replace rejects
            // null.
            ReportManager.report(url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 231), encrypted).replace(Base64DecryptUtils.decrypt(new byte[]{}, 102), info).replace(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 137)), true);
            return;
        } catch (CipherUtils.CryptoException ex) {
            e = ex;
        }

        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 229) + e.getMessage(), e);
    }

    public static boolean isEnabled() {
        // Missing setting falls back to 0, so deduplication is off unless the value is exactly 1.
        return SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 202), 0) == 1;
    }

    public static void sendCodeUrl(String url, int value) {
        Exception e;

        String tag = TAG;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String encrypted = encryptInt(value);
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 205), Integer.valueOf(value), encrypted);
            // Only one placeholder is replaced here, with the encrypted value.
            ReportManager.report(url.replace(HexDecryptUtils.decrypt(new byte[]{}, 7), encrypted), true);
            return;
        } catch (CipherUtils.CryptoException ex) {
            e = ex;
        }

        Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 215) + e.getMessage(), e);
    }

    public static boolean isReported(String id, IBidding bidding) {
        return reportedKeys.contains(bidKey(id, bidding));
    }

    public static void reportError(String id, int code) {
        // Appends the id and the numeric code as two parameters to a fixed base URL, for example
        // code 5051; nothing is deduplicated here.
        String url = StringUtils.appendParam(StringUtils.appendParam(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 10), id), HexDecryptUtils.decrypt(new byte[]{}, 196), String.valueOf(code));
        Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 108), url);
        ReportManager.report(url, true);
    }
}
