package app.analytics;

/**
 * The analytics module's service: asked to start analytics and told whether tracking is enabled.
 */
public interface AnalyticsService {
    void initAnalytics();

    void setTrackingEnabled(boolean trackingEnabled);
}
