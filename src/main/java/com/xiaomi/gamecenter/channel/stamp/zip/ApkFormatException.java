package com.xiaomi.gamecenter.channel.stamp.zip;

import com.xiaomi.gamecenter.channel.st.qw.ZipParseException;

/** A malformed APK, as the digest's split of it finds it. */
public class ApkFormatException extends ZipParseException {
    public ApkFormatException(String message) {
        super(message);
    }
}
