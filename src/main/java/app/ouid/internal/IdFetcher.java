/*
 * Fetches a device identifier from a content provider on a background HandlerThread while the
 * calling thread waits up to two seconds for it. getInstance must run first: it starts the worker,
 * creates the ProviderQuery and computes the support flag. requestAndWait posts a message and
 * waits on the shared lock. The worker's handler queries the provider, puts the answer in
 * pendingId and notifies the lock, and for type 0 the caller then copies it into cachedId. After
 * the first type 0 request, content observers are registered on the provider URIs.
 */
package app.ouid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class IdFetcher {
    /**
     * Both singletons are volatile so a value written on one thread is visible to the others.
     */
    public static volatile IdFetcher instance = null;
    public static volatile ProviderQuery queryHelper = null;
    public static Context context;
    public static HandlerThread workerThread;
    public static Handler handler;
    public static SettingsObserver observerGlobal, observerPackage, observerApp;
    /**
     * cachedId holds the type 0 result that getOuid returns. pendingId is the hand-off slot that
     * the worker writes and the requester clears.
     */
    public static String cachedId, pendingId;
    /**
     * Stays false until checkSupport runs inside the first getInstance call that creates the query
     * helper.
     */
    public static boolean supported;

    // The requesting thread waits on this lock until the worker has a result.
    public static Object lock = new Object();

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 112);
        HexDecryptUtils.decrypt(new byte[]{}, 255);
        HexDecryptUtils.decrypt(new byte[]{}, 240);
        Base64DecryptUtils.decrypt(new byte[]{}, 197);
        Base64DecryptUtils.decrypt(new byte[]{}, 3);
        Base64DecryptUtils.decrypt(new byte[]{}, 53);
        Base64DecryptUtils.decrypt(new byte[]{}, 129);
        Base64DecryptUtils.decrypt(new byte[]{}, 6);
    }

    public static Object getLock(){
        return lock;
    }

    public static void checkSupport() {
        String valueBak = readReflectedValue(
                HexDecryptUtils.decrypt(new byte[]{}, 102),
                Base64DecryptUtils.decrypt(new byte[]{}, 103)
        );
        // readReflectedValue falls back to its second argument on failure, and equals is called on
        // the constant, so a null lookup result gives false rather than throwing.
        supported = Base64DecryptUtils.decrypt(new byte[]{}, 216).equals(valueBak);
    }

    /**
     * Instantiate a new IdFetcher instance.
     * c: used to obtain the application context.
     */
    public static IdFetcher getInstance(Context c) {
        /* Instantiate once */
        if (instance == null) {
            // The instance and the worker are set up in separate blocks. The second block also
            // runs if queryHelper is still null, and it starts the worker, builds the helper and
            // computes support.
            synchronized (IdFetcher.class) {
                context = c.getApplicationContext();
                instance = new IdFetcher();
            }
        }
        if (queryHelper == null) {
            synchronized (IdFetcher.class) {
                context = c.getApplicationContext();
                // Must come before any request, because sendRequest posts through the handler
                // created here.
                startWorker();
                // Helper that queries the provider on the worker thread.
                queryHelper = new ProviderQuery(context);
                checkSupport();
            }
        }
        return instance;
    }

    public static void startWorker() {
        workerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 69));
        workerThread.start();
        // Handler is on the worker thread we've just started.
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 11 is the only code that sendRequest sets.
                if (msg.what == 11) {
                    String detectedId;
                    int requestType = msg.getData().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    // For types 0 and 4 sendRequest stores no package name, so this reads null.
                    String pkgName = msg.getData().getString(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                    // Do the real query work here with the QueryHelper
                    detectedId = getQueryHelper().queryId(requestType, pkgName);
                    // The result is stored before notify, so the waiter finds it as soon as it
                    // wakes.
                    storeResult(detectedId);
                    // Wake the thread waiting for the result
                    synchronized (getLock()) {
                        getLock().notify();
                    }

                } else {
                    // Should not happen
                    Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 29));
                }
            }
        };
    }

    public static void registerObservers(Context context, int type, String key) {
        // Registers an observer on the provider URI for the given request type.
        switch (type) {
            // Type 0 watches the base URI and all its descendants. Types 1 and 2 append the key
            // and watch only that exact URI. Any other type registers nothing.
            case 0:
                observerGlobal = new SettingsObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 248)),
                        true,
                        observerGlobal);
                break;
            case 1:
                observerApp = new SettingsObserver(instance, 1, key);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 229) + key),
                        false,
                        observerApp);
                break;
            case 2:
                observerPackage = new SettingsObserver(instance, 2, key);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 104) + key),
                        false,
                        observerPackage);
                break;
        }
    }

    public static ProviderQuery getQueryHelper() {
        return queryHelper;
    }

    /**
     * Calls a static lookup method by reflection; returns value_if_empty on failure.
     */
    public static String readReflectedValue(String key, String value_if_empty) {
        // The fallback is kept unless the reflective call succeeds. Any exception or error leaves
        // it in place.
        String ret = value_if_empty;
        try {
            try {
                Class<?> c = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 67));
                Method get = c.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 23), String.class, String.class);
                // The receiver argument is ignored for a static method. The third argument is the
                // lookup's own default value.
                ret = (String) get.invoke(c, key, HexDecryptUtils.decrypt(new byte[]{}, 51));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Errors also fall back to value_if_empty.
        }
        return ret;
    }

    /**
     * Keeps the worker's result for the waiting thread.
     */
    public static String storeResult(String received) {
        pendingId = received;
        return received;
    }

    /**
     * This one will query the Provider and return the result.
     * null: The device is not supported.
     */
    public String getOuid() {
        // An unsupported device returns null without querying anything.
        if (!isSupported())
            return null;
        // A cached result skips the worker round trip entirely.
        if (cachedId != null)
            return cachedId;
        requestAndWait(0, null);
        // Observers are registered only once, after the first request.
        if (observerGlobal == null)
            registerObservers(context, 0, null);
        // Null if the wait timed out or the provider gave nothing; the next call then tries again,
        // because cachedId is still null.
        return cachedId;
    }

    public final void sendRequest(int requestType, String pkgName) {
        // handler is null until getInstance has started the worker.
        Message msg = handler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 184), requestType);
        // Only types 1 and 2 carry a package name.
        if (requestType == 1 || requestType == 2)
            bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 192), pkgName);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * @return true if supported, false otherwise.
     */
    public boolean isSupported() {
        return supported;
    }

    /**
     * requestAndWait will hold the thread until the worker thread gets the id and notifies.
     * Or, the thread will proceed by itself after 2 sec.
     * @param type 0, 1, 2 or 4
     * @param pkgName is needed by 1, 2.
     */
    public void requestAndWait(int type, String pkgName) {
        // The lock is held while sending and until wait, so the worker's notify cannot slip in
        // unseen before this thread waits.
        synchronized (getLock()) {
            sendRequest(type, pkgName);
            // The elapsed uptime tells an early notify apart from a timeout, since wait returns
            // the same way in both cases.
            long start = SystemClock.uptimeMillis();
            try {
                // By default, we wait 2000ms for response.
                getLock().wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long stop = SystemClock.uptimeMillis();
            // A notify after 350 ms gives 350 < 2000 and takes the result path. A full wait gives
            // at least 2000 and only logs, leaving pendingId for the worker to fill later.
            if ((stop - start) < 2000) {
                switch (type) {
                    case 0:
                        // Only type 0 keeps the result. Types 1, 2 and 4 just clear the slot.
                        cachedId = pendingId;
                        pendingId = null;
                        break;
                    case 1:
                        if (pendingId != null) {
                            pendingId = null;
                        } else {
                            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                        }
                        pendingId = null;
                        break;
                    case 2:
                        if (pendingId != null) {
                            pendingId = null;
                        } else {
                            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        }
                    // Case 2 has no break, so it runs on into case 4 and clears pendingId a second
                    // time.
                    case 4:
                        pendingId = null;
                        break;
                }
            } else
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 124));
        }
    }
}
