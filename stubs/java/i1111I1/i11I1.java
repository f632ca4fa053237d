/*
 * Stand-in for the obfuscated HTTP client (i1111I1.*): okhttp3.MediaType.
 */
package i1111I1;

import okhttp3.MediaType;

public class i11I1 {
    public final MediaType type;

    public i11I1(MediaType type) {
        this.type = type;
    }

    /** MediaType.parse */
    public static i11I1 ii1iii1I(String text) {
        return new i11I1(MediaType.parse(text));
    }
}
