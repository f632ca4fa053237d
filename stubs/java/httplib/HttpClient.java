/*
 * Stand-in for the repackaged HTTP client (httplib.*, OkHttp 3 under other names): each class hands
 * on to the served okhttp3 class it renames.
 */
package httplib;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient {
    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(HttpRequest2 request) {
        return new Call(client.newCall(request.request));
    }

    public static class Builder {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
