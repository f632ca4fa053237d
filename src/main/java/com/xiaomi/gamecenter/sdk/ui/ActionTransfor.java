package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

/**
 * The SDK screen an action is handed to. For a login it offers the one sign-in that needs no
 * account server: a guest account made from the device. Back gives the action up.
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
        Button guest = new Button(this);
        guest.setText("Play as guest");
        guest.setOnClickListener(v -> {
            String device = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT;
            Bundle result = new Bundle();
            result.putParcelable(EXTRA_ACCOUNT, new MiAccountInfo(String.valueOf(device.hashCode() & 0x7fffffffL),
                    UUID.randomUUID().toString(), "GUEST"));
            finishWith(0, result);
        });
        setContentView(guest);
    }

    @Override
    public void onBackPressed() {
        finishWith(CODE_GIVEN_UP, new Bundle());
    }

    private void finishWith(int resultCode, Bundle result) {
        ActionTransferUtils.finish(getIntent().getStringExtra(EXTRA_ID), resultCode, result);
        finish();
    }
}
