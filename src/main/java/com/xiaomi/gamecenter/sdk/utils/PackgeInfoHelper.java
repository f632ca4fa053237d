package com.xiaomi.gamecenter.sdk.utils;

/** Knows the account kinds by name. */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper instance = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return instance;
    }

    /** The kind of account a name stands for, or null for a name no kind has. */
    public AccountType getAccountType(String name) {
        for (AccountType type : AccountType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
