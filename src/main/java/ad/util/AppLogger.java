/*
 * Writes tagged messages to Android's Log, gated by the static logLevel threshold: errors pass at
 * 0 or above, warnings at 1, info at 2 and debug at 3. Every log method first builds a tag with
 * buildTag. That tag is made from the caller's tag, the shared moduleName and sessionTag, and a
 * label for the current thread. Methods taking a Throwable append a stack trace through
 * buildStackMessage, while the text-only methods go through logChunked to split long messages.
 * setDebugEnabled switches the threshold between 1 and 1000, so with it off only warnings and
 * errors are written.
 */
package ad.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppLogger {
    public static String moduleName;
    /**
     * Captured once at class load from the main Looper's thread, so buildTag can recognise
     * main-thread calls by comparing thread ids.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * Thresholds checked below are 0 for error, 1 for warn, 2 for info and 3 for debug, so the
     * starting value lets warnings and errors through.
     */
    public static int logLevel = 1; // 默认级别
    public static String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 27);
    public static void setDebugEnabled(boolean hasDebugPermission) {
        // 1000 exceeds every threshold tested in this class, so it enables all levels including
        // debug.
        logLevel = hasDebugPermission ?1000:1;
    }

    public static void logError(String errorTag, String errorMsg, Throwable throwable){
        if(logLevel>=0){
            Log.e(buildTag(errorTag), buildStackMessage(errorMsg, throwable));
        }
    }

    /**
     * Volatile so that a session tag set on one thread is seen by buildTag on other logging
     * threads without locking.
     */
    public static volatile String sessionTag;

    /**
     * Joins the prefix, the caller's tag, moduleName and sessionTag with decrypted separators,
     * skipping moduleName or sessionTag when null or "". It then appends a thread label: a
     * decrypted constant on the main thread, otherwise the thread's name, or its numeric id if the
     * name is empty.
     */
    public static String buildTag(String tag){
        String threadTag  = (mainThreadId == (Thread.currentThread().getId())) ?
                Base64DecryptUtils.decrypt(new byte[]{}, 158) : (TextUtils.isEmpty(Thread.currentThread().getName())?String.valueOf(Thread.currentThread().getId()):Thread.currentThread().getName());
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(logPrefix).append(HexDecryptUtils.decrypt(new byte[]{}, 205)).append(tag).append(HexDecryptUtils.decrypt(new byte[]{}, 233));
        if(!TextUtils.isEmpty(AppLogger.moduleName))
            tagBuilder.append(AppLogger.moduleName).append(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        if(!TextUtils.isEmpty(sessionTag)){
            tagBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 17)).append(sessionTag).append(HexDecryptUtils.decrypt(new byte[]{}, 138)).append(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        }
        tagBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 82)).append(threadTag).append(Base64DecryptUtils.decrypt(new byte[]{}, 13));
        return tagBuilder.toString();
    }
    public static String buildStackMessage(String msg, Throwable throwable) {
        // Every substring of the stack trace that matches Patterns.IP_ADDRESS is replaced with a
        // decrypted string, so addresses quoted in exception messages do not reach the log.
        String stackTrace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 11));
        return msg + Base64DecryptUtils.decrypt(new byte[]{}, 161) + stackTrace;
    }

    public static void logInfo(String infoTag, String infoMsg, Throwable throwable){
        if(logLevel>=2){
            Log.i(buildTag(infoTag), buildStackMessage(infoMsg,throwable));
        }
    }

    public static void logDebug(String debugTag, String debugMsg, Throwable throwable){
        if(logLevel>=3){
            Log.d(buildTag(debugTag), buildStackMessage(debugMsg,throwable));
        }
    }
    public static void logWarn(String warnTag, String warnMsg){
        if(logLevel>=1){
            // Goes through logChunked rather than Log.w so that messages longer than 3000
            // characters are split across several log lines.
            logChunked(buildTag(warnTag), warnMsg, 1);
        }
    }

    public static void logWarnException(String warnTag, String warnMsg, Throwable throwable){
        if(logLevel>=1){
            Log.w(buildTag(warnTag), buildStackMessage(warnMsg,throwable));
        }
    }

    public static void logInfoText(String infoTag, String infoText){
        if(logLevel>=2){
            logChunked(buildTag(infoTag), infoText, 2);
        }
    }
    public static void logDebugText(String debugTag, String debugText){
        if(logLevel>=3){
            logChunked(buildTag(debugTag), debugText, 3);
        }
    }

    public static void logErrorText(String errorTag, String errorText){
        if(logLevel>=0){
            logChunked(buildTag(errorTag), errorText, 0);
        }
    }

    public static void logDebugArgs(String tag, Object... args){
        // A null args array logs nothing. Null elements are skipped and the rest are concatenated
        // with no separator, so ("a", null, 5) logs "a5".
        if(logLevel>=3 && args!=null){
            StringBuilder sb = new StringBuilder();
            for(Object m:args){
                if(m!=null){
                    sb.append(m.toString());
                }
            }
            logDebugText(tag, sb.toString());
        }
    }

    public static  void logChunked(String tag, String msg, int level) {
        // Null or empty messages return without logging anything.
        if(TextUtils.isEmpty(msg)){ return; }
        int maxChunkSize = 3000;
        // The loop runs length/3000 + 1 times. For 6500 characters the chunks are [0,3000),
        // [3000,6000) and [6000,6500). For exactly 6000 characters the third pass has start == end
        // == 6000 and is skipped by the check below.
        for (int i = 0; i <= msg.length() / maxChunkSize; i++) {
            int start = i * maxChunkSize;
            int end = Math.min(msg.length(), (i + 1) * maxChunkSize);
            if (start < end) {
                String chunk = msg.substring(start, end);
                // A level outside 0 to 4 logs nothing.
                switch (level) {
                    case 4:  //VERBOSE
                        Log.v(tag ,chunk);
                        break;
                    case 3: //DEBUG
                        Log.d(tag ,chunk);
                        break;
                    case 2:  //INFO
                        Log.i(tag ,chunk);
                        break;
                    case 1: //WARN
                        Log.w(tag ,chunk);
                        break;
                    case 0: //ERROR
                        Log.e(tag ,chunk);
                        break;
                }

            }
        }
    }

}
