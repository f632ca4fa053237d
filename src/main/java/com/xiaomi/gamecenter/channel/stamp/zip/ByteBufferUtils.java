package com.xiaomi.gamecenter.channel.stamp.zip;

import java.nio.ByteBuffer;

public final class ByteBufferUtils {
    /** The unsigned 16-bit comment length at {@code offset} of a little-endian end record. */
    public static int readCommentLength(ByteBuffer endRecord, int offset) {
        return endRecord.getShort(endRecord.position() + offset) & 0xffff;
    }
}
