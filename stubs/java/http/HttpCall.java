/*
 * Stand-in for the repackaged HTTP client (http.*): a call, handed on to okhttp3.Call.
 */
package http;

import java.io.IOException;

public class HttpCall {
    public final okhttp3.Call call;

    public HttpCall(okhttp3.Call call) {
        this.call = call;
    }

    public void enqueue(final HttpCallback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                callback.onResponse(HttpCall.this, new HttpResponse(response));
            }
        });
    }
}
