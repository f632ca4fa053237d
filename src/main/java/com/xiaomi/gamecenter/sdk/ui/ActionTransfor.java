package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;

/**
 * The SDK screen an action is handed to. A login goes on to the bound game-center service, which
 * signs the player in; the screen finishes with its answer. Back gives the action up.
 */
public class ActionTransfor extends Activity {
    static final String EXTRA_KEY = "actionKey";
    static final String EXTRA_ID = "actionId";
    public static final String EXTRA_ACCOUNT = "account";
    public static final int CODE_GIVEN_UP = -102;

    /** An action's data in and out, and its result code. */
    public static class DataAction {
        public Bundle extras = new Bundle();
        public int resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MiClassKey.LOGIN.equals(getIntent().getStringExtra(EXTRA_KEY))) {
            new Thread(this::login).start();
        }
    }

    private void login() {
        IGameCenterSDK service = SDKConnection.getSdkService();
        Bundle result = new Bundle();
        int resultCode = CODE_GIVEN_UP;
        try {
            LoginResult answer = service == null ? null
                    : service.miLogin(MiCommplatform.getInstance().getVersion(), null, getIntent().getExtras());
            if (answer != null) {
                resultCode = answer.getErrcode();
                result.putParcelable(EXTRA_ACCOUNT, answer.getAccount());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finishWith(resultCode, result);
    }

    @Override
    public void onBackPressed() {
        finishWith(CODE_GIVEN_UP, new Bundle());
    }

    private void finishWith(int resultCode, Bundle result) {
        ActionTransferUtils.finish(getIntent().getStringExtra(EXTRA_ID), resultCode, result);
        runOnUiThread(this::finish);
    }
}
