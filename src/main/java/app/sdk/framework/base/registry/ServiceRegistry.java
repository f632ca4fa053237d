package app.sdk.framework.base.registry;

import app.analytics.registry.ServiceMapProvider;

/**
 * The framework's name for a generated service registry.
 */
public interface ServiceRegistry extends ServiceMapProvider {
}
