/*
 * Defines the callbacks an integration receives: an availability check, activity lifecycle and
 * results, login and user level, location, purchase, and plain and custom events. Every method is
 * abstract except onEvent, which ignores its arguments by default, so subclasses must implement
 * all the others but may leave plain events unhandled.
 */
package ads.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 监听器
 */
public abstract class TrackingListener {
    public abstract boolean isAvailable(Context app);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onLogin(Context app, String userId, String extension);

    public abstract void onUserSet(Context app, String level);

    /**
     * Longitude comes before latitude in the parameter order.
     */
    public abstract void onLocation(double lng, double lat, int precision);

    public abstract void onPurchase(double cost, String item, int count, double price, int popularity);

    public void onEvent(Context app, String eventName, HashMap<String, String> param) {

    }

    public abstract void onCustomEvent(Context app, String eventName, HashMap<String, String> param);
}
