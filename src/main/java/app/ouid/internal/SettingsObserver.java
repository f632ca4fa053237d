/*
 * A ContentObserver that, on every change notification, asks its IdFetcher owner to run
 * requestAndWait for the stored slot and URI. When no owner is set, it logs an error instead.
 */
package app.ouid.internal;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class SettingsObserver extends ContentObserver {
    public IdFetcher owner;
    public int slot;
    public String uri;

    public SettingsObserver(IdFetcher owner, int slot, String uri) {
        // With no Handler, onChange runs on the thread that delivers the notification instead of
        // being posted to a looper.
        super(null);
        this.owner = owner;
        this.slot = slot;
        this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.requestAndWait(slot, uri);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        }
    }
}
