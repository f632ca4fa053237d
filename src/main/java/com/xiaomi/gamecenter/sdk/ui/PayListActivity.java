/*
 * Builds the pay screen in code: two channel buttons start HyPay for the order with different
 * result listeners, and a close button hands the call to its close listener with PAY_FAILED. The
 * channel buttons start disabled. onCreate either sends a player with no known user info through
 * VerifyID first or goes straight to proceedAfterVerify, which shows the pay-limit notice to an
 * unverified player and otherwise enables the buttons. Results go through notifyPayResult, which
 * takes the callback out of CallModel by call key and closes the screen.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.HyPay;

/**
 * The in-SDK pay screen: two pay channels for one purchase and a close button. Before paying, a
 * player whose real-name check has not run goes through it, and one whose check did not pass is told
 * payments are limited. The outcome goes to the pay callback the screen was started with.
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_KEY = "callKey";
    public static final String EXTRA_BUY_INFO = "buyInfo";
    /**
     * Code passed to the close listener when the player closes the screen without paying.
     */
    public static final int PAY_FAILED = -18003;
    /**
     * Request code handed to VerifyID for the real-name check started from this screen.
     */
    private static final int REQUEST_VERIFY = 404;
    private String callKey;
    private MiBuyInfo buyInfo;
    private LinearLayout channels;

    /** What the pay-limit notice hands on to: the pay screen. */
    public static class PayListCallback {
        public final Activity activity;

        public PayListCallback(Activity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callKey = getIntent().getStringExtra(EXTRA_CALL_KEY);
        buyInfo = (MiBuyInfo) getIntent().getSerializableExtra(EXTRA_BUY_INFO);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        channels = new LinearLayout(this);
        channels.setOrientation(LinearLayout.VERTICAL);
        // Both channels pay the same order id; only the listener that receives the outcome
        // differs.
        channels.addView(channelButton("Pay", () -> HyPay.pay(this, buyInfo.getCpOrderId(), new PayResultReporter(this))));
        channels.addView(channelButton("Pay another way", () -> HyPay.pay(this, buyInfo.getCpOrderId(), new PayResultTracker(this))));
        layout.addView(channels);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> new PayListCloseListener(this, CallModel.get(callKey), PAY_FAILED).onFailure());
        layout.addView(close);
        setContentView(layout);
        // The check runs first only when anti-addiction is on and no user info is known yet;
        // otherwise the screen moves on at once.
        if (MiAntiConstants.antiEnabled && MiAntiSDK.getUserInfo() == null) {
            VerifyID.verify(this, callKey, REQUEST_VERIFY, new PayListRealNameListener(this));
        } else {
            proceedAfterVerify(this);
        }
    }

    private Button channelButton(String text, Runnable pay) {
        Button button = new Button(this);
        button.setText(text);
        // Stays disabled until continueAfterNotice runs, so nothing can be paid before the check
        // and notice steps are over.
        button.setEnabled(false);
        button.setOnClickListener(v -> pay.run());
        return button;
    }

    @Override
    public void onBackPressed() {
        new PayListFinishListener(this).onFailure();
    }

    public static String getCallKey(PayListActivity activity) {
        return activity.callKey;
    }

    public static void proceedAfterVerify(PayListActivity activity) {
        UserInfo user = MiAntiSDK.getUserInfo();
        // Only a known user who is not verified sees the notice; the handler gets this screen,
        // wrapped, and the user's token.
        if (MiAntiConstants.antiEnabled && user != null && !user.isVerified()) {
            PayLimitNoticeDialog.show(activity, new PayLimitNoticeHandler(new PayListCallback(activity), user.getToken()));
        } else {
            continueAfterNotice(activity);
        }
    }

    public static void continueAfterNotice(Activity activity) {
        // Enables every child of the channel list; the passed activity must be a PayListActivity.
        LinearLayout channels = ((PayListActivity) activity).channels;
        for (int i = 0; i < channels.getChildCount(); i++) {
            channels.getChildAt(i).setEnabled(true);
        }
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        // Success is reported as code 0.
        notifyPayResult(activity, 0, result);
    }

    public static void notifyPayError(Activity activity, int code, String message) {
        notifyPayResult(activity, code, message);
    }

    private static void notifyPayResult(Activity activity, int code, String message) {
        String key = ((PayListActivity) activity).callKey;
        // The callback is removed before it is called, so a later result for the same key finds
        // nothing and is dropped.
        PayCallback callback = CallModel.get(key);
        CallModel.remove(key);
        if (callback != null) {
            callback.onResult(code, message);
        }
        // Skips finish when the screen is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
