/*
 * Declares two native functions and nothing else, and the private constructor prevents instances.
 */
package com.teldavik;

/**
 * Native entry points.
 */
public final class NativeCore {

    private NativeCore() { }

    public static native void ii111I1I(int first, int second, int third, String text);
    public static native void wpSer();
}
