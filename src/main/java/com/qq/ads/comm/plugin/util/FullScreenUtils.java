/*
 * Captures and restores the full-screen state of the Activity behind a Context: overlay visibility
 * from ContainerHolder, action-bar visibility and the window FLAG_FULLSCREEN flag.
 * getFullScreenState packs what it observes into a bitmask with separate shown and hidden bits per
 * item. applyFullScreenState replays such a mask, so a caller can save the state, call
 * enterFullScreen, and later apply the saved value. Items that could not be observed leave both of
 * their bits clear and are not touched on apply.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.container.ContainerHolder;
import com.qq.e.comm.plugin.container.Overlay;

public class FullScreenUtils {

    /**
     * Bits come in pairs: action bar (bits 0/1), overlay (2/3), window flag (5 enabled, 4
     * disabled). getFullScreenState sets at most one bit of each pair.
     */
    private static final int ACTIONBAR_SHOWING = 0x1 << 0;
    private static final int ACTIONBAR_HIDDEN = 0x1 << 1;
    private static final int OVERLAY_SHOWING = 0x1 << 2;
    private static final int OVERLAY_HIDDEN = 0x1 << 3;
    private static final int FLAG_FULL_SCREEN_ENABLED = 0x1 << 5;
    private static final int FLAG_FULL_SCREEN_DISABLED = 0x1 << 4;

    /**
     * Example: overlay showing, action bar hidden, window not full-screen gives 4 | 2 | 16 = 22.
     * No holder, no Activity and no action bar give 0.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getFullScreenState(Context context) {
        int fullScreenState = 0;
        final ContainerHolder holder = ContainerHolder.get(context);
        if (holder != null) {
            fullScreenState |= isOverlayVisible(holder) ? OVERLAY_SHOWING : OVERLAY_HIDDEN;
        }

        final Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                fullScreenState |= actionBar.isShowing() ? ACTIONBAR_SHOWING : ACTIONBAR_HIDDEN;
            }
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (attrs != null) {
                if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
                    fullScreenState |= FLAG_FULL_SCREEN_ENABLED;
                } else {
                    fullScreenState |= FLAG_FULL_SCREEN_DISABLED;
                }
            }
        }
        return fullScreenState;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyFullScreenState(Context context, int fullScreenState) {
        final ContainerHolder holder = ContainerHolder.get(context);
        if (holder != null) {
            // If a hand-built mask sets both bits of a pair, the first test wins: the overlay is
            // shown, the action bar is hidden, and the full-screen flag is cleared.
            if ((fullScreenState & OVERLAY_SHOWING) > 0) {
                setOverlayVisible(holder, true);
            } else if ((fullScreenState & OVERLAY_HIDDEN) > 0) {
                setOverlayVisible(holder, false);
            }
        }
        final Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if ((fullScreenState & ACTIONBAR_HIDDEN) > 0) {
                    actionBar.hide();
                } else if ((fullScreenState & ACTIONBAR_SHOWING) > 0) {
                    actionBar.show();
                }
            }
            if ((fullScreenState & FLAG_FULL_SCREEN_DISABLED) > 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if ((fullScreenState & FLAG_FULL_SCREEN_ENABLED) > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Animation on the overlay is switched off before every show or hide, both here and in
     * enterFullScreen and applyFullScreenState.
     */
    public static void setOverlayVisible(ContainerHolder holder, boolean visible) {
        final Overlay overlay = holder.getOverlay();
        if (overlay != null) {
            overlay.setAnimationEnabled(false);
            if (visible) {
                overlay.show();
            } else {
                overlay.hide();
            }
        }
    }

    public static boolean supportsActionBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * A holder without an overlay counts as hidden, so getFullScreenState records OVERLAY_HIDDEN
     * for it.
     */
    public static boolean isOverlayVisible(ContainerHolder holder) {
        final Overlay overlay = holder.getOverlay();
        return overlay == null ? false: overlay.isShowing();
    }

    /**
     * Hides everything and sets the flag without recording the prior state, so a caller wanting to
     * restore it must call getFullScreenState first.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enterFullScreen(Context context) {
        final ContainerHolder holder = ContainerHolder.get(context);
        if (holder != null) {
            setOverlayVisible(holder, false);
        }
        final Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * True only if the named class loads and the API level is at least ICE_CREAM_SANDWICH. A
     * ClassNotFoundException leaves it false.
     */
    public static boolean isHexClassAvailable() {
        boolean available = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 228));
            available = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return available;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found. An
     * application context or null yields null, and then the Activity-based steps above are
     * skipped.
     */
    public static Activity getActivity(Context context) {
        if (null != context) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public static boolean isBase64ClassAvailable() {
        boolean available = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 87));
            available = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return available;
    }
}
