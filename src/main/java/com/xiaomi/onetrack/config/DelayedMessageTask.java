/*
 * Reads a JSON array of named items with versions from a server response. For each name it decides
 * whether to schedule a delayed fetch on CloudConfigManager's handler. A fetch is queued only when
 * the remote version is positive and newer than ConfigManager2's local value,
 * CloudConfigManager.shouldFetch allows it, and the name is not already marked pending in
 * CloudConfigManager's cache. Marking the name TRUE after sending keeps repeat runs from queuing
 * duplicates while that mark stays.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedMessageTask implements Runnable {
    public final JSONObject response;

    public DelayedMessageTask(JSONObject response) {
        this.response = response;
    }

    @Override
    public void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 245));
        JSONArray items = this.response.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 251));
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null item yields an empty name, which the check below skips.
                String name = item == null ? "" : item.optString(HexDecryptUtils.decrypt(new byte[]{}, 144));
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 55) + name);
                if (!TextUtils.isEmpty(name)) {
                    // A missing version reads as 0, which never passes the remoteVersion > 0 test.
                    int remoteVersion = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                    int localVersion = ConfigManager2.getInstance().getIntValue(name);
                    boolean shouldFetch = CloudConfigManager.shouldFetch(name);
                    // Counts as pending only when the cache holds this name with the value TRUE.
                    boolean pending = (CloudConfigManager.getCache().containsKey(name) && (Boolean) CloudConfigManager.getCache().get(name)) ? true : false;
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 242) + localVersion + HexDecryptUtils.decrypt(new byte[]{}, 65) + remoteVersion + Base64DecryptUtils.decrypt(new byte[]{}, 215) + shouldFetch + HexDecryptUtils.decrypt(new byte[]{}, 66) + pending);
                    // A newer remote version is fetched once, after a random delay of up to 30 minutes
                    if (remoteVersion > 0 && remoteVersion > localVersion && shouldFetch && !pending) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = name;
                        // The delay spans 0 to 1,800,000 ms. For example, Math.random() of 0.5
                        // gives 900,000 ms, or 15 minutes.
                        long delay = (long) (Math.random() * 1.8E6d);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 26) + delay + HexDecryptUtils.decrypt(new byte[]{}, 177));
                        CloudConfigManager.getHandler().sendMessageDelayed(message, delay);
                        // Set right after sending, so another run over the same response finds it
                        // pending and adds no second message.
                        CloudConfigManager.getCache().put(name, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
