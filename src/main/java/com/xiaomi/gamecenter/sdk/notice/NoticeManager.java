/*
 * requestNotice runs its request on the calling thread, then queues each notice onto
 * MiCommplatform.MainHandler, where show builds a dialog over MiAntiSDK's current activity.
 * Clicks, cancel and dismiss go to the one listener from setNoticeEventListener and to ReportData.
 * show and the dialog handlers call that listener without a null check, so it must be set before
 * any notice arrives.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's notices: asks the server for them and shows each as a dialog over the foreground
 * activity, telling the event listener and the data SDK what the player does with it.
 */
public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();
    private NoticeEventListener eventListener;

    public static NoticeManager getInstance() {
        return instance;
    }

    public void setNoticeEventListener(NoticeEventListener listener) {
        this.eventListener = listener;
    }

    public void requestNotice(Application application, RequestListener listener) {
        try {
            String response = MessageFactory.post("notice", new JSONObject()
                    .put("appId", MiCommplatform.appInfo.getAppId()).put("packageName", application.getPackageName()));
            // Null means MessageFactory.post got no answer or a non-200 status, so nothing is
            // parsed.
            if (response == null) {
                listener.onFailure("no answer");
                return;
            }
            JSONArray notices = new JSONObject(response).optJSONArray("notices");
            // Fires once the response parses as JSON, even without a notices array; the loop then
            // queues nothing.
            listener.onSuccess();
            for (int i = 0; notices != null && i < notices.length(); i++) {
                NoticeConfig config = new NoticeConfig(notices.getJSONObject(i));
                // Each notice gets its own posted task, so several notices give several dialogs,
                // queued in array order.
                MiCommplatform.MainHandler.post(() -> show(config));
            }
        } catch (JSONException e) {
            // Also reached when an entry is not a JSON object, after onSuccess and after earlier
            // notices were already queued.
            listener.onFailure(e.getMessage());
        }
    }

    private void show(NoticeConfig config) {
        Activity activity = MiAntiSDK.getActivity();
        // The notice is dropped without a report when no activity is current or the current one is
        // finishing, since the dialog needs a live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(config.getTitle()).setMessage(config.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> clicked(config, true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> clicked(config, false))
                .setOnCancelListener(dialog -> eventListener.onNoticeCancelled(config))
                .setOnDismissListener(dialog -> {
                    eventListener.onNoticeDismissed(config);
                    // Any close, the buttons included, ends in dismiss, so each shown notice
                    // reports one dismiss besides any click.
                    ReportData.createNoticeBackData("notice", config.getNoticeId(), "dismiss");
                })
                .show();
        // Runs after show() returns, so the listener hears of a notice only once its dialog is up.
        eventListener.onNoticeShown(config);
        ReportData.createNoticeViewData("notice", config.getNoticeId(), String.valueOf(config.getType()), null);
    }

    private void clicked(NoticeConfig config, boolean positive) {
        eventListener.onNoticeButtonClicked(config, positive);
        ReportData.createNoticeClickData("notice", config.getNoticeId(), positive ? "ok" : "cancel");
    }
}
