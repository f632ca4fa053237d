/*
 * Tracks app downloads and installs reported by broadcasts, and hands each event to registered
 * DownloadListener callbacks. The first addListener call registers a DownloadReceiver on the
 * application context for one download action. It also registers PackageWatcher's receiver for
 * package broadcasts, delivered on a shared background HandlerThread kept in AppState. Listeners
 * live in the receiver's list, so the receiver must exist before any listener can be added or
 * removed. The receiver writes each package's latest DownloadStatus into this singleton's tasks
 * map, keyed by package name.
 */
package app.download.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.intent.launcher.AppState;
import ad.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {


    /**
     * Static and concurrent, so every caller shares one map; DownloadReceiver removes a package's
     * entry here when that package's install succeeds.
     */
    public static ConcurrentHashMap<String, String> packageNames = new ConcurrentHashMap<>();

    /**
     * Set only after the download receiver is registered, so later addListener calls skip
     * registration and just add their listener.
     */
    public boolean registered = false;

    public DownloadReceiver receiver;


    public static DownloadManager2 instance = null;

    /**
     * Lazily builds the single instance, checking again under the class lock so two callers racing
     * past the first null check don't each construct one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }


    /**
     * key:packageName
     */
    public HashMap<String, DownloadStatus> tasks = new HashMap<>();

    public Context context;

    /**
     * Takes the application context from AppState when the instance is first built, so AppState
     * must already hold a context when getInstance is first called.
     */
    public DownloadManager2() {
        context = AppState.getAppContext();
    }

    /**
     * The first call registers both receivers; a null listener is allowed and then only triggers
     * that registration.
     */
    public void addListener(final DownloadListener listener) {

        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(
                                new byte[]{},
                                8),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        223));

        if (!registered) {

            AppLogger.logDebugText(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            105),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            179));

            IntentFilter intentFilter = new IntentFilter();


            intentFilter.addAction(
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            212));

            receiver = new DownloadReceiver();

            // The same receiver object later collects listeners, which is why it is kept in a
            // field instead of a local.
            context.registerReceiver(receiver, intentFilter);

            // registered becomes true before the package receiver is set up, so if the
            // AppState.context check below throws, later calls skip this whole block and the
            // package receiver is never registered.
            registered = true;

            // package broadcasts are received on a background handler thread
            if (PackageWatcher.instance == null) {
                // Same double-checked creation as getInstance, so PackageWatcher ends up with one
                // shared instance.
                synchronized (PackageWatcher.class) {
                    if (PackageWatcher.instance == null) {
                        PackageWatcher.instance = new PackageWatcher();
                    }
                }
            }
            PackageWatcher packageWatcher = PackageWatcher.instance;

            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            16));
            packageFilter.addDataScheme(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            206));

            Context appContext = AppState.getAppContext();
            BroadcastReceiver packageReceiver = packageWatcher.receiver;

            // The handler thread's name is built from AppState.context's package name, so a null
            // context is rejected before the thread is created.
            if (AppState.context == null) {
                throw new IllegalStateException(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                210));
            }

            // Builds the shared background handler once. The thread is started before getLooper is
            // called, because getLooper waits for a started thread to prepare its looper.
            if (AppState.handler == null) {
                synchronized (AppState.class) {
                    if (AppState.handler == null) {
                        HandlerThread thread = new HandlerThread(
                                Base64DecryptUtils.decrypt(
                                        new byte[]{},
                                        188) + AppState.context.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppState.handler = new Handler(thread.getLooper());
                    }
                }
            }

            // The null permission lets any sender reach this receiver, and passing
            // AppState.handler makes its onReceive run on the background thread's looper, not the
            // main thread.
            appContext.registerReceiver(packageReceiver, packageFilter, null, AppState.handler);
        }

        // Relies on receiver having been created by the registration block on this or an earlier
        // call.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * Does nothing if no receiver was ever created; any exception while removing is logged and not
     * rethrown.
     */
    public void removeListener(DownloadListener listener) {

        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        93),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        176));

        try {
            if (receiver != null) {
                receiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            AppLogger.logError(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            170),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            81),
                    e);
        }
    }


}
