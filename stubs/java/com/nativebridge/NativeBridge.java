/*
 * Stand-in for the game engine's JNI bridge (com.nativebridge.NativeBridge), a host: its native
 * method has no library behind it. Under Robolectric the package is instrumented, so it answers its
 * type's default (null).
 */
package com.nativebridge;

public class NativeBridge {
    /** The engine's native ad config for an ad format and size, as JSON. */
    public static native String LGvwzglYIwh(String adFormat, int adType, int width, int height, int flags, int reserved);
}
