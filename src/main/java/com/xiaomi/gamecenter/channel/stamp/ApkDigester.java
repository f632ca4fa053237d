/*
 * Computes a hex digest of an APK file as it would look with one id–value entry removed from its
 * signing block. computeDigest reads the file's sections through ZipStructureUtils. parsePairs
 * splits the block into an ordered map of entries, and buildBlock serialises the remaining entries
 * into a new block. The file is then streamed through MessageDigest with the new block swapped in
 * and one 4-byte field in the footer rewritten to match.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.util.HexUtils;
import com.xiaomi.gamecenter.channel.stamp.zip.ApkFormatException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigester {
    private final ByteBuffer buffer;
    private final long sectionOffset;
    private final long sectionSize;
    private final long endOffset;
    private final ByteBuffer endBuffer;
    public ApkDigester(ByteBuffer begin, long offset, long size, long end, ByteBuffer endBuffer) {
        this.buffer = begin;
        this.sectionOffset = offset;
        this.sectionSize = size;
        this.endOffset = end;
        this.endBuffer = endBuffer;
    }

    /**
     * Returns null if the file doesn't exist or if id 1296648281 is absent. Throws if id
     * -262969152 is absent.
     */
    public static String computeDigest(String apk, String digestAlg) throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(apk);
        if (!file.exists()) {
            return null;
        }
        ChannelStamp channelStamp = ZipStructureUtils.readChannelStamp(file);

        Map<Integer, ByteBuffer> pairs = parsePairs((ByteBuffer) channelStamp.endSection.getFirst());

        if (!pairs.containsKey(Integer.valueOf(-262969152))) {
            throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 63));
        }

        if (!pairs.containsKey(Integer.valueOf(1296648281))) {
            return null;
        }
        pairs.remove(Integer.valueOf(1296648281));
        ByteBuffer buffer = buildBlock(pairs);
        byte[] blockBytes = buffer.array();
        // skipTo1Offset is where the original block starts, and skipTo3Offset points 16 bytes into
        // the footer, at the 4-byte field replaced below.
        int skipTo1Offset = ((ByteBuffer) channelStamp.startSection.getFirst()).remaining();
        long block2Size = ((ByteBuffer) channelStamp.endSection.getFirst()).remaining();
        long skipTo2Offset = (Long) channelStamp.extraSection.getSecond();
        int skipTo3Offset = (int) ((Long) channelStamp.footerSection.getSecond()).longValue() + 16;
        // b1 and b2 mark a read cut short at the first or second boundary. b3 and b4 mark that
        // boundary's substitution as done, so each substitution happens only once.
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;

        // hash the file with the rebuilt signing block in place of the original one
        // and the central directory offset in the end record adjusted to match
        RandomAccessFile accessFile = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 40));
        byte[] readBuffer = new byte[8192];
        long readLimit = accessFile.length();
        int inputLimit = 8192;
        int blockPos = 0;
        MessageDigest digester = MessageDigest.getInstance(digestAlg);
        while (blockPos < readLimit) {
            // Runs on the iteration after the read that stopped at skipTo1Offset. It hashes the
            // rebuilt block in place of the original, jumps the file to skipTo2Offset, and
            // advances blockPos by the original block's length.
            if (b1 && !b3) {
                digester.update(blockBytes);
                accessFile.seek(skipTo2Offset);
                blockPos = (int) (blockPos + block2Size);
                b3 = true;
            }

            if (b2 && !b4) {
                // New value is the stored offset minus the block's shrinkage. For example, a
                // 4096-byte block rebuilt to 3000 bytes with a stored 100000 gives 98904. That
                // value is hashed as 4 little-endian bytes while the file's own 4 bytes are
                // skipped.
                int size = (int) ((Long) channelStamp.extraSection.getSecond() - (block2Size - buffer.remaining()));
                byte[] sizeBytes = new byte[]{(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >>> 24)};
                digester.update(sizeBytes);
                accessFile.skipBytes(4);
                blockPos += 4;
                b4 = true;
            }

            int toRead;
            // Reads of up to 8192 bytes are trimmed so that one read ends exactly at each
            // boundary, and the next iteration substitutes.
            if (!b1 && blockPos + inputLimit > skipTo1Offset) {
                toRead = skipTo1Offset - blockPos;
                b1 = true;
            } else if (!b2 && blockPos + inputLimit > skipTo3Offset) {
                toRead = skipTo3Offset - blockPos;
                b2 = true;
            } else {
                toRead = (int) Math.min(inputLimit, readLimit - blockPos);
            }
            int nread = accessFile.read(readBuffer, 0, toRead);
            if (nread == -1) {
                break;
            }
            blockPos += nread;
            digester.update(readBuffer, 0, nread);
        }
        accessFile.close();
        return HexUtils.toHex(digester.digest());
    }

    /**
     * Little-endian layout: an 8-byte total, then per entry an 8-byte length (4 plus the value
     * size), a 4-byte id and the value, then the total again and two fixed 8-byte constants.
     * Entries are written in map order.
     */
    static ByteBuffer buildBlock(Map<Integer, ByteBuffer> pairs) {
        if (pairs == null
                || pairs.isEmpty()) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 190));
        }

        // resultSize excludes the leading 8-byte field. One 100-byte value gives 24 + 112 = 136,
        // in a 144-byte buffer.
        long resultSize = 24;
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            resultSize += 12 + pair.getValue().remaining();
        }
        ByteBuffer result = ByteBuffer.allocate((int) (8 + resultSize));
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(resultSize);
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            ByteBuffer value = pair.getValue();
            result.putLong(4 + value.remaining());
            result.putInt(pair.getKey().intValue());
            // Reads the value's backing array, so values must be array-backed.
            result.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        result.putLong(resultSize);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);
        if (result.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 254));
        }
        ((Buffer) result).flip();
        return result;
    }

    /**
     * The entry area skips the leading 8-byte size and the trailing 24 bytes.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer block) throws ApkFormatException {
        if (block.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 162));
        }
        ByteBuffer pairs = ResourceArchive.sliceBody(block, 8, block.capacity() - 24);
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new ApkFormatException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 18))
                                .append(entryCount).toString());
            }
            long nextLen = pairs.getLong();
            // The length must cover at least the 4-byte id, fit in an int, and not exceed what
            // remains.
            if ((nextLen < 4) || (nextLen > 2147483647)) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 39))
                                .append(entryCount)
                                .append(Base64DecryptUtils.decrypt(new byte[0], 165))
                                .append(nextLen).toString());
            }
            int len = (int) nextLen;
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 46))
                                .append(entryCount)
                                .append(HexDecryptUtils.decrypt(new byte[]{}, 215))
                                .append(len)
                                .append(Base64DecryptUtils.decrypt(new byte[0], 133))
                                .append(pairs.remaining()).toString());
            }
            Integer id = Integer.valueOf(pairs.getInt());
            // LinkedHashMap keeps block order for buildBlock. A repeated id overwrites the earlier
            // value but keeps its place. Position is then set from the declared length, whatever
            // takeSlice did to it.
            result.put(id, ResourceArchive.takeSlice(pairs, len - 4));
            ((Buffer) pairs).position(nextEntryPos);
        }
        // A block with no entries is rejected. entryCount in messages starts at 1.
        if (result.isEmpty()) {
            throw new ApkFormatException(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 180))
                            .append(entryCount).toString());
        }
        return result;
    }
}
