/*
 * Stand-in for the second repackaged copy of the HTTP client (http.*, OkHttp 3 under other names):
 * each class hands on to the served okhttp3 class it renames.
 */
package http;

import okhttp3.OkHttpClient;

public class HttpClient {
    public final OkHttpClient client = new OkHttpClient();

    public HttpCall newCall(HttpRequest2 request) {
        return new HttpCall(client.newCall(request.request));
    }
}
