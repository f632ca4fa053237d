/*
 * Stand-in for the obfuscated HTTP client (i1111I1.*): okhttp3.RequestBody, made from bytes.
 */
package i1111I1;

import okhttp3.RequestBody;

public class I1IIII1 {
    public final RequestBody body;

    public I1IIII1(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.create(type, bytes) */
    public static I1IIII1 iI1iiI1(i11I1 type, byte[] content) {
        return new I1IIII1(RequestBody.create(type == null ? null : type.type, content));
    }
}
