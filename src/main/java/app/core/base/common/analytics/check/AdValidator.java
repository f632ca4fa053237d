package app.core.base.common.analytics.check;

/**
 * A host's check run before an ad source starts.
 */
public interface AdValidator {
    void check();
}
