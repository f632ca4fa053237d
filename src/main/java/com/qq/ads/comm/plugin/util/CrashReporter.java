/*
 * Saves uncaught-exception stack traces to a file in the app cache and reports them as an event
 * the next time the handler is installed. scheduleCrashCheck, when a setting allows it, records
 * the current time and installs the handler on the shared scheduler about two seconds later. The
 * handler passes the throwable to saveCrash and then to the previous default handler. A crash
 * within three seconds of scheduling also bumps an integer in the SDK's SharedPreferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.EventParams;
import com.qq.e.comm.plugin.report.ReportContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashReporter {
    /**
     * Wall-clock time set by scheduleCrashCheck; stays 0 until then, so saveCrash's three-second
     * window never matches before a check is scheduled.
     */
    public static long lastCrashTime;

    public static File getCrashFile() {
        File file = new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 64));
        // Returns null when the cache subdirectory is missing and cannot be created; every caller
        // then skips its work.
        return (file.exists() || file.mkdirs()) ? new File(file, Base64DecryptUtils.decrypt(new byte[]{}, 49)) : null;
    }

    public static void init() {
        installHandler();
    }

    public static void onCrash(Throwable throwable) {
        saveCrash(throwable);
    }

    public static void incrementLaunchCount() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        SharedPreferences sharedPreferences = SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 17), Context.MODE_PRIVATE);
        int i = sharedPreferences.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 202), 0);
        // commit() writes synchronously, so the new count is stored before the crashing process
        // goes on to die.
        sharedPreferences.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 118), i + 1).commit();
    }

    public static void saveCrash(Throwable throwable) {
        File crashFile = getCrashFile();
        if (crashFile != null) {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            // Only traces containing a fixed marker string are persisted; other crashes still
            // reach the launch-count check below.
            if (!TextUtils.isEmpty(stackTrace) && stackTrace.contains(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                CacheDirectories.writeString(crashFile, stackTrace);
            }
            // A crash shortly after the check was scheduled is counted
            if (System.currentTimeMillis() - lastCrashTime <= 3000) {
                incrementLaunchCount();
            }
        }
    }

    public static void scheduleCrashCheck() {
        if (SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 119), 0) != 0) {
            lastCrashTime = System.currentTimeMillis();
            ThreadPool.scheduler.schedule(new Runnable() {
                public void run() {
                    // The 1000 ms delay plus this 1000 ms sleep put installation roughly two
                    // seconds after scheduling, inside the three-second window saveCrash uses.
                    SystemClock.sleep(1000);
                    CrashReporter.init();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public static void installHandler() {
        // The previous handler is captured so crashes still reach it after this one records them.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                CrashReporter.onCrash(throwable);
                if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
                    return;
                }
                // With no earlier handler the process is ended here.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        // Any trace saved by an earlier run is sent once the new handler is in place.
        reportPendingCrash();
    }

    public static void reportPendingCrash() {
        File crashFile = getCrashFile();
        if (crashFile != null && crashFile.exists()) {
            String content = CacheDirectories.readFileToString(crashFile);
            // The file is deleted before reporting, so a trace is sent at most once even if the
            // report call throws.
            crashFile.delete();
            if (!TextUtils.isEmpty(content)) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 4) + content);
                EventParams params = new EventParams();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 39), content);
                EventDispatcher.reportNow(9120017, new ReportContext(), Integer.valueOf(0), params);
            }
        }
    }
}
