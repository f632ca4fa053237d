package com.xiaomi.gamecenter.sdk.account;

/** The logged-in account as the game center's long-link channel knows it. */
public class MilinkAccountProps {
    public final String uid;

    public MilinkAccountProps(String uid) {
        this.uid = uid;
    }
}
