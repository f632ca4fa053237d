package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.sdk.utils.HeaderProvider;

import java.util.UUID;

import util.store.FileStore;
import util.store.SessionStore;
import util.store.TimeUtils;

/**
 * The game SDK's data collection: each event, with the current header and trace id, is written as
 * one JSON file under the app's data_statistic folder, numbered from the day's saved index. Sending
 * the files is the collection server's part.
 */
public class DataSDK {
    private static final String TAG = "DataSDK";
    static final String DIR = "data_statistic";
    public static Application application;
    private static HBean header = new HBean();
    private static HeaderProvider headerProvider;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static void initDataSDK(Application app, HBean hBean) {
        application = app;
        header = hBean;
        FileStore.ensureStatisticDir(app);
    }

    public static HBean getHeader() {
        return header;
    }

    /** A new trace (session) id for the events that follow. */
    public static void updataTraceId() {
        if (application != null) {
            SessionStore.saveSessionId(UUID.randomUUID().toString());
        }
    }

    public static synchronized void saveEvent(String eventType, PageBean page) {
        if (application == null) {
            return;
        }
        HBean current = headerProvider != null ? headerProvider.getHeader() : header;
        String json = new Gson().toJson(new EventBean(eventType, SessionStore.getSessionId(), current, page));
        int index = FileStore.readCount(application);
        String name = FileStore.nextFileName(DIR, index);
        FileStore.writeFile(DIR, name, json);
        if (logEnabled) {
            Log.d(TAG, name + ": " + json);
        }
        try {
            FileStore.writeCount(application, new CountBean(TimeUtils.currentDateStamp(), index + 1));
        } catch (RuntimeException e) {
            Log.w(TAG, "the day's file index is not kept: " + e);
        }
    }
}
