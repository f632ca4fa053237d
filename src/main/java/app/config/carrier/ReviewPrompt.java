/*
 * Decides whether a payment amount goes over a spending limit tied to a stored level, and if so
 * shows a modal text dialog and reports true. maybeShow reads the month's running amount from
 * AccountHolder.paymentRecord when present and loads the level from PreferenceStore once. It then
 * compares the request against per-level caps and builds the message. recordEvent, addCount and
 * resetIfNewMonth keep the running amount and a total in a SharedPreferences file opened by
 * initialize, so initialize must run before any of those methods or getTotalCount.
 */
package app.config.carrier;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;

import app.remote.config.SplashManager;
import app.startup.bootstrap.SdkManager;
import app.asset.secure.DeviceInfo;
import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import ad.util.MainThreadRunner;
import app.config.core.common.account.AccountHolder;
import app.config.core.common.account.model.PaymentRecord;

import java.util.Calendar;

public class ReviewPrompt {
    /**
     * Null until initialize opens the named preferences file; methods that touch it fail with a
     * NullPointerException before then.
     */
    public SharedPreferences prefs;
    /**
     * -1 means not yet loaded; maybeShow parses it from PreferenceStore on first use and keeps it
     * afterwards.
     */
    public int level;
    /**
     * Running amount for the current month, in hundredths as the messages show it; reset to 0 when
     * the month changes.
     */
    public int count;

    public ReviewPrompt() {
        this.prefs = null;
        this.level = -1;
        this.count = 0;
    }

