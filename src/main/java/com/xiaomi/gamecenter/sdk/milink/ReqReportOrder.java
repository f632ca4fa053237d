/*
 * Posts one order report on the calling thread and blocks it for the whole request; the answer is
 * only logged, and a null answer is logged in the same way.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import org.json.JSONException;

/** Reports a game order to the game-center server. */
public class ReqReportOrder {
    public static void report(Context context, MiReportOrder order, MiAppInfo appInfo) throws JSONException {
        // The order's own fields go in first, then appId and packageName are added to that same
        // object.
        String response = MessageFactory.post("order", order.toJson().put("appId", appInfo.getAppId())
                .put("packageName", context.getPackageName()));
        Logger.i("order report: " + response);
    }
}
