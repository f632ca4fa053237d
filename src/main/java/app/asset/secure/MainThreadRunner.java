package app.asset.secure;

/** Issue 8 writes this class; this copy stands only until its version lands and replaces it. */
public class MainThreadRunner {
    public static void runOnMain(Runnable runnable) {
        ad.util.MainThreadRunner.runOnMainThread(runnable);
    }
}
