package util.store;

import android.util.Log;

/**
 * Logger2类提供了一系列静态方法，用于在调试和错误处理时输出日志消息。
 */
public class Logger2 {

    public static boolean enabled;

    /**
     * 用于输出调试信息的日志方法。
     *
     * @param tag 日志标签，用于标识日志来源。
     * @param msg 日志消息内容。
     */
    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    /**
     * 用于输出错误信息的日志方法。
     *
     * @param tag 日志标签，用于标识日志来源。
     * @param msg 日志消息内容。
     */
    public static void error(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, msg);
        }
    }

    /**
     * 检查日志功能是否已启用
     *
     * @return boolean 返回日志功能是否已启用的状态
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 用于输出信息的日志方法。
     *
     * @param tag 日志标签，用于标识日志来源。
     * @param msg 日志消息内容。
     */
    public static void info(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    /**
     * 设置日志功能是否启用
     *
     * @param isEnable 是否启用日志功能
     */
    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    /**
     * 用于输出警告信息的日志方法。
     *
     * @param tag 日志标签，用于标识日志来源。
     * @param msg 日志消息内容。
     */
    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, msg);
        }
    }
}
