/*
 * Chooses which installed package should receive an implicit Intent. setResolvedPackage needs a
 * scheme, asks findBestResolveInfo for a candidate and pins that candidate's package on the
 * intent. findBestResolveInfo queries matching activities together with their matched filters.
 * When several match, it prefers one of two fixed package names, then an activity whose filter
 * authority host equals the data host, then the other fixed package, then the first entry by
 * display label. isAuthorityMatch does the host test on the filter that GET_RESOLVED_FILTER fills
 * in.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 意图解析器
 * 用于解析和匹配Intent与ResolveInfo的关系
 */
public class IntentResolver {

    /**
     * 判断给定的ResolveInfo是否为授权Intent
     *
     * @param intent      待授权的Intent对象
     * @param resolveInfo 包含授权信息的ResolveInfo对象
     * @return 如果Intent的数据授权与ResolveInfo的授权列表中的任一主机匹配，则返回true；
     *         如果Intent的数据为空或无法匹配到任何授权主机，则返回false
     */
    public static boolean isAuthorityMatch(Intent intent, ResolveInfo resolveInfo) {
        Uri data = intent.getData();
        // Without a data URI there is no host to compare, so nothing matches.
        if (data == null) {
            return false;
        }

        // hasDataAuthority is a first screen; the loop then requires exact string equality of
        // hosts, so ports play no part in that second check.
        if (resolveInfo.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> it = resolveInfo.filter.authoritiesIterator();

            // The loop also ends cleanly if the filter gives back no iterator.
            while (it != null && it.hasNext()) {
                String host = it.next().getHost();
                if (TextUtils.equals(host, data.getHost())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * 设置Intent的resolved package
     * 该方法尝试为Intent设置正确的包名，以确保Intent能够正确解析到目标应用
     *
     * @param intent  要设置的Intent对象，为null或缺少scheme时不做处理
     * @param context 用于获取PackageManager等信息
     */
    public static void setResolvedPackage(Intent intent, Context context) {
        // 检查Intent是否为null或缺少scheme
        if (intent == null || intent.getScheme() == null) {
            // Intents without a scheme, such as plain action intents, are left unpinned.
            return;
        } else {
            // 查找匹配的ResolveInfo对象
            ResolveInfo resolveInfo = findBestResolveInfo(intent, context);
            // 如果找到匹配的ResolveInfo，则设置Intent的包名
            if (resolveInfo == null) {
                return;
            }
            // Setting the package narrows resolution to that package while the action and data
            // stay as they were.
            intent.setPackage(resolveInfo.activityInfo.packageName);
        }
    }

    /**
     * 查找最佳的解析信息
     * 该方法首先查询可处理该Intent的Activity列表，然后按显示名称排序，并根据预设包名和授权条件进行匹配
     * 如果无法找到完全匹配的解析信息，将返回预设的解析信息或列表中的第一个项目
     *
     * @param intent  用于查询解析信息的Intent对象
     * @param context 上下文对象，用于获取PackageManager和进行排序
     * @return 如果找到匹配的解析信息，则返回该信息；否则返回null
     */
    public static ResolveInfo findBestResolveInfo(Intent intent, Context context) {
        ResolveInfo resolveInfo = null;
        PackageManager packageManager = context.getPackageManager();
        // 查询可处理该Intent的Activity列表（包含匹配到的过滤器）
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos == null) {
            return null;
        } else {
            // An empty list returns null, because resolveInfo is still null here; a single match
            // is returned directly, without sorting.
            if (resolveInfos.size() != 1) {
                if (resolveInfos.size() <= 1) {
                    return resolveInfo;
                }
                // 对解析列表进行排序
                Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
                resolveInfo = null;
                ResolveInfo resolveInfo1 = null;

                // The whole list is scanned; if a package name appears in several entries, the
                // last one wins for each of the two names.
                for (ResolveInfo resolveInfo2 : resolveInfos) {
                    if (TextUtils.equals(resolveInfo2.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                        resolveInfo1 = resolveInfo2;
                    } else if (TextUtils.equals(resolveInfo2.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                        resolveInfo = resolveInfo2;
                    }
                }

                // A candidate from the second fixed package outranks everything, including
                // authority matches.
                if (resolveInfo != null) {
                    return resolveInfo;
                }
                // 尝试在解析列表中找到匹配的authority
                for (ResolveInfo resolveInfo2 : resolveInfos) {
                    // The first authority match in label order wins.
                    if (isAuthorityMatch(intent, resolveInfo2)) {
                        resolveInfo = resolveInfo2;
                        break;
                    }
                }
                // Example: three candidates with no authority match and none from the fixed
                // packages give the first after sorting; if one of them is from the first fixed
                // package, that one is returned instead.
                return resolveInfo != null ? resolveInfo : resolveInfo1 != null ? resolveInfo1 : resolveInfos.get(0);
            } else {
                resolveInfo = resolveInfos.get(0);
                return resolveInfo;
            }
        }
    }
}
