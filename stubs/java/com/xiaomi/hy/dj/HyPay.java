/*
 * Stand-in for the vendor pay SDK's pay call (com.xiaomi.hy.dj, a billing service: not rebuilt). No
 * payment is ever made: each order is answered unpaid.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;

public class HyPay {
    public static final int UNPAID = -1;

    public static void pay(Activity activity, String orderId, PayResultCallback callback) {
        callback.onError(UNPAID, "unpaid: " + orderId);
    }
}
