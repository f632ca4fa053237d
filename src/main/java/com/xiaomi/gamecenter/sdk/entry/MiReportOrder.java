package com.xiaomi.gamecenter.sdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/** A game order the game reports to the game center. */
public class MiReportOrder {
    private final String cpOrderId;
    private final long amount;

    public MiReportOrder(String cpOrderId, long amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("cpOrderId", cpOrderId).put("amount", amount);
    }
}
