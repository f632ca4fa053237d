/*
 * Stand-in for the repackaged HTTP client (httplib.*): a request body, made by okhttp3.RequestBody.
 */
package httplib;

public class RequestBody {
    public final okhttp3.RequestBody body;

    public RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    public static RequestBody create(MediaType type, String content) {
        return new RequestBody(okhttp3.RequestBody.create(type == null ? null : type.type, content));
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(type == null ? null : type.type, content));
    }
}
