package com.xiaomi.gamecenter.channel.stamp;

/** Two values; for an APK section, its bytes and its offset in the file. */
public final class Pair<A, B> extends ZipStructureUtils {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    @Override
    public A getFirst() {
        return first;
    }

    @Override
    public B getSecond() {
        return second;
    }
}
