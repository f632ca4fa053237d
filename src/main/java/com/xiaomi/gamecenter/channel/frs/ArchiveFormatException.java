package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.qw.ZipParseException;

/** A malformed APK Signing Block, as ResourceArchive reads it. */
public class ArchiveFormatException extends ZipParseException {
    public ArchiveFormatException(String message) {
        super(message);
    }
}
