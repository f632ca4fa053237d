/*
 * Holds one process-wide manager built from a disk cache in an app files subdirectory and a
 * FileDownloader. init must run before getInstance, which returns null until then; double-checked
 * locking on the volatile field keeps concurrent init calls from building two.
 */
package app.download.cache;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ad.util.AppDirUtils;

/**
 * 资源缓存下载管理
 */
public class DownloadManager2 extends AdSlot {
    public static volatile DownloadManager2 instance;


    public DownloadManager2(CacheApi cache, BaseDownloader downloader) {
        super(cache, downloader);
    }

    /**
     * Initialize the singleton instance
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    // The size is 200 * 1024 * 1024 = 209,715,200 bytes; if opening fails, create
                    // returns null and that null still goes to the constructor.
                    DiskCacheWrapper cache = DiskCacheWrapper.create(
                            AppDirUtils.getFilesSubDir(context, Base64DecryptUtils.decrypt(new byte[] {}, 103)), 
                            200 * 1024 * 1024
                    );
                    FileDownloader downloader = new FileDownloader(context);
                    instance = new DownloadManager2(cache, downloader);
                }
            }
        }
    }

    /**
     * Get the singleton instance of the download manager
     * @return the download manager instance
     */
    public static DownloadManager2 getInstance() {
        return instance;
    }

}
