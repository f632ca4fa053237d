/*
 * Stores statistics data as numbered .txt files under a per-event-type folder of the app files
 * directory, and keeps a day-scoped file index in a private file. nextFileName finds the first
 * unused number. writeFile writes data to a UUID-named temp file in that folder and then renames
 * it to the chosen name. writeCount saves a CountBean's toString text, which readCount parses back
 * with Gson, resetting to 1 when the stored date is not today's TimeUtils stamp.
 */
package util.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 * 统计数据文件的读写工具类。
 */
public class FileStore {


    private static final String TAG = "FileUtils";

    /**
     * 生成可用的文件名：从给定索引开始递增，直到目录下不存在同名文件。
     *
     * @param eventType 事件类型，用于确定存储目录。
     * @param number 起始文件数字索引。
     * @return 可用的文件名。
     */
    public static String nextFileName(String eventType, long number) {
        // Builds <filesDir>/<eventType>/<number>, and ".txt" is appended when the name is probed.
        StringBuilder path = new StringBuilder();
        path.append(DataSDK.application.getFilesDir().getAbsolutePath()).append(File.separator)
                .append(eventType).append(File.separator).append(number);
        while (true) {
            File file = new File(path.append(".txt").toString());
            if (!file.exists()) {
                return number + ".txt";
            }
            // Example: with number 5 and existing files 5.txt and 6.txt, the loop probes 5 and 6
            // and returns "7.txt". Only the file name is returned, not the path, and the search
            // has no upper bound.
            number++;
            path = new StringBuilder();
            path.append(DataSDK.application.getFilesDir().getAbsolutePath()).append(File.separator)
                    .append(eventType).append(File.separator).append(number);
        }
    }

    /**
     * 先写入临时文件，成功后再重命名为目标文件，并处理潜在的文件操作异常。
     *
     * @param eventType 事件类型，用于确定存储目录。
     * @param nextFileName 目标文件名。
     * @param d 要写入文件的数据。
     */
    public static void writeFile(String eventType, String nextFileName, String d) {
        String parentDir = DataSDK.application.getFilesDir().getAbsolutePath() + File.separator
                + eventType + File.separator;
        String filePath = parentDir + nextFileName;
        // The temp file sits in the same folder, so the rename stays within one directory and
        // partial data never appears under the numbered name. If the folder is missing,
        // createNewFile throws and the method logs the error and returns.
        File tempFile = new File(parentDir + UUID.randomUUID().toString());
        File targetFile = new File(filePath);
        FileWriter writer = null;
        try {
            if (!tempFile.exists() && !tempFile.createNewFile()) {
                return;
            }
            writer = new FileWriter(tempFile, true);
            writer.write(d);
            writer.flush();
        } catch (IOException ex) {
            Log.w(TAG, "writeFile: ", ex);
            return;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w(TAG, "writeFile: ", e);
                }
            }
        }
        // When the target name already exists, no rename is attempted and the data stays in the
        // UUID-named temp file; a failed rename is only logged.
        if (!targetFile.exists() && !tempFile.renameTo(targetFile)) {
            Log.w(TAG, "writeFile: rename error, the file name is " + targetFile.getName());
        }
    }

    private static final String SP_NAME = "dIndexSaveFile";
    /**
     * 读取保存的文件索引。
     *
     * @param context 用于打开应用私有文件
     * @return 保存日期为今天时返回保存的文件索引，否则返回1
     */
    public static int readCount(Context context) {
        // If the file is missing or cannot be read, content stays empty; lines are joined without
        // separators.
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = context.openFileInput(SP_NAME);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // 仅当保存的日期为今天时才使用保存的索引，否则返回1
        CountBean countBean = new Gson().fromJson(content.toString(), CountBean.class);
        // Gson yields null for empty input, so the fallback applies. Example: a stored date equal
        // to today's currentDateStamp returns the saved dIndex, and any other date, or no date,
        // restarts the index at 1.
        if (countBean != null && !TextUtils.isEmpty(countBean.getDate())
                && TimeUtils.currentDateStamp().equals(countBean.getDate())) {
            return countBean.getdIndex();
        }
        return 1;
    }

    /**
     * 确保数据统计文件夹存在，如果不存在则创建。
     * 这个方法主要用于准备存储数据统计信息的目录。
     *
     * @param context 当前的应用程序上下文对象，用于获取文件目录。
     */
    public static void ensureStatisticDir(Context context) {
        // Uses the Context's files directory, whereas nextFileName and writeFile go through
        // DataSDK.application.
        File file = new File(context.getFilesDir(), "data_statistic");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 将计数数据写入文件。
     *
     * @param context 应用程序上下文，用于访问应用程序文件目录。
     * @param countBean 需要写入文件的数据对象。
     */
    public static void writeCount(Context context, CountBean countBean) {
        BufferedWriter writer = null;
        try {
            String content = countBean.toString();
            // MODE_PRIVATE replaces the previous content, so the file holds only the latest bean.
            FileOutputStream outputStream = context.openFileOutput(SP_NAME, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(TextUtils.isEmpty(content) ? "" : content);
        } catch (IOException ignored) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
