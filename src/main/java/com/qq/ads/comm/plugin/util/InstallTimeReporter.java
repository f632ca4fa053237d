package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.device.DeviceIdentifier;
import com.qq.e.comm.plugin.manager.SdkContext;
import com.qq.e.comm.plugin.report.EventReporter;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTimeReporter {
  public static final String logTag = Base64DecryptUtils.decrypt(new byte[] {}, 53);
  public static final Map<String, Long> installTimes = new ConcurrentHashMap<String, Long>();

  public static long getInstallTime(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    long firstInstallTime = 0;
    try {
      PackageInfo pi = pm.getPackageInfo(packageName, 0);
      firstInstallTime = pi.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return firstInstallTime;
  }

  /**
   * 列举的所有包安装时间。
   */
  public static JSONObject getInstallTimesJson() {
    return new JSONObject(installTimes);
  }

  /**
   * 取出配置中列举的所有包的安装时间，调度执行 {@link #scheduleReports(Context, Stack)}
   * 上报。
   */
  @SuppressWarnings("unchecked")
  public static void loadInstallTimes(Context context) {
    JSONObject jo = null;
    String installTimesConfig = SdkContext.getInstance().getSettings().getString(
        Base64DecryptUtils.decrypt(new byte[] {}, 129),
        HexDecryptUtils.decrypt(new byte[] {}, 143));
    try {
      jo = new JSONObject(installTimesConfig);
      Iterator<String> iterator = jo.keys();
      Stack<Pair<String, Long>> stack = new Stack<Pair<String,Long>>();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String packageName = jo.optString(key);
        long installTime = getInstallTime(context, packageName);
        Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 63),
            new Object[] {key, packageName, installTime});
        installTimes.put(key, installTime);

        stack.push(new Pair<String, Long>(packageName, installTime));
      }
      scheduleReports(context, stack);
    } catch (JSONException e) {
      Logger2.logError(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 170), e);
    }

  }

  /**
   * 上报包的安装时间
   */
  public static void reportInstallTime(Context context, String packageName, long installTime, AdSlot posId,String cl_key) {
    if (context != null && !TextUtils.isEmpty(packageName)) {
      JSONObject jo = new JSONObject();
      try {
        jo.put(Base64DecryptUtils.decrypt(new byte[] {}, 210),
            Base64DecryptUtils.decrypt(new byte[] {}, 23));
        jo.put(HexDecryptUtils.decrypt(new byte[] {}, 29), DeviceIdentifier.IMEI.getValue(context));
        jo.put(HexDecryptUtils.decrypt(new byte[] {}, 1), packageName);
        jo.put(HexDecryptUtils.decrypt(new byte[] {}, 108), System.currentTimeMillis() + "");
        jo.put(Base64DecryptUtils.decrypt(new byte[] {}, 80), installTime + "");
        String installTimeStatus;
        if (installTime > 0) {
          installTimeStatus = Base64DecryptUtils.decrypt(new byte[] {}, 185);
        } else {
          installTimeStatus = Base64DecryptUtils.decrypt(new byte[] {}, 30);
        }
        jo.put(Base64DecryptUtils.decrypt(new byte[] {}, 190), installTimeStatus);
        
        EventReporter.report(1006, jo,posId,cl_key);
      } catch (JSONException e) {
        Logger2.logError(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 222), e);
      }
    }
  }

  /**
   * 查询包的安装时间并上报
   */
  public static void reportInstallTimeFor(Context context, String packageName, AdSlot adSlot,String cl_key) {
    long installTime = getInstallTime(context, packageName);
    reportInstallTime(context, packageName, installTime, adSlot,cl_key);
  }

  public static void scheduleReports(final Context context, final Stack<Pair<String, Long>> stack) {
    if (stack == null || stack.empty())
      return;
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    executor.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        if (stack.empty()) {
          executor.shutdown();
        } else {
          Pair<String, Long> pair = stack.pop();
          String packageName = pair.first;
          long installTime = pair.second;
          InstallTimeReporter.reportInstallTime(context, packageName, installTime, null,null);
        }
      }
    }, 0, 1, TimeUnit.SECONDS);
  }
}
