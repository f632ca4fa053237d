/*
 * Stand-in for the ad network plug-in's landing-page container (outside code): one per context, with
 * the overlay (its title bar) that the container shows.
 */
package com.qq.e.comm.plugin.container;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class ContainerHolder {
    private static final Map<Context, ContainerHolder> HOLDERS = new WeakHashMap<>();
    private final Overlay overlay = new Overlay();

    public static synchronized ContainerHolder get(Context context) {
        if (context == null) {
            return null;
        }
        ContainerHolder holder = HOLDERS.get(context);
        if (holder == null) {
            holder = new ContainerHolder();
            HOLDERS.put(context, holder);
        }
        return holder;
    }

    public Overlay getOverlay() {
        return overlay;
    }
}
