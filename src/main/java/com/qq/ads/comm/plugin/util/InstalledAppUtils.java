/*
 * Turns a settings string that maps numeric ids to package names into a list of the ids whose
 * packages are installed. getCode splits the setting into entries, and parseIdMap turns each
 * two-part entry into a map entry. buildIds then checks each package with ApkInstallChecker and
 * joins the ids of the installed ones. The result is cached in two volatile fields keyed by the
 * setting text, so changes in installed apps are not picked up until the setting text changes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppUtils {

    public static volatile String lastConfig;
    public static volatile String cachedCode;

    /**
     * Returns "" when the setting is empty, the context is null, or anything throws.
     */
    public static String getCode() {
        try {
            Context context = SdkContext.getInstance().getContext();
            String config = SdkContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 247));
            if (TextUtils.isEmpty(config)) {
                return "";
            }
            // A matching setting returns the cached result without repeating the installation
            // checks.
            if (lastConfig != null && lastConfig.equals(config)) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 95), new Object[0]);
                return cachedCode;
            }
            if (context != null && !TextUtils.isEmpty(config)) {
                String[] split = config.split(HexDecryptUtils.decrypt(new byte[]{}, 32));
                Map<Integer, String> idMap = parseIdMap(split);
                String code = buildIds(context, idMap);
                // cachedCode is written before lastConfig so a thread that sees the new config
                // also reads the code built from it.
                cachedCode = code;
                lastConfig = config;
                return code;
            }
        } catch (Throwable th) {

        }
        return "";
    }

    public static String buildIds(Context context, Map<Integer, String> idMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<Integer, String> entry : idMap.entrySet()) {
            String pkgName = entry.getValue();
            if (ApkInstallChecker.isInstalled(context, pkgName)) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 101));
                sb.append(entry.getKey());
            }
        }

        // Each id is preceded by a separator, and substring(1) drops the first character; ids
        // follow HashMap order, not the order in the setting.
        return sb.length() > 1 ? sb.substring(1) : "";
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseIdMap(String[] split) {
        Map<Integer, String> map = new HashMap<>();

        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] idMap = s.split(HexDecryptUtils.decrypt(new byte[]{}, 85));
                // Entries that do not split into exactly two parts, or whose id is not an integer,
                // are skipped; a repeated id keeps the later package.
                if (idMap.length == 2) {
                    try {
                        map.put(Integer.parseInt(idMap[0]), idMap[1]);
                    } catch (Throwable th) {
                    }
                }
            }
        }

        return map;
    }
}
