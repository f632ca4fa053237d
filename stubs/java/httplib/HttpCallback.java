/*
 * Stand-in for the repackaged HTTP client (httplib.*): okhttp3.Callback under another name.
 */
package httplib;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
