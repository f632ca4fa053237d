package com.xiaomi.onetrack.util;

/** The carrier name as it is sent: trimmed, "" when there is none. */
public class CarrierFormatter {
    public static String format(String carrier) {
        return carrier == null ? "" : carrier.trim();
    }
}
