/*
 * Small static checks on a response status code, a string's length and a string's prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.network.response.ResponseStatus;

public class ValueChecks {
    public static boolean isStatusOk(ResponseStatus status) {
        // Only code 100 counts as ok. A null status throws a NullPointerException.
        if (status.getCode() == 100) {
            return true;
        }
        return false;
    }

    public static boolean isShortNonEmpty(String value) {
        // Accepts lengths from 1 to 12. Null and empty strings fail.
        if (!TextUtils.isEmpty(value) && value.length() <= 12) {
            return true;
        }
        return false;
    }

    public static boolean hasKnownPrefix(String value) {
        // The match is case-sensitive, and a null value throws a NullPointerException.
        return value.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 84));
    }
}
