/* Stand-in for the vendor pay SDK's result callback (com.xiaomi.hy.dj, a billing service: not rebuilt). */
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
