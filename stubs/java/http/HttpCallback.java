/*
 * Stand-in for the repackaged HTTP client (http.*): okhttp3.Callback under another name.
 */
package http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
