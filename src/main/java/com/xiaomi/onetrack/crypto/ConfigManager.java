/*
 * Supplies two credential strings to callers, fetching them once and keeping them both in memory
 * and in preferences, encrypted through KeyStoreRsaHelper. getAppKeys asks getConfig, which tries
 * the cached mConfig, then the stored copy, and only then fetchConfig over the network.
 * fetchConfig sends a fresh AES key wrapped by RsaEncryptor, decrypts the returned id with that
 * key, and saves the result with a fetch time. Any failure along the way falls back to whatever
 * mConfig already holds, which may be null.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Returned when the feature switch is off. It is one shared object and is never stored in
     * mConfig, so each later call goes through the switch check again.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[]{}, 157);
    private static final String KEY_APP_KEY = HexDecryptUtils.decrypt(new byte[]{}, 66);
    private static final String RESPONSE_ATTR_APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 150);
    private static final String RESPONSE_ATTR_APP_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 75);
    private JSONObject mConfig = null;
    /**
     * Reused on every getAppKeys call: the same array is returned and overwritten, so a caller
     * holding it sees later values.
     */
    private String[] appKeys = new String[2];
    private Context context = ContextHolder.getContext();

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private ConfigManager() {
    }

    private void printLog() {
        if (Logger2.enabled) {
            if (!TextUtils.isEmpty(appKeys[0]) && !TextUtils.isEmpty(appKeys[1])) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 79));
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 165));
            }
        }

    }

    /**
     * Only a non-null stored config is cached here. When both memory and preferences yield
     * nothing, the network result is returned without being cached in this method, since
     * fetchConfig sets mConfig itself on success.
     */
    private JSONObject getConfig() {
        JSONObject config = this.mConfig;
        if (config == null) {
            config = this.readFromSharedPreferences();
            if (config != null) {
                this.mConfig = config;
            }
        }

        return config == null ? this.fetchConfig() : config;
    }

    /**
     * Returns null for an empty entry and for any decryption or JSON parsing error, which sends
     * getConfig on to fetchConfig.
     */
    private JSONObject readFromSharedPreferences() {
        try {
            String stored = PrefsUtil.getConfigString();
            if (TextUtils.isEmpty(stored)) {
                return null;
            } else {
                String decrypted = KeyStoreRsaHelper.decryptWithKeyStore(this.context, stored);
                return new JSONObject(decrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that two callers do not fill the shared array at once. A null config, as
     * when fetching fails with nothing cached, yields two empty strings.
     */
    public synchronized String[] getAppKeys() {
        JSONObject config = this.getConfig();
        this.appKeys[0] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 34)) : "";
        this.appKeys[1] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 200)) : "";
        this.printLog();
        return this.appKeys;
    }

    public JSONObject fetchConfig() {
        try {
            if (FeatureSwitch.isDisabled(HexDecryptUtils.decrypt(new byte[]{105, 12, 111, 29, 120, 12, 71, 34, 91, 22, 119, 25, 120, 31, 122, 8}, 58))) {
                return EMPTY_CONFIG;
            }

            // Send an RSA-encrypted AES key; the response value is decrypted with that AES key
            byte[] aesKey = AesCrypto.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithEmbeddedKey(aesKey);
            String encodedKey = Codec.encodeBytes(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), encodedKey);
            String response = HttpClient.post(ConfigStore.getInstance().getServerUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 175));
                JSONObject data = responseJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 69));
                // optInt gives 0 when the code field is missing, so a response without it still
                // counts as success if data is present.
                if (code == 0 && data != null) {
                    String appId = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 26));
                    String appKey = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 107));
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        // Only the id is AES-decrypted, using the key generated for this request,
                        // and then re-encoded as text. The key value is kept as received.
                        byte[] encryptedAppId = Codec.decodeText(appId);
                        byte[] decryptedAppId = AesCrypto.decrypt(encryptedAppId, aesKey);
                        appId = Codec.encodeBytes(decryptedAppId);
                        JSONObject config = new JSONObject();
                        config.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), appId);
                        config.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), appKey);
                        // mConfig is set before persisting, so if the write below throws, the
                        // catch still returns the new config but no fetch time is recorded.
                        this.mConfig = config;
                        PrefsUtil.setConfigString(KeyStoreRsaHelper.encryptWithKeyStore(this.context, config.toString()));
                        PrefsUtil.setLastFetchTime(System.currentTimeMillis());
                        return this.mConfig;
                    } else {
                        return this.mConfig;
                    }
                } else {
                    return this.mConfig;
                }
            } else {
                return this.mConfig;
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 30) + e.toString());
            return this.mConfig;
        }
    }

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static final class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return instance;
        }
    }
}
