/*
 * Stand-in for the channel pay SDKs behind pay channels 10 and 11 (third-party billing, which no
 * registry serves), as the pay channel that the app's channel registry holds for each. Billing is
 * not rebuilt: every order is answered unpaid (code 1), and nothing is charged.
 */
package com.pay.sdk;

import android.app.Activity;

import com.pay.me.PolicySource;

import app.config.carrier.AppSettings;

public class ChannelPaySdk extends PolicySource {
    public static final int UNPAID = 1;

    public final int slot;

    public ChannelPaySdk(int slot) {
        this.slot = slot;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getChannelName() {
        return "channel" + slot;
    }

    @Override
    public void show(Activity activity, AppSettings settings) {
        settings.setCode(UNPAID);
        notifyResult(settings);
    }
}
