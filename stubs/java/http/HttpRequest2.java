/*
 * Stand-in for the repackaged HTTP client (http.*): a request, built by okhttp3.Request.Builder.
 */
package http;

import okhttp3.Request;

public class HttpRequest2 {
    public final Request request;

    public HttpRequest2(Request request) {
        this.request = request;
    }

    public static class RequestBuilder2 {
        public final Request.Builder builder = new Request.Builder();

        public RequestBuilder2 url(String url) {
            builder.url(url);
            return this;
        }

        public RequestBuilder2 get() {
            builder.get();
            return this;
        }

        public HttpRequest2 build() {
            return new HttpRequest2(builder.build());
        }
    }
}
