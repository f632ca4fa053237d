/*
 * Collects device and runtime state for the SDK through static helpers: free external storage,
 * lock and screen state, screen size, whether the app is in front, battery status, an IPv4 string
 * built from a packed int, an operator grouping, total memory, the first non-loopback IPv4 address
 * and a config-driven skip decision. Several helpers catch failures and return false, 0, null or
 * an empty value instead of throwing. isProcessForeground tries isAppInForeground, then one of two
 * per-pid file readers built on readFile, then isDisabled. shouldSkipByConfig computes its answer
 * once into the shared cachedBlocked field, using getTotalMemoryMb.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.charset.CharsetHolder;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceInfo {

	/**
	 * Null until the first shouldSkipByConfig call, which then keeps its result for the life of
	 * the class; the check-then-set is unsynchronized, so concurrent first calls may each compute
	 * it.
	 */
	public static Boolean cachedBlocked;
	
    public static long getExternalAvailableBytes() {
    	String expectedState = HexDecryptUtils.decrypt(new byte[]{}, 38);
        long usable = 0;
        try {
            // Calling equals on the constant makes a null storage state compare false instead of
            // throwing.
            if (expectedState.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                if (path != null && path.exists()) {
                    StatFs stat = new StatFs(path.getPath());
                    // blockSize is a long, so the product is computed in long arithmetic; 4096
                    // bytes times 1,000,000 blocks gives 4,096,000,000, which would overflow an
                    // int.
                    long blockSize = stat.getBlockSize();
                    usable = blockSize * stat.getAvailableBlocks();
                }
            }
        } catch (Throwable t) {}
        // Stays 0 when storage is not in the expected state, the directory is missing, or any
        // Throwable was caught.
        return usable;
    }

	public static boolean isKeyguardLocked(Context context) {
		if (context != null) {
			// Returns false when the context or the service is null.
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 88));
			if (keyguardManager != null) {
				return keyguardManager.inKeyguardRestrictedInputMode();
			}
		}
		return false;
	}

	public static boolean isScreenOff(Context context) {
		if (context != null) {
			boolean screenOff = false;
			// Below API 20 only the single PowerManager flag exists; from API 20 every attached
			// display is checked.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				PowerManager powerManager = (PowerManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 121));
				if (powerManager != null) {
					screenOff = !powerManager.isScreenOn();
				}
			} else {
				DisplayManager displayManager = (DisplayManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 157));
				if (displayManager != null) {
		            Display[] displays = null;
		            try {
		            	displays = displayManager.getDisplays();
		            } catch (Exception e) {
		            }
					if (displays != null && displays.length > 0) {
						int offCount = 0;
						for (Display display : displays) {
							if (display != null) {
								if (display.getState() == Display.STATE_OFF) {
									offCount ++;
								}
							}
			            }
						// Reports off only when every display is STATE_OFF; a null entry counts as
						// on, so two displays with one off gives false. Null or empty display
						// arrays fall through to screenOff, which is still false here.
						return (offCount == displays.length);
					}
				}
			}
			return screenOff;
		}
		return false;
	}
    public static Pair<Integer, Integer> getScreenSize(){
		// Uses the SDK's global context with no null checks, so a missing service throws to the
		// caller.
		Display display = ((WindowManager) SdkContext.getInstance().getContext().getSystemService(
				HexDecryptUtils.decrypt(new byte[]{}, 113))).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getMetrics(metrics);
    	} else {
			// From API 17 getRealMetrics is used, which reports the full display size rather than
			// the app-usable area.
			display.getRealMetrics(metrics);
    	}
    	// The pair is (height, width), height first.
    	return new Pair<Integer, Integer>(metrics.heightPixels, metrics.widthPixels);
    }

	public static boolean isProcessForeground(Context context) {
		try {
			// Any exception here, including the IllegalStateException thrown for a null context or
			// empty task list, is logged and the code falls back to the per-pid file checks.
			return isAppInForeground(context);
		} catch (SecurityException e) {
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 43), new Object[0]);
		} catch (Exception e) {
			Logger2.logException(e.getMessage(), e);
		}
		int pid = android.os.Process.myPid();
		// The existence of a fixed path picks which reader parses the pid's data; an IOException
		// from either falls through to isDisabled.
		if (new File(Base64DecryptUtils.decrypt(new byte[]{}, 118)).exists()) {
			try {
				return isEnabledFor(pid);
			} catch (IOException e) {
				Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 77), new Object[0]);
			}
		} else {
			try {
				return isFlagDisabled(pid);
			} catch (IOException e) {
				Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 234), new Object[0]);
			}
		}
		return isDisabled(context);
	}
	public static boolean isAppInForeground(Context context)
			throws IllegalStateException {
		if (context == null)
			throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 51));
		ActivityManager acManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 175));
		String pkgName = context.getPackageName();
		// Asks for one task only, the top one; an empty list throws so the caller can fall back.
		List<ActivityManager.RunningTaskInfo> taskInfos = acManager.getRunningTasks(1);
		if (taskInfos == null || taskInfos.isEmpty()) {
			throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 17));
		}
		ComponentName componentInfo = taskInfos.get(0).topActivity;
		if (componentInfo != null && pkgName.equals(componentInfo.getPackageName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads a file whose path is formatted with the pid; empty content throws IOException,
	 * otherwise the result is true only when the content contains neither of two marker strings.
	 */
	public static boolean isEnabledFor(int pid) throws IOException {
		String lockLine = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 31), pid);
		String content = readFile(lockLine);
		Logger2.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 214),
				HexDecryptUtils.decrypt(new byte[]{}, 56), new Object[] { content });
		if (!TextUtils.isEmpty(content)) {
			return !(content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 192))
					|| content.contains(HexDecryptUtils.decrypt(new byte[]{}, 209)));
		} else {
			throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 36));
		}
	}
	/**
	 * Joins all lines with a separator placed between lines but not after the last, so lines "a"
	 * and "b" give "a", separator, "b"; an empty file gives "". The reader is closed in finally
	 * even when reading fails, and a close failure propagates as IOException.
	 */
	public static String readFile(String lockLine) throws IOException {
		BufferedReader br = null;
		try {
			StringBuilder sbContent = new StringBuilder();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(lockLine), CharsetHolder.CHARSET));
			String line = br.readLine();
			String breaker = "";
			while (line != null) {
				sbContent.append(breaker).append(line);
				// Set only after the first append, so the result never starts with the separator.
				breaker = Base64DecryptUtils.decrypt(new byte[]{}, 200);
				line = br.readLine();
			}
			return sbContent.toString();
		} finally {
			if (br != null) {
				br.close();
			}
		}
	}
	public static boolean isFlagDisabled(int pid) throws IOException {
		String lockLine = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 73), pid);
		String content = readFile(lockLine);
		Logger2.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 207),
				Base64DecryptUtils.decrypt(new byte[]{}, 250), new Object[] { content });
		if (!TextUtils.isEmpty(content)) {
			// The content must split into more than 40 tokens; the token at index 40 is parsed as
			// an int and the result is true when it equals 0, otherwise too few tokens throws
			// IOException.
			String[] nos = content.split(HexDecryptUtils.decrypt(new byte[]{}, 155));
			if (nos != null && nos.length > 40) {
				return Integer.parseInt(nos[40]) == 0; 
			} else {
				throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 82));
			}
		} else {
			throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 79));
		}
	}
	
	/**
	 * Always false, so when every earlier check in isProcessForeground fails the process is
	 * reported as not in front.
	 */
	public static boolean isDisabled(Context context) {
		return false;
	}

	public static boolean isBatteryChargingOrUnknown(Intent batteryStatus) {
		if (batteryStatus != null) {
			// A missing extra defaults to -1, which matches neither status and gives false.
			int status = batteryStatus.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 118), -1);
			return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_UNKNOWN;
		} else {
			return false;
		}
	}
	public static boolean isBatteryCharging(Intent batteryStatus) {
		if (batteryStatus != null) {
			int status = batteryStatus.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 176), -1);
			// Unlike isBatteryChargingOrUnknown, a full battery counts here while an unknown
			// status does not.
			return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		} else {
			return false;
		}
	}
	public static Intent getBatteryIntent(Context context) {
		Intent batteryIntent = null;
		if (context != null)
			try {
				IntentFilter ifilter = new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 216));
				// Registering a null receiver does not subscribe; it returns the current sticky
				// intent for the filter, or null. Exceptions also leave null.
				batteryIntent = context.registerReceiver(null, ifilter);
			} catch (Exception e) {
			} 
		return batteryIntent;
	}

    public static String ipToString(int i) {
        // Emits the lowest byte first; 0x0100A8C0 yields 192, 168, 0, 1 joined by three separator
        // strings. Masking with 0xff keeps each part in 0..255 even for a negative int.
        return (new StringBuilder())
                .append(i & 0xff).append(Base64DecryptUtils.decrypt(new byte[]{}, 129))
                .append(i >> 8 & 0xff).append(Base64DecryptUtils.decrypt(new byte[]{}, 60))
                .append(i >> 16 & 0xff).append(Base64DecryptUtils.decrypt(new byte[]{}, 167))
                .append(i >> 24 & 0xff)
                .toString();
    }
    /**
     * Maps the operator string to group 1, 2 or 3 by exact match against fixed codes; an empty or
     * unmatched operator gives 0.
     */
    public static int getNetworkType(Context context) {
    	String operator = getNetworkOperator(context);
    	if (!TextUtils.isEmpty(operator)) {
    		if (operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))
    				|| operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 166))
    				|| operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))
    				|| operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
    			return 1;
    		}
    		if (operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 23))
    				|| operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
    			return 2;
    		}
    		if (operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))
    				|| operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 155))) {
    			return 3;
    		}
    	}
		return 0;
	}
    public static int getTotalMemoryMb(Context context) {
    	int result = 0;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 208));
	    if(am != null) {
	        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
	        am.getMemoryInfo(mi);
	    	// Below API 16 totalMem is unavailable, so the available figure is used instead; bytes
	    	// divide down to MB, so 3,221,225,472 becomes 3072.
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	    		result = (int) (mi.availMem / 1024L / 1024L);
	    	} else {
	    		result = (int) (mi.totalMem / 1024L / 1024L);
	    	}
	    }
	    return result;
    }
    public static String getLocalIpAddress() {
        try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				// Returns the first address that is neither loopback nor IPv6, scanning interfaces
				// in enumeration order.
				for (Enumeration<InetAddress> enumIpAddr = nif
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress mInetAddress = enumIpAddr.nextElement();
					if (mInetAddress.isLoopbackAddress() || mInetAddress instanceof Inet6Address) {
						continue;
					}
					return mInetAddress.getHostAddress();
				}
			}
		} catch (SocketException e) {
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 186) + e.toString(), new Object[0]);
		}
        // Returned when no such address exists or enumeration throws SocketException.
        return HexDecryptUtils.decrypt(new byte[]{}, 77);
    }
	@SuppressLint("MissingPermission")
	public static String getDeviceId() {
		// Delegates to gdtadv.getobjresult with fixed arguments and casts its result to String.
		return (String) gdtadv.getobjresult(265, 1);
	}
	public static boolean shouldSkipByConfig() {
		if (cachedBlocked == null) {
			// Cached as FALSE before parsing, so a JSONException leaves FALSE stored and the
			// config is never read again.
			cachedBlocked = Boolean.FALSE;
			String json = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 248),
					Base64DecryptUtils.decrypt(new byte[]{}, 139));
			try {
				JSONObject joblobj = new JSONObject(json);
				int unsupportedVersion = joblobj.optInt(Base64DecryptUtils.decrypt(
						new byte[] { 100, 81, 86, 115, 79, 108, 56, 116, 88, 106, 100, 89, 78, 103, 61, 61, 10 }, 20));
				// optInt returns 0 for a missing key, and any real SDK_INT is above 0, so a
				// missing value never blocks.
				if (Build.VERSION.SDK_INT <= unsupportedVersion) {
					// low sdk version
					cachedBlocked = Boolean.TRUE;
				} else {
					int minMemoryInMb = joblobj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 189));
					int totalMemory = getTotalMemoryMb(SdkContext.getInstance().getContext());
					// A missing minimum reads as 0 and never blocks; with a minimum of 1024 and
					// 768 MB total, the result is TRUE.
					cachedBlocked = totalMemory < minMemoryInMb;
				}
			} catch (JSONException je) {
			}
		}
		return cachedBlocked;
	}
	public static String getNetworkOperator(Context context) {
		// Stays empty when the service is null or any exception is logged.
		String tmOperator = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 128));
			if (tm != null) {
				tmOperator = tm.getNetworkOperator();
			}
		} catch (Exception ex) {
			Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 89), ex);
		}
		return tmOperator;
	}

	public static boolean isInvokedFromMain() {
		boolean invokedFromMain = false;
		Thread mainThread = Looper.getMainLooper().getThread();
		StackTraceElement[] elements = mainThread.getStackTrace();
		if (elements != null && elements.length > 0) {
			// The last stack element is the outermost frame of the main thread, and its class name
			// is compared with a fixed constant; the main thread's trace is read, so this works
			// from any calling thread.
			StackTraceElement current = elements[elements.length -1];
			if (current != null) {
				String className = current.getClassName();
				invokedFromMain = (HexDecryptUtils.decrypt(new byte[]{}, 171).equals(className));
			}
		}
		return invokedFromMain;
	}
}
