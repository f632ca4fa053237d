/*
 * Declares the contract an analytics backend fills in: level and item tracking, payments, custom
 * events, activity and application lifecycle hooks, setup, debug mode and profile sign-in. The six
 * methods at the end have empty bodies, so a subclass overrides them only if it supports
 * first-launch events, common or custom parameters, account ids or page tracking. Calling one of
 * them on a subclass that does not override it does nothing.
 */
package app.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsSdk {
    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String result);

    public abstract void failLevel(String level, String reason);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * Two bonus overloads: coins with a count, or an item with amount, price and type.
     */
    public abstract void bonus(double coins, int count);

    public abstract void bonus(String item, int amount, double price, int type);

    /**
     * Two pay overloads: a coin and currency amount with a ratio, or the same together with an
     * item, amount and price.
     */
    public abstract void pay(double coins, double currency, int ratio);

    public abstract void pay(double coins, String currency, int amount, double price, int ratio);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String labelKey);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The only abstract method with a result; what the boolean means is left to each subclass.
     */
    public abstract boolean init(Context context);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void setOpenGLContext(GL10 gl10);

    public abstract void setDebugMode(boolean debug);

    public abstract void profileSignIn(String provider);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCustomParameter(String key) {
    }

    /**
     * Default no-op, like onPageEnd below; a subclass overrides both to record page visits.
     */
    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }
}
