package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** After a login through the service: keeps the account for the long-link channel, which the next login hands to the float ball. */
public class AccountSyncTask implements Runnable {
    public final LoginTask task;
    public final MiAccountInfo account;

    public AccountSyncTask(LoginTask task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        MiCommplatform.getInstance().setMilinkAccountProps(new MilinkAccountProps(account.getUid()));
    }
}
