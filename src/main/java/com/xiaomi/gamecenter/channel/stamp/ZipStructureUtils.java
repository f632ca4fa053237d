/*
 * Represents an APK section as a buffer paired with its file offset. readChannelStamp splits an
 * APK into four such sections for ChannelStamp: the bytes before the signing block, the block, the
 * central directory and the end record. Each layout rule is checked in order, and the first one
 * that fails throws ApkFormatException before any later read. The ID-value helpers only delegate
 * to ResourceArchive and ApkDigester.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.frs.ArchiveFormatException;
import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.zip.ApkFormatException;
import com.xiaomi.gamecenter.channel.stamp.zip.EndOfCentralDirectoryFinder;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipCentralDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * A section of an APK (its bytes and its offset, a {@link Pair}), and the reads and writes of the
 * APK Signing Block that ChannelStamp, ApkDigester and FrsEntryRemover share.
 */
public abstract class ZipStructureUtils {
    public abstract Object getFirst();

    public abstract Object getSecond();

    /**
     * Callers cast these two results, so a section's first value must be a ByteBuffer and its
     * second a Long.
     */
    public Object getBuffer() {
        return getFirst();
    }

    public Object getOffset() {
        return getSecond();
    }

    public static ZipStructureUtils create(ByteBuffer buffer, long offset) {
        return Pair.of(buffer, offset);
    }

    public static Map parseIdValues(ByteBuffer signingBlock) throws ArchiveFormatException {
        return ResourceArchive.parseEntries(signingBlock);
    }

    public static ByteBuffer encodeIdValues(Map<Integer, ByteBuffer> idValues) {
        return ApkDigester.buildBlock(idValues);
    }

    /** Splits an APK into the bytes before its signing block, the block, the central directory and the end record. */
    public static ChannelStamp readChannelStamp(File file) throws ApkFormatException, IOException {
        // The try block closes the file on every exit, including each thrown ApkFormatException.
        try (RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
            Pair<ByteBuffer, Long> cdPair = EndOfCentralDirectoryFinder.findEndOfCentralDirectory(raf);

            ByteBuffer cd = cdPair.getFirst();
            long cdOffset = cdPair.getSecond();
            // ZIP64 archives are refused first, since the 32-bit end record fields read below are
            // then not used.
            if (ZipCentralDirectoryUtils.isZip64EndOfCentralDirectoryLocatorPresent(raf, cdOffset)) {
                throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 18));
            }

            long cdStart = ZipCentralDirectoryUtils.getCentralDirectoryOffset(cd);
            // The directory must start at or before the end record.
            if (cdStart > cdOffset) {
                throw new ApkFormatException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 110))
                                .append(cdStart)
                                .append(Base64DecryptUtils.decrypt(new byte[0], 146))
                                .append(cdOffset).toString());
            }

            long cdEndOffset = cdStart + ZipCentralDirectoryUtils.getCentralDirectorySize(cd);
            // The directory must end exactly where the end record begins. For example, a start of
            // 5000 plus a size of 300 must equal an end record at 5300.
            if (cdEndOffset != cdOffset) {
                throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            }

            // At least 32 bytes must precede the directory: the 24-byte footer plus the block's
            // leading 8-byte size field.
            if (cdStart < 32) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 58))
                                .append(cdStart).toString());
            }

            // footer of the signing block: size field followed by the 16-byte magic
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            // The footer is the 24 bytes just before the directory: the size at 0 and the magic at
            // 8 and 16.
            raf.seek(cdStart - footer.capacity());
            raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if ((footer.getLong(8) != 2334950737559900225L) || (footer.getLong(16) != 3617552046287187010L)) {
                throw new ApkFormatException(HexDecryptUtils.decrypt(new byte[]{}, 91));
            }

            long blockSizeFieldValue = footer.getLong(0);
            // The size excludes the leading 8-byte field, so it is at least the footer's 24. The
            // bound 2147483639 keeps 8 + size at most Integer.MAX_VALUE, so the int cast below
            // cannot overflow.
            if ((blockSizeFieldValue < footer.capacity()) || (blockSizeFieldValue > 2147483639)) {
                throw new ApkFormatException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 203))
                                .append(blockSizeFieldValue).toString());
            }
            int totalSize = (int) (8 + blockSizeFieldValue);
            // For example, a directory at 10000 with a size field of 4088 gives a total of 4096
            // and a block start of 5904.
            long blockStartOffset = cdStart - totalSize;
            if (blockStartOffset < 0) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 81))
                                .append(blockStartOffset).toString());
            }

            ByteBuffer block = ByteBuffer.allocate(totalSize);
            block.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(blockStartOffset);
            raf.readFully(block.array(), block.arrayOffset(), block.capacity());
            // The size at the block's start must repeat the footer's size; otherwise the footer
            // does not close a whole block.
            long blockSizeFieldValue2 = block.getLong(0);
            if (blockSizeFieldValue2 != blockSizeFieldValue) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 171))
                                .append(blockSizeFieldValue2)
                                .append(Base64DecryptUtils.decrypt(new byte[0], 245))
                                .append(blockSizeFieldValue).toString());
            }

            Pair<ByteBuffer, Long> block2 = Pair.of(block, blockStartOffset);
            // The directory section runs from its start up to the end record; the first section is
            // every byte before the block, read from offset 0.
            Pair<ByteBuffer, Long> cd2 = Pair.of(readSection(raf, cdStart, (int) (cdOffset - cdStart)), cdStart);
            Pair<ByteBuffer, Long> begin = Pair.of(readSection(raf, 0, (int) block2.getSecond().longValue()), Long.valueOf(0L));

            ChannelStamp channelStamp = new ChannelStamp();
            channelStamp.startSection = begin;
            channelStamp.endSection = block2;
            channelStamp.extraSection = cd2;
            // The end record section keeps the finder's own pair, so its offset is the end
            // record's position in the file.
            channelStamp.footerSection = cdPair;
            return channelStamp;
        }
    }

    /**
     * Reads exactly len bytes into a new little-endian buffer; readFully throws EOFException if
     * the file ends first.
     */
    private static ByteBuffer readSection(RandomAccessFile raf, long offset, int len) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(len);
        result.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }
}
