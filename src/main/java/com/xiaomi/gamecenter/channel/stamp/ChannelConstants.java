package com.xiaomi.gamecenter.channel.stamp;

public final class ChannelConstants {
    /** Ends a v1 channel stamp: the last 6 bytes of the ZIP comment. */
    public static final byte[] magic = {'C', 'H', 'N', 'L', 'V', '1'};
}
