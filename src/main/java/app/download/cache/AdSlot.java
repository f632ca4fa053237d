/*
 * Starts keyed downloads into cache entries and tells registered listeners how each one ended.
 * loadWithFlags adds the key to the pending list and hands it to the downloader. The callback
 * installed in the constructor removes the key, commits or aborts the cache entry, and then calls
 * notifySuccess or notifyFailure. resolveCachePath returns an already committed entry, and can
 * first ask a disk cache proxy service, committing locally when that call returns 0. Listeners
 * live in a copy-on-write set, so each notification loop walks a snapshot of it.
 */
package app.download.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.MainThreadRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdSlot {
    public CopyOnWriteArraySet<Listener> listeners;
    public CacheApi cache;
    public BaseDownloader downloader;
    /**
     * Keys handed to the downloader and not yet reported back; while a key is here, a second start
     * for it is refused.
     */
    public List<String> pendingKeys;

    public AdSlot(CacheApi cache, BaseDownloader downloader) {
        this.cache = cache;
        this.downloader = downloader;
        this.pendingKeys = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        // downloadCallback is a field initializer, so it already holds its listener when this
        // constructor body runs.
        downloader.setListener(downloadCallback);
    }

    public void load(String key, boolean useCache) {
        loadWithFlags(key, useCache, false);
    }

    /**
     * A null or empty key is ignored. The downloader receives useCache and force unchanged, along
     * with the entry from cache.getOrCreate, so it decides what they mean.
     */
    public void loadWithFlags(String key, boolean useCache, boolean force) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A key that is already downloading is not started again
        if (pendingKeys.contains(key)) {
            return;
        }
        // The key is added before the download call, so a callback that arrives during that call
        // still finds it to remove.
        pendingKeys.add(key);
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(
                new byte[] {}, 157), new Object[] {});
        downloader.download(key, cache.getOrCreate(key), useCache, force);
    }

    /**
     * Synchronized with notifyFailure and the add and remove methods, so one notification finishes
     * before another starts or the set changes. Null entries are skipped.
     */
    public final synchronized void notifySuccess(String key) {
        AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(
                new byte[] {}, 34), new Object[] {});
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onSuccess(key);
            }
        }
    }

    public final synchronized void notifyFailure(String key) {
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(
                new byte[] {}, 119),
                Base64DecryptUtils.decrypt(new byte[] {}, 67) +
                key);
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onFailure(key);
            }
        }
    }

    public DownloadListener2 downloadCallback = new DownloadListener2() {
        @Override
        public void onDownloadFinished(
                String key, boolean isMsaDownloader) {
            // When the second argument is true, a background disk query is queued first; it does
            // not hold up the commit below.
            if (isMsaDownloader) {
                queryDiskInBackground(key);
            }
            pendingKeys.remove(key);
            // A finished download counts as success only if the commit returns true; otherwise
            // listeners get onFailure.
            if (cache.commitOrAbort(key, true)) {
                notifySuccess(key);
            } else {
                notifyFailure(key);
            }
        }

        @Override
        public void onDownloadFailed(String key, int errorCode) {
            pendingKeys.remove(key);
            // Listeners get onFailure whatever commitOrAbort returns.
            cache.commitOrAbort(key, false);
            notifyFailure(key);
        }
    };

    /**
     * Returns the value from cache.readCached, or null for a null or empty key. For example, with
     * nothing cached and useCache false, both proxy steps are skipped and the final read decides
     * the result.
     */
    public String resolveCachePath(
            String key, boolean useCache) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String cached = cache.readCached(key);
        if (cached != null) {
            AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                    new byte[] {}, 229),
                    Base64DecryptUtils.decrypt(new byte[] {}, 72));
            return cached;
        }
        if (useCache) {
            // Ask the disk cache service for the entry; on success the local entry is committed
            try {
                int result = new MsaDiskLruCacheProxyService(
                        AppContextHolder.getApplication()).b(
                        cache.getFilePath(key));
                // Only a result of 0 creates and commits the local entry. Any other result, or any
                // Throwable, is only logged, and no further cache call is made.
                if (result == 0) {
                    AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                            new byte[] {}, 11),
                            HexDecryptUtils.decrypt(
                                    new byte[] {}, 45));
                    cache.getOrCreate(key);
                    cache.commitOrAbort(key, true);
                } else {
                    AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                            new byte[] {}, 181),
                            Base64DecryptUtils.decrypt(
                                    new byte[] {},
                                    243) + result);
                }
            } catch (Throwable e) {
                AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                        new byte[] {}, 93),
                        Base64DecryptUtils.decrypt(new byte[] {}, 247) + e.getMessage());
            }
        }
        // The cache is read again so that a commit made just above is picked up.
        return cache.readCached(key);
    }

    public final void queryDiskInBackground(final String url) {
        // Runs on the shared cached pool, so the caller returns at once. The result of a is only
        // logged, and any Throwable is caught and logged rather than thrown into the pool.
        MainThreadRunner.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = new MsaDiskLruCacheProxyService(
                            AppContextHolder.getApplication()).a(
                            cache.getFilePath(url));
                    if (result == 0) {
                        AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                                new byte[] {}, 164),
                                Base64DecryptUtils.decrypt(new byte[] {}, 156));
                    } else {
                        AppLogger.logInfoText(HexDecryptUtils.decrypt(
                                new byte[] {}, 82),
                                HexDecryptUtils.decrypt(new byte[] {},
                                51) + result);
                    }
                } catch (Throwable e) {
                    AppLogger.logInfoText(Base64DecryptUtils.decrypt(
                            new byte[] {}, 70),
                            Base64DecryptUtils.decrypt(
                                    new byte[] {}, 78) + e.getMessage());
                }
            }
        });
    }

    public interface Listener {

        /**
         * Callbacks receive the same key that was passed to load or loadWithFlags.
         */
        void onSuccess(String str);

        void onFailure(String str);
    }

    /**
     * Synchronized so the set cannot change while a notify method holds the lock; the set ignores
     * a listener that is already present.
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
