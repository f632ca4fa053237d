/*
 * Rotates an activity from sensor readings and lets a manual toggle override the sensor until the
 * device's physical position catches up. The listener built in the constructor does nothing until
 * setEnabled(true); each reading falls into a portrait, landscape or reverse landscape band and is
 * compared with orientationState before the callback and requested orientation change.
 * toggleOrientation sets manualOverride and clears one pending flag, and the listener waits for a
 * reading matching the toggled state before ending the override.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class OrientationHelper {

    /**
     * Held weakly so the helper does not keep a finished activity alive; release sets it to null.
     */
    public WeakReference<Activity> activityRef;
    public OrientationEventListener orientationListener;
    public boolean enabled;
    public int orientationState;   // 0:portrait, 1:landscape, 2:reverse landscape
    /**
     * Set to 1 before an automatic switch to portrait and 0 before one to either landscape.
     */
    public int previousState;
    public OrientationCallback callback;
    public boolean manualOverride;
    /**
     * Set when an override ends on a landscape reading and cleared by a toggle to landscape; while
     * true, a portrait reading also ends an override.
     */
    public boolean portraitPending;
    /**
     * Mirror of portraitPending: set when an override ends on a portrait reading, cleared by a
     * toggle to portrait, and lets a landscape reading end an override.
     */
    public boolean landscapePending;

    public OrientationHelper(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        initListener(activity.getApplicationContext());
    }

    private void initListener(Context context) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {

                @Override
                public void onOrientationChanged(int orientation) {
                    int status = Settings.System.getInt(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 169), 0);
                    // Readings are acted on only when this system setting reads 1; if it is
                    // missing, the default 0 makes every reading a no-op.
                    if (status == 1) {
                        // Bands: 0 to 30 or 330 and up is portrait, 240 to 300 landscape, 61 to
                        // 119 reverse landscape; anything else, including the unknown value -1,
                        // returns unchanged.
                        if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                            // Under an override nothing rotates; the override ends only when the
                            // reading matches the toggled state. Example: after toggling landscape
                            // to portrait the state is 0, so the first upright reading sets
                            // landscapePending and ends the override.
                            if (manualOverride) {
                                if (orientationState <= 0 || portraitPending) {
                                    landscapePending = true;
                                    manualOverride = false;
                                    orientationState = 0;
                                }
                                return;
                            }
                            if (orientationState <= 0) {
                                return;
                            }
                            previousState = 1;
                            if (callback != null) {
                                callback.onPortrait();
                            }
                            // The state changes only while the activity is alive, so after it is
                            // gone each reading repeats the callback.
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                orientationState = 0;
                            }
                        } else if (orientation >= 240 && orientation <= 300) {
                            // Example: after toggling portrait to landscape (state 1,
                            // portraitPending false), upright readings are ignored; the first
                            // reading here keeps landscape and ends the override, and a later
                            // upright reading rotates back to portrait.
                            if (manualOverride) {
                                if (orientationState != 1 && !landscapePending) {
                                    return;
                                }
                                portraitPending = true;
                                manualOverride = false;
                                orientationState = 1;
                                return;
                            }
                            if (orientationState == 1) {
                                return;
                            }
                            previousState = 0;
                            if (callback != null) {
                                callback.onLandscape();
                            }
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                orientationState = 1;
                            }
                        } else if (orientation > 60 && orientation < 120) {
                            if (manualOverride) {
                                if (orientationState != 2 && !landscapePending) {
                                    return;
                                }
                                portraitPending = true;
                                manualOverride = false;
                                orientationState = 2;
                                return;
                            }
                            if (orientationState == 2) {
                                return;
                            }
                            previousState = 0;
                            if (callback != null) {
                                callback.onReverseLandscape();
                            }
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                orientationState = 2;
                            }
                        } else {
                            return;
                        }
                        manualOverride = false;
                    }
                }
            };
        }
    }

    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            // Only the activity reference is dropped; callback and state remain, and a later
            // toggleOrientation just logs.
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public void toggleOrientation() {
        if (activityRef == null) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            return;
        }

        // Set before the activity check, so the override begins even if the activity has been
        // collected.
        manualOverride = true;

        // Any non-zero state, reverse landscape included, toggles to portrait.
        if (orientationState == 0) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (callback != null) {
                    callback.onLandscape();
                }
                orientationState = 1;
                portraitPending = false;
            }
        } else {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (callback != null) {
                    callback.onPortrait();
                }
                orientationState = 0;
                landscapePending = false;
            }
        }
    }

    public interface OrientationCallback {

        void onPortrait();

        void onLandscape();

        void onReverseLandscape();
    }
}
