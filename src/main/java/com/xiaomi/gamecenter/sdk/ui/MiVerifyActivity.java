/*
 * Runs a real-name check for the account in the intent: a spinner shows while a worker thread runs
 * the verify request and then reads the anti-addiction user, and the outcome goes to
 * VerifyID.finish before the screen closes. The static getters give helpers that hold this
 * activity its stored account.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

/**
 * The real-name check of an account: asks the server, which starts anti-addiction for the user,
 * and closes with the outcome.
 */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    private MiAccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountInfo = getIntent().getParcelableExtra(EXTRA_ACCOUNT);
        ProgressBar progress = new ProgressBar(this);
        progress.setFocusable(true);
        progress.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(progress);
        // With no account nothing can be checked, so the check reports failure at once and no
        // worker task starts.
        if (accountInfo == null) {
            done(false);
            return;
        }
        AppExecutors.getInstance().workerExecutor().execute(() -> {
            new VerifyIdRequestTask(this).run();
            UserInfo user = MiAntiSDK.getUserInfo();
            // Passes only when the user read after the request has this account's uid and is
            // verified; a null user counts as not verified.
            boolean verified = user != null && user.uid.equals(String.valueOf(getUid(this))) && user.isVerified();
            // done finishes the activity, so it is sent back to the UI thread.
            runOnUiThread(() -> done(verified));
        });
    }

    private void done(boolean verified) {
        VerifyID.finish(verified);
        finish();
    }

    public static MiAccountInfo getAccountInfo(MiVerifyActivity activity) {
        return activity.accountInfo;
    }

    public static long getUid(MiVerifyActivity activity) {
        try {
            // A uid that is not a number yields 0, so the compare above then looks for the uid
            // "0".
            return Long.parseLong(activity.accountInfo.getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getSessionId(MiVerifyActivity activity) {
        return activity.accountInfo.getSessionId();
    }

    public static AccountType getAccountType(MiVerifyActivity activity) {
        return PackgeInfoHelper.getInstance().getAccountType(activity.accountInfo.getAccountType());
    }
}