    /**
     * Returns true only when a dialog was queued, false when the amount passes or no rule applies.
     */
    public boolean maybeShow(final int amount) {
        final String value = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[0], 107));
        // The check is skipped when the config value is missing or matches that string, unless the
        // splash skip control is visible.
        if ((value == null || value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[0], 240))) && !SplashManager.getInstance().isSkipVisible()) {
            return false;
        }
        // The account's monthly figure wins over the stored count when available; any error keeps
        // the current count.
        try {
            final PaymentRecord record = AccountHolder.paymentRecord;
            if (record != null) {
                this.count = record.getMonthlyAmount();
            }
        } catch (Throwable t) {}
        if (this.level == -1) {
            String s;
            String s2;
            // Which preference key and default hold the level depends on whether this other
            // preference is empty; parseInt throws if the stored text is not a whole number.
            if (TextUtils.isEmpty(PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[0], 91), ""))) {
                s = Base64DecryptUtils.decrypt(new byte[0], 109);
                s2 = HexDecryptUtils.decrypt(new byte[0], 254);
            }
            else {
                s = Base64DecryptUtils.decrypt(new byte[0], 35);
                s2 = Base64DecryptUtils.decrypt(new byte[0], 76);
            }
            this.level = Integer.parseInt(PreferenceStore.getString(s, s2));
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[0], 130));
        sb.append(this.count);
        sb.append(HexDecryptUtils.decrypt(new byte[0], 141));
        sb.append(this.level);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[0], 152), sb.toString());
        final int level = this.level;
        String string;
        // The level decides the single and monthly limits; from level 18 on there is none.
        if (level < 0) {
            string = HexDecryptUtils.decrypt(new byte[0], 67);
        }
        else if (level < 8) {
            string = HexDecryptUtils.decrypt(new byte[0], 32);
        }
        else if (level < 16) {
            // A single amount over 5000 always prompts; otherwise only if the month's total would
            // pass 20000, e.g. count 18000 plus 3000 gives 21000, leaving 2000 shown as 20.0.
            if (amount <= 5000) {
                final int count = this.count;
                if (count + amount <= 20000) {
                    return false;
                }
                int n = 20000 - count;
                // Clamped so an already exceeded month shows 0.0 rather than a negative remainder.
                if (n < 0) {
                    n = 0;
                }
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(Base64DecryptUtils.decrypt(new byte[0], 134));
                sb2.append(n / 100.0f);
                sb2.append(HexDecryptUtils.decrypt(new byte[0], 212));
                string = sb2.toString();
            }
            else {
                int n = 20000 - this.count;
                if (n < 0) {
                    n = 0;
                }
                final StringBuilder sb3 = new StringBuilder();
                sb3.append(Base64DecryptUtils.decrypt(new byte[0], 134));
                sb3.append(n / 100.0f);
                sb3.append(HexDecryptUtils.decrypt(new byte[0], 212));
                string = sb3.toString();
            }
        }
        else if (level < 18) {
            // Same rule with caps doubled: single amount 10000, monthly 40000, e.g. count 39000
            // plus 5000 prompts with 1000 shown as 10.0.
            if (amount <= 10000) {
                final int count2 = this.count;
                if (count2 + amount <= 40000) {
                    return false;
                }
                final int n2 = 40000 - count2;
                int n;
                if (n2 < 0) {
                    n = 0;
                }
                else {
                    n = n2;
                }
                final StringBuilder sb4 = new StringBuilder();
                sb4.append(Base64DecryptUtils.decrypt(new byte[0], 87));
                sb4.append(n / 100.0f);
                sb4.append(Base64DecryptUtils.decrypt(new byte[0], 118));
                string = sb4.toString();
            }
            else {
                int n3 = 40000 - this.count;
                if (n3 < 0) {
                    n3 = 0;
                }
                final StringBuilder sb5 = new StringBuilder();
                sb5.append(Base64DecryptUtils.decrypt(new byte[0], 87));
                sb5.append(n3 / 100.0f);
                sb5.append(Base64DecryptUtils.decrypt(new byte[0], 118));
                string = sb5.toString();
            }
        }
        else {
            return false;
        }
        this.showDialog(string);
        return true;
    }

    /**
     * Posts the dialog to the main thread, since it is built from the current activity held by
     * SdkManager.
     */
    public final void showDialog(final String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getInstance().getCurrentActivity(), 2131690240);
                // Back press closes it but a touch outside does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                final Window window = dialog.getWindow();
                if (window != null) {
                    // Removing the window background leaves only the inflated layout visible.
                    window.setBackgroundDrawable(null);
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(attributes);
                }
                final LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(SdkManager.getInstance().getCurrentActivity()).inflate(2131493321, null);
                final TextView textView = (TextView)linearLayout.findViewById(2131297686);
                final TextView textView2 = (TextView)linearLayout.findViewById(2131297673);
                // Width is four fifths of the screen's first dimension, e.g. 1080 gives 864.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(DeviceInfo.getScreenSize(SdkManager.getInstance().getCurrentActivity()).getFirst() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The second text view acts as the close button.
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(text);
                dialog.show();
            }
        });
    }

    /**
     * Only a result code of 0 counts; the month is checked first so a stale count is cleared
     * before adding.
     */
    public void recordEvent(final AppSettings appSettings) {
        this.resetIfNewMonth();
        if (appSettings.getCode() == 0) {
            this.addCount(appSettings.getCount());
            this.prefs.edit().putLong(Base64DecryptUtils.decrypt(new byte[0], 143), System.currentTimeMillis()).apply();
            try {
                final PaymentRecord record = AccountHolder.paymentRecord;
                if (record != null) {
                    record.addAmount(appSettings.getCount());
                    // After the record is updated, the in-memory count follows the record's
                    // monthly amount, while prefs keep the locally added value.
                    this.count = AccountHolder.paymentRecord.getMonthlyAmount();
                }
            }
            catch (Throwable t) {}
        }
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Only the month field is compared, and a missing stored time defaults to now, so nothing
     * resets on first use.
     */
    public void resetIfNewMonth() {
        final Calendar instance = Calendar.getInstance();
        final long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        final int value = instance.get(Calendar.MONTH);
        instance.setTimeInMillis(this.prefs.getLong(Base64DecryptUtils.decrypt(new byte[0], 234), currentTimeMillis));
        if (value != instance.get(Calendar.MONTH)) {
            this.prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[0], 186), 0).apply();
            this.count = 0;
        }
    }

    public void initialize(final String name) {
        this.prefs = PayManager2.getPayManager().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Restores the saved count, then resets it if the stored time falls in a different month.
        this.count = this.prefs.getInt(Base64DecryptUtils.decrypt(new byte[0], 66), 0);
        this.resetIfNewMonth();
    }

    public int getTotalCount() {
        return this.prefs.getInt(HexDecryptUtils.decrypt(new byte[0], 17), 0);
    }

    /**
     * The total is read before it is written, so it grows by exactly n, e.g. total 500 plus 300
     * stores 800.
     */
    public void addCount(final int n) {
        this.count += n;
        this.prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[0], 155), this.getCount()).apply();
        this.prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[0], 98), this.getTotalCount() + n).apply();
    }
}
