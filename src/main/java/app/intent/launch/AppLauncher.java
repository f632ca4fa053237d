/*
 * Builds an Intent from a URI string, a package name or both, and starts its activity, returning
 * whether a start succeeded. launch parses the URI and strips its component, selector and
 * URI-grant flags. If the package is installed, launch then either pins that package on the parsed
 * intent or falls back to the package's launch intent. launchIntent starts the result. When no
 * package is set, it first tries a copy pinned by IntentResolver.setResolvedPackage and then the
 * untouched intent.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.util.AppLogger;
import app.device.ids.DeviceInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URISyntaxException;

/**
 * 应用启动器类，负责根据给定的URI和包名启动应用
 */
public class AppLauncher implements Launcher {

    /**
     * 启动应用
     *
     * @param context   上下文对象，用于启动Activity
     * @param uri       应用的URI，用于构建启动Intent
     * @param pkg       包名，用于指定启动的应用
     * @return 成功启动应用返回true，否则返回false
     */
    @Override
    public boolean launch(Context context, String uri, String pkg) {
        // 初始化启动intent
        Intent launchIntent = null;
        // A null or empty uri leaves launchIntent null, so only the package's launch intent can be
        // used below.
        if (!TextUtils.isEmpty(uri)) {
            try {
                // 解析URI构建启动intent
                launchIntent = Intent.parseUri(uri, 0);
                // 只按数据、动作和包名解析目标，不沿用URI中指定的组件、选择器和授权标志
                launchIntent.setComponent(null);
                launchIntent.setSelector(null);
                launchIntent.setFlags(launchIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                // 记录解析URI异常日志
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 33), e);
            }
        }

        // 检查包名是否存在且对应的应用是否已安装
        if (!TextUtils.isEmpty(pkg)
                && DeviceInfo.isPackageInstalled(context, pkg)) {
            // 如果启动intent为空，直接通过包名启动
            if (launchIntent == null) {
                // getLaunchIntentForPackage can return null for a package with no launcher
                // activity, and then launch returns false.
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            } else {
                // 否则将包名设置给intent
                launchIntent.setPackage(pkg);
            }
        }

        // 如果成功构建了启动intent
        if (launchIntent != null) {
            // Needed when context is not an Activity; it is added after package selection, so both
            // the parsed path and the launch-intent path get it.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 尝试启动Activity
            return launchIntent(context, launchIntent);
        } else {
            return false;
        }
    }

    /**
     * Any exception from startActivity, such as no activity matching, is reported as false instead
     * of propagating.
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            // 尝试启动指定的intent启动的活动
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean launchIntent(Context context, Intent launchIntent) {
        boolean launched = false;
        // Null inputs are logged and give false without any start attempt.
        if (context == null || launchIntent == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            launched = false;
            return launched;
        } else if (!TextUtils.isEmpty(launchIntent.getPackage())) {
            // An intent that already names a package is started as is, with no second attempt.
            return startActivitySafely(launchIntent, context);
        } else {
            // 先尝试以解析出的包名启动副本，失败后再启动原始intent
            Intent resolvedIntent = new Intent(launchIntent);

            // The copy is pinned rather than the original, so that if the pinned start fails the
            // second attempt still uses the unpinned intent.
            IntentResolver.setResolvedPackage(resolvedIntent, context);
            boolean started = startActivitySafely(resolvedIntent, context);
            // If the pinned copy starts, true is returned at once; if it fails, the original
            // intent is tried and its result returned.
            return !started ? startActivitySafely(launchIntent, context) : started;
        }
    }
}
