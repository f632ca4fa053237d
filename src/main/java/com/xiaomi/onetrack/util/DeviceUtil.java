/*
 * Collects device identifiers, storage and screen figures and build attributes through Android
 * APIs and reflection, keeping most results in static fields so later calls skip the lookup. The
 * static block resolves the reflective method handles once, and the identifier getters use them.
 * Slot identifiers flow through loadDeviceIds, which sets firstDeviceId and secondDeviceId, or
 * through queryDeviceIds, which sets cachedImei; the hash getters read their own cache or hash the
 * raw value and store it. RomInfo checks a package signature and reads a ROM name string, and
 * GAIDClient binds a service and talks to it with raw Binder transactions. Empty results are not
 * stored, so a failed lookup is tried again on the next call.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All members are static and there is no instance state; each cache is a plain static field and
 * only the telephony fields are volatile.
 */
public class DeviceUtil {
    /**
     * Public length limits that equal the literals inside isValidImei and isValidSubscriberId;
     * changing them does not change those checks.
     */
    public static final int IMEI_LENGTH = 15;
    public static final int IMSI_MIN_LENGTH = 6;
    private static final String emptyValueOne = null;
    private static final String emptyValueTwo = null;
    private static final int IMEI_LENGTH_PRIVATE = 15;
    /**
     * Equals the literal length that isValidMeid checks; that method reads the literal, not this
     * field.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Result caches: each getter writes its field only when the value is non-empty, so a device
     * that yields nothing is queried again on every call.
     */
    private static String cachedRomVersion = null;
    private static String cachedMediaDrmId = null;
    private static String cachedGaid = null;
    private static String cachedImei = null;
    /**
     * The C, E and D suffixes follow the three DigestUtils calls the hash getters make: hexDigest,
     * hexDigestRaw and hexDigestAlt.
     */
    private static String cachedImeiHashC = null;
    private static String cachedImeiHashE = null;
    private static String cachedSerial = null;
    private static String cachedSerialHashC = null;
    private static String cachedSerialHashE = null;
    private static String cachedSerialHashD = null;
    private static String cachedFirstIdHashC = null;
    private static String cachedFirstIdHashE = null;
    private static String cachedFirstIdHashD = null;
    private static String cachedSecondIdHashC = null;
    private static String cachedSecondIdHashE = null;
    private static String cachedSecondIdHashD = null;
    /**
     * Set only by the first two branches of getDeviceType; the third result is computed again on
     * each call.
     */
    private static String cachedDeviceType = null;
    /**
     * Null means not computed yet; after the first isMiuiSigned call it holds the answer for the
     * rest of the process.
     */
    private static Boolean isMiuiSignedCache = null;
    private static volatile String firstDeviceId = null;
    private static volatile String secondDeviceId = null;
    /**
     * Becomes true after the first lookup made with permission, even when that lookup found
     * nothing, so deviceIds may stay null while this is true.
     */
    private static volatile boolean telephonyQueried = false;
    private static volatile List<String> deviceIds = null;
    /**
     * Reflective handles filled by the static block; any of them stays null when resolution fails,
     * and each caller checks for null before invoking.
     */
    private static Method systemPropertyGetMethod = null;
    private static Object reflectionTarget = null;
    private static Method deviceIdListMethod = null;
    private static Method uniqueIdMethod = null;
    private static Method slotImeiMethod = null;
    private static Method subscriberIdMethod = null;
    private static final String legacyClassName;

