package com.xiaomi.gamecenter.sdk.anti;

/** Whether anti-addiction (real-name check, play-time limits) is on for this game. */
public class MiAntiConstants {
    public static boolean antiEnabled = true;
}
