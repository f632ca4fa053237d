package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil {

  public static boolean hasCallingPermission(Context context) {
    int callingOrSelfPermission =
        context.checkCallingOrSelfPermission(
            HexDecryptUtils.decrypt(new byte[] {}, 217));
    return callingOrSelfPermission == PackageManager.PERMISSION_GRANTED;
  }
}
