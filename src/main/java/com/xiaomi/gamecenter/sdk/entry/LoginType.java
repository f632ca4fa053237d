package com.xiaomi.gamecenter.sdk.entry;

/** How a login was asked for; the service is told by name. */
public enum LoginType {
    AUTO
}
