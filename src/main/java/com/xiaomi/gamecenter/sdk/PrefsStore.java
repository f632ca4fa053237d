/*
 * Implements the c_2 interface as a small key-value store over private SharedPreferences, plus a
 * map of app and device parameters. Most methods first offer the call to PatchProxy and return its
 * result when it is supported. Writes use apply(), so they are queued rather than committed before
 * the method returns. Reads return null for a missing key. c() gathers b(), appKey, the package
 * name, the channel id, the build serial, the device id, pendingValue and the SDK level into one
 * map.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class PrefsStore implements com.xiaomi.gamecenter.sdk.robust.c_2 {

	public PrefsStore(String appKey, Context context) {
		this.appKey = appKey;
		this.context = context;
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	public final Context context;
	public final String appKey;

	@Override
	public String a() {
		// A supported PatchProxy result is cast to String and returned in place of the body.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
				changeQuickRedirect, false, 220, new Class[0],
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Debug builds get a different value than release builds
		return DebugUtils.isDebug() ? Base64DecryptUtils.decrypt(new byte[]{}, 10) : Base64DecryptUtils.decrypt(new byte[]{}, 112);
	}

	@Override
	public void a(String key) {
		if (PatchProxy.proxy(new Object[]{key}, this,
				changeQuickRedirect, false, 223,
				new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 119), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The removal is written asynchronously by apply(); removing a key that is absent changes
		// nothing.
		editor.remove(key);
		editor.apply();
	}

	@Override
	public void a(String key, String value) {
		if (PatchProxy.proxy(new Object[]{key, value}, this,
				changeQuickRedirect, false, 222, new Class[]{String.class,
						String.class}, Void.TYPE).isSupported) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 128), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// putString overwrites any existing value for the key, and SharedPreferences treats a null
		// value the same as a remove.
		editor.putString(key, value);
		editor.apply();
	}
	@Override
	public String b() {
		// Like d(), this skips the PatchProxy check; c() uses its value as the first map entry.
		return HexDecryptUtils.decrypt(new byte[]{}, 212);
	}
	@Override
	public String b(String key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this,
				changeQuickRedirect, false, 224, new Class[]{String.class},
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		SharedPreferences pref = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 94), Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return pref.getString(key, null);
	}

	@Override
	public HashMap<String, String> c() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
				changeQuickRedirect, false, 221, new Class[0],
				HashMap.class);
		if (result.isSupported) {
			return (HashMap<String, String>) result.result;
		}
		// Eight String entries follow, one for each put below.
		HashMap<String, String> map = new HashMap<>(8);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), b());
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 4), appKey);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 234), context.getPackageName());
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), AppDeviceInfo.getChannelId(context));
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 44), AppDeviceInfo.buildSerial);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 168), AppDeviceInfo.deviceId);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), AppDeviceInfo.pendingValue);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 82),
				Build.VERSION.SDK_INT + "");
		return map;
	}

	@Override
	public String d() {
		// Always returns null, without consulting PatchProxy.
		return null;
	}
}
