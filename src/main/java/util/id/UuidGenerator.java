/*
 * Returns a new random (version 4) UUID in its standard hyphenated text form on each call.
 */
package util.id;

import java.util.UUID;

/**
 * UUID生成器类，用于生成唯一的UUID字符串
 */
public class UuidGenerator {

    /**
     * 生成一个随机的UUID字符串
     *
     * @return 生成的UUID字符串
     */
    public static String generate() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
