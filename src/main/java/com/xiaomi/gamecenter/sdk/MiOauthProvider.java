package com.xiaomi.gamecenter.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/** The start for a game that signs in through OAuth: it inits the SDK and is told when init has run. */
public class MiOauthProvider {
    public MiOauthProvider(Application application, MiAppInfo appInfo) {
        MiCommplatform.init(application, appInfo, new InitProcessListener(this));
    }
}
