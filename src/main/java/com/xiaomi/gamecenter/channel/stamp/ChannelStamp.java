/*
 * Stores and recovers an encrypted channel string in the comment of a ZIP or APK
 * end-of-central-directory (EOCD) record. Writing appends a block to the end of the file: the
 * encrypted channel bytes, then their length as a 2-byte little-endian short, then the 6-byte
 * ChannelConstants.magic. It also enlarges the EOCD comment length so the block counts as comment.
 * Reading, removing and digesting find the block by checking the last 6 bytes for the magic and
 * reading the length stored just before it. encryptChannel and decryptChannel are the matching
 * pair used by writeChannel and readChannel.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipParseException;
import com.xiaomi.gamecenter.channel.stamp.util.HexUtils;
import com.xiaomi.gamecenter.channel.stamp.zip.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.stamp.zip.EndOfCentralDirectoryFinder;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipCentralDirectoryUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stateless helpers for the channel block. The four section fields are read only by toString in
 * this class.
 */
public class ChannelStamp {
    public ZipStructureUtils startSection;
    public ZipStructureUtils endSection;
    public ZipStructureUtils extraSection;
    public ZipStructureUtils footerSection;

    /**
     * Reads backwards from the end of the file: magic at length-6, length short at length-8,
     * channel bytes before that. It throws if the magic is absent, if the length is not positive,
     * or if decryption fails. For example, a 16-byte block in a 1000-byte file is read from offset
     * 976.
     */
    public static String readChannel(File apk) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 246));
            long startOffset = raf.length() - 6L;
            byte[] buf = new byte[6];
            raf.seek(startOffset);
            raf.readFully(buf);
            if (!isMagicValid(buf)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 60));
            }
            startOffset -= 2;
            raf.seek(startOffset);
            short channelLength = readLittleEndianShort(raf);
            // The short is signed, so a stored length above 32767 reads as negative and is
            // rejected here along with zero.
            if (channelLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 190));
            }
            raf.seek(startOffset - (long) channelLength);
            buf = new byte[channelLength];
            raf.readFully(buf);
            byte[] channelBuffer = decryptChannel(buf);
            String text = new String(channelBuffer, HexDecryptUtils.decrypt(new byte[]{}, 131));
            return text;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Returns the hex digest, or null when the file carries no magic or a non-positive length.
     */
    public static String computeDigest(String fileName, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(fileName, HexDecryptUtils.decrypt(new byte[]{}, 111));
        long startOffset = raf.length() - 6L;
        byte[] buf = new byte[6];
        raf.seek(startOffset);
        raf.readFully(buf);
        if (isMagicValid(buf)) {
            raf.seek(startOffset - 2);
            short channelLength = readLittleEndianShort(raf);
            if (channelLength > 0) {
                raf.seek(0L);
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                buf = new byte[8192];
                long inCount = 0;
                // Hash everything before the comment length field, then hash that field as zero
                long outLength = raf.length() - (channelLength + 6 + 4);
                while (inCount < outLength) {
                    long readLength = outLength - inCount;
                    // Reads in chunks of at most 8192 bytes and never past outLength, so the cast
                    // to int cannot overflow.
                    int nBytes = (int) (readLength > 8192 ? 8192 : readLength);
                    int readBytes = raf.read(buf, 0, nBytes);
                    if (readBytes == -1) {
                        break;
                    }
                    inCount += (long) readBytes;
                    digest.update(buf, 0, readBytes);
                }
                digest.update((byte) 0);
                digest.update((byte) 0);
                raf.close();
                return HexUtils.toHex(digest.digest());
            }
        }
        raf.close();
        return null;
    }

    /**
     * Decodes two bytes low-first as a signed short; bytes 0x18 0x00 give 24.
     */
    private static short readLittleEndianShort(DataInput di) throws IOException {
        byte[] buf = new byte[2];
        di.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Keeps only the low 16 bits of value; 24 is written as 0x18 0x00.
     */
    private static void writeLittleEndianShort(int value, DataOutput out) throws IOException {
        short val = (short) value;
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(val);
        out.write(buffer.array());
    }

    /**
     * Throws on a missing file or a null or empty channel. It also throws when the archive has a
     * Zip64 EOCD locator, since the comment length field alone cannot then describe the tail.
     */
    public static void writeChannel(File apk, String txt) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile() || txt == null || txt.isEmpty()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 174)).append(apk).append(HexDecryptUtils.decrypt(new byte[]{}, 230)).append(txt).toString());
        }
        byte[] channelBuffer = encryptChannel(txt);
        ZipStructureUtils eocdIdx;
        if (apk != null && apk.exists() && apk.isFile()) {
            try (RandomAccessFile eocdRaf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                eocdIdx = EndOfCentralDirectoryFinder.findEndOfCentralDirectory(eocdRaf);
                if (ZipCentralDirectoryUtils.isZip64EndOfCentralDirectoryLocatorPresent(eocdRaf, ((Long) eocdIdx.getOffset()).longValue())) {
                    throw new ZipParseException(Base64DecryptUtils.decrypt(new byte[]{}, 243));
                }
            }
        } else {
            eocdIdx = null;
        }
        // An EOCD record of exactly 22 bytes has no comment yet
        if (((ByteBuffer) eocdIdx.getBuffer()).remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 133));
            raf.seek(apk.length() - 2);
            int channelTotalLength = channelBuffer.length + 2;
            writeLittleEndianShort(channelTotalLength + 6, raf);
            raf.write(channelBuffer);
            writeLittleEndianShort(channelBuffer.length, raf);
            raf.write(ChannelConstants.magic);
            raf.close();
            return;
        }
        long eocdOffset = (Long) eocdIdx.getOffset();
        // An existing comment is kept in front of the block. If the file already ends with the
        // magic, nothing is written.
        if (!hasMagic(apk)) {
            int commentLengthOffset = ByteBufferUtils.readCommentLength((ByteBuffer) eocdIdx.getBuffer(), 20);
            // With an existing 10-byte comment and a 16-byte channel, channelTotalLength is 28 and
            // the new comment length written is 34.
            int channelTotalLength = channelBuffer.length + commentLengthOffset + 2;
            byte[] magic = ChannelConstants.magic;
            RandomAccessFile raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 67));
            raf.seek((eocdOffset + 22) - 2);
            writeLittleEndianShort(channelTotalLength + 6, raf);
            // Seeks past the old comment, which starts at eocdOffset+22, so the block lands
            // directly after it.
            raf.seek((eocdOffset + 22) + commentLengthOffset);
            raf.write(channelBuffer);
            writeLittleEndianShort(channelBuffer.length, raf);
            raf.write(magic);
            raf.close();
        }
    }

    /**
     * Encrypts the UTF-style bytes of the channel under a fixed key given as hex. That key must
     * decode to exactly 16 bytes. Every failure, including a bad key, is rethrown wrapped in a new
     * Exception.
     */
    public static byte[] encryptChannel(String channel) throws Exception {
        try {
            byte[] key = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 168));
            // hexToBytes returns null only for an odd-length string.
            if (key == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 70));
            }
            if (key.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 22));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 32));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 153));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(channel.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 29)));
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 101));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 78), e);
        }
    }

    /**
     * Mirror of encryptChannel for readChannel; a padding or key mismatch surfaces here as a
     * wrapped Exception.
     */
    public static byte[] decryptChannel(byte[] buf) throws Exception {
        try {
            byte[] key = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 38));
            if (key == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            }
            if (key.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            }
            SecretKeySpec KeySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 118));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            cipher.init(Cipher.DECRYPT_MODE, KeySpec);
            return cipher.doFinal(buf);
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 59));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 155), e);
        }
    }

    /**
     * Requires the magic and a positive length. It shrinks the EOCD comment length by
     * channelLength+8 and truncates the file by the same amount, so any earlier comment survives.
     * Returns true or throws.
     */
    public static boolean stripComment(File apk) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 236)).append(apk).toString());
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 208));
            long startOffset = raf.length() - 6L;
            byte[] buf = new byte[6];
            raf.seek(startOffset);
            raf.readFully(buf);
            if (!isMagicValid(buf)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            }
            startOffset -= 2;
            raf.seek(startOffset);
            short channelLength = readLittleEndianShort(raf);
            if (channelLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            }
            // The EOCD lookup must happen before truncation, because the comment length field sits
            // at EOCD offset + 20.
            ZipStructureUtils eocd = EndOfCentralDirectoryFinder.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getOffset() + 20);
            writeLittleEndianShort(ByteBufferUtils.readCommentLength((ByteBuffer) eocd.getBuffer(), 20) - (channelLength + 6 + 2), raf);
            raf.setLength(apk.length() - ((long) (channelLength + 6 + 2)));
            raf.close();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return true;
    }

    private static boolean isMagicValid(byte[] buf) {
        if (buf.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (buf[i] != ChannelConstants.magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses two hex digits per byte; "0aff" gives {10, -1}, since 255 cast to byte is -1. An
     * empty string gives an empty array, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int count = hex.length();
        if (count % 2 == 1) {
            return null;
        }
        int itemNum = count / 2;
        byte[] mBytes = new byte[itemNum];
        for (int i = 0; i != itemNum; i++) {
            int j = i << 1;
            mBytes[i] = (byte) Integer.parseInt(hex.substring(j, j + 2), 16);
        }
        return mBytes;
    }

    /**
     * Same removal as stripComment, but it first calls readChannel. An unreadable or undecryptable
     * block therefore throws before the file is changed.
     */
    public static boolean removeChannel(File apk) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 107)).append(apk).toString());
        }
        readChannel(apk);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 170));
            long startOffset = raf.length() - 6L;
            byte[] buf = new byte[6];
            raf.seek(startOffset);
            raf.readFully(buf);
            if (!isMagicValid(buf)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 207));
            }
            long startOffset2 = startOffset - 2;
            raf.seek(startOffset2);
            short channelLength = readLittleEndianShort(raf);
            if (channelLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            }
            ZipStructureUtils eocd = EndOfCentralDirectoryFinder.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getOffset() + 20);
            writeLittleEndianShort(ByteBufferUtils.readCommentLength((ByteBuffer) eocd.getBuffer(), 20) - (channelLength + 6 + 2), raf);
            raf.setLength(apk.length() - ((long) (channelLength + 6 + 2)));
            raf.close();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return true;
    }

    /**
     * Returns true only when the jar has the named entry and also some entry whose name matches
     * the pattern. Only the first match is kept. Any IOException while opening is printed and
     * yields false.
     */
    public static boolean containsJarEntry(File zipFile) {
        try {
            JarFile jarFile = new JarFile(zipFile);
            JarEntry testEntry = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 200));
            JarEntry testEntry1 = null;
            Enumeration<JarEntry> enumeration = jarFile.entries();
            while (true) {
                if (enumeration.hasMoreElements()) {
                    JarEntry entry = enumeration.nextElement();
                    if (entry.getName().matches(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                        testEntry1 = jarFile.getJarEntry(entry.getName());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (testEntry != null && testEntry1 != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the last 6 bytes, without reading the length or decrypting.
     */
    private static boolean hasMagic(File f) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, Base64DecryptUtils.decrypt(new byte[]{}, 229));
            byte[] buffer = new byte[6];
            raf.seek(raf.length() - 6L);
            raf.readFully(buffer);
            return isMagicValid(buffer);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 119)).append(this.startSection).append(Base64DecryptUtils.decrypt(new byte[]{}, 17)).append(this.endSection).append(Base64DecryptUtils.decrypt(new byte[]{}, 178)).append(this.extraSection).append(HexDecryptUtils.decrypt(new byte[]{}, 141)).append(this.footerSection).toString();
    }
}
