package app.core.base.common.analytics;

import app.core.base.common.analytics.check.AdFlowHandler;
import app.core.base.common.analytics.check.AdValidator;
import app.core.base.common.analytics.check.ImpressionTracker;

/**
 * The optional ad services that a host's module system hands in (impression cap, validation,
 * flow); each stays null where none is given, and the ad manager goes on without it.
 */
public class AdCallbacks {
    public static ImpressionTracker impressionTracker;
    public static AdValidator adValidator;
    public static AdFlowHandler flowHandler;
}
