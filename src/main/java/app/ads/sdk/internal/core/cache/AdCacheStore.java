package app.ads.sdk.internal.core.cache;

/**
 * The ad cache of ad.cache.AdCacheStore, under the name this package uses.
 */
public class AdCacheStore extends ad.cache.AdCacheStore {
}
