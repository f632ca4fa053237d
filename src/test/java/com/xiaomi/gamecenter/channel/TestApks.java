package com.xiaomi.gamecenter.channel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Small APK-shaped zips for the channel tools' tests and example: one entry, then an APK Signing Block. */
public final class TestApks {
    public static final int V2_SIGNATURE = 0x7109871a;
    public static final int V3_SIGNATURE = 0xf05368c0;
    public static final int CHANNEL = 0x4d494859;

    /** A value for each id, in order. */
    public static Map<Integer, byte[]> pairs(int... ids) {
        Map<Integer, byte[]> pairs = new LinkedHashMap<>();
        for (int id : ids) {
            pairs.put(id, ("value of " + id).getBytes(StandardCharsets.UTF_8));
        }
        return pairs;
    }

    /** Writes the zip with a signing block of these ID-value pairs before its central directory; none, no block. */
    public static File write(File file, Map<Integer, byte[]> pairs) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write("dex\n".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer endRecord = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int centralDirOffset = endRecord.getInt(bytes.length - 22 + 16);
        byte[] block = pairs.isEmpty() ? new byte[0] : signingBlock(pairs).array();
        endRecord.putInt(bytes.length - 22 + 16, centralDirOffset + block.length);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(bytes, 0, centralDirOffset);
        apk.write(block);
        apk.write(bytes, centralDirOffset, bytes.length - centralDirOffset);
        Files.write(file.toPath(), apk.toByteArray());
        return file;
    }

    /** An APK Signing Block: size, the pairs (length, id, value), size again and the magic. */
    public static ByteBuffer signingBlock(Map<Integer, byte[]> pairs) {
        long size = 24;
        for (byte[] value : pairs.values()) {
            size += 12 + value.length;
        }
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            block.putLong(4 + pair.getValue().length).putInt(pair.getKey()).put(pair.getValue());
        }
        block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        block.flip();
        return block;
    }
}
