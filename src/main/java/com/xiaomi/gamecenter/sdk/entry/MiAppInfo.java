package com.xiaomi.gamecenter.sdk.entry;

/** The game's id and key on the game center, and the account it is logged in with. */
public class MiAppInfo {
    /** Version code of the game-center service, once known. */
    public static int sServiceVerCode;
    private String appId;
    private String appKey;
    private volatile MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
