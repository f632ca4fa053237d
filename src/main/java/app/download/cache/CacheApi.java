/*
 * Cache contract keyed by URI strings; DiskCacheWrapper implements it over DiskLruCache.
 */
package app.download.cache;

public interface CacheApi {

    String getFilePath(String uri);

    boolean commitOrAbort(String uri, boolean success);

    String getOrCreate(String uri);

    String readCached(String uri);
}
