/*
 * Stand-in for the obfuscated HTTP client (i1111I1.*): a response, handed on to okhttp3.Response.
 */
package i1111I1;

public class iiI1Iii1 {
    public final okhttp3.Response response;

    public iiI1Iii1(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }
}
