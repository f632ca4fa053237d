package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.SdkContext;

import java.io.File;

public class PackageUtil {
  public static Boolean debuggableCache;

  public static long getApkSize(Context context) {
    if (context != null) {
      try {
        ApplicationInfo applicationInfo =
            context
                .getApplicationContext()
                .getPackageManager()
                .getApplicationInfo(context.getPackageName(), 0);
        File file = new File(applicationInfo.sourceDir);
        return file.length();
      } catch (Exception e) {
        Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 186) + e.getMessage(), new Object[0]);
      }
    }
    return 0l;
  }

  /**
   * 判断 apk 可调试
   */
  public static Boolean isDebuggable(Context context) {
    if (debuggableCache == null) {
      try {
        debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      } catch (Exception e) {
      }
    }
    return debuggableCache;
  }

  /**
   * 判断该 intent 解析到的 activity 是否属于本应用
   */
  public static boolean resolvesToOwnPackage(Context context) {
    boolean ret = false;
    if (context != null) {
      String packageName = context.getApplicationInfo().packageName;
      if (!TextUtils.isEmpty(packageName)) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 21));
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 223));
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo != null) {
          if (resolveInfo.activityInfo != null) {
            String packageName1 = resolveInfo.activityInfo.packageName;
            ret = packageName.equals(packageName1);
          }
        }
      }
    }
    return ret;
  }

  public static boolean isHostPackage(Context context) {
    return TextUtils.equals(context.getApplicationContext().getPackageName(),
        SdkContext.getInstance().getAppInfo().getPackageName());
  }

  /**
   * 判断是否为系统应用
   */
  public static boolean isSystemApp(Context context) {
    boolean ret = false;
    if (context != null) {
      ret = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    return ret;
  }
}
