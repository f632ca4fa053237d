/*
 * Posts and updates one notification per download, keyed by a tag that show takes from the local
 * path. show hashes the path into a notification id. It builds either a custom RemoteViews
 * progress layout or a plain progress notification. It files the id, builder and views in maps
 * under the tag. updateProgress and showCompleted look those up by tag and repost under the same
 * id. cancelByTag drops the tag's entries. When a tag has no stored builder, the most recently
 * built builder and views, held in fields, are used instead.
 */
package app.core.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.receiver.DownloadReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * Resource id used as the small icon, the large icon and the layout's image view for every
     * builder.
     */
    public int smallIconRes = 2131230822;
    /**
     * Tag to notification id, stored as decimal text and parsed back with Integer.parseInt when
     * posting.
     */
    public HashMap<String, String> tagToId;
    /**
     * Filled by showCompleted and read back through getFile.
     */
    public HashMap<String ,  File> tagToFile;
    /**
     * Holds this.builder as it was at each show call, so later shows do not disturb earlier tags.
     */
    public HashMap<String, NotificationCompat.Builder> tagToBuilder;
    /**
     * May hold null for tags built without a custom layout.
     */
    public HashMap<String, RemoteViews> tagToViews;
    public Context context;

    public static NotificationHelper instance;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null)
            instance = new NotificationHelper(context);
        return instance;
    }

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 45));
        this.context = context;
        tagToId = new HashMap<>();
        tagToFile = new HashMap<>();
        tagToBuilder = new HashMap<>();
        tagToViews = new HashMap<>();
    }

    public File getFile(String tag) {
        return tagToFile.get(tag);
    }

    public void cancelNotification(int id) {
        if (notificationManager!= null) {
            notificationManager.cancel(id);
            tagToId.remove(String.valueOf(id));
        }
    }

    public void cancelByTag(String tag) {
        if (notificationManager!= null) {
            String id = tagToId.get(tag);
            // With no stored id nothing is cancelled, but the file entry below is still removed.
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                tagToId.remove(tag);
            }
            tagToFile.remove(tag);
        }
    }

    public void updateProgress(int current, String tag) {
        // Both the builder and the views are chosen by whether tagToBuilder has the tag. A tag
        // built by buildNormalBuilder therefore gets null views and takes the plain-text branch.
        NotificationCompat.Builder builder = tagToBuilder.containsKey(tag) ? tagToBuilder.get(tag) : this.builder;
        RemoteViews remoteViews = tagToBuilder.containsKey(tag) ? tagToViews.get(tag) : this.remoteViews;
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // 2131297022: progress bar, 2131297024: content text
                remoteViews.setViewVisibility(2131297022, View.VISIBLE);
                remoteViews.setViewVisibility(2131297024, View.GONE);
                // current is treated as a percentage against a fixed maximum of 100.
                remoteViews.setProgressBar(2131297022, 100, current, false);
            } else {
                builder.setContentText(current + HexDecryptUtils.decrypt(new byte[]{}, 146));
                builder.setProgress(100, current, false);
                // At 100 or above, the percentage text is replaced by a completion message.
                if (current >= 100)
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 73));
            }
            // The builder is changed even when no id is stored, but it is only reposted when one
            // is.
            String id = tagToId.get(tag);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    public void showCompleted(File local, String tag) {
        NotificationCompat.Builder builder = tagToBuilder.containsKey(tag) ? tagToBuilder.get(tag) : this.builder;
        RemoteViews remoteViews = tagToBuilder.containsKey(tag) ? tagToViews.get(tag) : this.remoteViews;
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // 2131297025: title text
                remoteViews.setViewVisibility(2131297022, View.GONE);
                // Hides the bar and shows the content text again, with new title text.
                remoteViews.setTextViewText(2131297025, HexDecryptUtils.decrypt(new byte[]{}, 174));
                remoteViews.setViewVisibility(2131297024, View.VISIBLE);
                remoteViews.setProgressBar(2131297022, 100, 100, false);
            } else {
                builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                builder.setProgress(100, 100, false);
            }
            // Starts from a fixed fallback id, replaced by the tag's stored id when there is one.
            String id = Base64DecryptUtils.decrypt(new byte[]{}, 221);
            if (tagToId!= null && !TextUtils.isEmpty(tag) && tagToId.containsKey(tag)) {
                id = tagToId.get(tag);
            }
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            // The file is recorded only when the manager and builder checks above pass.
            tagToFile.put(tag, local);
        }
    }

    public void show(String title, String content, String localPath, int target, int style) {
        // An empty or null path posts nothing and stores nothing.
        if (TextUtils.isEmpty(localPath))
            return;

        int id = hashToId(localPath);
        tagToId.put(localPath, String.valueOf(id));

        // Style 2 uses the custom progress layout, style 3 keeps the current builder.
        if (style == 2) {
            // Must run before the map writes below, which store whatever this.builder and
            // this.remoteViews now hold.
            this.builder = buildProgressBuilder(context, id, title, content, localPath, smallIconRes, target);
        } else if (style != 3) {
            this.builder = buildNormalBuilder(context, id, title, content, localPath, smallIconRes, target);
        }
        tagToBuilder.put(localPath, builder);
        // buildNormalBuilder nulls remoteViews, so plain notifications store null. Style 3 stores
        // whatever views the previous builder left.
        tagToViews.put(localPath, remoteViews);

        this.notification = builder.build();
        // Cancels anything already posted under this id, so the new notification starts fresh.
        cancelNotification(id);
        this.notificationManager.notify(id, notification);
    }

    public final int hashToId(String tag) {
        byte[] buf = tag.getBytes();
        long id = hashBytes(buf);
        // Masking with ~0L keeps every bit, so the cast just takes the low 32 bits. hashBytes
        // stays below 2^28, so the id is never negative. Example: "ab" (bytes 97, 98) gives 97,
        // then 97*16 + 98 = 1650.
        return  (int) (id & ~0L);
    }

    public final NotificationCompat.Builder buildProgressBuilder(Context context, int id, String title, String content, String tag, int icon, int target) {
        // 2131493148: notification layout, 2131297023: icon view
        this.remoteViews = new RemoteViews(context.getPackageName(), 2131493148);
        remoteViews.setImageViewResource(2131297023, icon);
        remoteViews.setTextViewText(2131297025, title);
        remoteViews.setTextViewText(2131297024, content);

        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 134));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 53), target);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 86), id);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 13), tag);
        // Using the id as request code keeps each download's PendingIntent separate.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each notification gets its own channel, named by its id.
        String channelId = String.valueOf(id);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Minimum importance with sound and vibration turned off keeps progress updates
            // silent.
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return notBuilder;
    }

    public final NotificationCompat.Builder buildNormalBuilder(Context context, int id, String title, String content, String tag, int icon, int target) {
        // Clearing the shared views field makes show store null views for this tag. Later updates
        // then use the builder's text and progress bar.
        this.remoteViews = null;
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 19));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 255), target);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 193), id);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 73), tag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = String.valueOf(id);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId , title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return notBuilder;
    }

    // PJW/ELF-style hash of the bytes.
    public long hashBytes(byte[] bytes) {
        long ultimateHashCode = 0;
        int B = bytes.length;
        for (int i = 0; i < B; i++) {
            ultimateHashCode = (ultimateHashCode << 4) + (0xff & bytes[i]);
            // Holds any bits above the low 28. XOR with nibble clears them, and nibble >> 24 folds
            // them back into low bits. So the running value stays below 2^28 after every byte.
            long nibble = ultimateHashCode & ~0xFFFFFFFL;
            if (nibble != 0)
                ultimateHashCode ^= (nibble >> 24) ^ nibble;
        }
        return ultimateHashCode;
    }
}
