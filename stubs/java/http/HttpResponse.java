/*
 * Stand-in for the repackaged HTTP client (http.*): a response, handed on to okhttp3.Response.
 */
package http;

import okhttp3.ResponseBody;

public class HttpResponse {
    public final okhttp3.Response response;

    public HttpResponse(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return response.body();
    }
}
