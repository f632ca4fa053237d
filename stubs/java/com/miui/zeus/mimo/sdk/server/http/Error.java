/*
 * Stand-in for the ad network SDK's request errors (com.miui.zeus.mimo.sdk.server.http).
 */
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    NULL_RESPONSE, INVALID_RESPONSE, SERVER, NO_CONTENT, EXCEPTION;

    /** The error's code: 1 to 5 in the order above. */
    public int value() {
        return ordinal() + 1;
    }
}
