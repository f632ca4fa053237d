package app.analytics.ad.service;

/**
 * Shows the channel's common approval dialog.
 */
public interface AnalyticsService {
    void showCommonDialog();
}
