/*
 * Shows short centered toasts from an Activity, routing every message through a Handler created in
 * onCreate. Three Runnables call showToast with two fixed decrypted messages or with the current
 * value of the message field.
 */
package app.idcard.verify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ToastActivity extends Activity {

    /**
     * Static, so the callback is shared by every instance of this Activity.
     */
    public static MessageCallback callback = null;
    public String message = "";
    public ProgressDialog progressDialog;
    public Handler handler;

    public Runnable firstMessageTask = new Runnable() {
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 57));
        }
    };

    public Runnable secondMessageTask = new Runnable() {
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 162));
        }
    };

    /**
     * Reads the message field when it runs, not when it is created, so it shows whatever message
     * holds at that moment.
     */
    public Runnable currentMessageTask = new Runnable() {
        public void run() {
            showToast(message);
        }
    };

    /**
     * Posting through handler makes the toast run on the thread that created it. It must be called
     * after onCreate, or handler is still null.
     */
    public void showToast(final String message) {

        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(ToastActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it is bound to the looper of the thread running onCreate.
        handler = new Handler();

    }

    public interface MessageCallback {
        void onMessage(String message);

    }
}
