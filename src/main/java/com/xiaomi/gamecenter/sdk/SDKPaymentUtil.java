package com.xiaomi.gamecenter.sdk;

/** The payment under way: one at a time, and its outcome handed to the game on the main thread. */
public class SDKPaymentUtil {
    private static volatile boolean paying;

    static synchronized boolean startPay() {
        if (paying) {
            return false;
        }
        paying = true;
        return true;
    }

    public static void resetPayState() {
        paying = false;
    }

    public static void notifyPayResult(int code, OnPayProcessListener listener) {
        MiCommplatform.MainHandler.post(() -> listener.finishPayProcess(code));
    }
}
