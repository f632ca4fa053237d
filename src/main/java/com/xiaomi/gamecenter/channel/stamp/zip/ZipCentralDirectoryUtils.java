/*
 * Each field is read or written relative to the buffer's position, so a record inside a larger
 * buffer works while its position marks the record's start.
 */
package com.xiaomi.gamecenter.channel.stamp.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** Fields of a little-endian ZIP end of central directory record, and the ZIP64 locator before it. */
public final class ZipCentralDirectoryUtils {
    public static boolean isZip64EndOfCentralDirectoryLocatorPresent(RandomAccessFile raf, long endRecordOffset)
            throws IOException {
        // With fewer than 20 bytes before the end record there is no room for the 20-byte locator.
        if (endRecordOffset < 20) {
            return false;
        }
        raf.seek(endRecordOffset - 20);
        // readInt is big-endian, so reverseBytes gives the little-endian signature.
        return Integer.reverseBytes(raf.readInt()) == 0x07064b50;
    }

    public static long getCentralDirectorySize(ByteBuffer endRecord) {
        // Masking reads the field as unsigned, so values above 2 GiB stay positive.
        return endRecord.getInt(endRecord.position() + 12) & 0xffffffffL;
    }

    public static long getCentralDirectoryOffset(ByteBuffer endRecord) {
        return endRecord.getInt(endRecord.position() + 16) & 0xffffffffL;
    }

    public static void setCentralDirectoryOffset(ByteBuffer endRecord, long offset) {
        // The cast keeps only the low 32 bits of the offset.
        endRecord.putInt(endRecord.position() + 16, (int) offset);
    }
}
