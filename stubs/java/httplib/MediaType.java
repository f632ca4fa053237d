/*
 * Stand-in for the repackaged HTTP client (httplib.*): okhttp3.MediaType under another name.
 */
package httplib;

public class MediaType {
    public final okhttp3.MediaType type;

    public MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String text) {
        return new MediaType(okhttp3.MediaType.parse(text));
    }
}
