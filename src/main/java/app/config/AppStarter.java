/*
 * Runs a one-time startup step that depends on a saved boolean flag, then starts ConfigSync. While
 * the flag is unset, start sends an ad request. That request's failure callback sets the flag and
 * starts ConfigSync. Once the flag is set, start logs a warning and starts ConfigSync straight
 * away.
 */
package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.service.AdCallbacks;
import app.service.task.BaseTask;

public class AppStarter {

    public static AppStarter instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AppStarter getInstance() {
        if (instance == null) {
            instance = new AppStarter();
        }
        return instance;
    }

    public final void start() {
        if (!isStarted()) {
            AdCallbacks.INSTANCE.request(new BaseTask.AdRequest() {
                @Override
                public void onFailure(Throwable error) {
                    // Built by the same decrypt call and arguments as the key in isStarted, so
                    // later start calls skip the ad request.
                    PreferenceStore.setBoolean(HexDecryptUtils.decrypt(new byte[]{}, 7), true);
                    ConfigSync.getInstance().start();
                }
            });
        } else {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 34));
            ConfigSync.getInstance().start();
        }
    }

    public void launch() {
        start();
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 51));
    }

    public final boolean isStarted() {
        return PreferenceStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 7), false);
    }
}
