/*
 * A process-wide object, obtained through getDispatcher from Singleton.getInstance, holds
 * SessionTimer objects keyed by integer and applies bulk pause, restart and stop operations to
 * every timer it holds. startActivitySession restarts the timers only for the activity whose local
 * class name equals the string from SplashManager's getConfigUrl. Event reporting and tracking
 * startup go to the TrackingManager singleton, and saveInt stores a single integer preference.
 */
package ads.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.base.singleton.Singleton;
import app.remote.config.SplashManager;
import tracking.core.TrackingManager;

import java.util.HashMap;

public class TrackingDispatcher extends Singleton {
    /**
     * HashMap leaves the order of values unspecified, so timers are visited in no fixed order.
     */
    public final HashMap<Integer, SessionTimer> listeners = new HashMap<>();

    public TrackingDispatcher() {
        new HashMap<>();
        new HashMap<>();
    }

    public static TrackingDispatcher getDispatcher() {
        return (TrackingDispatcher) getInstance(TrackingDispatcher.class);
    }

    public void pauseAll() {
        if (listeners.size() > 0)
            for (final SessionTimer timer : listeners.values())
                timer.pause();
    }

    /**
     * Calls start rather than resume, so each timer takes a fresh reference and the time spent
     * paused is not added.
     */
    public void resumeAll() {
        if (listeners.size() > 0)
            for (final SessionTimer timer : listeners.values())
                timer.start();
    }

    public void stopAll() {
        if (listeners.size() > 0)
            for (final SessionTimer timer : listeners.values())
                timer.stop();
    }

    public void startActivitySession(Activity activity) {
        // All three conditions must hold; a null activity, a different class name or an empty map
        // leaves the timers untouched.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashManager.getInstance().getConfigUrl()) && listeners.size() > 0) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 197));
            for (final SessionTimer timer : listeners.values()) {
                timer.start();
            }
        }
    }

    public void saveInt(int status) {
        String sumName = Base64DecryptUtils.decrypt(new byte[]{}, 82);
        // Each call writes the same key, so only the latest status is kept.
        PreferenceStore.putInt(sumName, status);
    }

    public void event(String eventName, HashMap<String, String> property) {
        TrackingManager manager = TrackingManager.getInstance();
        manager.reportEvent(eventName, property);
    }

    public void init() {
        TrackingManager tm = TrackingManager.getInstance();
        tm.startTracking();
    }
}
