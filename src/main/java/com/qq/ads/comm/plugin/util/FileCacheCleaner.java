/*
 * Keeps the SDK cache directories under a configured byte limit by deleting the oldest expired
 * files first. cleanCache sums the sizes of the base, ad cache and temp directories and compares
 * the total with the limit from config, which defaults to 500 MB. When the total reaches the
 * limit, trimFiles asks deleteFilesLimited to free the excess root by root. deleteFilesLimited
 * recurses depth-first in modification-time order, adds up the bytes it frees and stops descending
 * once the budget is met. Only entries older than the configured age pass the filter, so a trim
 * can free less than was asked.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FileCacheCleaner {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 244);

    public static String getTag() {
        return TAG;
    }

    /**
     * A single file larger than the remaining budget is still deleted whole, so the total can
     * overshoot. Example: with a 10 MB budget and a 30 MB first file, 30 MB is returned. The
     * filter also applies to subdirectories by their own lastModified, so a recently touched
     * subdirectory is skipped entirely.
     */
    public long deleteFilesLimited(File file, long maxBytesToDelete, FileFilter filter, Comparator<File> comparator) {
        long deleteSize = 0;
        if (file == null || !file.exists()) {
            return deleteSize;
        }
        if (file.isDirectory()) {
            String str;
            // An already empty directory is deleted at once, without applying the filter or the
            // budget check.
            if (file.listFiles().length == 0) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 124);
            } else {
                File[] files = file.listFiles(filter);
                if (files == null) {
                    return deleteSize;
                }
                // Sorting oldest first means the earliest-modified entries use up the budget
                // before newer ones.
                Arrays.sort(files, comparator);
                for (File inner : files) {
                    if (deleteSize < maxBytesToDelete) {
                        // Each child gets only the budget still remaining; for example, a budget
                        // of 100 with 60 already freed passes 40.
                        deleteSize += deleteFilesLimited(inner, maxBytesToDelete - deleteSize, filter, comparator);
                    }
                }
                // the directory is removed only once nothing is left in it
                if (file.listFiles().length != 0) {
                    return deleteSize;
                }
                str = HexDecryptUtils.decrypt(new byte[]{}, 137);
            }
            Logger2.log(TAG, new StringBuilder().append(str).append(file.getAbsolutePath()).toString());
            // The directory's own size is not added to deleteSize, and the result of delete is
            // ignored.
            file.delete();
        } else if (file.isFile()) {
            try {
                // The length is read before deleting, because a deleted file reports 0; a failed
                // delete falls through and returns 0.
                long deletedBytes = file.length();
                if (file.delete()) {
                    Logger2.log(TAG, new StringBuilder().
                            append(Base64DecryptUtils.decrypt(new byte[]{}, 196)).
                            append(file.getAbsolutePath()).toString());
                    return deletedBytes;
                }
            } catch (Exception e) {
                Logger2.log(TAG, new StringBuilder().
                        append(Base64DecryptUtils.decrypt(new byte[]{}, 106)).
                        append(file.getAbsolutePath()).toString(), e);
            }
        }
        return deleteSize;
    }

    public long totalSize(List<File> allRoots) {
        // A null or empty list gives 0.
        if (allRoots != null && !allRoots.isEmpty()) {
            long size = 0;
            Iterator iterator = allRoots.iterator();
            while (iterator.hasNext()) {
                size += CacheDirectories.getDirSize((File) iterator.next());
            }
            return size;
        }
        return 0;
    }

    public void trimFiles(final List<File> allRoots, long bytesToDelete) {
        // A zero or negative request does nothing, which covers the case where the used size
        // exactly equals the limit.
        if (allRoots != null && !allRoots.isEmpty() && bytesToDelete > 0) {
            Logger2.log(TAG, new StringBuilder().
                    append(Base64DecryptUtils.decrypt(new byte[]{}, 41)).
                    append(SizeFormatter.formatMb(bytesToDelete)).toString());
            // The cutoff is computed once per trim, so every entry in the walk is judged against
            // the same time.
            final long expireTime = getExpireTimestamp();
            final int maxDays = getMaxCacheDays();
            final Comparator<File> comparator = getModifiedTimeComparator();
            // only files last modified before the expiry time may be deleted
            FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.lastModified() < expireTime) {
                        return true;
                    }
                    Logger2.log(FileCacheCleaner.getTag(), new StringBuilder().
                            append(HexDecryptUtils.decrypt(new byte[]{}, 122)).
                            append(maxDays).
                            append(Base64DecryptUtils.decrypt(new byte[]{}, 244)).
                            append(pathname.getAbsolutePath()).toString());
                    return false;
                }
            };
            long deletedSize = 0;
            Iterator iterator = allRoots.iterator();
            while (iterator.hasNext()) {
                File ad = (File) iterator.next();
                if (deletedSize < bytesToDelete) {
                    deletedSize += deleteFilesLimited(ad, bytesToDelete - deletedSize, fileFilter, comparator);
                }
            }
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 166), new Object[]{SizeFormatter.formatMb(deletedSize)});
        }
    }

    // true when the used size has reached the configured limit
    public boolean hasEnoughSpace(long availableBytes, long requiredBytes) {
        // A non-positive limit is logged and returns false, so cleanCache never trims against a
        // zero limit.
        if (requiredBytes <= 0) {
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 215), new Object[]{Long.valueOf(requiredBytes)});
            return false;
        } else if (availableBytes < requiredBytes) {
            return false;
        } else {
            return true;
        }
    }

    public List<File> getCacheDirs() {
        List<File> result = new ArrayList();
        result.add(CacheDirectories.getBaseDir());
        result.add(CacheDirectories.getAdCacheDir());
        result.add(CacheDirectories.getTempDir());
        return result;
    }

    public long getTotalCacheSize() {
        return totalSize(getCacheDirs());
    }

    public int getMaxCacheDays() {
        return SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 215), 72);
    }

    public Comparator<File> getModifiedTimeComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long lhsTime = lhs.lastModified();
                long rhsTime = rhs.lastModified();
                if (lhsTime < rhsTime) {
                    return -1;
                }
                // Orders entries ascending by lastModified, with equal times comparing as 0.
                return lhsTime == rhsTime ? 0 : 1;
            }
        };
    }

    public long getExpireTimestamp() {
        // The value is multiplied by 3,600,000 ms, so the default 72 puts the cutoff 259,200,000
        // ms, or 72 hours, before now.
        return System.currentTimeMillis() - ((long) ((getMaxCacheDays() * 60) * 60)) * 1000;
    }

    public long getMaxCacheBytes() {
        // The config value is in MB; widening to long before multiplying by 1024 twice keeps large
        // limits from overflowing int.
        return ((long) SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 192), 500)) * 1024 * 1024;
    }

    public void cleanCache() {
        Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 207));
        String str;
        try {
            List<File> cacheDirs = getCacheDirs();
            long used = totalSize(cacheDirs);
            long threshold = getMaxCacheBytes();
            // Example: 620 MB used against a 500 MB limit asks trimFiles to free 120 MB.
            if (hasEnoughSpace(used, threshold)) {
                trimFiles(cacheDirs, used - threshold);
            } else {
                Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 129),
                        new Object[]{SizeFormatter.formatMb(used), SizeFormatter.formatMb(threshold)});
            }
        } catch (Exception e) {
            str = TAG;
            // Any exception from sizing or deleting is logged and swallowed, so a failed clean
            // leaves the cache as it is.
            Logger2.log(str, Base64DecryptUtils.decrypt(new byte[]{}, 218), e);
        }
    }
}
