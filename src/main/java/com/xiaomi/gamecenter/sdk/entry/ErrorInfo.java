/*
 * Holds an immutable refusal code and message; toString is the only way either value is read.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** Why the game-center service refused the last connection. */
public class ErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
