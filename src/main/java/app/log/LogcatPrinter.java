/*
 * Writes to Android Log under a fixed tag prefix, picking the Log method by priority. When
 * Log.isLoggable allows the prefix at that priority, the message is prefixed with the caller's
 * simple class name, method name and line number. Otherwise it is printed plain, and only while
 * enabled is true.
 */
package app.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogcatPrinter implements Printer {
    public String tag;
    public boolean enabled = true;
    public LogcatPrinter() {
        this.tag = Base64DecryptUtils.decrypt(new byte[]{}, 139);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int priority, String tag, String msg, Throwable tr) {
        // isLoggable is checked against the fixed prefix in this.tag, not the tag passed in by the
        // caller.
        boolean loggable = Log.isLoggable(this.tag, priority);
        // Either switch lets the message through: enabled from setEnabled, or the system log level
        // for the prefix.
        if (!enabled && !loggable) {
            return;
        }
        if (loggable) {
            // Index 5 is a fixed depth from getStackTrace. It points at the intended caller only
            // when print is always reached through the same number of frames.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();
            int line = caller.getLineNumber();
            // Keeps the text after the last separator; if there is none, lastIndexOf gives -1 and
            // the full name stays.
            className = className.substring(className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},130)) + 1);
            msg = className + Base64DecryptUtils.decrypt(new byte[]{},129) + methodName + HexDecryptUtils.decrypt(new byte[]{84},11) + line + HexDecryptUtils.decrypt(new byte[]{-58},230) + msg;
        }
        // The caller's tag is appended to the fixed prefix, so every line shares that prefix.
        tag = this.tag + tag;
        // 打印日志
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Unknown priorities fall back to info level, and the Throwable is dropped.
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
