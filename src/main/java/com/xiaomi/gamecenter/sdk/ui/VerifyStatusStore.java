/*
 * Keeps a per-account boolean flag in memory, shared across the process through static
 * synchronized methods. setFlag marks an account true, resetFlag marks it false, and getFlag reads
 * it, treating an unknown account as false. Each read also records a tracking count: 2094 when
 * rollback is set and 2092 otherwise. Nothing is persisted, so the flags last only as long as the
 * process.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyStatusStore {
	public static ChangeQuickRedirect changeQuickRedirect;
	private final static String tag = HexDecryptUtils.decrypt(new byte[]{}, 254);
	// Per-account flag; missing entries count as false
	private static Map<String, Boolean> flags = new HashMap<String, Boolean>();
	private static boolean initialized = false;
	
	private VerifyStatusStore() {
	}
	
	public synchronized static void resetFlag(String account) {
		if (PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, void.class).isSupported) {
			return;
		}
	    // An explicit false is stored rather than the entry being removed; getFlag returns false
	    // either way.
	    flags.put(account, false);
	}
	
	/**
	 * The method is synchronized on the class, like the setters, so reads and writes to the shared
	 * HashMap never interleave.
	 */
	public synchronized static boolean getFlag(boolean rollback, String account) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(rollback ? (byte) 1 : (byte) 0), account}, null,
				changeQuickRedirect, true, 1089, new Class[]{boolean.class, String.class}, boolean.class);
		if (proxyResult.isSupported) {
			// When the proxy handles the call, its result is returned and both the tracking and
			// the map lookup are skipped.
			return (Boolean) proxyResult.result;
		}
		// The tracking count is recorded even for accounts that have no entry.
		if (rollback) {
			DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(HexDecryptUtils.decrypt(new byte[]{}, 143)).build());
		} else {
			DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
		}
		
		Boolean result = flags.get(account);
		// A missing entry would fail when unboxed, so null becomes false; a null account is a
		// valid HashMap key.
		return result == null ? false : result;
	}
	
	public synchronized static void setFlag(String account) {
		if (PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		flags.put(account, true);
	}
}
