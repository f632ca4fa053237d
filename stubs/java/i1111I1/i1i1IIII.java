/*
 * Stand-in for the obfuscated copy of the HTTP client (i1111I1.*, OkHttp under scrambled names) that
 * app.network2.HttpClient uses: each class hands on to the served okhttp3 class it renames. This one
 * is OkHttpClient: newBuilder(), its Builder's timeouts, proxy and build(), and newCall(request).
 */
package i1111I1;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class i1i1IIII {
    public final OkHttpClient client;

    public i1i1IIII() {
        this(new OkHttpClient());
    }

    public i1i1IIII(OkHttpClient client) {
        this.client = client;
    }

    /** newBuilder() */
    public i11iIII1_2 i1iii1() {
        return new i11iIII1_2(client.newBuilder());
    }

    /** newCall(request) */
    public Call i1111Iii(i1I11I request) {
        return new Call(client.newCall(request.request));
    }

    public static class Call {
        public final okhttp3.Call call;

        public Call(okhttp3.Call call) {
            this.call = call;
        }

        public iiI1Iii1 execute() throws IOException {
            return new iiI1Iii1(call.execute());
        }
    }

    /** OkHttpClient.Builder */
    public static class i11iIII1_2 {
        public final OkHttpClient.Builder builder;

        public i11iIII1_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** connectTimeout */
        public i11iIII1_2 ii1iii1I(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public i11iIII1_2 i1111I1(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public i11iIII1_2 I1II1i(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** proxy */
        public i11iIII1_2 iiIIIIII(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        /** build */
        public i1i1IIII i11iIII1() {
            return new i1i1IIII(builder.build());
        }
    }
}
