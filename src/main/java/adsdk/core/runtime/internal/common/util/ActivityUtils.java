package adsdk.core.runtime.internal.common.util;

/**
 * The activity helpers of ad.sdk.core.internal.impl.util.ActivityUtils, under the name this package uses.
 */
public class ActivityUtils extends ad.sdk.core.internal.impl.util.ActivityUtils {
}
