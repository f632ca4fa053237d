package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.stamp.ChannelStamp;

import java.io.File;

public final class ChannelUtil {
    /** The v1 channel stamped in the running app's own APK, or null where none can be read. */
    public static String readChannelId(Context context) {
        try {
            return ChannelStamp.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
