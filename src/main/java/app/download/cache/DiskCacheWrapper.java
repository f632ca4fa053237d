/*
 * Maps URI strings to entries in a DiskLruCache that holds one value per entry, naming each entry
 * by the Md5Util.md5 hash of its URI. Writing takes two steps: getOrCreate opens an editor and
 * parks it in entries under the raw URI, then commitOrAbort with the same URI takes it out and
 * commits or aborts it. readCached reads value 0 through a snapshot. Failures are logged and come
 * back as null or false instead of exceptions.
 */
package app.download.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.AppLogger;
import ad.util.Md5Util;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper around DiskLruCache that stores files under hashed keys.
 */
public class DiskCacheWrapper implements CacheApi {
    
    // Concurrent map to track active editors for commit/abort operations
    public ConcurrentHashMap<String, DiskLruCache.Editor> entries = new ConcurrentHashMap<>();
    public DiskLruCache diskCache;

    /**
     * Opens the cache with version 1 and one value per entry; on any exception it logs and returns
     * null rather than a wrapper, so callers get no object at all.
     */
    public static DiskCacheWrapper create(String dir, long maxSize) {
        try {
            DiskCacheWrapper wrapper = new DiskCacheWrapper();
            wrapper.diskCache = DiskLruCache.open(new File(dir), 1, 1, maxSize);
            return wrapper;
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[] {}, 97), Base64DecryptUtils.decrypt(new byte[] {}, 42), e);
        }
        return null;
    }

    @Override
    public String getFilePath(String key) {
        return hashKey(key) + HexDecryptUtils.decrypt(new byte[] {}, 0);
    }

    @Override
    public boolean commitOrAbort(String key, boolean success) {

        // The editor leaves the map before commit or abort, so the URI is free for a new
        // getOrCreate even if those throw; a URI with no parked editor returns true untouched.
        DiskLruCache.Editor editor = entries.get(key);
        entries.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (diskCache == null)
                    return false;
                diskCache.flush();
            } catch (Exception e) {
                AppLogger.logError(Base64DecryptUtils.decrypt(new byte[] {}, 30), Base64DecryptUtils.decrypt(new byte[] {}, 254), e);
                return false;
            }
        }
        return true;
    }

    @Override
    public String getOrCreate(String key) {
        try {
            if (diskCache == null)
                return null;
            DiskLruCache.Editor editor = diskCache.edit(hashKey(key));
            // putIfAbsent keeps the first editor for a URI: while one edit is parked, a second
            // call for the same URI has its editor dropped and gets null.
            if (editor != null && entries.putIfAbsent(key, editor) == null) {
                return editor.getString(0);
            }

        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[] {}, 11), HexDecryptUtils.decrypt(new byte[] {}, 162), e);
        }
        return null;
    }

    @Override
    public String readCached(String key) {
        String ret = null;
        try {
            if (diskCache == null)
                return null;
            DiskLruCache.Snapshot snapshot = diskCache.get(hashKey(key));
            if (snapshot != null) {
                ret = snapshot.getString(0);
                snapshot.close();
                diskCache.flush(); //IO op
            }
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[] {}, 63), Base64DecryptUtils.decrypt(new byte[] {}, 223), e);
        }
        return ret;
    }

    /**
     * Every diskCache call goes through this hash, while entries uses the raw URI, so the two look
     * up the same URI by different strings.
     */
    public final String hashKey(String uri) {
        return Md5Util.md5(uri);
    }
}
