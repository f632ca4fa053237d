/*
 * Holds static helpers that classify ad items and raw ad JSON by numeric type fields, work out
 * when a loaded ad expires, and pre-process a server response before ads are used. A response
 * first goes through getAdArray, which checks the top-level error code, the router node, the
 * per-position node and its error code, and then yields the ad array or an error pair. filterAds
 * then removes ads whose app install state matches a command in the ad, records each removed ad in
 * a ReportBatch and in dispatched events, and returns the remaining ads. getStartTime and
 * getExpireTime put expiry on the SystemClock.elapsedRealtime base, and isTimedOut compares
 * against that base. The only shared state is the cached permission result read by
 * hasDeclaredPermission and checkTargetSdk.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.ad.ReportBatch;
import com.qq.e.comm.plugin.addata.AdItem;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ErrorReporter;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.stat.EventDispatcher;
import com.qq.e.comm.plugin.stat.EventParams;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAdUtil {

	public static int getVersion() {
		return 1;
	}

	/**
	 * Returns true when the creative type is 46 or the product type is 3. A null item gives false.
	 */
	public static boolean isDownloadAd(AdItem ad) {
		return ad != null && (isType1000Ad(ad) || isSpecialAd(ad));
	}

	public static boolean isSpecialAd(AdItem ad) {
		if (ad == null) {
			return false;
		}
		return isTypeThree(ad.getProductType());
	}

	public static boolean isType1000Ad(AdItem ad) {
		if (ad == null) {
			return false;
		}
		return isType46(ad.getCreativeType());
	}

	/**
	 * optInt yields 0 when the field is absent, so such objects never match 25. A null object
	 * gives false.
	 */
	public static boolean isType25Object(JSONObject AdItemData) {
		return AdItemData != null && AdItemData.optInt(HexDecryptUtils.decrypt(new byte[]{}, 77)) == 25;
	}

	public static boolean isType1000Object(JSONObject AdItemData) {
		return AdItemData != null && AdItemData.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 134)) == 1000;
	}

	public static boolean isType30Object(JSONObject AdItemData) {
		return AdItemData != null && AdItemData.optInt(HexDecryptUtils.decrypt(new byte[]{}, 72)) == 30;
	}

	public static boolean isType46(int type) {
		return type == 46;
	}

	/**
	 * Performs the same creative-type test as isType1000Ad, but on raw ad JSON instead of a parsed
	 * AdItem.
	 */
	@Deprecated
	public static boolean isType46Object(JSONObject AdItemData) {
		if (AdItemData == null) {
			return false;
		}
		int type = AdItemData.optInt(HexDecryptUtils.decrypt(new byte[]{}, 87));
		return isType46(type);
	}

	public static boolean isTypeThree(int type) {
		return type == 3;
	}

	@Deprecated
	public static boolean isTypeThreeObject(JSONObject AdItemData) {
		if (AdItemData == null) {
			return false;
		}
		int style = AdItemData.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 130));
		return isTypeThree(style);
	}

	@Deprecated
	public static boolean isAnyTypeObject(JSONObject AdItemData) {
		return isType46Object(AdItemData) || isTypeThreeObject(AdItemData);
	}

	/**
	 * Only app ads are checked, and a status of 1 from ApkStatusManager counts as installed. The
	 * ad must be non-null, because isAppAd is called without a check.
	 */
	public static boolean isApkInstalled(Context context, AdItem ad) {
		if (ad.isAppAd()) {
			String pkg = ad.getAppInfo().getPackageName();
			return ApkStatusManager.getInstance().getInstallStatus(context, pkg) == 1;
		}
		return false;
	}

	/**
	 * Has three states: null means not yet checked, otherwise it holds the result. It is volatile
	 * so that the double-checked lock in hasDeclaredPermission makes the value visible to other
	 * threads.
	 */
	public static volatile Boolean permissionCache;

	/**
	 * Checks once whether the app declares the required permission in its manifest; the result is cached.
	 */
	public static boolean hasDeclaredPermission(Context context) {
		if (context != null) {
			if (permissionCache == null) {
				synchronized (PluginAdUtil.class) {
					if (permissionCache == null) {
						// Setting false before the lookup means a missing package, a null
						// permission list or no match all leave a definite false. The lookup then
						// never runs again.
						permissionCache = false;
						String packageName = context.getPackageName();
						PackageManager packageManager = context.getPackageManager();
						try {
							// GET_PERMISSIONS is needed for requestedPermissions to be filled in.
							// That array can still be null, which the next check handles.
							PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
									PackageManager.GET_PERMISSIONS);
							String[] permissions = packageInfo.requestedPermissions;
							if (permissions != null) {
								for (String permission : permissions) {
									if (HexDecryptUtils.decrypt(new byte[]{}, 220).equals(permission)) {
										permissionCache = true;
										break;
									}
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
						}
					}
				}
			}
			return permissionCache;
		}
		// A null context returns false without reading or setting the cache.
		return false;
	}

	/**
	 * Acts only when both the device and the app's targetSdk are at API level R or later. If the
	 * permission is not declared there, it logs a message and reports event 1130005. After the
	 * first call, the permission check uses the cached result.
	 */
	public static void checkTargetSdk(Context context) {
		if (context == null) {
			return;
		}
		int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
		// Android 11.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
			if (hasDeclaredPermission(context)) {
				return;
			}
			Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 73), new Object[0]);
			EventDispatcher.reportEvent(1130005, null);
		}
	}

	/**
	 * Returns start time plus a lifetime given in minutes. The item's own expire minutes win when
	 * positive. Otherwise a per-position config value is read, with 1560 as the default. Values
	 * from 1 to 10000 are used directly; larger values are passed as a key to ConfigManager for
	 * the app; zero or less keeps 1560. The item must be non-null.
	 */
	public static long getExpireTime(AdItem item) {
		long expiredTimestamp = getStartTime(item);
		int builtinTimeoutMinutes = 1560;
		if (item.getExpireMinutes() > 0) {
			builtinTimeoutMinutes = item.getExpireMinutes();
		} else {
			// Position types with no case here leave this key empty for the config lookup.
			String configkey = "";
			switch (item.getAdPosType()) {
				case SPLASH:
					configkey = Base64DecryptUtils.decrypt(new byte[]{}, 102);
					break;
				case UNIFIED_INTERSTITIAL_FULLSCREEN:
				case INTERSTITIAL3_FULL:
					configkey = Base64DecryptUtils.decrypt(new byte[]{}, 111);
					break;
				case UNIFIED_INTERSTITIAL:
				case INTERSTITIAL3:
					configkey = Base64DecryptUtils.decrypt(new byte[]{}, 133);
					break;
				case UNIFIED_BANNER:
				case Banner2:
					configkey = HexDecryptUtils.decrypt(new byte[]{}, 103);
					break;
				case NATIVEUNIFIEDAD:
				case NATIVEEXPRESSAD:
				case EXPRESS2:
					configkey = HexDecryptUtils.decrypt(new byte[]{}, 172);
					break;
				case REWARDVIDEOAD:
				case REWARDVIDEOAD2:
					configkey = HexDecryptUtils.decrypt(new byte[]{}, 212);
					break;
			}
			int configurationSeconds = SdkContext.getInstance().getConfig().getPosInt(item.getPosId(), configkey,
					builtinTimeoutMinutes);
			if (configurationSeconds > 0 && configurationSeconds <= 10000) {
				builtinTimeoutMinutes = configurationSeconds;
			} else if (configurationSeconds > 10000) {
				builtinTimeoutMinutes = ConfigManager.getInstance().getInt(item.getAppId(), String.valueOf(configurationSeconds),
						builtinTimeoutMinutes);
			}
		}
		// Converts minutes to milliseconds in long arithmetic. For example, 1560 minutes adds
		// 93,600,000 ms and 30 minutes adds 1,800,000 ms.
		return expiredTimestamp + builtinTimeoutMinutes * 60 * 1000L;
	}

	/**
	 * Returns a time on the elapsedRealtime base. A valid item timestamp that is not in the future
	 * is used; otherwise, or for a null item, the current elapsed time is returned.
	 */
	public static long getStartTime(AdItem item) {
		if (item != null) {
			long itemTimestamp = item.getTimestamp();
			if (item.hasValidTimestamp() && itemTimestamp <= System.currentTimeMillis()) {
				// wall-clock timestamps are converted to the elapsed-realtime base
				if (itemTimestamp >= 157680000000L) {
					return itemTimestamp - System.currentTimeMillis() + SystemClock.elapsedRealtime();
				} else if (itemTimestamp <= SystemClock.elapsedRealtime()) {
					return itemTimestamp;
				}
			}
			return SystemClock.elapsedRealtime();
		}
		return SystemClock.elapsedRealtime();
	}

	/**
	 * Returns true only when the current elapsed time has passed a positive expiry, so an expiry
	 * of zero or less never times out. The overdue time is split for the log: for example,
	 * 3,725,000 ms prints as 1 hour, 2 minutes and 5 seconds.
	 */
	public static boolean isTimedOut(long expiredTimestamp) {
		long currentTimestamp = SystemClock.elapsedRealtime();
		if (currentTimestamp > expiredTimestamp && expiredTimestamp > 0) {
			long timeOut = currentTimestamp - expiredTimestamp;
			GDTLogger
					.e(String.format(HexDecryptUtils.decrypt(new byte[]{}, 110), currentTimestamp, expiredTimestamp,
							timeOut / 3600000,
							(timeOut / 60000) % 60, (timeOut / 1000) % 60));
			return true;
		}
		return false;
	}

	/**
	 * On success it returns the ad array with (2000, 2000). Otherwise it returns null with a pair
	 * of (error code, step), where steps 2001 to 2005 show which check failed. Each failure is
	 * reported through ErrorReporter before returning. data must be non-null.
	 */
	public static Pair<JSONArray, Pair<Integer, Integer>> getAdArray(JSONObject data, String posId, ReportContext context,
			boolean isMultiChannel) {
		int errCode = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 242));
		Pair<JSONArray, Pair<Integer, Integer>> adPair;
		if (errCode != 0) {
			ErrorReporter.reportError(context, errCode, isMultiChannel);
			// The server's code is reported, but the returned pair always carries 5004 for this
			// step.
			adPair = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
					5004, 2001));
			return adPair;

		}

		JSONObject routerJson = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 207));
		if (routerJson == null) {
			ErrorReporter.reportError(context, 5004, isMultiChannel);
			adPair = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
					5004, 2002));
			return adPair;
		}

        /*
         * 第二层 posId节点
         */
		JSONObject adaptiveJaon = routerJson.optJSONObject(posId);
		if (adaptiveJaon == null) {
			ErrorReporter.reportError(context, 5004, isMultiChannel);
			adPair = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
					5004, 2003));
			return adPair;
		}

		// The per-position error code is passed through unchanged, both to the report and to the
		// returned pair.
		errCode = adaptiveJaon.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 144));
		if (errCode != 0) {
			ErrorReporter.reportError(context, errCode, isMultiChannel);
			adPair = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
					errCode, 2004));
			return adPair;
		}

		JSONArray adArray = adaptiveJaon.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 212));
		if (adArray == null || adArray.length() <= 0) {
			// A missing or empty array is reported as 5025 but returned as 5004 with step 2005.
			ErrorReporter.reportError(context, 5025, isMultiChannel);
			adPair = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
					5004, 2005));
			return adPair;
		}
		adPair = new Pair<JSONArray, Pair<Integer, Integer>>(adArray, new Pair<Integer, Integer>(
				2000, 2000));
		return adPair;

	}

	/**
	 * Returns 2 when the target package is installed and the ad's command field is 1. Returns 1
	 * when it is not installed and the command is 2. Returns 0 in every other case. The package
	 * comes from the download ext string, then a fixed name for type-25 objects, then the app info
	 * for type-1000 objects.
	 */
	public static int getApkAction(Context context, JSONObject adJsonObj) {
		boolean isDownloadAd = AdDataParser.isDownloadType(adJsonObj);
		boolean isType25Object = isType25Object(adJsonObj);
		boolean isType1000Obj = isType1000Object(adJsonObj);
		String excuteApkPackName = null;
		JSONObject appInfo = adJsonObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 195));
		if (appInfo != null) {
			excuteApkPackName = appInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 27));
		}
		// Type-1000 objects without a package name cannot be checked, so they return 0 before any
		// install lookup.
		if (!(isDownloadAd || isType25Object || (isType1000Obj && !TextUtils.isEmpty(excuteApkPackName)))) {
			return 0;
		}
		String pkgName;
		if (isDownloadAd) {
			pkgName = AdDataParser.getExtString(adJsonObj);
		} else if (isType25Object) {
			pkgName = HexDecryptUtils.decrypt(new byte[]{}, 100);
		} else {
			pkgName = excuteApkPackName;
		}
		boolean isInstall = ApkInstallChecker.isInstalled(context, pkgName);
		int needCmd = adJsonObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 144));
		if (isInstall && needCmd == 1) {
			return 2;
		}

		if (!isInstall && needCmd == 2) {
			return 1;
		}
		return 0;
	}

	public static List<JSONObject> filterAds(JSONArray adArray, AdSlot adslot, String posId) {
		return filterAds(adArray, adslot, posId, null);
	}

	/**
	 * Keeps ads in their original order unless the install state matches the ad's command:
	 * installed with command 1, or not installed with command 2. Matching ads are dropped, added
	 * to the batch with action 2 or 1, and reported with install time and events. When markls is
	 * given it must match the array length, and entry i becomes true for a dropped ad and false
	 * for a kept one.
	 */
	public static List<JSONObject> filterAds(JSONArray adArray, AdSlot adslot, String posId,
			boolean markls[]) {
		List<JSONObject> retLs = new ArrayList<JSONObject>();
		JSONArray eventParamArr = new JSONArray();
		if (adArray != null) {
			// A length mismatch logs and returns an empty list before any marking, reporting or
			// batch work.
			if (markls != null && adArray.length() != markls.length) {
				Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 2));
				return retLs;
			}

			Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 46) + adArray.length(), new Object[0]);
			ReportBatch praseAdBatch = new ReportBatch();
			Context context = SdkContext.getInstance().getContext();
			// Type-30 ads are checked only when this config value is above 0. Otherwise they pass
			// through like ordinary ads.
			boolean isEnableDefer = SdkContext.getInstance().getConfig()
					.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 141), 0) > 0 ? true : false;
			for (int i = 0; i < adArray.length(); i++) {
				JSONObject o = adArray.optJSONObject(i);
				boolean isDownloadAd = AdDataParser.isDownloadType(o);
				boolean isType25Object = isType25Object(o);
				boolean isType1000Obj = isType1000Object(o);
				boolean isType30Obj = isType30Object(o);
				if (!(isDownloadAd || isType25Object || isType1000Obj || (isEnableDefer && isType30Obj))) {
					retLs.add(o);
					if (markls != null) {
						markls[i] = false;
					}
				} else {
					String pkgName = null;
					if (isDownloadAd) {
						pkgName = AdDataParser.getExtString(o);
					} else if (isType25Object) {
						pkgName = HexDecryptUtils.decrypt(new byte[]{}, 232);
					} else {
						JSONObject appInfo = o.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 66));
						if (appInfo != null) {
							pkgName = appInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 6));
						}
						// Type-1000 or type-30 ads with no package name are kept without an
						// install check.
						if (TextUtils.isEmpty(pkgName)) {
							retLs.add(o);
							if (markls != null) {
								markls[i] = false;
							}
							continue;
						}
					}
					boolean isInstall = ApkInstallChecker.isInstalled(context, pkgName);
					int needCmd = o.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 159));
					boolean reportSuc = false;
					try {
						if (isInstall && (needCmd == 1)) {
							String apptoken = o.optString(HexDecryptUtils.decrypt(new byte[]{}, 69));
							praseAdBatch.add(apptoken, 2);
							reportSuc = true;
						} else if (!isInstall && (needCmd == 2)) {
							String apptoken = o.optString(Base64DecryptUtils.decrypt(new byte[]{}, 209));
							praseAdBatch.add(apptoken, 1);
							reportSuc = true;
						} else {
							reportSuc = false;
							retLs.add(o);
						}

						if (markls != null) {
							markls[i] = reportSuc;
						}
						// Ads with no matching command were already added to retLs above, so they
						// skip all reporting.
						if (!reportSuc) {
							continue;
						}
						InstallTimeReporter
								.reportInstallTimeFor(context, pkgName, adslot, posId);
						EventParams eventParams = new EventParams();

						eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), pkgName);
						eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 210), System.currentTimeMillis() + "");
						eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), isInstall
								? Base64DecryptUtils.decrypt(new byte[]{}, 242)
								: HexDecryptUtils.decrypt(new byte[]{}, 81));
						eventParams.put(HexDecryptUtils.decrypt(new byte[]{23, 127, 13, 104, 9, 109, 4, 96}, 99), posId);
						eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 60), EventReporter.buildPosInfo(adslot));

						// Collects params for every dropped ad. They are sent below only if the
						// whole non-empty input was dropped.
						eventParamArr.put(eventParams);
						ReportContext aktra = new ReportContext();
						aktra.setPosId(adslot.getPosId());
						aktra.setAdPosition(adslot.getAdPosition());
						aktra.setTraceId(o.optString(HexDecryptUtils.decrypt(new byte[]{}, 100)));
						aktra.setAdData(o);
						EventDispatcher.report(100202, aktra, needCmd, eventParams);
						if (adslot.getAdPosition() != null) {
							EventDispatcher.report(100212, aktra, adslot.getAdPosition().getValue(),
									eventParams);
						}
					} catch (Exception ex) {
						// An exception during reporting is logged and the loop moves to the next
						// ad. By that point markls may already be set for the ad.
						Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 156) + ex.getMessage(), new Object[0]);
					}
				}
			}
			int retLsSize = retLs.size();
			// For splash slots, each kept ad after the first whose checked field is empty is added
			// to the batch with action 3. The first kept ad is never added here.
			if (adslot.getAdPosition() == AdPosition.SPLASH && retLsSize > 1) {
				for (int i = 1; i < retLsSize; i++) {
					JSONObject appInfo = retLs.get(i);
					if (TextUtils.isEmpty(appInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 20)))) {
						praseAdBatch.add(appInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 144)), 3);
					}
				}
			}

			// Entries from both the main loop and the splash pass go out in this single submit.
			praseAdBatch.submit();
		}
		// When every ad of a non-empty input was dropped, real-time event 100222 carries the
		// collected per-ad params. adslot must be non-null here.
		if ((adArray != null) && (adArray.length() > 0) && (retLs.size() == 0) && (adslot.getAdPosition() != null)) {
			EventParams eventParams = new EventParams();
			eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 213), eventParamArr);
			EventDispatcher.reportRealtime(100222, new ReportContext().setPosId(adslot.getPosId()),
					adslot.getAdPosition().getValue(), eventParams);
		}
		Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 6) + retLs.size(), new Object[0]);
		return retLs;
	}

	/**
	 * Returns the stored preference string only when context is non-null and a config switch
	 * equals 1. In every other case it returns null.
	 */
	public static String getStringConfig(Context context) {
		String ret = null;
		if ((context != null) && (SdkContext.getInstance().getConfig()
				.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 88), 0) == 1)) {
			ret = PreferenceHelper.getString2(Base64DecryptUtils.decrypt(new byte[]{}, 16), "");
		}
		return ret;
	}

	/**
	 * Copies one action string from p into preferences. This happens only when p has a non-empty
	 * value under a check key, context is non-null and a config switch equals 1; otherwise nothing
	 * is done.
	 */
	public static void reportAdAction(JSONObject p, Context context) throws JSONException {
		if (p != null && !TextUtils.isEmpty(p.optString(HexDecryptUtils.decrypt(new byte[]{}, 22)))) {
			if (context != null && SdkContext.getInstance().getConfig()
					.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 122), 0) == 1) {
				String adAction = p.optString(Base64DecryptUtils.decrypt(new byte[]{}, 232));
				PreferenceHelper.putString2(HexDecryptUtils.decrypt(new byte[]{}, 27), adAction);
			}
		}
	}
}
