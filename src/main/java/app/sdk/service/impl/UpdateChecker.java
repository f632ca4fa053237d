package app.sdk.service.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.asset.secure.MainThread;
import app.startup.bootstrap.HttpHelper;
import app.startup.bootstrap.SdkManager;
import app.update.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The update check: asks the host's update server (serverUrl, set by the host, empty by default)
 * for the update info, a JSON object whose fields become the map that UpdateDialog.checkUpdate
 * reads, and hands it to the update dialog on the current activity.
 */
public class UpdateChecker {
    public static final UpdateChecker INSTANCE = new UpdateChecker();

    public static String serverUrl = "";

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void startUpdateCheck(Context context) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        HttpHelper.fetchUrl(serverUrl, text -> MainThread.post(() -> onUpdateInfo(text)));
    }

    void onUpdateInfo(String text) {
        Activity activity = SdkManager.instance().getCurrentActivity();
        if (TextUtils.isEmpty(text) || activity == null) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, json.optString(key));
            }
        } catch (Exception e) {
            return;
        }
        UpdateDialog.shared().checkUpdate(info, activity, true);
    }
}
