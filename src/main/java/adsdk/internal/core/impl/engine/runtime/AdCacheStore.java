package adsdk.internal.core.impl.engine.runtime;

/**
 * The ad cache of ad.cache.AdCacheStore, under the name this package uses.
 */
public class AdCacheStore extends ad.cache.AdCacheStore {
}
