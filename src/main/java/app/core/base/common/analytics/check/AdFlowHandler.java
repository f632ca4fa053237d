package app.core.base.common.analytics.check;

/**
 * A host's ad flow, started with the ad manager.
 */
public interface AdFlowHandler {
    void start();
}
