package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Whether play time is reported to the game center; off when the game has anti-addiction off. */
public class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;
}
