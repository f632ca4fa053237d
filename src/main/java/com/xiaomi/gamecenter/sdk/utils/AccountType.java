package com.xiaomi.gamecenter.sdk.utils;

/** The kinds of game-center account. */
public enum AccountType {
    GUEST, ACCOUNT
}
