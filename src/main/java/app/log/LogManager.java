/*
 * Sends every log call to an optional custom Printer and to a built-in LogcatPrinter. Only the
 * built-in printer gets long messages split into chunks, and it skips empty messages. The shared
 * instance is created lazily under a lock.
 */
package app.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Marked volatile, so a thread that sees it non-null outside the lock also sees a fully built
     * LogManager.
     */
    public static volatile LogManager instance;

    public LogcatPrinter defaultPrinter = new LogcatPrinter();

    /**
     * Optional extra sink. It gets every message whole, including empty or null ones, before any
     * length check.
     */
    public Printer printer;

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Turns the built-in printer's own switch on or off. Even when it is off, that printer still
     * prints if the system log level allows its tag.
     */
    public void setLoggable(boolean loggable) {
        if (defaultPrinter != null) {
            defaultPrinter.setEnabled(loggable);
        }
    }



    public void log(int priority, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.print(priority, tag, msg, tr);
        }
        if (defaultPrinter != null) {
            // Empty or null messages stop here, but they have already reached the custom printer.
            if(TextUtils.isEmpty(msg)) {
                return;
            }
            // Long messages are printed in chunks of 3000 characters, the last chunk takes the rest
            int segmentSize = 3 * 1000;
            int msgLen = msg.length();
            // Example: a 7500-character message gives count 2, so the chunks are [0,3000) and
            // [3000,7500), the last one 4500 characters long. A 2999-character message gives count
            // 0 and is printed whole.
            int count = msgLen / segmentSize;
            if (count >= 1) {
                for (int i = 0; i < count; ++i) {
                    String str = null;
                    if (i == count - 1) {
                        str = msg.substring(segmentSize * i);
                    } else {
                        str = msg.substring(segmentSize * i, segmentSize * (i + 1));
                    }
                    defaultPrinter.print(priority, tag, str, tr);
                }
            } else {
                defaultPrinter.print(priority, tag, msg, tr);
            }
        }
    }

    /** Logs as the options say: verbose ones print. */
    public void configure(app.startup.bootstrap.EventConfig options) {
        setLoggable(options.isVerbose());
    }
}
