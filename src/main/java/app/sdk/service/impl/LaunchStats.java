/*
 * Exposes stage tracking, update checks and queued reports as a registered service. It keeps no
 * state itself and reads or changes fields of the shared StageManager instance, so callers see the
 * same values through any path that uses that singleton.
 */
package app.sdk.service.impl;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.service.api.LaunchService;
import app.sdk.core.lib.service.report.model.PendingReport;
import app.asset.secure.LogUtils;

/**
 * LaunchStats — SDK 服务注册实现，委托给同包的 {@link StageManager} 与 {@link UpdateChecker}。
 */
@ServiceImpl
public class LaunchStats implements LaunchService {

    @Override
    public int getCurrentActivity() {
        return StageManager.getInstance().currentActivity;
    }

    @Override
    public void setStage(int stage) {
        // Every stage change passes null as the second argument.
        StageManager.getInstance().onStageChanged(stage, null);
    }

    @Override
    public void checkUpdate(Context context) throws InterruptedException {
        UpdateChecker checker = UpdateChecker.getInstance();
        // getInstance may return null; then the check is skipped, but the warning below is still
        // logged.
        if (checker != null) {
            checker.startUpdateCheck(context);
        }
        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 30),
                HexDecryptUtils.decrypt(new byte[]{}, 41));
    }

    @Override
    public void addPendingReport(PendingReport report) {
        // Null reports stop here, so StageManager never receives one.
        if (report == null) return;
        StageManager.getInstance().addPending(report);
    }
}
