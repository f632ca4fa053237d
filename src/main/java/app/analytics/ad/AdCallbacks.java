package app.analytics.ad;

import app.analytics.ad.service.AnalyticsService;

/**
 * The service that shows the channel's common approval dialog, where a module sets one (none here
 * does).
 */
public class AdCallbacks {
    public static AnalyticsService service;
}
