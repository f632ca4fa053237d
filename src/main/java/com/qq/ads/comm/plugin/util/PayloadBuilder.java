/*
 * Builds encrypted JSON payloads for ad requests. buildDeviceInfo gathers an install check,
 * environment info, position flags, the app version and the supported ad types. buildRequestInfo
 * gathers device identifiers, status info and a count. Both serialize their JSON and pass it to
 * encodeData, which encrypts the bytes with CipherUtils and Base64-encodes them; decodeData
 * reverses those two steps. Both build methods catch exceptions, log them and return "", so a
 * failure yields an empty payload.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.adtype.AdTypeChecker;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.common.CharsetHolder;
import com.qq.e.comm.plugin.env.EnvInfo;
import com.qq.e.comm.plugin.event.EventDispatcher;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressSupport;
import com.qq.e.comm.plugin.identity.DeviceIdType;
import com.qq.e.comm.plugin.intersitial2.InterstitialSupport;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 118);

    /**
     * str is passed unchanged to the flag builder and to buildAdTypeInfo.
     */
    public static String buildDeviceInfo(String str) {

        String tag = TAG;
        try {
            JSONObject json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 255), ApkInstallChecker.isInstalled(SdkContext.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 7)));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), EnvInfo.get());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 99), AdFlagsHelper.buildPosFlagsWithUser(str));
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 169), AppVersionUtils.getAppVersionName());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 39), buildAdTypeInfo(str));
            String jsonString = json.toString();
            String encoded = encodeData(jsonString);
            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 252), jsonString, encoded);
            return encoded;
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            return "";
        }
    }

    public static String buildRequestInfo(Map<String, Object> map) {
        EventDispatcher.report(1408000, null);
        String tag = TAG;
        try {
            int i;
            int flag = 0;
            Object value;
            // The count is read only when the map holds a String under that key; otherwise it is
            // 0.
            if (map != null && (value = map.get(HexDecryptUtils.decrypt(new byte[]{}, 182))) instanceof String) {
                i = LogReporter.getInstance().getCountFor((String) value);
            } else {
                i = 0;
            }
            int size = LogReporter.getInstance().size();
            JSONObject json = new JSONObject();
            // flag becomes 1 only when the setting is exactly 1, and it gates the second
            // identifier and the Android ID below.
            if (SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 100), 0) == 1) {
                flag = 1;
            }
            Pair pair = DeviceIdUtils.getIdPair();
            // With a null pair neither identifier from it is added.
            if (pair != null) {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 143), pair.first);
                if (flag != 0) {
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 58), pair.second);
                }
            }
            if (flag != 0) {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 254), DeviceIdType.ANDROIDID.getValue(SdkContext.getInstance().getContext()));
            }
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), StatusInfo.get());
            // Sum of the per-key count and the reporter's size, for example 3 plus 5 gives 8.
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 192), i + size);
            String jsonString = json.toString();
            String encoded = encodeData(jsonString);
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 175), jsonString, encoded);
            return encoded;
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            return "";
        }
    }

    public static JSONObject buildAdTypeInfo(String str) throws JSONException {
        JSONObject json = new JSONObject();

        // Splash is always listed; every included type maps its position value, as a string, to 2.
        json.put(String.valueOf(AdPosition.SPLASH.value), 2);

        if (InterstitialSupport.isSupported(str)) {
            json.put(String.valueOf(AdPosition.UNIFIED_INTERSTITIAL.value), 2);
        }

        if (NativeExpressSupport.isSupported(str)) {
            json.put(String.valueOf(AdPosition.NATIVEEXPRESSAD.value), 2);
        }
        Context context = SdkContext.getInstance().getContext();
        // Both the availability check and the strategy switch must pass before a type is listed.
        if (AdTypeChecker.isAvailable(Base64DecryptUtils.decrypt(new byte[]{}, 79), context, str)
                && AdStrategyUtil.isSwitchOn(HexDecryptUtils.decrypt(new byte[]{}, 193), str)) {
            json.put(String.valueOf(AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN.value), 2);
        }

        if (AdTypeChecker.isAvailable(HexDecryptUtils.decrypt(new byte[]{}, 237), context, str)
                && AdStrategyUtil.isSwitchOn(HexDecryptUtils.decrypt(new byte[]{}, 33), str)) {
            json.put(String.valueOf(AdPosition.REWARDVIDEOAD.value), 2);
        }
        return json;
    }

    public static String encodeData(String str) throws CipherUtils.CryptoException {
        String result = "";
        // Empty input logs an error and returns "" without encrypting.
        if (TextUtils.isEmpty(str)) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 218));
        } else {
            // Flag 10 is NO_WRAP (2) plus URL_SAFE (8), matching decodeData; every match of a
            // regex pattern is then removed from the encoded text.
            result = Base64.encodeToString(CipherUtils.encryptWithPadding(str.getBytes(CharsetHolder.CHARSET)), 10).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 220), "");
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 86) + str + Base64DecryptUtils.decrypt(new byte[]{}, 200) + result, new Object[0]);
        }
        return result;
    }

    public static String decodeData(String str) throws CipherUtils.CryptoException {
        if (!TextUtils.isEmpty(str)) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] decryptWithPadding = CipherUtils.decryptWithPadding(Base64.decode(str, Base64.NO_WRAP | Base64.URL_SAFE));
            // A null result from decryption yields "".
            if (decryptWithPadding != null) {
                return new String(decryptWithPadding, CharsetHolder.CHARSET);
            }
        }
        return "";
    }
}
