/*
 * Routes log messages to a single Java listener and declares the native functions the class
 * exposes. A caller registers a LogListener with setListener, and forwardLog reads the static
 * field once and hands each message to that listener. When no listener is set, forwardLog writes
 * an error to the Android log instead. The native methods take only primitives and strings and
 * return nothing.
 */
package com.dorronex;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Native entry points and a Java callback hook for messages from native code.
 */
public class NativeLogger {

    /**
     * Only one listener is held at a time, so a later setListener call replaces the earlier one,
     * and passing null makes forwardLog fall back to the Android log.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(int level, String tag, String message);
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void forwardLog(int level, String tag, String message) {
        // Reading the field once into a local means a concurrent setListener(null) cannot make it
        // null between the check and the call.
        LogListener current = listener;
        if (current != null) {
            current.onLog(level, tag, message);
        } else {
            // no listener registered
            Log.e(Base64DecryptUtils.decrypt(new byte[] { }, 76), HexDecryptUtils.decrypt(new byte[] { }, 146));
        }
    }

    /*
     * Implemented in native code.
     */
    public static native void CVnIXyEucERmlPzES();
    /**
     * Each native method here, including the one above, throws UnsatisfiedLinkError when called if
     * no loaded library supplies it.
     */
    public static native void DDyBrUotuwQ();
    public static native void NWyltIk(String text);
    public static native void boACYsifr(int first, String text, int second);
    public static native void GrPV();
    public static native void QelllTQBMKKfNe();
    public static native void WKkwtgDPLQ();

    public static native void vVHX(String first, String second);
    public static native void bILfHtjSesfpQNVXNNMu(String text);
    public static native void yQXEsO(String text, float amount);
    public static native void PKkwXPPKdWpNjEjEVvcO(int value);

    public static native void bNzZ();

    public static native void MpLVwCpBhR(String first, String second, String third, String fourth);
    public static native void NTiYnBIWV(String first, String second, String third, String fourth);
    public static native void XPebAptXPGB(String first, String second, float amount);
    public static native void rBTTLOcy(String first, String second, float amount);
    public static native void ctAioX(String text, int number, float amount);
    public static native void dQXFSvxcjnHOWGUUL(String text, int number, float amount);
    public static native void uVIjso(String text, int number, float amount);
}
