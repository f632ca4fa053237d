/*
 * Keeps one lazily created shared manager that forwards boolean state changes to a single
 * registered listener; setListener must be called before dispatchState.
 */
package app.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class RecordManager {

    public static RecordManager instance;

    public StateListener listener;

    public RecordManager() {
        Base64DecryptUtils.decrypt(new byte[]{}, 139);
        listener = null;
    }

    public static RecordManager getInstance() {
        // Creates the instance on the first call and returns the same object afterward.
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void setListener(StateListener v) {
        this.listener = v;
    }

    public void dispatchState(boolean state) {
        // Throws NullPointerException if no listener has been set.
        listener.onStateChanged(state);
    }

    public interface StateListener {
        void onStateChanged(boolean state);
    }
}
