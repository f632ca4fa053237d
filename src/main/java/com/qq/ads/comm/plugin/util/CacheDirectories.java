/*
 * Builds the directory and file locations the SDK stores data in, and adds small file and stream
 * helpers. There are three roots: the context cache dir, a root that uses the external cache when
 * present and the internal one otherwise, and a private app dir from getDir. Most directory
 * getters create their directory with mkdirs before returning it, while the path-only getters
 * build a File without touching disk. Cached entries are named by DigestUtil digests of keys or
 * URLs. loadCachedFile expects a data file and a sibling meta file in the strategy directory. The
 * read, write and copy helpers swallow IO errors and report failure by returning false or null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheDirectories {

    /**
     * Tag passed to Logger2 by touchFile and loadCachedFile.
     */
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 76);

    /**
     * Only builds a path under the internal cache dir; unlike most getters here it does not create
     * the directory.
     */
    public static File getPkgCacheDir() {
        return new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 241));
    }

    /**
     * getExternalCacheDir can return null, for example when external storage is unavailable, so
     * the internal cache dir is the fallback. Both lookups go through the application context.
     */
    public static File getRootCacheDir() {
        File ext = SdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File internal = SdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
        return ext != null ? ext : internal;
    }

    /**
     * Parent of the sub-cache, strategy, group and log directories, so those land on external
     * storage whenever getRootCacheDir picked it.
     */
    public static File getBaseDir() {

        File gdtBaseDir = new File(getRootCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        // Created here so every child getter can call mkdirs on its own subfolder and callers can
        // write files straight away.
        if (!gdtBaseDir.exists()) {
            gdtBaseDir.mkdirs();
        }

        return gdtBaseDir;
    }

    /**
     * Directory in which touchFile looks up named cache files.
     */
    public static File getSubCacheDir() {

        File baseDir = getBaseDir();
        File subCacheDir = null;
        if (baseDir != null) {
            subCacheDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 13));
            if (!subCacheDir.exists()) {
                subCacheDir.mkdirs();
            }
        }
        return subCacheDir;
    }

    /**
     * Holds the hashed cache data files and their meta files that loadCachedFile checks.
     */
    public static File getStrategyDir() {

        File baseDir = getBaseDir();
        File strategyDir = null;
        if (baseDir != null) {
            strategyDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 88));
            if (!strategyDir.exists()) {
                strategyDir.mkdirs();
            }
        }
        return strategyDir;
    }

    public static File getGroupDir() {

        File baseDir = getBaseDir();
        File groupDir = null;
        if (baseDir != null) {
            groupDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 59));
            if (!groupDir.exists()) {
                groupDir.mkdirs();
            }
        }
        return groupDir;
    }

    /**
     * Unlike the getBaseDir children, this sits under the private app dir rather than a cache dir.
     * It is the parent used by getHashedFile.
     */
    public static File getHashDir() {

        File hashDir = new File(getPrivateRoot(), Base64DecryptUtils.decrypt(new byte[]{}, 80));
        if (!hashDir.exists()) {
            hashDir.mkdirs();
        }

        return hashDir;
    }

    /**
     * Context.getDir creates the directory if it is missing and returns it. The getters below that
     * build paths from this root rely on that.
     */
    public static File getPrivateRoot() {

        File dir = SdkContext.getInstance().getContext().getDir(HexDecryptUtils.decrypt(new byte[]{}, 121), Context.MODE_PRIVATE);
        return dir;
    }

    /**
     * Same digest as hashKey, so one key maps to one file name in both places.
     */
    public static String hashName(String key) {
        return DigestUtil.digest(key);
    }

    public static File getLogDir() {

        File baseDir = getBaseDir();
        File logDir = null;
        if (baseDir != null) {
            logDir = new File(baseDir, Base64DecryptUtils.decrypt(new byte[]{}, 17));
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        }

        return logDir;
    }

    public static File getVideoCacheDir() {

        File cacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 46));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getAppCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 94));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getFileCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getAdCacheDir() {
        File cacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 16));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Path is private root / name / fixed child name, built as a string. Nothing is created, so
     * the caller must make the parent folders before writing.
     */
    public static File getSubFile(String name) {
        return new File(getFileUnderRoot(name).getAbsolutePath() + File.separator +
                HexDecryptUtils.decrypt(new byte[]{}, 122));
    }

    /**
     * Returns null when the digest comes back empty. Otherwise it returns a File in the hash dir
     * that may not exist yet.
     */
    public static File getHashedFile(String name) {
        File parentDir = getHashDir();
        if (parentDir != null) {
            String hashName = hashName(name);
            if (!TextUtils.isEmpty(hashName)) {
                return new File(parentDir, hashName);
            }
        }
        return null;
    }

    /**
     * getRootDir is itself a child of the private root and is not created here, so neither level
     * is guaranteed to exist.
     */
    public static File getFileInRootDir(String name) {
        return new File(getRootDir() + File.separator + name);
    }

    public static File getFileUnderRoot(String name) {
        return new File(getPrivateRoot().getAbsolutePath() + File.separator + name);
    }

    /**
     * getDir has already created the directory; the mkdirs result on the copied path is not
     * checked.
     */
    public static File getPrivateDir() {
        File dir = SdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 124), Context.MODE_PRIVATE);
        File file = new File(dir.getAbsolutePath());
        file.mkdirs();
        return file;
    }

    public static File getRootDir() {
        return new File(getPrivateRoot().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 109));
    }

    public static File getTempDir() {
        File cacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 43));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Acts only on directories, so a plain file passed in is left in place. Children are removed
     * depth-first, so each directory is empty by the time delete is called on it. Delete results
     * are not checked.
     */
    public static void deleteRecursively(File path) {
        if (path == null) {
            return;
        }
        if (path.isDirectory()) {
            File[] fileList = path.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }

            path.delete();
        }
    }

    /**
     * Null is allowed. Any exception from close is swallowed so cleanup paths cannot throw.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                //ignored
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                //ignored
            }
        }
    }

    /**
     * Sums file lengths recursively. Null or a non-directory yields 0, so a single file's size is
     * not reported here. Example: a dir holding a 10-byte file and a subdir with a 5-byte file
     * gives 10 + 5 = 15.
     */
    public static long getDirSize(File path) {
        long fileSize = 0;
        if (path == null || path.isDirectory() == false) {
            return fileSize;
        }
        File[] fileList = path.listFiles();

        for (File f : fileList) {
            fileSize += f.isDirectory() ? getDirSize(f) : f.length();
        }
        return fileSize;
    }

    /**
     * Returns false when either argument is null or src is missing. Otherwise the result depends
     * on the rename attempt below.
     */
    public static boolean moveFile(File src, File des) {
        if (src == null || des == null || !src.exists()) {
            return false;
        }
        return src.renameTo(des) ? true : copyStream((InputStream) null, des);
    }

    /**
     * Returns null when the file is null, missing, or an IOException occurs. The buffer is sized
     * by available() and decoded with DEFAULT_CHARSET, and the stream is closed in finally either
     * way.
     */
    public static String readFileToString(File file) {
        String content = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                int length = fis.available();
                byte[] buf;
                buf = new byte[length];
                fis.read(buf);
                content = new String(buf, com.qq.e.comm.plugin.constant.Constants.DEFAULT_CHARSET);
            } catch (IOException ex) {
                // ignore
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                        // ignore
                    }
                }
            }

        }
        return content;

    }

    /**
     * A null or empty value returns false without opening the file. Otherwise the file is
     * overwritten, not appended to, and any IOException yields false.
     */
    public static boolean writeString(File file, String value) {
        if (file != null && !TextUtils.isEmpty(value)) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(value.getBytes(com.qq.e.comm.plugin.constant.Constants.DEFAULT_CHARSET));
                fos.flush();
                fos.close();
                return true;
            } catch (IOException ex) {
                // ignore
            }
        }
        return false;

    }

    /**
     * Returns false for null input or destination, or when the missing parent folders cannot be
     * created. Any Throwable during the copy is logged with the destination path and also yields
     * false.
     */
    public static boolean copyStream(InputStream is, File des) {
        if (null == is || null == des) {
            return false;
        }
        FileOutputStream os = null;
        try {
            File desParent = des.getParentFile();
            if (null != desParent && !desParent.exists()) {
                if (!desParent.mkdirs()) {
                    return false;
                }
            }

            os = new FileOutputStream(des);
            // Copies in 16 KB chunks; the loop stops when read returns 0 or -1.
            byte[] buffer = new byte[1024 * 16]; // 16k
            int len = -1;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (Throwable t) {
            GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 98), des.getAbsolutePath()));
        } finally {
            // The caller's input stream is closed here too, on success and failure alike, so it
            // must not be reused after this call.
            closeQuietly(is);
            closeQuietly(os);
        }
        return false;
    }


    /**
     * Returns the File for a non-empty name even when it does not exist; only an existing file
     * gets its last-modified time set to now. Returns null for an empty name, a missing sub-cache
     * dir, or on any exception.
     */
    public static File touchFile(String fileName) {
        File file = null;
        try {
            File subCacheDir = getSubCacheDir();
            if (!TextUtils.isEmpty(fileName) && subCacheDir != null && subCacheDir.exists()) {
                File cachedFile = new File(subCacheDir, fileName);
                if (cachedFile.exists()) {
                    cachedFile.setLastModified(System.currentTimeMillis());
                }
                file = cachedFile;
            }
        } catch (Exception e) {
            Logger2.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 127), e);
        }
        return file;
    }

    /**
     * The URL digest names the data file, and the digest plus a fixed suffix names the meta file.
     * A missing meta file returns null. A meta file without data is deleted, then null is
     * returned. When both exist, both timestamps are refreshed and the data file is returned.
     */
    public static File loadCachedFile(String url) {
        try {
            File parentDir = getStrategyDir();
            if (parentDir == null) {
                return null;
            }
            String hashName = hashName(url);
            if (TextUtils.isEmpty(hashName)) {
                return null;
            }
            File cacheMetaFile = new File(parentDir, hashName + HexDecryptUtils.decrypt(new byte[]{}, 43));
            File cacheFile = new File(parentDir, hashName);
            if (!cacheMetaFile.exists()) {
                return null;
            }
            // Removing the orphaned meta file makes the next lookup for this URL stop at the
            // meta-file check.
            if (!cacheFile.exists()) {
                cacheMetaFile.delete();
                return null;
            }
            cacheFile.setLastModified(System.currentTimeMillis());
            cacheMetaFile.setLastModified(System.currentTimeMillis());
            Logger2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 224), cacheFile.getName());
            return cacheFile;
        } catch (Exception e) {
            Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 203), e);
        }
        return null;
    }

    public static String hashKey(String key) {

        return DigestUtil.digest(key);
    }

    /**
     * Returns fileName unchanged when it or the app key is empty. Otherwise it appends the app
     * key's digest. A fixed separator string goes between the two unless the app key already ends
     * with the string checked below.
     */
    public static String appendMd5Suffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }

        String appKey = SdkContext.getInstance().getConfig().getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return fileName;
        }

        boolean endWithSeperator = appKey.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        return fileName + (endWithSeperator ? "" : HexDecryptUtils.decrypt(new byte[]{}, 212)) + DigestUtil.digest(appKey);
    }
}
