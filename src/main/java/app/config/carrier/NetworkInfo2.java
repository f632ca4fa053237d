/*
 * Orders are kept as JSON text in the "pay_orders" file, each under its trade id. A second file,
 * "pay_orders_shipped", holds a true flag for each paid order (code 0) already handed over. Every
 * method is synchronized on the singleton, so reading an order's code and flag and then setting
 * the flag happen as one step.
 */
package app.config.carrier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.startup.bootstrap.SdkManager;
import pay.model.OrderInfo;
import pay.model.PayParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local order store: each order with a trade id, kept by it across starts, and which paid orders
 * the game has been handed (shipped).
 */
public class NetworkInfo2 {
    public static final NetworkInfo2 INSTANCE = new NetworkInfo2();

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    SharedPreferences orders() {
        return SdkManager.instance().getContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    SharedPreferences shipped() {
        return SdkManager.instance().getContext().getSharedPreferences("pay_orders_shipped", Context.MODE_PRIVATE);
    }

    /**
     * An order without a trade id has no key, so it is not stored. commit writes at once instead
     * of queuing the write.
     */
    public synchronized void save(AppSettings order) {
        if (!TextUtils.isEmpty(order.getLabel())) {
            orders().edit().putString(order.getLabel(), new JSONObject(AppSettings.toMap(order)).toString()).commit();
        }
    }

    public synchronized AppSettings findPayInfo(String orderId) {
        String json = orders().getString(orderId, null);
        // Null comes back both when no order has this id and when its stored JSON fails to parse.
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns each stored field back into text, which the AppSettings map
                // constructor then parses again.
                map.put(key, object.getString(key));
            }
            return new AppSettings(map);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Consumes the order: a paid order not yet shipped is marked shipped and comes back enabled. */
    public synchronized OrderInfo findOrderInfo(String orderId) {
        AppSettings order = findPayInfo(orderId);
        if (order == null) {
            return null;
        }
        // For example, a paid order T1 read the first time is marked shipped and returned enabled;
        // a second call finds the flag and returns it not enabled.
        boolean unshipped = order.getCode() == 0 && !shipped().getBoolean(orderId, false);
        if (unshipped) {
            shipped().edit().putBoolean(orderId, true).commit();
        }
        return new OrderInfo(order, unshipped);
    }

    /**
     * Lists paid, unshipped orders without marking them, unlike findOrderInfo. findPayInfo
     * re-enters the same lock.
     */
    public synchronized List<PayParams> getUnshippedOrders() {
        List<PayParams> unshipped = new ArrayList<>();
        for (Map.Entry<String, ?> entry : orders().getAll().entrySet()) {
            AppSettings order = findPayInfo(entry.getKey());
            if (order != null && order.getCode() == 0 && !shipped().getBoolean(entry.getKey(), false)) {
                unshipped.add(new PayParams(order));
            }
        }
        return unshipped;
    }
}
