/*
 * Writes a copy of an archive file to a second file with one ID-value pair removed. The pair comes
 * from the block read out of the file's ChannelStamp end section. The method re-encodes the
 * remaining pairs and patches the central directory offset held in the footer section. It then
 * writes the start section, the new block, the extra section and the footer, in that order.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.stamp.ChannelStamp;
import com.xiaomi.gamecenter.channel.stamp.ZipStructureUtils;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipCentralDirectoryUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipParseException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public final class FrsEntryRemover {
    public static void removeEntry(File file, File file2, int id) throws ZipParseException,
            IOException {
        ChannelStamp channelStamp = ZipStructureUtils.readChannelStamp(file);
        // This ID can never be removed, and the check below also requires it to be present, so
        // every rewritten block still holds it.
        if (id == 1896449818) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{},
                    42));
        }

        Map signingBlock = ZipStructureUtils.parseIdValues((ByteBuffer) channelStamp.endSection.getFirst());
        if (!signingBlock.containsKey(1896449818)) {
            throw new ZipParseException(HexDecryptUtils.decrypt(new byte[]{},
                    184));
        }
        if (!signingBlock.containsKey(id)) {
            throw new ZipParseException(Base64DecryptUtils.decrypt(new byte[]{},
                    150) + id + Base64DecryptUtils.decrypt(new byte[]{},
                    37));
        }
        // Only the requested ID is dropped. The other pairs are encoded again by encodeIdValues,
        // so the new block can be shorter than the old one.
        signingBlock.remove(id);
        ByteBuffer signingBlockBuffer = ZipStructureUtils.encodeIdValues(signingBlock);
        ByteBuffer buffer = (ByteBuffer) channelStamp.startSection.getFirst();
        ByteBuffer buffer2 = (ByteBuffer) channelStamp.extraSection.getFirst();
        // Example of the new offset: the extra section's stored position is 5000 and the block
        // shrinks from 300 to 260 bytes, so the offset becomes 5000 - 40 = 4960.
        ByteBuffer buffer3 = (ByteBuffer) channelStamp.footerSection.getFirst();
        // shift the central directory offset by the size change of the signing block
        ZipCentralDirectoryUtils.setCentralDirectoryOffset(buffer3, ((Long) channelStamp.extraSection
                .getSecond()).longValue()
                - (((ByteBuffer) channelStamp.endSection.getFirst()).remaining()
                - signingBlockBuffer.remaining()));
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file2,
                Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
            // The new length is the sum of the four sections. setLength cuts off any older, longer
            // content that file2 held.
            long length = buffer.remaining() + signingBlockBuffer.remaining()
                    + buffer2.remaining() + buffer3.remaining();
            randomAccessFile.seek(0);
            // Each section is written from its buffer's position to its limit, which assumes
            // array-backed buffers.
            randomAccessFile.write(buffer.array(), buffer.arrayOffset() + buffer.position(),
                    buffer.remaining());
            randomAccessFile.write(signingBlockBuffer.array(),
                    signingBlockBuffer.arrayOffset() + signingBlockBuffer.position(),
                    signingBlockBuffer.remaining());
            randomAccessFile.write(buffer2.array(), buffer2.arrayOffset() + buffer2.position(),
                    buffer2.remaining());
            randomAccessFile.write(buffer3.array(), buffer3.arrayOffset() + buffer3.position(),
                    buffer3.remaining());
            randomAccessFile.setLength(length);
        }
    }
}
