/*
 * The file is opened read-write, and the try block closes it on every exit. ResourceArchive
 * locates the end record, the central directory offset and the signing block. The block is rebuilt
 * from the remaining pairs, then the directory and end record are written straight after it.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.stamp.ZipStructureUtils;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipCentralDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

public final class ArchiveFileIo {
    /**
     * Rewrites an APK in place without the ID-value pair {@code id} of its APK Signing Block: the
     * other pairs are written back in their order and the central directory moves to follow.
     */
    public static void rewriteFile(File file, int id, boolean flag) throws ArchiveFormatException, IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            FileChannel channel = raf.getChannel();
            long commentLength = ResourceArchive.findEndOfCentralDirectory(channel);
            long centralDirOffset = ResourceArchive.readCentralDirOffset(channel, commentLength);
            ZipStructureUtils block = ResourceArchive.readSigningBlock(channel, centralDirOffset);
            Map<Integer, ByteBuffer> entries = ResourceArchive.parseEntries((ByteBuffer) block.getBuffer());
            // An id that is absent leaves the map as it is, and the block is still rebuilt.
            entries.remove(id);
            ResourceArchive archive = new ResourceArchive();
            for (Map.Entry<Integer, ByteBuffer> entry : entries.entrySet()) {
                archive.addEntry(new ArchiveEntry(entry.getKey(), entry.getValue()));
            }

            // The directory and end record are read into memory before any write, because the new
            // block and the tail itself are written over their old bytes.
            byte[] tail = new byte[(int) (raf.length() - centralDirOffset)];
            raf.seek(centralDirOffset);
            raf.readFully(tail);
            raf.seek((Long) block.getOffset());
            // The new offset is the block start plus 8 plus what writeTo returns. For example, a
            // block at 1000 whose write returns 500 puts the directory at 1508.
            long newCentralDirOffset = (Long) block.getOffset() + 8 + archive.writeTo(raf);
            ByteBuffer endRecord = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            // The end record starts 22 bytes plus the comment length before the tail's end. Its
            // offset field is patched in memory before the tail is written.
            endRecord.position(tail.length - 22 - (int) commentLength);
            ZipCentralDirectoryUtils.setCentralDirectoryOffset(endRecord, newCentralDirOffset);
            raf.write(tail);
            // Truncating drops any old bytes left past the new end when the layout shrinks.
            raf.setLength(raf.getFilePointer());
        }
    }
}
