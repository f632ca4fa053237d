/*
 * Stand-in for the ad network plug-in's native library bridge (outside code). The library itself isn't
 * here: these methods are native with nothing behind them, and under Robolectric the package is
 * instrumented (robolectric.properties), so each answers its type's default (null, nothing, false, 0).
 */
package yaq;

public class gdtadv {
    public static native Object getobjresult(int id, int kind, Object... args);

    public static native void getVresult(int id, int kind, Object... args);

    public static native boolean getZresult(int id, int kind, Object... args);

    public static native int getIresult(int id, int kind, Object... args);
}
