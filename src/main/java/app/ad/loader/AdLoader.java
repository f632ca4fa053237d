/*
 * Receives a ConfigPayload through the ConfigListener callback, checks the network, and passes the
 * payload to a shared AdRequest for loading. If NetworkUtils.updateNetState reports false, the
 * payload's callback gets an AdError and nothing is queued. If neither Wi-Fi nor 4G is allowed,
 * only a warning is logged and loading still goes ahead. getInstance lazily creates the single
 * shared loader.
 */
package app.ad.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ad.load.AdRequest;
import app.util.error.AdError;
import app.model.config.ConfigPayload;
import app.netutil.NetworkUtils;
import ad.util.AppContextHolder;
import ad.util.AppLogger;

public class AdLoader implements ConfigListener {


    public static AdLoader instance;
    /**
     * Every payload that passes the network check in onConfigReady is enqueued here.
     */
    public AdRequest adHandler = new AdRequest();

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from each creating a loader.
     */
    public static AdLoader getInstance() {
        if (null == instance) {
            synchronized (AdLoader.class) {
                if (null == instance) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigReady(ConfigPayload payload) {
        AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 178));
        try {
            Context appContext = AppContextHolder.getAppContext();
            // A false result counts as no usable connection: the listener is told through
            // onLoadFailed and the method returns before anything is enqueued.
            if (!NetworkUtils.updateNetState(appContext)) {
                AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 69));

                AdError adError = new AdError();
                adError.setErrorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                // If payload.callback is null, this throws, and the catch below only logs it.
                payload.callback.onLoadFailed(adError);
                return;
            }
            final boolean w_ = NetworkUtils.isNetTypeAllowed(appContext, AdNetType.NETWORK_WIFI.value());
                final boolean m_ = NetworkUtils.isNetTypeAllowed(appContext, AdNetType.NETWORK_4G.value());
            // This check only warns; the payload is still enqueued below.
            if (!w_ && !m_) {
                //当前没有开启wifi 和 移动网络
                AppLogger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 168));
            }
            AppLogger.logInfoText(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 171));
            adHandler.enqueue(payload);
        } catch (Exception e) {
            // Any exception, including one from a null payload or callback, is logged and
            // swallowed, so the caller is not notified.
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 22), e);
        }
    }


}
