package app.download.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Watches package broadcasts: once a package that DownloadManager2 follows is on the device, its
 * download is over and it is no longer followed.
 */
public class PackageWatcher {
    public static volatile PackageWatcher instance;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            if (packageName != null) {
                DownloadManager2.packageNames.remove(packageName);
                DownloadManager2.getInstance().tasks.remove(packageName);
            }
        }
    };
}
