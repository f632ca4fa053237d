/*
 * Holds, in one shared instance, the latest server config, login result, user level and VIP info,
 * and account properties; each setter replaces its value, and the fields are volatile so a write
 * on one thread is seen by reads on others.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float ball shows: the server's config, the login and the account. */
public class FloatConfigManager {
    private static final FloatConfigManager instance = new FloatConfigManager();
    /**
     * Null until updateConfig is first called.
     */
    private volatile String config;
    private volatile LoginResult loginResult;
    private volatile UserLevelAndVipInfo userLevelAndVipInfo;
    private volatile MilinkAccountProps milinkAccountProps;

    public static FloatConfigManager getInstance() {
        return instance;
    }

    public void updateConfig(String config) {
        this.config = config;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        this.userLevelAndVipInfo = info;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        this.milinkAccountProps = props;
    }
}
