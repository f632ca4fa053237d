/*
 * Routes Android Message objects posted to one shared main-thread Handler out to MessageListener
 * callbacks kept in the public listeners vector. The shared instance comes from SingletonHolder
 * and is built when that holder class first loads. handleMessage passes each message to dispatch
 * when at least one listener is present, and otherwise only logs an error.
 */
package app.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public Vector<MessageListener> listeners = new Vector<>();
    public static final String logTag = MessageDispatcher.class.getSimpleName();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static class SingletonHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage and every listener callback run on the UI
        // thread, whichever thread sent the message.
        super(Looper.getMainLooper());
        Log.e(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 173));
    }

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (getListenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(logTag, HexDecryptUtils.decrypt(new byte[]{}, 236));
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    // Notifies listeners in reverse registration order.
    public final void dispatch(Message msg) {
        // Working on a snapshot means listeners added or removed during a callback do not change
        // the current pass. For listeners registered as A, B, C, the calls go C, B, A.
        Object[] candidates = listeners.toArray();

        for (int i = candidates.length - 1; i >= 0; i--) {
            ((MessageListener) candidates[i]).onMessage(msg);
        }
    }

}
