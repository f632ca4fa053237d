/*
 * Stand-in for the repackaged HTTP client (httplib.*): a response, handed on to okhttp3.Response.
 */
package httplib;

import okhttp3.ResponseBody;

public class Response {
    public final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public ResponseBody body() {
        return response.body();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