    static {
        // A failure here only leaves systemPropertyGetMethod null, in which case
        // readSystemProperty returns null for every key.
        try {
            systemPropertyGetMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 128)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 160), String.class);
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 119) + e.getMessage());
        }
        try {
            // The instance returned by the static no-argument call is kept in reflectionTarget for
            // the instance methods resolved below. All four steps share one try block, so a
            // failure at any step leaves every later handle null.
            Class<?> telephonyManagerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 98));
            reflectionTarget = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 43), new Class[0]).invoke(null, new Object[0]);
            byte[] bArr = new byte[17];
            bArr[0] = 107;
            bArr[1] = 102;
            bArr[2] = 83;
            bArr[3] = 65;
            bArr[4] = 121;
            bArr[5] = 97;
            bArr[6] = 84;
            bArr[7] = 66;
            bArr[8] = 113;
            bArr[9] = 79;
            bArr[10] = 83;
            bArr[11] = 78;
            bArr[12] = 47;
            bArr[13] = 111;
            bArr[14] = 111;
            bArr[15] = 61;
            bArr[16] = 10;
            // No-argument method that returns a list; queryDeviceIdList invokes it on
            // reflectionTarget.
            deviceIdListMethod = telephonyManagerClass.getMethod(Base64DecryptUtils.decrypt(bArr, 246), new Class[0]);
            byte[] bArr2 = new byte[17];
            bArr2[0] = 69;
            bArr2[1] = 110;
            bArr2[2] = 99;
            bArr2[3] = 68;
            bArr2[4] = 84;
            bArr2[5] = 105;
            bArr2[6] = 116;
            bArr2[7] = 67;
            bArr2[8] = 74;
            bArr2[9] = 109;
            bArr2[10] = 111;
            bArr2[11] = 68;
            bArr2[12] = 99;
            bArr2[13] = 65;
            bArr2[14] = 81;
            bArr2[15] = 61;
            bArr2[16] = 10;
            // No-argument list method; queryDeviceIds tries it before the single-value getters.
            uniqueIdMethod = telephonyManagerClass.getMethod(Base64DecryptUtils.decrypt(bArr2, 117), new Class[0]);
            // Takes a slot index; getImeiArrayPre29 calls it with 0 and 1 when the
            // subscription-based value fails validation.
            slotImeiMethod = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 241), Integer.TYPE);
        } catch (Throwable e2) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 128) + e2.getMessage());
        }
        try {
            // Resolved only on API 21 and later; on older devices it stays null and getImeisBySlot
            // returns null at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                subscriberIdMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 233)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 100), Integer.TYPE);
            }
        } catch (Throwable e3) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 231) + e3.getMessage());
        }
        legacyClassName = HexDecryptUtils.decrypt(new byte[]{}, 176);
    }

    /**
     * Invokes the reflected static getter with the given key. String.valueOf turns a null return
     * into the four-character text null, so callers testing TextUtils.isEmpty see it as present; a
     * missing handle or a thrown exception gives a real null.
     */
    private static String readSystemProperty(String str) {
        try {
            if (systemPropertyGetMethod != null) {
                return String.valueOf(systemPropertyGetMethod.invoke(null, str));
            }
            return null;
        } catch (Exception e) {
            Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 242) + e.getMessage());
            return null;
        }
    }

    /**
     * Length is checked before the pattern, so for example a 14-character value is rejected
     * without running the regex.
     */
    private static boolean isValidImei(String str) {
        return str != null && str.length() == 15 && !str.matches(HexDecryptUtils.decrypt(new byte[]{}, 83));
    }

    /**
     * Accepts exactly 14 characters that do not match the decrypted pattern; queryDeviceIds uses
     * it to decide whether a list or a single value is usable.
     */
    private static boolean isValidMeid(String str) {
        return str != null && str.length() == 14 && !str.matches(HexDecryptUtils.decrypt(new byte[]{}, 44));
    }

    /**
     * Length must lie between 6 and 15 inclusive: a 5-character value fails at once, while a
     * 15-character value still has to pass the pattern test.
     */
    private static boolean isValidSubscriberId(String str) {
        return str != null && str.length() >= 6 && str.length() <= 15 && !str.matches(HexDecryptUtils.decrypt(new byte[]{}, 95));
    }

    /**
     * Falls back to Build.MODEL when the property is empty; any exception gives an empty string
     * rather than the model.
     */
    public static String getDeviceName() {
        try {
            String name = readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 120));
            if (TextUtils.isEmpty(name)) {
                name = getModel();
            }
            return name;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 151), e);
            return "";
        }
    }

    /**
     * Same pattern as getDeviceName but falls back to Build.DEVICE.
     */
    public static String getBuildDeviceName() {
        try {
            String str = readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 196));
            return TextUtils.isEmpty(str) ? Build.DEVICE : str;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 41), e);
            return "";
        }
    }

    /**
     * Has no catch of its own; readSystemProperty already catches invocation errors and returns
     * null, so callers must allow a null result.
     */
    public static String getHardwareProp() {
        return readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 43));
    }

    public static String getDisplayProp() {
        try {
            return readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 214));
        } catch (Exception e) {
            Logger2.logError(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 150)), HexDecryptUtils.decrypt(new byte[]{}, 230), e);
            return "";
        }
    }

    /**
     * Total bytes of the external storage volume divided by 2 to the 30th and truncated, for
     * example 4096-byte blocks times 15,000,000 blocks is 61,440,000,000 bytes, giving 57.
     */
    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCountLong;
        // The long getters exist only from API 18; the int values from older devices are widened
        // into longs before multiplying, so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCountLong = statFs.getBlockCount();
        }
        return (blockSize * blockCountLong) / 1073741824;
    }

    /**
     * Gives the same volume size as getTotalStorageGb but rounded up to a marketed capacity in
     * decimal gigabytes by roundUpStorageGb, then passed through the decrypted format string.
     */
    public static String getTotalStorageString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        long totalStorage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        }
        else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }

        totalStorage = blockSize * blockCount;

        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                Long.valueOf(roundUpStorageGb(totalStorage)));
    }

    /**
     * Free bytes are scaled by formatStorageSize, which drops the unit, so the returned number may
     * be bytes, thousands, millions or billions depending on size.
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocksLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocksLong = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocksLong = statFs.getAvailableBlocks();
        }
        return formatStorageSize(blockSize * availableBlocksLong);
    }

    /**
     * All or nothing: returns null when the handle is missing, the device is on the legacy list,
     * the list is empty, or any single entry fails isValidImei.
     */
    private static List<String> queryDeviceIdList() {
        if (deviceIdListMethod != null && !isLegacyBlacklisted()) {
            try {
                List<String> list = (List) deviceIdListMethod.invoke(reflectionTarget, new Object[0]);
                if (list == null || list.size() <= 0) {
                    return null;
                }
                if (hasInvalidImei(list)) {
                    return null;
                }
                return list;
            } catch (Exception e) {
                Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 180) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Stops at the first failing entry; an empty list returns false.
     */
    private static boolean hasInvalidImei(List<String> list) {
        for (String str : list) {
            if (!isValidImei(str)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> list) {
        for (String str : list) {
            if (!isValidMeid(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the property equals the expected value, or when Build.DEVICE is one of seven fixed
     * names; both loadDeviceIds fallbacks and getSubscriberIds choose their slot handling from
     * this.
     */
    private static boolean isDualSlotDevice() {
        if (HexDecryptUtils.decrypt(new byte[]{}, 143).equals(readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 212)))) {
            return true;
        }
        String str = Build.DEVICE;
        return Base64DecryptUtils.decrypt(new byte[]{}, 115).equals(str) || Base64DecryptUtils.decrypt(new byte[]{}, 127).equals(str) || Base64DecryptUtils.decrypt(new byte[]{}, 112).equals(str) || Base64DecryptUtils.decrypt(new byte[]{}, 88).equals(str) || Base64DecryptUtils.decrypt(new byte[]{}, 193).equals(str) || Base64DecryptUtils.decrypt(new byte[]{}, 65).equals(str) || HexDecryptUtils.decrypt(new byte[]{}, 33).equals(str);
    }

    /**
     * Needs device-id permission, else returns null. It first takes the reflected list, accepted
     * only if every entry passes the 14-character MEID check; otherwise it reads one value through
     * a getter chosen by API level. Whichever value is accepted is stored in cachedImei, which
     * getImei reads.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> queryDeviceIds(Context context) {
        if (PermissionChecker.hasDeviceIdPermission(context)) {
            Method method = uniqueIdMethod;
            if (method != null) {
                try {
                    List<String> list = (List) method.invoke(reflectionTarget, new Object[0]);
                    if (list != null && list.size() > 0 && !hasInvalidMeid(list)) {
                        // Sorts the returned list in place so cachedImei holds the lowest entry;
                        // getHashedImeiList later sorts the same list again with its own
                        // comparator.
                        Collections.sort(list);
                        cachedImei = list.get(0);
                        return list;
                    }
                } catch (Exception e) {
                    Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 48) + e.getMessage());
                }
            }
            try {
                Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 152));
                String meid;
                if (cls != null) {
                    // On API 26 and later one getter name is used and a different one before that;
                    // the result must still pass isValidMeid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method getter = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 151), new Class[0]);
                        if (getter != null) {
                            meid = (String) getter.invoke(telephonyManager, new Object[0]);
                        } else {
                            meid = null;
                        }
                    } else {
                        Method getter = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 146), new Class[0]);
                        if (getter != null) {
                            meid = (String) getter.invoke(telephonyManager, new Object[0]);
                        } else {
                            meid = null;
                        }
                    }
                } else {
                    meid = null;
                }
                // A single value is wrapped in a new list so callers get the same shape as the
                // list path.
                if (isValidMeid(meid)) {
                    List<String> list = new ArrayList<>();
                    list.add(meid);
                    cachedImei = meid;
                    return list;
                }
            } catch (Throwable e) {
                Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 219) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns false on API 21 and later. Below that it is true for two device names, one device
     * name combined with a property value, four values of one property, or one model, and
     * queryDeviceIdList then skips the list method.
     */
    private static boolean isLegacyBlacklisted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String str = Build.DEVICE;
        String propValue = readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 251));
        return HexDecryptUtils.decrypt(new byte[]{}, 149).equals(str) || HexDecryptUtils.decrypt(new byte[]{}, 43).equals(str) || (HexDecryptUtils.decrypt(new byte[]{}, 184).equals(str) && Base64DecryptUtils.decrypt(new byte[]{}, 162).equals(readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 51)))) || (HexDecryptUtils.decrypt(new byte[]{}, 187).equals(propValue) || (HexDecryptUtils.decrypt(new byte[]{}, 228).equals(propValue) || (HexDecryptUtils.decrypt(new byte[]{}, 79).equals(propValue) || (Base64DecryptUtils.decrypt(new byte[]{}, 137).equals(propValue) || HexDecryptUtils.decrypt(new byte[]{}, 170).equals(Build.MODEL)))));
    }

    /**
     * Used before API 21. A single-slot device reads one id from a static no-argument factory; a
     * dual-slot device asks a static factory for slots 0 and 1. Invalid ids are dropped, so the
     * list can be empty, and null comes back only when an exception is thrown.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getImeisLegacy(Context context) {
        String str;
        try {
            List<String> arrayList = new ArrayList<>();
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            if (!isDualSlotDevice()) {
                String deviceId = ((TelephonyManager) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 43), new Class[0]).invoke(null, new Object[0])).getDeviceId();
                if (isValidImei(deviceId)) {
                    arrayList.add(deviceId);
                }
                return arrayList;
            }
            String deviceId2 = ((TelephonyManager) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 222), Integer.TYPE).invoke(null, 0)).getDeviceId();
            str = ((TelephonyManager) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 48), Integer.TYPE).invoke(null, 1)).getDeviceId();
            if (isValidImei(deviceId2)) {
                arrayList.add(deviceId2);
            }
            if (isValidImei(str)) {
                arrayList.add(str);
            }
            return arrayList;
        } catch (Throwable e) {
            Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 233) + e.getMessage());
            return null;
        }
    }

    /**
     * Used on API 21 and later. It asks the reflected slot method for slot 0, and for slot 1 only
     * on a dual-slot device; each value must pass isValidImei, so the list holds zero, one or two
     * entries.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getImeisBySlot(Context context) {
        if (subscriberIdMethod == null) {
            return null;
        }
        try {
            List<String> arrayList = new ArrayList<>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            String firstImei = (String) subscriberIdMethod.invoke(telephonyManager, 0);
            if (isValidImei(firstImei)) {
                arrayList.add(firstImei);
            }
            if (isDualSlotDevice()) {
                String secondImei = (String) subscriberIdMethod.invoke(telephonyManager, 1);
                if (isValidImei(secondImei)) {
                    arrayList.add(secondImei);
                }
            }
            return arrayList;
        } catch (Exception e) {
            Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 229) + e.getMessage());
            return null;
        }
    }

    /**
     * Slot 0 and slot 1 each have their own try block, so a failure on one still leaves the other
     * filled. Each slot uses the first subscription id in the returned array, and a null array
     * leaves that slot null.
     */
    private static String[] getImeiArrayPost29(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            int[] subscriptionIds = (int[]) cls2.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 113), Integer.TYPE).invoke(subscriptionManager, 0);
            if (subscriptionIds != null) {
                strArr[0] = (String) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 91), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subscriptionIds[0]));
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 120) + e);
        }
        try {
            int[] subscriptionIds = (int[]) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 252), Integer.TYPE).invoke(subscriptionManager, 1);
            if (subscriptionIds != null) {
                strArr[1] = (String) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 112), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subscriptionIds[0]));
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 126) + e);
        }
        return strArr;
    }

    /**
     * On API 21 exactly the subscription ids come back as long arrays and the getter takes a long;
     * on later versions before Q they are ints. One try block covers both slots, so an exception
     * on slot 0 leaves slot 1 null too.
     */
    private static String[] getImeiArrayPre29(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] activeSubscriptionInfoIdList = (long[]) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 176), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 139), Long.TYPE).invoke(telephonyManager, Long.valueOf(activeSubscriptionInfoIdList[0]));
            } else {
                int[] iArr = (int[]) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 5), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 61), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr[0]));
            }
            // Fall back to the per-slot lookup when the first value is not usable
            if (!isValidSubscriberId(strArr[0]) && slotImeiMethod != null && reflectionTarget != null) {
                // Both slots are refilled here and the method returns early, so the subscription
                // lookup for slot 1 below is skipped.
                strArr[0] = (String) slotImeiMethod.invoke(reflectionTarget, 0);
                strArr[1] = (String) slotImeiMethod.invoke(reflectionTarget, 1);
                return strArr;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] activeSubscriptionInfoIdList2 = (long[]) cls2.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 25), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 44), Long.TYPE).invoke(telephonyManager, Long.valueOf(activeSubscriptionInfoIdList2[0]));
            } else {
                int[] iArr2 = (int[]) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 50), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 36), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr2[0]));
            }
        } catch (Exception e) {
            Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 102) + e);
        }
        return strArr;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Sorts with StringComparator, replaces each entry with its DigestUtils.hashString value and
     * returns List.toString, for example two hashes a and b give the text [a, b]; no ids or any
     * failure give an empty string.
     */
    public static String getHashedImeiList(Context context) {
        try {
            List<String> queryDeviceIds = queryDeviceIds(context);
            if (queryDeviceIds != null) {
                Collections.sort(queryDeviceIds, new StringComparator());
                for (int i = 0; i < queryDeviceIds.size(); i++) {
                    queryDeviceIds.set(i, DigestUtils.hashString(queryDeviceIds.get(i)));
                }
                return queryDeviceIds.toString();
            }
            return "";
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 116), e);
            return "";
        }
    }

    /**
     * Clears the cached GAID so the next getGaid call binds the service again.
     */
    public static void clearGaid() {
        cachedGaid = null;
    }

    /**
     * Needs extended permission, otherwise returns null. A dual-slot device always gets two
     * entries, with an empty string for any slot that fails validation so positions stay aligned;
     * a single-slot device gets zero or one entry.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> getSubscriberIds(Context context) {
        if (PermissionChecker.hasExtendedPermission(context)) {
            List<String> arrayList = new ArrayList<>();
            try {
                if (isDualSlotDevice()) {
                    Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                    String[] strArr = new String[2];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 170));
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                        Class<?> cls2 = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 47));
                        // Each slot comes from its own call to the helper, so all the reflective
                        // lookups run twice and the two values come from separate queries.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            strArr[0] = getImeiArrayPre29(cls, cls2, telephonyManager, subscriptionManager)[0];
                            strArr[1] = getImeiArrayPre29(cls, cls2, telephonyManager, subscriptionManager)[1];
                        } else {
                            strArr[0] = getImeiArrayPost29(cls, cls2, telephonyManager, subscriptionManager)[0];
                            strArr[1] = getImeiArrayPost29(cls, cls2, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        // Before API 22 a static factory taking a slot index returns one telephony
                        // object per slot.
                        strArr[0] = ((TelephonyManager) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 77), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                        strArr[1] = ((TelephonyManager) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 118), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                    }
                    if (!isValidSubscriberId(strArr[0])) {
                        strArr[0] = "";
                    }
                    arrayList.add(strArr[0]);
                    if (!isValidSubscriberId(strArr[1])) {
                        strArr[1] = "";
                    }
                    arrayList.add(strArr[1]);
                } else {
                    String subscriberId = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 127))).getSubscriberId();
                    if (isValidSubscriberId(subscriberId)) {
                        arrayList.add(subscriberId);
                    }
                }
                return arrayList;
            } catch (SecurityException unused) {
                Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 18));
                return null;
            } catch (Throwable e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 0) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * On API 26 and later it calls a reflected static method, and only with extended permission,
     * else it reads Build.SERIAL. An empty value or one equal to the decrypted sentinel gives an
     * empty string; any other value is stored in cachedSerial.
     */
    @SuppressLint({"MissingPermission"})
    public static String getSerialNumber(Context context) {
        String str = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionChecker.hasExtendedPermission(context)) {
                try {
                    Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 3)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 248), new Class[0]);
                    if (method != null) {
                        str = (String) method.invoke(null, new Object[0]);
                    }
                } catch (Throwable e) {
                    Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 146) + e.getMessage());
                }
            }
        } else {
            str = Build.SERIAL;
        }
        if (TextUtils.isEmpty(str) || HexDecryptUtils.decrypt(new byte[]{}, 99).equals(str)) {
            return "";
        }
        cachedSerial = str;
        return str;
    }

    /**
     * Hashes entries in slot order without sorting; the empty-string placeholders from a dual-slot
     * device are hashed too, so the result always has two hashes there.
     */
    public static String getHashedSubscriberIds(Context context) {
        try {
            List<String> subscriberIds = getSubscriberIds(context);
            if (subscriberIds != null) {
                for (int i = 0; i < subscriberIds.size(); i++) {
                    subscriberIds.set(i, DigestUtils.hashString(subscriberIds.get(i)));
                }
                return subscriberIds.toString();
            }
            return "";
        } catch (Throwable e) {
            Logger2.logError(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 175)), Base64DecryptUtils.decrypt(new byte[]{}, 42), e);
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrandProp() {
        return Build.BRAND;
    }

    public static String getProp(String str) {
        return readSystemProperty(str);
    }

    /**
     * Returns the stored hash if present; otherwise hashes the first slot id with hexDigest and
     * stores it. No id gives an empty string, which is not stored, so the lookup runs again next
     * time.
     */
    public static String getFirstDeviceIdHash(Context context) {
        if (!TextUtils.isEmpty(cachedFirstIdHashC)) {
            return cachedFirstIdHashC;
        }
        String deviceId = getFirstDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigest = DigestUtils.hexDigest(deviceId);
            cachedFirstIdHashC = hexDigest;
            return hexDigest;
        }
        return "";
    }

    /**
     * Same as getFirstDeviceIdHash with hexDigestRaw and its own cache field.
     */
    public static String getFirstDeviceIdRawHash(Context context) {
        if (!TextUtils.isEmpty(cachedFirstIdHashE)) {
            return cachedFirstIdHashE;
        }
        String deviceId = getFirstDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigestRaw = DigestUtils.hexDigestRaw(deviceId);
            cachedFirstIdHashE = hexDigestRaw;
            return hexDigestRaw;
        }
        return "";
    }

    /**
     * Same pattern with hexDigestAlt.
     */
    public static String getFirstDeviceIdAltHash(Context context) {
        if (!TextUtils.isEmpty(cachedFirstIdHashD)) {
            return cachedFirstIdHashD;
        }
        String deviceId = getFirstDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigestAlt = DigestUtils.hexDigestAlt(deviceId);
            cachedFirstIdHashD = hexDigestAlt;
            return hexDigestAlt;
        }
        return "";
    }

    /**
     * loadDeviceIds sets firstDeviceId as a side effect; the check is repeated after the call
     * because its returned list is ignored here.
     */
    public static String getFirstDeviceId(Context context) {
        if (!TextUtils.isEmpty(firstDeviceId)) {
            return firstDeviceId;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(firstDeviceId)) {
            return firstDeviceId;
        }
        return "";
    }

    /**
     * secondDeviceId is set only when the sorted list holds at least two ids, so a single-slot
     * device always gets an empty string.
     */
    public static String getSecondDeviceId(Context context) {
        if (!TextUtils.isEmpty(secondDeviceId)) {
            return secondDeviceId;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(secondDeviceId)) {
            return secondDeviceId;
        }
        return "";
    }

    /**
     * Second-slot counterparts of the three first-slot hash getters, each with its own cache.
     */
    public static String getSecondDeviceIdHash(Context context) {
        if (!TextUtils.isEmpty(cachedSecondIdHashC)) {
            return cachedSecondIdHashC;
        }
        String deviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigest = DigestUtils.hexDigest(deviceId);
            cachedSecondIdHashC = hexDigest;
            return hexDigest;
        }
        return "";
    }

    public static String getSecondDeviceIdRawHash(Context context) {
        if (!TextUtils.isEmpty(cachedSecondIdHashE)) {
            return cachedSecondIdHashE;
        }
        String deviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigestRaw = DigestUtils.hexDigestRaw(deviceId);
            cachedSecondIdHashE = hexDigestRaw;
            return hexDigestRaw;
        }
        return "";
    }

    public static String getSecondDeviceIdAltHash(Context context) {
        if (!TextUtils.isEmpty(cachedSecondIdHashD)) {
            return cachedSecondIdHashD;
        }
        String deviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            String hexDigestAlt = DigestUtils.hexDigestAlt(deviceId);
            cachedSecondIdHashD = hexDigestAlt;
            return hexDigestAlt;
        }
        return "";
    }

    /**
     * Hashes the value from getImei, which comes from queryDeviceIds, not from loadDeviceIds as
     * the slot hashes do.
     */
    public static String getImeiHash(Context context) {
        if (!TextUtils.isEmpty(cachedImeiHashC)) {
            return cachedImeiHashC;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String hexDigest = DigestUtils.hexDigest(imei);
            cachedImeiHashC = hexDigest;
            return hexDigest;
        }
        return "";
    }

    public static String getImeiRawHash(Context context) {
        if (!TextUtils.isEmpty(cachedImeiHashE)) {
            return cachedImeiHashE;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String hexDigestRaw = DigestUtils.hexDigestRaw(imei);
            cachedImeiHashE = hexDigestRaw;
            return hexDigestRaw;
        }
        return "";
    }

    /**
     * Stores the RomInfo value only when it is non-empty.
     */
    public static String getRomVersion(Context context) {
        if (!TextUtils.isEmpty(cachedRomVersion)) {
            return cachedRomVersion;
        }
        String romNameProp = RomInfo.getRomNameProp(context);
        if (!TextUtils.isEmpty(romNameProp)) {
            cachedRomVersion = romNameProp;
            return romNameProp;
        }
        return "";
    }

    /**
     * getSerialNumber already stores a non-empty value in cachedSerial; the assignment here
     * repeats that.
     */
    public static String getCachedSerial(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            cachedSerial = serialNumber;
            return serialNumber;
        }
        return "";
    }

    /**
     * Serial hashes chain through getCachedSerial, so the permission check in getSerialNumber
     * applies here too.
     */
    public static String getSerialHash(Context context) {
        if (!TextUtils.isEmpty(cachedSerialHashC)) {
            return cachedSerialHashC;
        }
        String serial = getCachedSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            String hexDigest = DigestUtils.hexDigest(serial);
            cachedSerialHashC = hexDigest;
            return hexDigest;
        }
        return "";
    }

    public static String getSerialRawHash(Context context) {
        if (!TextUtils.isEmpty(cachedSerialHashE)) {
            return cachedSerialHashE;
        }
        String serial = getCachedSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            String hexDigestRaw = DigestUtils.hexDigestRaw(serial);
            cachedSerialHashE = hexDigestRaw;
            return hexDigestRaw;
        }
        return "";
    }

    /**
     * First asks the ContentResolver for the MIME type of a fixed URI and uses that string as the
     * id. If it is empty, it calls a reflected static method with the resolver and accepts the
     * result only if it is a non-empty String. Any failure gives an empty string and stores
     * nothing.
     */
    public static String getMediaDrmId(Context context) {
        if (!TextUtils.isEmpty(cachedMediaDrmId)) {
            return cachedMediaDrmId;
        }
        try {
            String type = context.getContentResolver().getType(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 62)));
            if (!TextUtils.isEmpty(type)) {
                cachedMediaDrmId = type;
                return type;
            }
            Object invoke = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 49)).getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 170), ContentResolver.class).invoke(null, context.getContentResolver());
            if ((invoke instanceof String) && !TextUtils.isEmpty((String) invoke)) {
                String str = (String) invoke;
                cachedMediaDrmId = str;
                return str;
            }
            return "";
        } catch (Throwable e) {
            Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 37) + e.getMessage());
            return "";
        }
    }

    /**
     * Checks limit-ad-tracking before fetching, so two service binds happen on a first call. Each
     * bind can wait up to 30 seconds; since Android delivers onServiceConnected on the main
     * thread, calling this from the main thread would wait out the full timeout.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";
        }
        String advertisingId = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(advertisingId)) {
            cachedGaid = advertisingId;
            return advertisingId;
        }
        return "";
    }

    /**
     * Hex digests of the ids loadDeviceIds returns, in sorted order; empty entries are skipped and
     * a null or empty list gives an empty list.
     */
    public static List<String> getHashedDeviceIds(Context context) {
        List<String> loadDeviceIds = loadDeviceIds(context);
        List<String> arrayList = new ArrayList<>();
        if (loadDeviceIds != null && !loadDeviceIds.isEmpty()) {
            for (int i = 0; i < loadDeviceIds.size(); i++) {
                if (!TextUtils.isEmpty(loadDeviceIds.get(i))) {
                    arrayList.add(i, DigestUtils.hexDigest(loadDeviceIds.get(i)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Without device-id permission it returns null and leaves telephonyQueried false, so a later
     * call made after the grant still queries. It tries the reflected list first, then falls back
     * by API level.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> loadDeviceIds(Context context) {
        List<String> list = null;
        if (PermissionChecker.hasDeviceIdPermission(context)) {
            // The telephony lookup runs only once per process
            if (telephonyQueried) {
                // The list stored on the first call was already sorted then, and the first and
                // second ids were already set.
                return deviceIds;
            }
            List<String> queryDeviceIdList = queryDeviceIdList();
            if (queryDeviceIdList == null || queryDeviceIdList.isEmpty()) {
                queryDeviceIdList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getImeisBySlot(context) : getImeisLegacy(context);
            }
            list = queryDeviceIdList;
            deviceIds = list;
            telephonyQueried = true;
        }
        if (list != null && !list.isEmpty()) {
            // Sorts the same list object stored in deviceIds, so later callers get it in natural
            // string order; firstDeviceId is the smallest id.
            Collections.sort(list);
            firstDeviceId = list.get(0);
            if (list.size() >= 2) {
                secondDeviceId = list.get(1);
            }
        }
        return list;
    }

    /**
     * Runs queryDeviceIds only for its side effect on cachedImei.
     */
    private static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        queryDeviceIds(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        return "";
    }

    /**
     * Checks the build flag first, then the tablet or TV test; only those two results are stored.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isInternationalBuild()) {
            cachedDeviceType = HexDecryptUtils.decrypt(new byte[]{}, 240);
            return cachedDeviceType;
        } else if (isTabletOrTv(context)) {
            cachedDeviceType = Base64DecryptUtils.decrypt(new byte[]{}, 208);
            return cachedDeviceType;
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{}, 167);
        }
    }

    /**
     * RomInfo.isSignatureValid also caches its lookup, so the package manager is queried at most
     * once either way.
     */
    public static boolean isMiuiSigned(Context context) {
        if (isMiuiSignedCache == null) {
            isMiuiSignedCache = Boolean.valueOf(RomInfo.isSignatureValid(context));
        }
        return isMiuiSignedCache.booleanValue();
    }

    /**
     * Reads a static boolean field from a class first. If that throws, whether from a missing
     * class or field or a null unbox, it calls a static method taking a String key and a boolean
     * default of false. Both failing gives false.
     */
    public static boolean isInternationalBuild() {
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 203));
            if (cls != null) {
                return ((Boolean) cls.getField(HexDecryptUtils.decrypt(new byte[]{}, 245)).get(null)).booleanValue();
            }
        } catch (Throwable th) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 84) + th.getMessage());
        }
        try {
            Class<?> cls2 = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 90));
            if (cls2 != null) {
                return ((Boolean) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 188), String.class, Boolean.TYPE).invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 60), false)).booleanValue();
            }
            return false;
        } catch (Throwable th2) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 109) + th2.getMessage());
            return false;
        }
    }

    /**
     * With a valid signature it uses the screen size class; otherwise it masks uiMode with 15 and
     * compares with 4, the television UI mode type.
     */
    private static boolean isTabletOrTv(Context context) {
        if (RomInfo.isSignatureValid(context)) {
            return isLargeScreen(context);
        }
        return (context.getResources().getConfiguration().uiMode & 15) == 4;
    }

    private static boolean isLargeScreen(Context context) {
        // screenLayout masked with 15 is the size class; 3 and 4 are large and extra large.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * On API 17 and later getRealSize includes system bars; older devices use getSize, which
     * leaves them out. Height is passed before width to the format string.
     */
    public static String getScreenResolution(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 102))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 69), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    public static String getMiuiVersionProp() {
        return readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 181));
    }

    public static String getSecondarySystemProp() {
        return readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 250));
    }

    /**
     * Helpers for the signature check and the ROM name lookup; the private constructor stops
     * instances being created.
     */
    public static class RomInfo {
        /**
         * A one-element array that also caches a null lookup, so a failed signature read is not
         * retried during the process.
         */
        private static Signature[] cachedSignatures = null;
        private static final Signature expectedSignature = new Signature(HexDecryptUtils.decrypt(new byte[]{}, 233));
        private static final String PROP_KEY_ONE = Base64DecryptUtils.decrypt(new byte[]{}, 0);
        private static final String PROP_KEY_TWO = HexDecryptUtils.decrypt(new byte[]{}, 82);
        private static final String PROP_KEY_THREE = HexDecryptUtils.decrypt(new byte[]{}, 80);
        private static final String PROP_KEY_FOUR = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        private static final String PROP_KEY_FIVE = Base64DecryptUtils.decrypt(new byte[]{}, 140);

        private RomInfo() {
        }

        /**
         * Any failure, including a missing package, gives null, and isSignatureValid then returns
         * false.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                return getFirstSignature(context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 80), PackageManager.GET_SIGNATURES));
            } catch (Exception unused) {
                return null;
            }
        }

        /**
         * Takes only the first signature; a null package info, a null array or an empty array
         * gives null.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            Signature[] signatureArr;
            if (packageInfo != null && (signatureArr = packageInfo.signatures) != null && signatureArr.length > 0) {
                return signatureArr[0];
            }
            return null;
        }

        /**
         * Valid only when the first signature of the package equals expectedSignature; the null
         * check comes first because the lookup may have failed.
         */
        public static boolean isSignatureValid(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            return cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature);
        }

        /**
         * On API 17 and later a non-empty global setting wins. Otherwise Build.PRODUCT and a
         * property pick the source: one product reads another property, certain product and
         * property pairs read the first line of one file, useAlternatePath selects a second file,
         * and the default is a third file. The result is trimmed.
         */
        public static String getRomNameProp(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String string = Settings.Global.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 180));
                    if (!TextUtils.isEmpty(string)) {
                        return string;
                    }
                } catch (Exception unused) {
                    // fall back to the property and file lookups below
                }
            }
            try {
                String product = Build.PRODUCT;
                String prop = DeviceUtil.getProp(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                String miuiVersionCode = getMiuiVersionCode();
                // && binds tighter than ||, so this is true when the version code matches and the
                // product is neither of two names, or when the product is one of two other names.
                boolean useAlternatePath = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 4), miuiVersionCode)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 110).equals(product)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 105).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 90).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 219).equals(product);
                String str;
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1), product)) {
                    str = DeviceUtil.getProp(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89), product)
                        && TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 148), prop)
                        || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 100), product)) {
                    str = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 67));
                } else if (useAlternatePath) {
                    str = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                } else {
                    str = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 9));
                }
                if (!TextUtils.isEmpty(str)) {
                    return str.trim();
                }
                return "";
            } catch (Exception e) {
                Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 5), e);
                return "";
            }
        }

        /**
         * Gets an instance through a static no-argument method, calls a no-argument method on it,
         * parses the result as an int and compares it with four static fields of a second class. A
         * match gives that field's label and no match gives an empty string.
         */
        private static String getMiuiVersionCode() {
            String str = "";
            try {
                Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 75));
                Object invoke = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 43), new Class[0]).invoke(cls, new Object[0]);
                int parseInt = Integer.parseInt(String.valueOf(cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 232), new Class[0]).invoke(invoke, new Object[0])));
                Class<?> cls2 = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 19));
                // If the field lookup fails, getStaticFieldValue returns null and String.valueOf
                // gives the text null; parseInt then throws, and the catch below keeps str as an
                // empty string.
                if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, Base64DecryptUtils.decrypt(new byte[]{}, 63))))) {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 194);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, Base64DecryptUtils.decrypt(new byte[]{}, 126))))) {
                    str = HexDecryptUtils.decrypt(new byte[]{}, 21);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, HexDecryptUtils.decrypt(new byte[]{}, 3))))) {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 37);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, HexDecryptUtils.decrypt(new byte[]{}, 127))))) {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                }
            } catch (Throwable th) {
                Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 19) + th.getMessage());
            }
            return str;
        }

        /**
         * setAccessible lets private static fields be read; the cast to T is unchecked, so a wrong
         * type shows up only at the caller.
         */
        private static <T> T getStaticFieldValue(Class<?> cls, String str) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                declaredField.setAccessible(true);
                return (T) declaredField.get(null);
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 188), e);
                return null;
            }
        }

        /**
         * Returns only the first line of the file, or an empty string if the file is missing,
         * unreadable or empty; closeQuietly also receives null when opening failed.
         */
        private static String readFirstLine(String str) {
            String str2 = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str)), 512);
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    str2 = "" + readLine;
                }
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 161), e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
            return str2;
        }
    }

    /**
     * Rounds bytes up to a decimal gigabyte figure. At 8,000,000,000 bytes and above it takes the
     * next power of two of whole gigabytes, for example 60e9 gives 60, log2 5.9, ceil 6, so 64.
     * Below that it adds one, so 5.5e9 gives 6. If truncation leaves the figure short, for example
     * 64.5e9 giving 64e9, it uses nextPowerOfTwoUnit instead, giving 128.
     */
    private static long roundUpStorageGb(long j) {
        long pow;
        if (j >= 8000000000L) {
            pow = (long) Math.pow(2.0d, Math.ceil(Math.log(j / 1000000000) / Math.log(2.0d)));
        } else {
            pow = (j / 1000000000) + 1;
        }
        long j2 = 1000000000 * pow;
        if (j2 < j) {
            return nextPowerOfTwoUnit(j) / 1000000000;
        }
        return j2 / 1000000000;
    }

    /**
     * Divides by 1000 up to three times while the value is above 900, for example 64,000,000,000
     * becomes 64. Truncation can give zero: 901 becomes 0.901 and then 0. Values past three steps
     * stay large, for example 950e12 gives 950,000.
     */
    public static long formatStorageSize(long j) {
        float f = (float) j;
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        return (long) f;
    }

    /**
     * Walks the sequence 1, 2 up to 512, then 1000, 2000 up to 512000, then 1e6 and so on, and
     * returns the first value not below j. For example 64.5e9 passes 64e9 and returns 128e9; any j
     * of 1 or less returns 1.
     */
    private static long nextPowerOfTwoUnit(long j) {
        long j2 = 1;
        long j3 = 1;
        while (true) {
            long j4 = j2 * j3;
            if (j4 >= j) {
                return j4;
            }
            j2 <<= 1;
            if (j2 > 512) {
                j3 *= 1000;
                j2 = 1;
            }
        }
    }

    /**
     * Finds the advertising id through a bound service. Each public call makes its own connection,
     * binds it, waits for the binder, sends one transaction and unbinds in finally.
     */
    public static class GAIDClient {
        private static final String placeholder = null;

        private GAIDClient() {
        }

        /**
         * GET_CONFIGURATIONS is only a flag here; the call serves as a presence test, and
         * NameNotFoundException means absent.
         */
        private static boolean isServicePresent(Context context) {
            try {
                context.getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 176), PackageManager.GET_CONFIGURATIONS);
                return true;
            } catch (PackageManager.NameNotFoundException unused) {
                return false;
            }
        }

        /**
         * Returns an empty string when the package is absent, the bind is refused, the 30-second
         * wait runs out or the transaction fails.
         */
        public static String getAdvertisingId(Context context) {
            if (!isServicePresent(context)) {
                Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 83));
                return "";
            }
            // The public constructor ignores its argument, so null is passed.
            AdvertisingConnection advertisingConnection = new AdvertisingConnection(null);
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 110));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 122));
                if (!context.bindService(intent, advertisingConnection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                return new IdBinderProxy(advertisingConnection.getBinder()).getId();
            } catch (Exception e) {
                Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 105), e);
                return "";
            } finally {
                context.unbindService(advertisingConnection);
            }
        }

        /**
         * Returns false whenever the answer cannot be fetched, so getGaid goes on to request the
         * id in those cases.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isServicePresent(context)) {
                Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 56));
                return false;
            }
            AdvertisingConnection advertisingConnection = new AdvertisingConnection(null);
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 165));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 90));
                if (!context.bindService(intent, advertisingConnection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                return new IdBinderProxy(advertisingConnection.getBinder()).isAdTrackingLimited(true);
            } catch (Exception e) {
                Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 157), e);
                return false;
            } finally {
                context.unbindService(advertisingConnection);
            }
        }

        /**
         * Hand-written Binder proxy: each call writes the interface token and arguments, runs a
         * blocking transact, rethrows any remote exception through readException, then reads the
         * reply. Both Parcels are recycled in finally.
         */
        public static final class IdBinderProxy implements IInterface {
            private IBinder binder;

            public IdBinderProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Sends transaction code 2 with the flag as an int, 1 or 0; any non-zero reply int
             * means limited. A null binder gives false without a call.
             */
            public boolean isAdTrackingLimited(boolean z) throws RemoteException {
                if (this.binder == null) {
                    return false;
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    obtain.writeInt(z ? 1 : 0);
                    // Flag 0 makes the call synchronous, so the reply Parcel is filled when
                    // transact returns.
                    this.binder.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Transaction code 1 with no arguments; the reply string is returned as is and may be
             * null.
             */
            public String getId() throws RemoteException {
                if (this.binder == null) {
                    return "";
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                    this.binder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Turns the asynchronous bind callback into a blocking getBinder call, using this object's
         * monitor with wait and notifyAll.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            /**
             * The argument is ignored; it only delegates to the private constructor.
             */
            public AdvertisingConnection(StringComparator stringComparator) {
                this();
            }

            /**
             * Returns at once if a binder is already held, or returns null if the service has
             * already disconnected. Otherwise it waits up to 30 seconds on the monitor and throws
             * InterruptedException if no binder arrived, which the GAIDClient callers catch.
             */
            public IBinder getBinder() throws InterruptedException {
                IBinder iBinder = this.binder;
                if (iBinder != null) {
                    return iBinder;
                }
                if (iBinder == null && !this.disconnected) {
                    synchronized (this) {
                        // Wait until the service connects or the timeout passes
                        wait(30000L);
                        if (this.binder == null) {
                            throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 96));
                        }
                    }
                }
                return this.binder;
            }

            /**
             * Stores the binder under the same monitor getBinder waits on and wakes it.
             */
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            /**
             * Marks the connection so a later getBinder returns null instead of waiting out the
             * timeout.
             */
            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName componentName) {
                this.disconnected = true;
                this.binder = null;
            }
        }
    }
}
