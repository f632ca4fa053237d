/*
 * Initializes the MiMo mediation SDK once per process and reports completion through InitCallback.
 * initSdk builds an MIMOAdSdkConfig from two flags, logs one field of a tracking payload, then
 * calls MiMoNewSdk.init. The SDK listener records the outcome in the shared initialized flag and
 * posts the caller's callback to the main thread. After a success, later initSdk calls return at
 * once, and getAppName supplies the label passed to the SDK.
 */
package ad.mediation.interstitial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import app.startup.bootstrap.SdkManager;
import app.asset.secure.LogUtils;
import ad.util.MainThreadRunner;

public class MiMoInitializer {

    public static MiMoInitializer instance;

    public String tagPrefix = HexDecryptUtils.decrypt(new byte[]{}, 23);

    /**
     * Set true only by the SDK success callback and back to false on failure; initSdk returns
     * early while it is true.
     */
    public boolean initialized = false;
    // Only the first SDK result of each init is forwarded to the callback
    public int retryCount = 0;

    /**
     * Lazily creates the shared instance on first call, so initialized and retryCount are
     * process-wide state.
     */
    public static MiMoInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoInitializer();
        }
        return instance;
    }

    public interface InitCallback {
        void onSuccess();
    }

    /**
     * Reads the label of the application's own package through PackageManager; returns an empty
     * string if the lookup throws NameNotFoundException.
     */
    public String getAppName() {
        Context context = SdkManager.instance().getApplication();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void initSdk(String appId, InitCallback callback) {
        // Already initialized: the callback runs synchronously on the calling thread, unlike the
        // SDK path, which posts it to the main thread.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 240));
            return;
        }

        Context context = SdkManager.instance().getApplication();
        // Staging is enabled only when the package name equals a fixed name from HexDecryptUtils.
        boolean isDebug = TextUtils.equals(context.getPackageName(), HexDecryptUtils.decrypt(new byte[]{}, 223));
        String appName = getAppName();

        // SDK debug output is on only when this call returns exactly 1.
        boolean debugMode = az.fWernVhqYAsBiQkMgqyO() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(debugMode)
                .setStaging(isDebug)
                .build();
        try {
            JSONObject json = new BaseAction.Builder(SdkManager.instance().getApplication())
                    .action(HexDecryptUtils.decrypt(new byte[]{}, 215))
                    .tagId("")
                    .triggerId("")
                    .build().mContent;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 6), tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 100) + json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 113)));
        } catch (Exception e) {
            // Logging only; initialization continues regardless
        }

        // Reset so the first result of this init passes the guard in the listener; without it, a
        // later init would never reach its callback.
        retryCount = 0;
        MiMoNewSdk.init(SdkManager.instance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int i) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 40),
                        tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 184) + i);
                // Failure leaves initialized false, so a later initSdk call runs the SDK init
                // again; the callback's onSuccess is still posted once.
                if (retryCount == 0) {
                    retryCount++;
                    initialized = false;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 138),
                        tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 97));
                // initialized is set before the callback is posted, so any initSdk call made after
                // this point returns early.
                if (retryCount == 0) {
                    retryCount++;
                    initialized = true;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

}
