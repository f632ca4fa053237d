package com.xiaomi.gamecenter.sdk.ui;

/** The SDK screens an action can be handed to. */
public class MiClassKey {
    public static final String LOGIN = "login";
}
