package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vellero.AgreementTipsActivity;

/**
 * The player's consent to the user agreement and privacy policy: kept once given; until then the
 * consent screen (AgreementTipsActivity) comes before the game, and its listener hears the choice.
 */
public class ConsentHelper {
    public static ConsentHelper instance;

    public final SharedPreferences prefs;
    public Listener listener;

    public interface Listener {
        void onAgree();

        void onClose();
    }

    public ConsentHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentHelper(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean("agreed", false);
    }

    public void recordAgree() {
        prefs.edit().putBoolean("agreed", true).putLong("time", System.currentTimeMillis()).apply();
    }

    public void recordDecline() {
        prefs.edit().putBoolean("agreed", false).putLong("time", System.currentTimeMillis()).apply();
    }

    /** Shows the consent screen where the player has not agreed yet; true when it is shown. */
    public boolean request(Activity activity, Listener listener) {
        if (isAgreed()) {
            return false;
        }
        this.listener = listener;
        activity.startActivity(new Intent(activity, AgreementTipsActivity.class));
        return true;
    }
}
