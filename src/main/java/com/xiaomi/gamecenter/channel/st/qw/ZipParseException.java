package com.xiaomi.gamecenter.channel.st.qw;

/** A file that is not a well-formed APK (ZIP end record, central directory or APK Signing Block). */
public class ZipParseException extends Exception {
    public ZipParseException(String message) {
        super(message);
    }
}
