package ad.util;

import java.util.UUID;

public final class IdGenerator {

    /**
     * Derives an id string from a random UUID.
     */
    public static String generateId() {
        return Md5Util.md5(UUID.randomUUID().toString());
    }
}
