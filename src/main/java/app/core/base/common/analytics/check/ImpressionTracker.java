package app.core.base.common.analytics.check;

/**
 * A host's cap on impressions: whether an ad format may show now.
 */
public interface ImpressionTracker {
    void flush();

    boolean isReady();

    boolean isBlocked(String adFormat);
}
