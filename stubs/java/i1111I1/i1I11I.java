/*
 * Stand-in for the obfuscated HTTP client (i1111I1.*): okhttp3.Request, with its Builder's url(),
 * post(body) and build().
 */
package i1111I1;

import okhttp3.Request;

public class i1I11I {
    public final Request request;

    public i1I11I(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class i11iIII1_2 {
        public final Request.Builder builder = new Request.Builder();

        /** url */
        public i11iIII1_2 iI11i(String url) {
            builder.url(url);
            return this;
        }

        /** post */
        public i11iIII1_2 iI11iiIi(I1IIII1 body) {
            builder.post(body.body);
            return this;
        }

        /** build */
        public i1I11I i1iiii1I() {
            return new i1I11I(builder.build());
        }
    }
}
