/*
 * Hashes a byte array with MessageDigest and renders the digest as lowercase hex, two characters
 * per byte. Null input, or any exception during hashing, gives null.
 */
package util.store;

import java.security.MessageDigest;

/**
 * 提供用于计算十六进制摘要的实用方法。
 */
public final class HexDigestUtils {
    /**
     * 计算字节数组的消息摘要，并返回其十六进制字符串表示形式。
     *
     * @param bytes 要计算摘要的字节数组。
     * @return 摘要的十六进制字符串表示形式，在输入为null或计算失败的情况下返回null。
     */
    public static String toHexDigest(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("");
                messageDigest.update(bytes);
                StringBuffer stringBuffer = new StringBuffer();
                byte[] byteArray = messageDigest.digest();

                for (int i = 0; i < byteArray.length; ++i) {
                    // Each signed byte is turned into 0–255 and single-digit values are
                    // zero-padded; for example, byte -1 becomes 255, written "ff", and byte 10
                    // becomes "0a".
                    int value = byteArray[i];
                    if (value < 0) {
                        value += 256;
                    }

                    if (value < 16) {
                        stringBuffer.append("0");
                    }

                    stringBuffer.append(Integer.toHexString(value));
                }

                return stringBuffer.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }
}
