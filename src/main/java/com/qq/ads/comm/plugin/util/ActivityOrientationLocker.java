/*
 * Pins an activity to whichever fixed orientation matches how it is shown now, remembers the
 * orientation it had requested before, and later puts that request back. switchOrientation records
 * each original in savedOrientations, and restoreOrientations replays and clears them, so the two
 * are meant to be called as a pair. The Safely variants wrap each call and only log an
 * IllegalStateException instead of letting it propagate.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityOrientationLocker {

    /**
     * Requested orientations that leave rotation to the sensor or the user; only activities in one
     * of these get pinned. FULL_USER is included only from API 18, the level that defines it.
     */
    public static final Set<Integer> supportedOrientations;

    static {
        supportedOrientations = Collections
                .unmodifiableSet(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new HashSet<Integer>(Arrays.asList(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                        ActivityInfo.SCREEN_ORIENTATION_USER,
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                        ActivityInfo.SCREEN_ORIENTATION_FULL_USER))
                        : new HashSet<Integer>(Arrays.asList(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                        ActivityInfo.SCREEN_ORIENTATION_USER,
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR)));
    }

    /**
     * Original requested orientation per activity; weak keys let a destroyed activity drop out
     * without being restored.
     */
    public Map<Activity, Integer> savedOrientations = new WeakHashMap<Activity, Integer>(1);

    /**
     * True from API 9 on, where the reverse landscape and reverse portrait constants exist; below
     * it only plain landscape or portrait is requested.
     */
    private boolean isApiAbove8() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void switchOrientationSafely(Activity activity) {
        try {
            switchOrientation(activity);
        } catch (IllegalStateException e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 94), e);
        }
    }

    public void restoreOrientationSafely() {
        try {
            restoreOrientations();
        } catch (IllegalStateException e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
    }

    /**
     * rotate the window to its current rotation
     */
    public void switchOrientation(Activity activity) {
        int originRequestedOrientation = activity.getRequestedOrientation();
        // An activity already fixed to some orientation is left alone and nothing is saved, so a
        // second call after pinning does nothing and never overwrites the first saved original.
        if (supportedOrientations.contains(originRequestedOrientation)) {
            int appOrientation = activity.getResources().getConfiguration().orientation;
                int screenRotation = activity.getWindowManager().getDefaultDisplay()
                        .getRotation();

                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 111)
                        + (appOrientation == Configuration.ORIENTATION_LANDSCAPE
                        ? Base64DecryptUtils.decrypt(new byte[]{}, 175)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 162))
                        + HexDecryptUtils.decrypt(new byte[]{}, 143)
                        + screenRotation, new Object[0]);
                // Example: a landscape configuration with rotation 270 on API 9+ requests
                // REVERSE_LANDSCAPE, while rotation 0 or 90 requests LANDSCAPE; for portrait,
                // rotations 90 and 180 give REVERSE_PORTRAIT and 0 or 270 give PORTRAIT.
                if (appOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (isApiAbove8()
                            && (screenRotation == Surface.ROTATION_180 || screenRotation == Surface.ROTATION_270)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (isApiAbove8()
                            && (screenRotation == Surface.ROTATION_180 || screenRotation == Surface.ROTATION_90)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            // Saved only after the new request succeeds, so a throw from setRequestedOrientation
            // records no original.
            savedOrientations.put(activity, originRequestedOrientation);
        }
    }

    /**
     * restore the very original orientation
     */
    public void restoreOrientations() {
        if(null == savedOrientations) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 83));
            return;
        } else if(savedOrientations.size() > 1) {
            // More than one entry only logs; every saved activity is still restored.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 116));
        }
        for(Activity activity : savedOrientations.keySet()) {
            if(null != activity) {
                activity.setRequestedOrientation(savedOrientations.get(activity));
            }
        }

        // Cleared after the loop, so a throw part way leaves the remaining entries in place for a
        // later call.
        savedOrientations.clear();
    }

}
