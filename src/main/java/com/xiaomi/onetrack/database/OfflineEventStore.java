/*
 * Keeps a per-day file cache of records under the app's files directory. writeLog and postLogAsync
 * store each record as a two-field JSON object, encrypted by EventStore.encrypt and encoded to one
 * text line, in the file named after today's date. uploadAsync posts a CachedEventUploader, which
 * reads that file back through readCachedEvents and then calls cleanCache(true). The volatile flag
 * uploading stops a second upload from starting, and writable marks whether cached data may exist.
 * The synchronized static methods share the class lock, so appending, reading, cleaning and
 * starting an upload do not overlap.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OfflineEventStore {
    private static final String CACHE_DIR_NAME = HexDecryptUtils.decrypt(new byte[]{}, 41);
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 49);

    public static final String KEY_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 205);
    public static final String KEY_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 50);
    /**
     * String.format fills this pattern with today's date from dateFormat. Appending, cleaning and
     * reading each build the name the same way, so each day maps to one file.
     */
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 57);
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside the class-synchronized
     * methods.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 26));
    private static boolean auto = false;
    /**
     * Starts true. It is set true after a successful append or a non-empty read, and false when
     * the cache directory is missing or cleanCache leaves it empty.
     */
    private static volatile boolean writable = true;
    private static volatile boolean uploading = false;
    public static final long STATE_NONE = 0L;
    public static final long STATE_PENDING = 1L;
    public static final long STATE_SENT = 2L;

    public static boolean isEnabled() {
        return auto;
    }

    public static void writeLog(String originMessage, String tag) {
        appendLine(originMessage, tag);
    }

    private synchronized static void appendLine(String originMessage, String tag) {
        String fileDate = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, fileDate);
        File file = new File(getCacheDirPath(), fileName);

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The parent directory is created first when it is missing, so createNewFile has
            // somewhere to put the file.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            //entity
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 30), originMessage);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), tag);
            //data
            String line = jsonObject.toString();
            // Each record is encrypted and then encoded as text on its own line, so
            // readCachedEvents can split the file with readLine and reverse each line with
            // decodeText and decrypt.
            byte[] encryptData = EventStore.encrypt(line);

            // Append mode keeps the records already written to today's file.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(Codec.encodeBytes(encryptData));
            bw.newLine();
            // On an exception writable is left unchanged; the error is logged and the writers are
            // still closed in finally.
            writable = true;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 203) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }

    }

    /**
     * Returns the value passed in, not the previous flag.
     */
    public static boolean setUploading(boolean uploading) {
        OfflineEventStore.uploading = uploading;
        return uploading;
    }

    private static String getCacheDirPath() {
        return ContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 95);
    }

    public static void setEnabled(boolean auto) {
        OfflineEventStore.auto = auto;
    }

    /**
     * True when this flag file is absent; uploadAsync goes ahead only in that case.
     */
    public static boolean isNoFlagFile() {
        return !new File(ContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 20)).exists();
    }

    public static boolean canUpload() {
        return !uploading && writable;
    }

    public static void postLogAsync(final String originMessage, final String tag) {
        BackgroundHandler.post(new WriteLogTask(originMessage, tag));
    }

    /**
     * The checks run in order: no upload in progress and writable set, then a non-null callback,
     * then no flag file. uploading is set under the class lock before posting, so two concurrent
     * callers cannot both post an uploader. The uploader clears the flag when it finishes.
     */
    public synchronized static void uploadAsync(UploadCallback callback) {
        if (!canUpload()) {
            return;
        }
        if (callback == null || !isNoFlagFile()) {
            return;
        }
        uploading = true;
        BackgroundHandler.post(new CachedEventUploader(callback));
    }

    /**
     * true creates the first file and deletes the second if it exists; false does the reverse.
     */
    public static void switchFlagFile(boolean auto) {
        File file = new File(ContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 16));
        File file_ = new File(ContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 214));
        try {
            if (auto) {
                file.createNewFile();
                if (file_.exists()) {
                    file_.delete();
                }
            } else {
                file_.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 76) + auto + Base64DecryptUtils.decrypt(new byte[]{}, 193), e);
        }
    }

    /**
     * clean cache files; today`s file is kept unless deleteForce is set
     */
    public synchronized static void cleanCache(boolean deleteForce) {
        try {
            File dir = new File(getCacheDirPath());
            // A missing cache directory means nothing is cached, so writable is cleared.
            if (!dir.exists() || !dir.isDirectory()) {
                writable = false;
                return;
            }
            String fileDate = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, fileDate);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Without deleteForce, the file whose name equals today's name, ignoring case, is
                // kept. Subdirectories are never deleted.
                if (files[i].isFile() && (deleteForce || !(files[i].getName().equalsIgnoreCase(fileName)))) {
                    files[i].delete();
                }
            }
            // If a file remains, for example today's file kept in a non-force clean, writable is
            // left as it was.
            if (dir.listFiles().length == 0) {
                writable = false;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 58) + e.toString());
            e.printStackTrace();
        }
    }

    public synchronized static List<JSONObject> readCachedEvents() {
        // read json file .
        String fileDate = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, fileDate);
        File file = new File(getCacheDirPath(), fileName);
        // Null means no file for today. An empty or partial list means the file existed.
        if (!file.exists()) {
            return null;
        }
        //read log file
        List<JSONObject> olds = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            //decode
            while ((line = bufferedReader.readLine()) != null) {
                String log = EventStore.decrypt(Codec.decodeText(line));
                JSONObject object = new JSONObject(log);
                olds.add(object);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 199) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }

        // keep the latest 100
        int olds_size = olds.size();
        // Only the last 100 lines in file order are kept. With 130 records, subList(30, 130)
        // returns the newest 100.
        if (olds.size() > 100) {
            olds = olds.subList(olds_size - 100, olds_size);
        }
        // A non-empty result sets writable; an empty one leaves it unchanged.
        if (olds.size() > 0) {
            writable = true;
        }

        return olds;
    }
}
