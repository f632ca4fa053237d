/*
 * Finds the Activity behind a Context or View, and offers a few lifecycle and system-state checks.
 * getActivity unwraps ContextWrapper chains recursively. getActivityFromView first tries the root
 * view's own context, then searches the root's children through getActivityFromGroup.
 * bringAppToFront is gated by a config switch and moves this app's task to the foreground.
 * isActivityAlive and isGlobalSettingEnabled read Activity lifecycle state and a Settings.Global
 * flag.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.List;

public class ActivityUtil {

    /**
     * Follows getBaseContext() until an Activity appears. Null, or any context that is not a
     * ContextWrapper, returns null, which ends the recursion at the bottom of the wrapper chain.
     */
    public static Activity getActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    public static Activity getActivityFromView(View view) {
        Activity activity = null;
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        Activity activity2 = getActivity(rootView.getContext());
        if (activity2 != null) {
            return activity2;
        }
        // Falls back to a child search only when the root's context does not unwrap to an
        // Activity.
        if (rootView instanceof ViewGroup) {
            activity = getActivityFromGroup((ViewGroup) rootView);
        }
        return activity;
    }

    /**
     * Example: with children [TextView A, FrameLayout B, TextView C], A's context is tested first.
     * B is then searched and its result is returned even if that result is null, so C is never
     * tested.
     */
    public static Activity getActivityFromGroup(ViewGroup viewGroup) {
        Activity activity = null;
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                Activity activity2 = getActivity(childAt.getContext());
                if (activity2 != null) {
                    return activity2;
                }
                // only the first nested group is searched
                if (childAt instanceof ViewGroup) {
                    return getActivityFromGroup((ViewGroup) childAt);
                }
            }
        }
        return activity;
    }

    @SuppressLint("MissingPermission")
    public static void bringAppToFront() {
        // The switch defaults to 1 when the key is absent, so the task is moved unless config
        // explicitly sets 0.
        if (SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 190), 1) != 0) {
            try {
                Context context = SdkContext.getInstance().getContext();
                // Runtime permissions start at API 23, so older devices skip the check. A result
                // of 0 is PERMISSION_GRANTED.
                if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 2)) == 0) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(
                            Base64DecryptUtils.decrypt(new byte[]{}, 169));
                    // Only the first 20 running tasks are scanned. The first task whose top
                    // activity belongs to this package is moved to the front with flag 1
                    // (MOVE_TASK_WITH_HOME), and the method returns.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
                    if (runningTasks != null) {
                        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                            if (context.getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                                activityManager.moveTaskToFront(runningTaskInfo.id, 1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup or the move is logged here and not rethrown, so
                // callers never see an exception.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 98), e);
            }
        }
    }

    /**
     * isDestroyed exists only from JELLY_BEAN_MR1, so older devices rely on isFinishing alone; the
     * XOR with true negates it. A null activity gives false.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean z = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                z = activity.isFinishing() ^ true;
            } else if (!(activity.isFinishing() || activity.isDestroyed())) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Settings.Global needs JELLY_BEAN_MR1, so older devices always get false. Only a stored value
     * of 1 counts, and a missing setting reads as 0.
     */
    public static boolean isGlobalSettingEnabled() {
        Context context = SdkContext.getInstance().getContext();
        boolean z = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        int value = Settings.Global.getInt(context.getContentResolver(),
                Base64DecryptUtils.decrypt(new byte[]{}, 132), 0);
        if (value == 1) {
            z = true;
        }
        return z;
    }
}
