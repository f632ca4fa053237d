/*
 * Picks the rule for the current device's manufacturer and uses it to open a market page for a
 * given package. loadRules reads a JSON array from the SDK config, or from built-in Base64 data
 * when the config value is empty, and caches the first rule whose manufacturer list contains
 * Build.MANUFACTURER in current. hasFeature and hasSpecialInfo load rules lazily and test the
 * cached flags, and buildMarketIntent relies on hasFeature having filled current before it reads
 * the rule's packages and URI format.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.encoding.CharsetHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 厂商设备特征信息的助手
 */
public class DeviceRuleHelper {

    /**
     * @brief The rule which can describe a special kind of Android device.
     * 描述厂商设备的具体规则对象
     */
    public static class RemoteRule {
        /* 厂商名称列表 */
        public String manufacturers;
        /* 厂商下面特定设备组支持的包名列表 */
        public String[] packages;
        /* 厂商下面特定设备组支持的URI格式字符串 */
        public String uriFormat;
        /* 厂商下面特定设备组会有的特异性 */
        public long flags;
    }

    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 251);
    /**
     * Null until loadRules finds a matching rule; since it stays null when nothing matches, every
     * later hasFeature or hasSpecialInfo call parses the rules again. Volatile so a rule set on
     * one thread is seen by others.
     */
    public static volatile RemoteRule current = null;
    /**
     * Returned unchanged by getTimeout; no unit is applied here.
     */
    private static final long timeout = 15l;

    /**
     * @brief 解析Intent可用的情况
     * @param context Context
     * @param intent intent对象
     * @return 可解析时返回intent，否则为null
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        final PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY only counts activities that declare CATEGORY_DEFAULT, which implicit
        // startActivity calls need, so a non-null result means the intent can be started.
        if (null == manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            return null;
        }
        return intent;
    }

    /**
     * @brief Create an Intent that views the URI built from the rule's format for the given package,
     * targeting the first of the rule's packages that can handle it.
     * @param context Certain context
     * @param packageName Package name of certain application
     * @param flags Compability flags
     * @return The resolvable Intent, or null if there is none.
     */
    public static Intent buildMarketIntent(Context context, String packageName, long flags) {
        /* 包名不能为空，未指定标记表示无兼容特性 */
        if (TextUtils.isEmpty(packageName) || !DeviceRuleHelper.hasFeature(flags)) {
            return null;
        }
        Intent intent = null;
        // Safe to dereference because hasFeature only returns true after current has been set, and
        // nothing here resets it to null.
        String[] pnames = current.packages;
        String uriformat = current.uriFormat;
        Object[] args = {pnames, uriformat};
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 255),
                HexDecryptUtils.decrypt(new byte[]{}, 219), args);
        if (pnames == null) {
            return null;
        }

        for (String marketPackage : pnames) {
            // org.json optString yields "" for a missing key, so an absent packages entry splits
            // into a single empty name that this check skips.
            if (!TextUtils.isEmpty(marketPackage) && !TextUtils.isEmpty(uriformat)) {
                // packageName is the only format argument, filled into the rule's format string.
                Uri marketPage = Uri.parse(String.format(uriformat, packageName));
                intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 63), marketPage);
                intent.setPackage(marketPackage);
                // Needed because the context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failed resolution sets intent back to null, so when no package can handle the
                // URI the method returns null.
                intent = resolveIntent(context, intent);
                if (null != intent) {
                    break;
                }
            }
        }
        return intent;
    }

    /**
     * @brief 厂商设备特征标记判断.
     * @param flags 需要对比的flags标记
     * @return 是否有相应标记.
     */
    public static boolean hasFeature(long flags) {
        boolean ret = false;
        do {
            if (flags <= 0) break;
            /* 尚未加载规则时进行加载 */
            if (null == current) {
                loadRules();
            }

            if (null == current) {
                break;
            }

            // Bitwise test: with a rule flagged 12, a request for 4 passes (12 & 4 = 4) and a
            // request for 1 fails.
            if ((flags & current.flags) <= 0) {
                break;
            }

            ret = true;
        } while (false);
        return ret;
    }

    /**
     * @brief 加载远程指令或者内置描述
     */
    public static void loadRules() {
        String remoteSetting = SdkContext.getInstance().getConfig()
                .getString(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        if (TextUtils.isEmpty(remoteSetting)) {
            /* 若无远程指令，则使用内置的厂商数据 */
            byte[] data = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64.DEFAULT);
            if (data != null) {
                remoteSetting = new String(data, CharsetHolder.CHARSET);
            }
        }

        try {
            JSONObject setting;
            // Every object in the array is one rule; entries that are not objects are skipped.
            final JSONArray items = new JSONArray(remoteSetting);
            final int last = items.length();
            RemoteRule info;
            for (int i = 0; i < last; ++i) {
                setting = items.optJSONObject(i);

                if (null == setting) {
                    continue;
                }

                info = new RemoteRule();
                /* manufacturers */
                info.manufacturers = setting.optString(HexDecryptUtils.decrypt(new byte[]{}, 115));

                /* packages */
                String pstring = setting.optString(HexDecryptUtils.decrypt(new byte[]{}, 120));
                if (null != pstring) {
                    info.packages = pstring.split(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                }

                /* uriFormat */
                info.uriFormat = setting.optString(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                        Base64DecryptUtils.decrypt(new byte[]{}, 210));

                /* flags */
                info.flags = setting.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 52));

                /* manufacturers比较多个设备 */
                if (TextUtils.isEmpty(info.manufacturers)) {
                    continue;
                }

                // One rule can name several manufacturers; each is compared case-insensitively
                // with Build.MANUFACTURER.
                final String[] manu = info.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                if (manu.length <= 0) {
                    continue;
                }

                for (final String vendor : manu) {
                    if (!TextUtils.isEmpty(vendor)
                            && vendor.equalsIgnoreCase(Build.MANUFACTURER)) {
                        // Rules are checked in array order, so the earliest matching rule wins and
                        // later matches are never read.
                        current = info;
                        /* 仅找第一个 */
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and current keeps its previous value.
            Logger2.logError(logTag, e.getMessage());
        }
    }

    /**
     * 直接判断当前厂商规则的标记是否为4
     */
    public static boolean isKindFour() {
        return hasSpecialInfo(4);
    }

    /**
     * 直接判断当前厂商规则的标记是否为8
     */
    public static boolean isKindEight() {
        return hasSpecialInfo(8);
    }

    /**
     * Unlike hasFeature, this needs the rule's flags to equal the request exactly: with a rule
     * flagged 12, a request for 4 is false here but true in hasFeature.
     */
    public static boolean hasSpecialInfo(long flags) {
        boolean ret = false;
        do {
            if (flags <= 0) break;
            /* 尚未加载规则时进行加载 */
            if (null == current) {
                loadRules();
            }

            if (null == current) {
                break;
            }

            if (current.flags != flags) {
                break;
            }

            ret = true;
        } while (false);
        return ret;
    }

    public static long getTimeout() {
        return timeout;
    }
}
