package com.xiaomi.gamecenter.sdk.entry;

/** The account's level and VIP state, shown by the float ball; none is known until the server gives it. */
public class UserLevelAndVipInfo {
}
