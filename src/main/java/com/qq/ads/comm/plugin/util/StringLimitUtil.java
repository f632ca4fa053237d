/*
 * Joins two strings with a fixed separator only while their combined length stays within a
 * configured limit, which defaults to 2000. Otherwise it logs both inputs, reports an event and
 * returns the first string unchanged. appendLimited and joinLimited differ only in config key,
 * separator, log text and event code.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.event.EventDispatcher;

public class StringLimitUtil {
    public static String appendLimited(String source, String more) {

        // A null or empty argument on either side returns source as is, which may itself be null
        // or empty, and no config is read.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(more)) {
            return source;
        }

        // 总长度不超过配置上限时拼接，否则记录并上报
        int limit = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 31), 2000);

        String text;
        // The separator's length is not counted. With limit 2000, lengths 1500 and 500 pass and
        // give 2000 characters plus the separator, while 1500 and 501 are refused.
        if (source.length() + more.length() <= limit) {
            text = TextUtil.concat(source, Base64DecryptUtils.decrypt(new byte[]{}, 98), more);
        } else {
            Object[] args = {source, more};
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 28), args);
            EventDispatcher.report(100022, null);
            text = source;
        }

        return text;
    }

    public static boolean isValid(String s) {
        return TextUtil.matches(s, HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 180));
    }

    public static String joinLimited(String source, String more) {

        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(more)) {
            return source;
        }

        // 总长度不超过配置上限时拼接，否则记录并上报
        int limit = SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 183), 2000);

        String text;
        // Same check as in appendLimited; a refused join keeps source and reports event 100162
        // instead.
        if (source.length() + more.length() <= limit) {
            text = TextUtil.concat(source, Base64DecryptUtils.decrypt(new byte[]{}, 77), more);
        } else {
            Object[] args = {source, more};
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 128), args);
            EventDispatcher.report(100162, null);
            text = source;
        }

        return text;
    }
}
