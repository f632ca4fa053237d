/*
 * Delivers log messages to one registered Java listener and declares eight native functions.
 * setListener stores the listener in a static field, and forwardLog reads that field once and
 * passes the message on. When no listener is set, forwardLog writes an error to the Android log
 * instead. The native methods return nothing and take only ints and strings.
 */
package com.misara;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * JNI-backed log forwarder.
 */
public class NativeBridge {

    /**
     * A new setListener call replaces the old listener, and null restores the Android log
     * fallback.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(int level, String tag, String message);
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void forwardLog(int level, String tag, String message) {
        // Reading the field once keeps a concurrent setListener(null) from causing a
        // NullPointerException between the check and the call.
        LogListener current = listener;
        if (current != null) {
            current.onLog(level, tag, message);
        } else {
            // no listener registered
            Log.e(Base64DecryptUtils.decrypt(new byte[] { }, 37), HexDecryptUtils.decrypt(new byte[] { }, 40));
        }
    }

    /*
     * Implemented in native code.
     */
    public static native void jXdMJmXugjvXMonroSMU(String first, String second, String third);
    public static native void FJmeCL(int first, int second);
    public static native void qecthhG(String first, String second, String third);
    public static native void ARhB(int first, int second);
    public static native void ktqMJDeCg(String value);
    public static native void ypwfvL(String value);
    public static native void tvYOZOxgwUupcVSfA(String value);
    public static native void mdjzIXcJ(int value);
}
