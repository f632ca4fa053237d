package ad.sdk.core.internal.popup.activity;

import app.startup.bootstrap.SdkManager;

/**
 * The current activity, as SdkManager keeps it: getInstance().getCurrentActivity() is the one last resumed.
 */
public class ActivityTracker extends SdkManager {
}
