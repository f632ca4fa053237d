/*
 * Keeps per-key counters, string arrays of names, files, methods and keys, a JSON config, pending
 * keys and an enabled flag for a reporter. Every method forwards its work to a gdtadv getXresult
 * call selected by a numeric id. Static methods pass 1 along with their arguments, and instance
 * methods pass 0 together with this, so the behaviour and return value of each method are decided
 * inside gdtadv. Construction runs init, which forwards id 291 with the new instance, and
 * getInstance returns whatever gdtadv yields for id 289.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.report.ReportContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class LogReporter {

    /**
     * Resolved once, when the class is initialized.
     */
    public static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 191);
    /**
     * The concurrent map and copy-on-write list allow reads and writes from several threads
     * without external locking; copy-on-write iterators see a snapshot and each write copies the
     * backing array.
     */
    public ConcurrentHashMap<String, Integer> counters;
    public String[] names;
    public JSONObject config;
    public String[] files;
    public String[] methods;
    public CopyOnWriteArrayList<String> pendingKeys;
    public String[] keys;
    public boolean enabled;

    public static LogReporter getInstance() {
        return (LogReporter) gdtadv.getobjresult(289, 1);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    /**
     * instance is created when SingletonHolder is first initialized, which the JVM does once and
     * thread-safely; each construction also runs init.
     */
    public static class SingletonHolder {

        public static LogReporter instance = new LogReporter();

        public static LogReporter getInstance() {
            return instance;
        }
    }

    /**
     * Setting up any field depends entirely on the init forward, since the constructor assigns
     * nothing itself.
     */
    public LogReporter() {
        init();
    }

    private boolean appendStackTrace(StackTraceElement[] stackArray, StringBuilder builder, boolean silent, String message) {
        return gdtadv.getZresult(285, 0, this, stackArray, builder, silent, message);
    }

    private boolean checkFrame(int index, StackTraceElement[] elements, String tag, String[] patterns, int level) {
        return gdtadv.getZresult(281, 0, this, index, elements, tag, patterns, level);
    }

    /**
     * The static forms take the reporter explicitly and use ids 282 and 283, not the ids 281 and
     * 284 of the private instance forms, so the two are not assumed to behave alike.
     */
    public static boolean checkFrame(LogReporter logReporter, int index, StackTraceElement[] elements, String tag, String[] patterns, int level) {
        return gdtadv.getZresult(282, 1, logReporter, index, elements, tag, patterns, level);
    }

    private boolean checkStack(StackTraceElement[] trace, String tag, int n) {
        return gdtadv.getZresult(284, 0, this, trace, tag, n);
    }

    public static boolean checkStack(LogReporter reporter, StackTraceElement[] trace, String tag, int n) {
        return gdtadv.getZresult(283, 1, reporter, trace, tag, n);
    }

    /**
     * getCount and getCountFor forward different ids, 293 and 297, and may return different values
     * for the same key.
     */
    public int getCount(String key) {
        return gdtadv.getIresult(293, 0, this, key);
    }

    public int getCountFor(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }

    public static String[] getNames(LogReporter logReporter) {
        return (String[]) gdtadv.getobjresult(286, 1, logReporter);
    }

    private void logDetailed(int level, String message, String detail, int errorCode, ReportContext context) {
        gdtadv.getVresult(278, 0, this, level, message, detail, errorCode, context);
    }

    private void logError(String tag, String message) {
        gdtadv.getVresult(279, 0, this, tag, message);
    }

    private void logErrorWithCode(String tag, String message, String detail, int code) {
        gdtadv.getVresult(280, 0, this, tag, message, detail, code);
    }

    private void logInfo(String message) {
        gdtadv.getVresult(290, 0, this, message);
    }

    private void logMessage(String tag, String message) {
        gdtadv.getVresult(287, 0, this, tag, message);
    }

    private void logWarning(String message) {
        gdtadv.getVresult(292, 0, this, message);
    }

    private void logWithCode(String tag, String message, String detail, int code) {
        gdtadv.getVresult(288, 0, this, tag, message, detail, code);
    }

    public void reset() {
        gdtadv.getVresult(294, 0, this);
    }

    public void setCount(String key, int count) {
        gdtadv.getVresult(295, 0, this, key, count);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }
}
