package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** After a login: records the play session's start and starts anti-addiction for the game, off the caller's thread. */
public class AntiCheatManager {
    private static final AntiCheatManager instance = new AntiCheatManager();

    public static AntiCheatManager getInstance() {
        return instance;
    }

    public void start() {
        String packageName = MiCommplatform.sApplication.getPackageName();
        ReportData.createAntiData("login", packageName, System.currentTimeMillis());
        AppExecutors.getInstance().backgroundExecutor().execute(() -> MiAntiSDK.start(packageName));
    }
}
