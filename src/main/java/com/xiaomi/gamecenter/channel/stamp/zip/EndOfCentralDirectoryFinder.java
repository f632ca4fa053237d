package com.xiaomi.gamecenter.channel.stamp.zip;

import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EndOfCentralDirectoryFinder {
    /** The ZIP end of central directory record with its comment (little-endian), and its offset in the file. */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        long commentLength = ResourceArchive.findEndOfCentralDirectory(raf.getChannel());
        long offset = raf.length() - 22 - commentLength;
        ByteBuffer record = ByteBuffer.allocate((int) (22 + commentLength)).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(record.array());
        return Pair.of(record, offset);
    }
}
