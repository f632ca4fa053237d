/*
 * Keeps analytics state in a process-wide singleton and moves it between memory, PreferenceStore
 * and the network. Two maps, pendingParams and customParams, are filled from JSON strings (by
 * mergeParamsJson and setCustomParams, or by the load methods reading back earlier saves), and the
 * save methods write them back as JSON strings, skipping empty maps. fetchRemoteConfig posts
 * asynchronously and copies two reply fields into remoteUserId and remoteSessionId. trackEvent
 * rewrites an event name and converts its string parameters before handing both to
 * AnalyticsManager.sendEvent, and buildSessionStats derives durations from the TimeSync clock. The
 * other helpers read stored values with defaults, read assets, gzip or gunzip bytes, and check
 * connectivity.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.onetrack.crypto.AesCrypto;

import app.analytics.report.AnalyticsManager;
import app.asset.secure.AssetUtils;
import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.asset.secure.TimeSync;
import app.cache.keys.ConfigStrings;
import app.common.lib.core.util.HashUtils;
import app.cache.store.CacheCounter;
import app.http.ApiClient;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.startup.bootstrap.HttpHelper;
import app.startup.bootstrap.SdkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class StatsManager {
    /**
     * Created on the first getInstance call and reused after that; being public, it can also be
     * read or replaced directly.
     */
    public static StatsManager instance;
    public String remoteUserId = "";
    public String remoteSessionId = "";
    /**
     * Merges from mergeParamsJson and loadPendingParams only add or overwrite keys and never
     * remove them, and savePendingParams persists the whole map as one JSON string.
     */
    public HashMap<String, Object> pendingParams = new HashMap<>();
    /**
     * setCustomParams replaces the contents wholesale, while loadCustomParams only adds to them;
     * saveCustomParams persists the map.
     */
    public HashMap<String, Object> customParams = new HashMap<>();

    public static StatsManager getInstance() {
        if (instance == null) instance = new StatsManager();
        return instance;
    }

    /**
     * Reads a stored string first and asks UMConfigure for the ZID only when that string is empty.
     * A non-empty ZID is written to PreferenceStore and returned, and an empty one returns ""
     * without writing anything. A Throwable from either call is printed, and whatever str holds at
     * that point is returned.
     */
    public String getUmengId(Context context) {
        String str = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 83), "");
        try {
            if (TextUtils.isEmpty(str)) {
                str = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(str)) {
                    return "";
                }
                PreferenceStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 213), str);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return str;
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getStoredString() {
        return PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 76), "");
    }

    public void fetchRemoteConfig() {
        // Decrypted value is not used.
        HexDecryptUtils.decrypt(new byte[]{}, 95);
        // The post runs asynchronously with null as its second argument. The two fields change
        // only later, inside the callback, so a caller that reads them right after this call still
        // sees the previous values ("" at first).
        HttpClient.getInstance().postAsync(Base64DecryptUtils.decrypt(new byte[]{}, 136), null, new ApiClient.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                // The reply text comes from getUrl() and is parsed as JSON; when it is empty, both
                // fields stay unchanged and the method only logs.
                if (!TextUtils.isEmpty(response.getUrl())) {
                    try {
                        JSONObject jSONObject = new JSONObject(response.getUrl());
                        // getJSONObject throws if the nested object is absent, which skips both
                        // assignments. optString returns "" for a missing key instead of throwing.
                        JSONObject jSONObject2 = jSONObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                        StatsManager.this.remoteUserId = jSONObject2.optString(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                        // This value is read from the outer object, not from the nested one.
                        StatsManager.this.remoteSessionId = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 166) + e.getMessage());
                    }
                } else {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 112));
                }
            }
        }, Base64DecryptUtils.decrypt(new byte[]{}, 159));
    }

    public void markSessionStart() {
        // Overwrites any earlier mark in CacheCounter's shared counter field with the current
        // wall-clock milliseconds.
        CacheCounter.getInstance().counter = System.currentTimeMillis();
    }

    public HashMap<String, Object> buildSessionStats(String str, int i) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Milliseconds since AnalyticsManager.resumeTime by the TimeSync clock, narrowed to int
        // and clamped at 0, so a clock behind resumeTime records 0. For example, a current time of
        // 10,500 and a resumeTime of 10,000 give 500.
        int time = (int) (TimeSync.getInstance().getCurrentDate().getTime() - AnalyticsManager.getInstance().resumeTime);
        if (time < 0) {
            time = 0;
        }
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 161), Integer.valueOf(time));
        // Zero means the caller passed no duration, so seconds since HttpHelper.getStartTime() are
        // used instead. The long difference is cast to int before dividing by 1000, so 95,000 ms
        // elapsed gives 95.
        if (i == 0) {
            i = (int) (TimeSync.getInstance().getCurrentDate().getTime() - HttpHelper.getStartTime()) / 1000;
        }
        // Values above 40 are capped: two keys get 40 and a third gets a fixed string. For
        // example, 95 stores 40, 40 and the string, while 40 or less, including a negative value
        // passed in, is stored unchanged under two keys with no third entry.
        if (i > 40) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), 40);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 201), 40);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 188));
        } else {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 155), Integer.valueOf(i));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 117), Integer.valueOf(i));
        }
        return hashMap;
    }

    public void savePendingParams() {
        // An empty map writes nothing, so clearing the map in memory never clears the stored copy.
        if (this.pendingParams != null && this.pendingParams.size() > 0) {
            PreferenceStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 134), new JSONObject(this.pendingParams).toString());
        }
    }

    /**
     * Returns null when the asset is absent or an IOException occurs. Otherwise the buffer is
     * sized from available() and filled by a single read call.
     */
    public byte[] readAssetBytes(String str, Context context) {
        byte[] bArr = null;
        if (AssetUtils.assetExists(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bArr;
    }

    public void setCustomParams(Map<String, Object> map) {
        try {
            // A null or empty map is ignored, so earlier params remain. Otherwise the old contents
            // are replaced by the map's entries and persisted at once, and any Throwable is logged
            // instead of thrown.
            if (map != null) {
            if (map.size() > 0) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 59) + map);
                if (this.customParams != null) {
                    this.customParams.clear();
                    this.customParams.putAll(map);
                    saveCustomParams();
                }
            }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 111) + th);
        }
    }

    public boolean isFeatureEnabled() {
        // Defaults to false when unset.
        return PreferenceStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 30), false);
    }

    public int getIntervalSeconds() {
        // Falls back to 60 when nothing is stored.
        return PreferenceStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 194), 60);
    }

    /**
     * Each top-level key of the JSON overwrites the same key in pendingParams, and keys missing
     * from the input are kept. Malformed JSON throws from the JSONObject constructor before any
     * key is merged, and that Throwable is logged and swallowed.
     */
    public void mergeParamsJson(String str) {
        String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 202);
        LogUtils.logInfo(str2, Base64DecryptUtils.decrypt(new byte[]{}, 47) + str);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    this.pendingParams.put(next, obj);
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 176) + next + Base64DecryptUtils.decrypt(new byte[]{}, 28) + obj);
                }
            }
            // Runs even for empty input, but savePendingParams writes nothing while the map is
            // empty.
            savePendingParams();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 11) + th);
        }
    }

    /**
     * Synchronized on the singleton, so concurrent calls through this method each see the previous
     * call's write. It adds i, which may be negative, to the stored int (default 0) and returns
     * the new total, so a stored 3 plus 2 stores and returns 5. Java int overflow wraps around.
     */
    public synchronized int incrementCounter(String str, int i) {
        int i2;
        i2 = PreferenceStore.getInt(str, 0) + i;
        PreferenceStore.putInt(str, i2);
        return i2;
    }

    /**
     * Reads the asset named by HashUtils.hash of az.nHfsbuTmvgys()'s result and gunzips it. The
     * output becomes text in the platform default charset, and that text goes with str to
     * AesCrypto.decryptBase64. Returns "" when the asset is missing or when any step throws,
     * including the NullPointerException that a null from gunzip causes.
     */
    public String loadDecodedAsset(String str) {
        String assetName = HashUtils.hash(az.nHfsbuTmvgys());
        String str2 = "";
        try {
            byte[] readAssetBytes = readAssetBytes(assetName, SdkManager.instance().getContext());
            if (readAssetBytes != null) {
                String str3 = new String(gunzip(readAssetBytes));
                str2 = AesCrypto.decryptBase64(str3, str);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 62) + th);
        }
        return str2;
    }

    /**
     * Decompresses in 1024-byte chunks until read returns -1. A Throwable during decompression is
     * logged and not rethrown, and the streams are then closed. The inner handler runs only if the
     * logging itself throws, in which case that new failure propagates.
     */
    public static byte[] gunzip(byte[] bArr) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bArr2 = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] bArr3 = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // A read may return fewer than 1024 bytes, so only that many bytes are written
                // out.
                int read = gZIPInputStream.read(bArr3, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr3, 0, read);
            }
            bArr2 = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 148) + th);
            } catch (Throwable th2) {
                // Close what was opened before passing the failure on
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable th3) {
                    th3.printStackTrace();
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 87) + th3);
                }
                throw th2;
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 91) + th2);
            }
            // Holds the decompressed bytes only if the failure came after they were read
            return bArr2;
        }
        // On the success path all three streams were assigned, so no null checks are needed here.
        try {
            byteArrayOutputStream.close();
            gZIPInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 111) + th);
        }
        return bArr2;
    }

    public String getAppKey() {
        // Prefers the stored value; when it is empty, it falls back to az.JAGzLGoORO. The fallback
        // is not written to PreferenceStore, so it is computed again on each call while the stored
        // value stays empty.
        String str = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 11), "");
        if (TextUtils.isEmpty(str)) {
            str = az.JAGzLGoORO(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 118));
        }
        return str;
    }

    public void storeInt(String str, int i) {
        // Sets the value outright; a later incrementCounter on the same key adds to this value.
        PreferenceStore.putInt(str, i);
    }

    /**
     * Adds stored entries on top of the current contents without clearing first. A key set before
     * loading but absent from storage survives, and on a shared key the stored value wins. An
     * unparsable string throws before anything is added and is only logged.
     */
    public void loadCustomParams() {
        try {
            String str = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 73), "");
            if (!TextUtils.isEmpty(str)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 110) + str);
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    this.customParams.put(next, jSONObject.get(next));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 238) + th);
        }
    }

    public int getFlushIntervalSeconds() {
        // Falls back to 30 when nothing is stored.
        return PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 242), 30);
    }

    /**
     * Encodes with the platform default charset, and a null str throws NullPointerException from
     * getBytes. Returns null if an IOException occurs.
     */
    public byte[] gzip(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes().length);
        byte[] bArr = null;
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes());
            // GZIPOutputStream writes its trailer on close, so closing must come before
            // toByteArray or the output would be incomplete.
            gZIPOutputStream.close();
            bArr = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bArr;
    }

    public int getConfigVersion() {
        // Falls back to 1 when nothing is stored.
        return PreferenceStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 228), 1);
    }

    /**
     * Returns true only when an active network exists and isAvailable() reports true. A null
     * ConnectivityManager returns false, but any Throwable during the check is logged and returns
     * true.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 5) + th);
            return true;
        }
    }

    /**
     * Both arguments must be non-null because str.hashCode() and hashMap.keySet() dereference
     * them. The first switch works as a string switch, going through hashCode and then equals.
     * Each case confirms the match with equals, so a hash collision falls to the 65535 marker, and
     * the second switch maps indexes 0 to 5 to a suffix, or to "" for any other value.
     */
    public void trackEvent(String str, HashMap<String, String> hashMap) {
        char c;
        String decrypt;
        HashMap<String, Object> hashMap2 = new HashMap<>();
        switch (str.hashCode()) {
            case -1434360120:
                if (str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -1274241265:
                if (str.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 207125154:
                if (str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 264576131:
                if (str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 270055497:
                if (str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1818829815:
                if (str.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                break;
            case 1:
                decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 251);
                break;
            case 2:
                decrypt = HexDecryptUtils.decrypt(new byte[]{}, 144);
                break;
            case 3:
                decrypt = HexDecryptUtils.decrypt(new byte[]{}, 178);
                break;
            case 4:
                decrypt = HexDecryptUtils.decrypt(new byte[]{}, 66);
                break;
            case 5:
                decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 8);
                break;
            default:
                decrypt = "";
                break;
        }
        // Copies every parameter except one excluded key. A non-empty value whose key contains a
        // given substring is converted to Integer, and the string is kept when Integer.valueOf
        // throws. For example, "12" becomes 12 while "1a" stays "1a".
        for (String str2 : hashMap.keySet()) {
            if (!HexDecryptUtils.decrypt(new byte[]{}, 175).equals(str2)) {
                String str3 = hashMap.get(str2);
                if (!str2.contains(HexDecryptUtils.decrypt(new byte[]{}, 161)) || TextUtils.isEmpty(str3)) {
                    hashMap2.put(str2, str3);
                } else {
                    try {
                        hashMap2.put(str2, Integer.valueOf(str3));
                    } catch (Exception e) {
                        hashMap2.put(str2, str3);
                    }
                }
            }
        }
        // With a mapped suffix, one event, or two for three particular names, is sent under names
        // built from parameter values. A missing parameter is concatenated as "null".
        if (decrypt.length() > 0) {
            if (str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 237)) || str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79)) || str.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                AnalyticsManager.getInstance().sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 59) + hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 155)) + Base64DecryptUtils.decrypt(new byte[]{}, 165) + decrypt, hashMap2);
            }
            String str4 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            // When the suffix contains a given substring, a fixed value replaces the parameter
            // value in the second name.
            if (decrypt.contains(Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
                str4 = HexDecryptUtils.decrypt(new byte[]{}, 118);
            }
            AnalyticsManager.getInstance().sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 35) + hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 9)) + Base64DecryptUtils.decrypt(new byte[]{}, 146) + str4 + HexDecryptUtils.decrypt(new byte[]{}, 197) + decrypt, hashMap2);
            return;
        }
        // Names without a mapped suffix go out unchanged, with the converted parameters.
        AnalyticsManager.getInstance().sendEvent(str, hashMap2);
    }

    /**
     * Works the same way as loadCustomParams but fills pendingParams: stored entries are added on
     * top, and parse failures are only logged.
     */
    public void loadPendingParams() {
        try {
            String str = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 253), "");
            if (!TextUtils.isEmpty(str)) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 26) + str);
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    this.pendingParams.put(next, jSONObject.get(next));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 82) + th);
        }
    }

    public String getAppIdentifier() {
        // Falls back to ConfigStrings.decodedText when the stored value is empty; the fallback is
        // not written back to PreferenceStore.
        String storedString = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 61), "");
        if (TextUtils.isEmpty(storedString)) {
            storedString = ConfigStrings.decodedText;
        }
        return storedString;
    }

    public void saveCustomParams() {
        // Uses the same rule as savePendingParams: an empty map is never written, so a stored copy
        // outlives clearing the map.
        if (this.customParams != null && this.customParams.size() > 0) {
            PreferenceStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 179), new JSONObject(this.customParams).toString());
        }
    }
}
