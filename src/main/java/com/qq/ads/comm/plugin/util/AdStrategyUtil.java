/*
 * Turns per-placement strategy values from the SDK config into on/off switches and a stack of
 * report types. Config values above 10000 are indirections, resolved through ConfigManager using
 * the item's config group. saveStrategy stores a resolved value in SharedPreferences under
 * buildPrefKey, and isSwitchOn reads a SharedPreferences entry under that same key for such
 * values. getReportTypes combines validation, the H5 check and the strategy value, reports mapping
 * events, and keeps lastStrategyValue as static state shared across calls.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.checker.AdTypeChecker;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.service.ServiceKey;
import com.qq.e.comm.plugin.core.service.ServiceRegistry;
import com.qq.e.comm.plugin.json.JsonProcessor;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.ReportContext;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStrategyUtil {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 182);
    // last resolved strategy value, compared against on the next resolution
    public static int lastStrategyValue = Integer.MIN_VALUE;

    /**
     * Primary and secondary types read different config keys per placement, and both default to 1.
     * Any other type returns 0, which is never above 10000, so isThirdPartyAd is false for it.
     */
    public static int getStrategyValue(AdItem adItem) {
        String str;
        if (AdTypeChecker.isPrimaryType(adItem)) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 27);
        } else if (AdTypeChecker.isSecondaryType(adItem)) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 117);
        } else {
            return 0;
        }
        return SdkContext.getInstance().getConfig().getInt(str, adItem.getPlacementId(), 1);
    }

    public static void saveStrategy(String configKey, String placementId, AdItem adItem) {

        // An empty placement or key only logs a warning, and nothing is written.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(configKey)) {
            Logger2.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 234) + placementId + HexDecryptUtils.decrypt(new byte[]{}, 109) + configKey);
            return;
        }
        int value = SdkContext.getInstance().getConfig().getInt(configKey, placementId, 0);
        // values above 10000 refer to an entry that is resolved through ConfigManager
        if (value > 10000) {
            // Example: a config value of 10005 looks up key "10005" in the item's config group. If
            // that key is absent, 0 is what gets stored.
            value = ConfigManager.getInstance().getInt(adItem.getConfigGroup(), String.valueOf(value), 0);
        }
        // apply() commits asynchronously, so a read made immediately afterwards may not see this
        // value.
        SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 140), Context.MODE_PRIVATE).edit().putInt(buildPrefKey(configKey, placementId), value).apply();
    }

    public static String buildPrefKey(String configKey, String placementId) {
        // saveStrategy and isSwitchOn both build their preference key here, so a write and a later
        // read for the same configKey and placementId use the same key.
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 160), configKey, placementId);

    }

    public static boolean isSwitchOn(String configKey, String placementId) {
        if (TextUtils.isEmpty(configKey) || TextUtils.isEmpty(placementId)) {
            Logger2.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 186) + configKey + HexDecryptUtils.decrypt(new byte[]{}, 139) + placementId);
            return false;
        }
        // A direct config value of 1 means on. A value above 10000 is replaced by the preference
        // entry, which defaults to 0. Example: config 10005 with a stored 1 gives true, and with
        // nothing stored gives false.
        int value = SdkContext.getInstance().getConfig().getInt(configKey, placementId, 0);
        if (value > 10000) {
            value = SdkContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 66), Context.MODE_PRIVATE).getInt(buildPrefKey(configKey, placementId), 0);
        }
        if (value == 1) {
            return true;
        }
        return false;
    }

    public static boolean isThirdPartyAd(AdItem adItem) {
        return getStrategyValue(adItem) > 10000;
    }

    public static boolean passesValidation(AdItem adItem) {
        return ValidatorChain.validateAll(adItem);
    }

    /**
     * When extra JSON is present, the result depends on hasExtraJson alone. Otherwise a config
     * switch decides; it defaults to 1, uses one key for primary types and another for all other
     * types. DeviceInfo.shouldSkipByConfig can also force false.
     */
    public static boolean isH5Ad(AdItem adItem) {
        boolean hasExtra = !TextUtils.isEmpty(adItem.getExtraJson());
        boolean result = true;
        if (hasExtra) {
            result = hasExtraJson(adItem);
        } else {
            String str;
            if (AdTypeChecker.isPrimaryType(adItem)) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 166);
            } else {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 135);
            }
            boolean enabled = SdkContext.getInstance().getConfig().getInt(str, adItem.getPlacementId(), 1) == 1;
            if (!enabled || DeviceInfo.shouldSkipByConfig()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The Deque is used as a stack. 10 is pushed first and an optional type is pushed on top, so a
     * caller popping sees the type before 10. Example: a valid H5 item with strategy 3 yields [3,
     * 10].
     */
    public static Deque<Integer> getReportTypes(AdItem adItem) {
        boolean valid = passesValidation(adItem);
        boolean isH5Ad = isH5Ad(adItem);
        int strategyValue = getStrategyValue(adItem);
        // In the flags, bit 1 is always set, bit 2 is added for H5 (1 | 2 = 3), and bit 4 is added
        // when validation passes. A valid H5 item therefore reports 7.
        if (strategyValue > 10000) {
            int mapped = ConfigManager.getInstance().getInt(adItem.getConfigGroup(), String.valueOf(strategyValue), 0);
            if (mapped > 0) {
                int flags;
                if (isH5Ad) {
                    flags = 3;
                } else {
                    flags = 1;
                }
                if (valid) {
                    flags |= 4;
                }
                Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 2),
                        new Object[]{Integer.valueOf(mapped), Integer.valueOf(flags)});
                EventDispatcher.reportEvent(9411106, ReportContext.from(adItem), Integer.valueOf(mapped), Integer.valueOf(flags), null);
                // 0 is reported when the mapped value matches the previous one and 1 when it
                // changed. Nothing is reported before the first mapping.
                if (lastStrategyValue != Integer.MIN_VALUE) {
                    EventDispatcher.reportEvent(9411104, ReportContext.from(adItem), Integer.valueOf(lastStrategyValue == mapped ? 0 : 1));
                }
                lastStrategyValue = mapped;
            }
        }
        Deque<Integer> linkedList = new LinkedList<>();
        int type;
        linkedList.push(Integer.valueOf(10));
        if (valid && isH5Ad) {
            // The item's strategy is overwritten with the mapped value, and the session service
            // receives strategyValue*100+mapped. Example: 10005 and 3 give 1000503. A mapped value
            // of 0 still replaces strategyValue, so only 10 is returned.
            if (strategyValue > 10000) {
                int mapped = ConfigManager.getInstance().getInt(adItem.getConfigGroup(), String.valueOf(strategyValue), 0);
                if (mapped > 0) {
                    adItem.setStrategyValue(mapped);
                    ServiceRegistry.get(adItem.getSessionId(), ServiceKey.class).setValue((strategyValue * 100) + mapped);
                }
                strategyValue = mapped;
            }
            if (strategyValue == 3) {
                type = 3;
            } else if (strategyValue != 2) {
                return linkedList;
            } else {
                type = 2;
            }
        } else if (passesValidation(adItem)) {
            type = 3;
        } else if (!isH5Ad(adItem)) {
            return linkedList;
        } else {
            type = 2;
        }
        linkedList.push(Integer.valueOf(type));
        return linkedList;
    }

    /**
     * Parses the extra JSON and passes it through JsonProcessor. It then reads a string field,
     * parses that as JSON, reads a nested string field and parses that too. The result is true
     * only when the innermost object is non-empty.
     */
    public static boolean hasExtraJson(AdItem adItem) {
        String extraJson = adItem.getExtraJson();
        boolean result = false;
        if (TextUtils.isEmpty(extraJson)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            String inner = JsonProcessor.getInstance()
                    .process(jsonObject)
                    .optString(HexDecryptUtils.decrypt(new byte[]{}, 167));
            if (!TextUtils.isEmpty(inner)) {
                // optString returns "" for a missing field, and new JSONObject("") throws. A
                // missing nested field therefore lands in the catch below and yields false.
                String nested = new JSONObject(inner).optString(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                if (new JSONObject(nested).length() > 0) {
                    result = true;
                }
            }
            return result;
        } catch (JSONException ignored) {
            return false;
        }
    }
}
