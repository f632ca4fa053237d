/*
 * Holds one keyed entry for ResourceArchive as a little-endian buffer, with its encoded size fixed
 * when the entry is built. ResourceArchive.writeTo reads getKey and getData to write each entry.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ArchiveEntry {
    private final ByteBuffer data;
    private final int encodedSize;
    private final int key;

    public ArchiveEntry(int key, ByteBuffer data) {
        this.key = key;
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{},
                    22));
        }

        this.data = data;
        // The 12 extra bytes are the 8-byte length field and the 4-byte key that writeTo puts
        // before the data. For example, 20 remaining bytes give 32.
        encodedSize = data.remaining() + 12;
    }

    public static void rewriteFile(File file, boolean flag)
            throws ArchiveFormatException, IOException {
        ArchiveFileIo.rewriteFile(file, 1296648281, false);
    }

    public int getKey() {
        return key;
    }

    public byte[] getData() {
        // Copies only the bytes from position to limit, shifted by arrayOffset, so a slice of a
        // larger array yields just its own part. The buffer must be array-backed for array() to
        // work.
        byte[] bytes = this.data.array();
        return Arrays.copyOfRange(bytes, this.data.arrayOffset() + this.data.position(),
                this.data.arrayOffset() + this.data.limit());
    }

    public int getEncodedSize() {
        return encodedSize;
    }
}
