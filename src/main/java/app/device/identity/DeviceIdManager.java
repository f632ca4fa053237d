/*
 * Keeps one device identifier per process and saves it in a key-value store so that later reads
 * find it. A caller passes a candidate id to recordDeviceId or resolveDeviceId. A candidate that
 * passes isValidId is hashed into a name-based UUID and stored with a tag; otherwise
 * generateDeviceIds tries a series of sources in turn. getDeviceId reads the stored value and,
 * once the SDK is initialized and the value is still empty, retries resolution on calls made more
 * than 1500 ms after its first call. All methods share the mutable fields below.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.startup.bootstrap.SdkManager;
import app.asset.secure.LogUtils;
import app.asset.secure.Base64Codec;
import app.asset.secure.PreferenceStore;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {
    /**
     * Lazily created singleton: getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    public static DeviceIdManager instance;

    public static DeviceIdManager getInstance(){
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Holds the last UUID read from the store or derived; each read from the store overwrites it.
     */
    public String deviceUuid;
    /**
     * Label saved next to the UUID, built from the source that produced it; getEncodedDeviceId
     * returns its Base64 form.
     */
    public String deviceTag;
    /**
     * Counts skipped resolve calls and timed retries; once it is positive, resolveDeviceId goes
     * ahead even with an empty candidate.
     */
    public int retryCount;
    /**
     * Zero means getDeviceId has not yet recorded its first call time.
     */
    public long lastCheckTime;

    /**
     * Passes extra as false, so fallback generation runs only while an activity is current.
     */
    public void recordDeviceId(String deviceId) {
        resolveDeviceId(deviceId, false);
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // The result is true only for a non-empty id that does not fully match this pattern. The
        // pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 66));
        return !pattern.matcher(id).matches(); // 匹配失败的肯定是个有效值
    }

    // 如果extra为true，哪怕已经初始化过了，也需要重新查找id
    public void resolveDeviceId(String deviceId, boolean extra) {
        // A valid stored id skips everything below, so this method never replaces an id that is
        // already stored.
        deviceUuid = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 154), "");
        if (!isValidId(deviceUuid)) {
            // The first call with an empty candidate only increments retryCount; every later call
            // proceeds even when the candidate is empty.
            if (retryCount > 0 || !TextUtils.isEmpty(deviceId)) {
                String fullId = HexDecryptUtils.decrypt(new byte[]{}, 88) + deviceId;
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 45), fullId);

                if (isValidId(deviceId)) { // 验证传入的id是否是有效的设备号
                    deviceTag = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                    // nameUUIDFromBytes makes a version 3 UUID, so the same candidate always maps
                    // to the same UUID. getBytes uses the platform default charset.
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                    PreferenceStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 189), deviceUuid);
                    PreferenceStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 243), deviceTag);
                } else if (SdkManager.instance().getCurrentActivity() != null || extra) {
                    generateDeviceIds();
                }
            } else {
                retryCount++;
            }
        }
    }

    public String getDeviceId() {
        deviceUuid = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 7), "");

        if (TextUtils.isEmpty(deviceUuid)) {
            if (SdkManager.instance().isInitialized()) {
                long timeLong = lastCheckTime;
                long newTimeLong = System.currentTimeMillis();

                if (timeLong == 0) { // 第一次调用时先记下当前时间，以备之后做对比
                    lastCheckTime = newTimeLong;
                } else if (newTimeLong - lastCheckTime > 1500) {
                    retryCount++;

                    resolveDeviceId(az.GpQIOzceFL(), true);
                }
            }
        }
        // May be empty. After a retry it holds whatever resolveDeviceId assigned.
        return deviceUuid;
    }

    // 依次尝试多个来源生成设备id，成功后写入缓存
    public final void generateDeviceIds() {
        // Each step below runs only while the UUID is still invalid, so the first usable source
        // wins. A step whose raw id is empty leaves the earlier values in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String rawid = az.FEBX() + az.tdhznjOkXN();
            if (!TextUtils.isEmpty(rawid)) {
                deviceTag = az.tdhznjOkXN() + HexDecryptUtils.decrypt(new byte[]{}, 252);
                deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
            }
            String fullId = Base64DecryptUtils.decrypt(new byte[]{}, 17) + rawid;
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 169), fullId);
        }

        if (!isValidId(deviceUuid)) {
            String rawid = az.pZCRKc();
            if (!TextUtils.isEmpty(rawid)) {
                deviceTag = rawid + Base64DecryptUtils.decrypt(new byte[]{}, 39);
                deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
            }
            String fullId = Base64DecryptUtils.decrypt(new byte[]{}, 165) + rawid;
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 92), fullId);
        }

        if (!isValidId(deviceUuid)) {
            String rawid = az.cZsyVIPpz();
            if (!TextUtils.isEmpty(rawid)) {
                deviceTag = rawid + HexDecryptUtils.decrypt(new byte[]{}, 208);
                deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
            }
            String fullId = HexDecryptUtils.decrypt(new byte[]{}, 190) + rawid;
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 24), fullId);
        }

        if (!isValidId(deviceUuid)) {
            String androidid = az.QqSDooIIznVKfPLFkX();
            if (!TextUtils.isEmpty(androidid) && (androidid.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 28)) || androidid.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 48)))) { // 取到的是特定默认值时，改用其他来源
                String rawid = az.dHxshIzxtTUWGyo("") + az.tdhznjOkXN();
                if (!TextUtils.isEmpty(rawid)) {
                    deviceTag = az.tdhznjOkXN() + Base64DecryptUtils.decrypt(new byte[]{}, 133);
                    deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
                }
                String fullId = Base64DecryptUtils.decrypt(new byte[]{}, 205) + rawid;
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 148), fullId);
            }
        }

        // Runs only on API 26 and above, the counterpart of the pre-26 step at the top.
        if (!isValidId(deviceUuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String rawid = az.VwQGXipPPY();
            if (!TextUtils.isEmpty(rawid) && !rawid.equals(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
                rawid = az.VwQGXipPPY() + az.xQMtDJ();
                if (!TextUtils.isEmpty(rawid)) {
                    deviceTag = az.xQMtDJ() + Base64DecryptUtils.decrypt(new byte[]{}, 213);
                    deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
                }
                String fullId = Base64DecryptUtils.decrypt(new byte[]{}, 112) + rawid;
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0), fullId);
            }
        }

        if (!isValidId(deviceUuid)) {
            String rawid = az.EELP() + az.tdhznjOkXN();
            if (!TextUtils.isEmpty(rawid)) {
                deviceTag = az.tdhznjOkXN() + HexDecryptUtils.decrypt(new byte[]{}, 190);
                deviceUuid = UUID.nameUUIDFromBytes(rawid.getBytes()).toString();
            }
            String fullId = Base64DecryptUtils.decrypt(new byte[]{}, 226) + rawid;
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 70), fullId);
        }

        // Last resort: assigns a fixed string when every source failed.
        if (!isValidId(deviceUuid)) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 11));
            deviceUuid = Base64DecryptUtils.decrypt(new byte[]{}, 247);
        }

        // UUID and tag are saved only when the UUID differs from the string compared here.
        if (!deviceUuid.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
            PreferenceStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 172), deviceUuid);
            PreferenceStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 9), deviceTag);
        }
    }

    public String getEncodedDeviceId() {
        // Loads the tag lazily: first the cached field, then the store, then a fixed fallback
        // string.
        if (TextUtils.isEmpty(deviceTag)) {
            deviceTag = PreferenceStore.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 39), "");
            if (TextUtils.isEmpty(deviceTag)) {
                deviceTag = Base64DecryptUtils.decrypt(new byte[]{}, 55);
            }
        }

        // getBytes uses the platform default charset before the bytes are encoded.
        String encodeStr = Base64Codec.encode(deviceTag.getBytes());

        String tag = HexDecryptUtils.decrypt(new byte[]{}, 107);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 148), tag + encodeStr);

        return encodeStr;
    }
}
