/*
 * Holds one anti-addiction user: uid, account type and session id are fixed when it is built,
 * while the token and the verified flag are set afterwards and can change.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The user anti-addiction applies to, and whether the real-name check passed. */
public class UserInfo {
    public final String uid;
    public final String accountType;
    public final String sessionId;
    private String token;
    /**
     * Stays false until setVerified is called, so a new UserInfo counts as not verified.
     */
    private boolean verified;

    public UserInfo(String uid, String accountType, String sessionId) {
        this.uid = uid;
        this.accountType = accountType;
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
