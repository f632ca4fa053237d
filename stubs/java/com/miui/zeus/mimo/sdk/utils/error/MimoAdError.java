/*
 * Stand-in for the ad network SDK's errors (com.miui.zeus.mimo.sdk.utils.error): a code and a message.
 */
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "No ad in the answer");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "The ad's resource failed to download");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "The ad failed to render");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "The ad has no template");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
