package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in these tests: it starts the plug-in's context on the application with the config
 * and settings given as JSON. Nearly every key the utilities read is a hidden string, which the
 * decrypt stand-in gives as "", so the key "" stands for them.
 */
final class PluginHost {
    static Context start(String config, String settings) throws JSONException {
        Context app = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().init(app, "app-key");
        SdkContext.getInstance().getConfig().load(new JSONObject(config));
        SdkContext.getInstance().getSettings().load(new JSONObject(settings));
        ConfigManager.getInstance().load(new JSONObject());
        return app;
    }

    /** The lines logged under a tag, in order. */
    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Whether the plug-in's reporting was given a report that starts so. */
    static boolean reported(String start) {
        for (String line : logs(EventDispatcher.TAG)) {
            if (line.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    static long logged(String tag, String part) {
        return logs(tag).stream().filter(line -> line.contains(part)).count();
    }
}
