/*
 * Acts as the app-side front for in-game payments. It turns order requests into pay calls on
 * GameBridge, keeps the parameters of the order in progress in orderTempInfo, and forwards
 * lifecycle, certification, exit and market calls to PayManager2. When GameBridge reports a trade
 * id through the listener that each map-based orderPay overload registers, a copy of the current
 * order map is put into payMaps, and the whole cache is written to PrefsStore. getPayGiftParam
 * later reads that cache back and can remove an entry. Order status flows the other way:
 * updateOrderType, driven by checkOrderId's server check, and the fail dialog, which either marks
 * an order done or retries it on another channel. Two queries block the caller on a CountDownLatch
 * while a worker thread reads NetworkInfo2, and a third delivers the same data later through
 * UnshippedCallback.
 */
package app.config.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.event.Analytics2;
import com.gallevio.GameBridge;
import com.pay.me.PolicySource;
import com.reyun.tracking.utils.az;

import app.analytics.ad.AdCallbacks;
import app.analytics.ad.service.AnalyticsService;
import app.asset.secure.Base64Codec;
import app.asset.secure.LogUtils;
import ad.util.MainThreadRunner;
import app.asset.secure.PrefsStore;
import app.base.singleton.Singleton;
import app.http.ApiClient;
import app.startup.bootstrap.SdkManager;
import pay.model.OrderInfo;
import pay.model.PayParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton subclass that holds the payment state. Callers that reach it through getInstance share
 * the same payMaps and orderTempInfo.
 */
public class PayManager extends Singleton {

    /**
     * Cache of saved order parameter maps, keyed by trade id. It is reloaded from PrefsStore
     * whenever it is found null or empty, and after each change the whole cache is written back,
     * so the stored copy follows this map.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();

    /**
     * Parameters of the order now in progress. Each map-based orderPay call replaces it with a
     * fresh map from buildOrderParams, getPayGiftParam and clearOrderTempInfo empty it, and the
     * trade-id listeners read it when GameBridge reports an id.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    /**
     * Receiver for getUnshippedOrderListInThread. While null, results are still built and logged
     * but are not delivered.
     */
    private UnshippedCallback unshippedCallback = null;


    /**
     * Receives the unshipped-order JSON built on a worker thread, so implementations are called
     * off the calling thread. code is 1 when orders were found, 0 when there were none, and -1
     * when the JSON could not be built.
     */
    public interface UnshippedCallback{
        void onUnshippedOrders(int code, String payOrder);
    }

    /**
     * Builds the string map that becomes orderTempInfo, writing every number as decimal text. The
     * unit price is price divided by count in integer arithmetic: price 600 with count 4 stores
     * 150, and price 10 with count 3 stores 3. When count is 0 the division is skipped, which
     * avoids an ArithmeticException, and the full price text is written instead. subject is joined
     * with an empty string, so a null subject is stored as the text null.
     */
    private HashMap<String, String> buildOrderParams(
            int payType,
            int price,
            int operator,
            String signature,
            String title,
            int count,
            String body,
            String subject) {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 148));
        HashMap<String, String> orderParams = new HashMap<>();//订单信息参数

        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), payType + "");
        orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 133), price + "");
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), body);
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), operator + "");
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), signature);
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), title);
        if (count != 0) {
            orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 246), price / count + "");
        } else {
            orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), price + "");
        }
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), count + "");
        orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), subject + "");
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 118));

        return orderParams;
    }

    /**
     * Looks up the shared instance through Singleton.getInstance, with this class as the key, and
     * casts the result.
     */
    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    /**
     * Records a verdict for an order and hands it to PayManager2.dispatchOrder. type 0 sets status
     * 0 and any other value sets status 1, so checkOrderId's 0 and 1 map straight onto those
     * statuses. If NetworkInfo2 already holds a record for orderId, that record is updated,
     * dispatched, and the method returns. Otherwise a new AppSettings carrying only a remark, the
     * order id and the status is dispatched.
     */
    public void updateOrderType(String orderId, int type) {
        if (type == 0) {
            AppSettings existingSettings = NetworkInfo2.getInstance().findPayInfo(orderId);
            if (existingSettings != null) {
                existingSettings.setStatus(0);
                PayManager2.getPayManager().dispatchOrder(existingSettings);
                return;
            }
            // No stored record exists, so a minimal one is built so the status still reaches
            // dispatchOrder.
            AppSettings newSettings = new AppSettings();
            newSettings.setRemark(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            newSettings.setOrderId(orderId);
            newSettings.setStatus(0);
            PayManager2.getPayManager().dispatchOrder(newSettings);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 44));
        } else {
            AppSettings existingSettings = NetworkInfo2.getInstance().findPayInfo(orderId);
            if (existingSettings != null) {
                existingSettings.setStatus(1);
                PayManager2.getPayManager().dispatchOrder(existingSettings);
                return;
            }
            // Same fallback as the type 0 branch, but with status 1 and its own remark.
            AppSettings newSettings = new AppSettings();
            newSettings.setRemark(HexDecryptUtils.decrypt(new byte[]{}, 188));
            newSettings.setOrderId(orderId);
            newSettings.setStatus(1);
            PayManager2.getPayManager().dispatchOrder(newSettings);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
    }

    /**
     * This method and the lifecycle and application methods below forward their arguments
     * unchanged to PayManager2. PayManager2 sees an event only if the host calls the matching
     * method, here or on PayManager2 itself.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager2.getPayManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayManager2.getPayManager().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager2.getPayManager().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager2.getPayManager().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager2.getPayManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager2.getPayManager().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager2.getPayManager().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        PayManager2.getPayManager().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        PayManager2.getPayManager().applicationOnCreate(application);
    }

    /**
     * Asks the server whether tradeId is a valid order and records the answer with
     * updateOrderType. An empty id starts no thread. The request runs on a new thread, so the
     * method returns at once and the status update happens later, on that thread.
     */
    public void checkOrderId(final String tradeId) {
        if (tradeId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The base URL comes from the tracking utility. The payload is appended to it
                    // as Base64 of a one-field JSON object holding the trade id.
                    String orderUrl = az.JAGzLGoORO(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 92));
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 162), tradeId);
                        orderUrl += Base64Codec.encode(jsonData.toString().getBytes());
                        // Synchronous GET on this worker thread. An empty reply leaves the order
                        // untouched, with no status update at all.
                        String content = new ApiClient().get(orderUrl).getUrl();
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject json = new JSONObject(content);
                            // A reply that lacks a required field, or whose status field does not
                            // match the expected text, counts as a failed check and marks the
                            // order with type 1.
                            if (!json.has(HexDecryptUtils.decrypt(new byte[]{}, 252)) || !json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 156))
                                    || !json.has(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 171), content);
                                updateOrderType(tradeId, 1);
                                return;
                            }
                            // The nested result arrives as a JSON string inside the reply, so it
                            // is parsed a second time. Only when its own field matches does the
                            // order get type 0.
                            JSONObject result = new JSONObject(json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
                            if (!result.has(HexDecryptUtils.decrypt(new byte[]{}, 78)) || !result.getString(Base64DecryptUtils.decrypt(new byte[]{}, 255)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
                                PayManager.this.updateOrderType(tradeId, 1);
                                return;
                            }
                            PayManager.this.updateOrderType(tradeId, 0);
                        }
                    } catch (JSONException e) {
                        // A malformed reply lands here and is only printed, so no status is
                        // dispatched for that order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the current order map in place. Listeners registered by earlier orderPay calls then
     * find it empty and save nothing.
     */
    public void clearOrderTempInfo() {
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 235));
        orderTempInfo.clear();
    }

    /**
     * Looks up an order in NetworkInfo2 and returns selected fields as a JSON string. The calling
     * thread blocks until a worker thread has done the lookup, so calling this on the main thread
     * holds it for the whole lookup. Returns an empty string when no order is found and null when
     * building the JSON fails.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        // One-slot array through which the worker hands back its result. The latch makes the write
        // visible to the caller once await returns.
        final String[] sp = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderInfo orderInfo = NetworkInfo2.getInstance().findOrderInfo(orderId);
                    if (orderInfo != null) {
                        JSONObject resultData = new JSONObject();
                        try {
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), orderInfo.getTitle());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), orderInfo.getTradeNo());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), orderInfo.isEnabled());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), orderInfo.getBody());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), orderInfo.getPriority());
                            // Set only after every put succeeds. A JSONException leaves sp[0]
                            // null, and the caller then returns that null.
                            sp[0] = resultData.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty string, not null, marks an unknown order.
                        sp[0] = "";
                    }
                } finally {
                    // countDown sits in finally so the caller is released even if the lookup
                    // throws. Without it, await would block forever.
                    latch.countDown();
                }
            }
        }).start();
        try {
            // If the waiting thread is interrupted, the stack trace is printed and sp[0] is
            // returned as it stands, which may still be null.
            latch.await();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 172) + sp[0]);
        return sp[0];
    }

    /**
     * Shorthand for getFeeInfo with the current default pay type.
     */
    public XmlConfigLoader getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * Read from GameBridge on every call, not cached here, so a change in GameBridge shows up at
     * once.
     */
    public int getDefaultPayType() {
        return GameBridge.getDefaultPayType2();
    }

    /**
     * Finds the channel for payType through PayManager2 and returns its fee configuration. Returns
     * null when there is no such channel.
     */
    public XmlConfigLoader getFeeInfo(int payType) {
        PolicySource paySetting = PayManager2.getPayManager().findChannel(payType);
        if (paySetting != null) {
            return paySetting.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return GameBridge.getMarketType2();
    }

    /**
     * Returns the live field, not a copy, so changes made by the caller become part of the current
     * order state.
     */
    public HashMap<String, String> getOrderTempInfo() {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 251));
        return orderTempInfo;
    }

    /**
     * Fetches the saved parameters for payCode from payMaps and can delete them. It first empties
     * orderTempInfo, so an order still waiting for its trade id will save nothing. With flag true
     * the entry is removed and the remaining entries are written back to PrefsStore, but the
     * removed map is still returned. The result is null when PrefsStore holds no saved map or when
     * payCode has no entry.
     */
    public HashMap<String, String> getPayGiftParam(String payCode, boolean flag) {
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 124) + payCode);
        orderTempInfo.clear();
        // Lazy reload: an empty cache may only mean nothing has been read from PrefsStore yet in
        // this process.
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            payMaps = PrefsStore.getJsonMap(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 151));
            if (payMaps == null) {
                return null;
            }
        }
        HashMap<String, String> map = payMaps.get(payCode);
        if (flag) {
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 154) + payCode);
            payMaps.remove(payCode);
            HashMap<String, Object> loadmaps = new HashMap<String, Object>();
            // Each inner map is wrapped in a JSONObject, the form PrefsStore.putMap receives both
            // here and in putPayMap.
            for (String key : payMaps.keySet()) {
                HashMap<String, String> value = payMaps.get(key);
                JSONObject jo = new JSONObject(value);
                loadmaps.put(key, jo);
            }
            PrefsStore.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 147), loadmaps);
        }
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 171) + payMaps.size());
        return map;
    }

    public int getPayOperator() {
        return GameBridge.getAppVersionCode();
    }

    /**
     * Blocking form of the unshipped-order query: a worker thread reads NetworkInfo2 and the
     * caller waits on the latch for the JSON. The reply holds code 200 with one object per order,
     * or code -1 with an empty array when there are no orders. If a put fails, the warning is
     * logged and null is returned.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] sp = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                List<PayParams> unshippedOrders = NetworkInfo2.getInstance().getUnshippedOrders();
                // A null list and an empty list share the -1 branch, so callers cannot tell them
                // apart.
                if (unshippedOrders != null && unshippedOrders.size() != 0) {
                    final JSONArray arrayList = new JSONArray();
                    try {
                        for (int i = 0; i < unshippedOrders.size(); i++) {
                            JSONObject resultData = new JSONObject();
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 198), unshippedOrders.get(i).getTitle());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 162), unshippedOrders.get(i).getSubject());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 58), unshippedOrders.get(i).getBody());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), unshippedOrders.get(i).getPrice());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 175), unshippedOrders.get(i).getCurrency());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 185), unshippedOrders.get(i).getTradeNo());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), unshippedOrders.get(i).getNotifyUrl());
                            // put at the loop index keeps the array in the same order as the list.
                            arrayList.put(i, resultData);
                        }
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), 200);
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 72), arrayList);
                        sp[0] = result.toString();
                    } catch (JSONException e) {
                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 61) + e.toString());
                    } finally {
                        // Released in finally in both branches, so await returns whether or not
                        // the JSON could be built.
                        latch.countDown();
                    }
                } else {
                    try {
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), -1);
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 4), new JSONArray());
                        sp[0] = result.toString();
                    } catch (JSONException e) {
                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 61) + e.toString());
                    } finally {
                        latch.countDown();
                    }
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 141) + sp[0]);
        return sp[0];
    }

    /**
     * Asynchronous form of getUnshippedOrderList: the same JSON is built on a new thread and
     * passed to unshippedCallback instead of being returned. The callback code differs from the
     * code inside the JSON. Callback 1 comes with JSON code 200, 0 with JSON code -1 and an empty
     * array, and -1 with a fallback JSON when building failed. The callback field is read on the
     * worker thread at delivery time, not when this method is called.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject wholejd = new JSONObject();
                List<PayParams> grids = NetworkInfo2.getInstance().getUnshippedOrders();
                // Starts at 200 and becomes -1 only in the empty branch, matching the codes of the
                // blocking variant.
                int code = 200;
                if (grids != null && grids.size() != 0) {
                    final JSONArray arrayList = new JSONArray();
                    try {
                        for (int i = 0; i < grids.size(); i++) {
                            JSONObject resultData = new JSONObject();
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), grids.get(i).getTitle());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), grids.get(i).getSubject());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), grids.get(i).getBody());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), grids.get(i).getPrice());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 180), grids.get(i).getCurrency());
                            resultData.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), grids.get(i).getTradeNo());
                            resultData.put(HexDecryptUtils.decrypt(new byte[]{}, 43), grids.get(i).getNotifyUrl());
                            arrayList.put(i, resultData);
                        }
                        wholejd.put(HexDecryptUtils.decrypt(new byte[]{}, 158), code);
                        wholejd.put(HexDecryptUtils.decrypt(new byte[]{}, 230), arrayList);
                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 98) + wholejd.toString());
                        if (unshippedCallback != null) {
                            unshippedCallback.onUnshippedOrders(1,wholejd.toString());
                        }
                    } catch (JSONException e) {
                        // Builds the fallback reply for a failed build. If even that fails,
                        // nothing is delivered and the callback is not called.
                        try {
                            JSONObject failJson = new JSONObject();
                            failJson.put(HexDecryptUtils.decrypt(new byte[]{}, 255), -1);
                            failJson.put(HexDecryptUtils.decrypt(new byte[]{}, 233), new JSONArray());
                            if (unshippedCallback != null) {
                                unshippedCallback.onUnshippedOrders(-1, failJson.toString());
                            }
                        } catch (JSONException e1) {
                        }
                    }
                } else {
                    try {
                        code = -1;
                        wholejd.put(HexDecryptUtils.decrypt(new byte[]{}, 173), code);
                        wholejd.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), new JSONArray());
                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 98) + wholejd.toString());
                        if (unshippedCallback != null) {
                            unshippedCallback.onUnshippedOrders(0,wholejd.toString());
                        }
                    } catch (JSONException e) {
                        try {
                            JSONObject failJson = new JSONObject();
                            failJson.put(HexDecryptUtils.decrypt(new byte[]{}, 255), -1);
                            failJson.put(HexDecryptUtils.decrypt(new byte[]{}, 233), new JSONArray());
                            if (unshippedCallback != null) {
                                unshippedCallback.onUnshippedOrders(-1, failJson.toString());
                            }
                        } catch (JSONException e1) {
                        }
                    }

                }
            }
        }).start();
    }

    public void init(Context context) {
        PayManager2.getPayManager().init(context);
    }

    /**
     * This and the certification, exit, more-game, appraise and market methods below pass their
     * arguments and answers through PayManager2 unchanged.
     */
    public boolean isCertificationed() {
        return PayManager2.getPayManager().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager2.getPayManager().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager2.getPayManager().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager2.getPayManager().openAppraise();
    }

    public void openCertification(final PayManager2.CertificationListener certificationListener) {
        PayManager2.getPayManager().openCertification(certificationListener);
    }

    public void openExitGame() {
        PayManager2.getPayManager().openExitGame();
    }

    public boolean openMarket(String url) {
        return PayManager2.getPayManager().openMarket(url);
    }

    public void openMoreGame() {
        PayManager2.getPayManager().openMoreGame();
    }

    /**
     * Pays for point i with empty content, by way of the fee-config lookup in orderPay(int,
     * String).
     */
    public void orderPay(final int i) {
        orderPay(i, "");
    }

    /**
     * Uses the default pay type and empty content.
     */
    public void orderPay(int i, int i2) {
        orderPay(i, i2, getDefaultPayType(), "");
    }

    /**
     * Goes straight to GameBridge.startPay with an empty last argument. Unlike the map-based
     * overloads, it records no order state and registers no trade-id listener.
     */
    public void orderPay(int i, int i2, int i3, String str) {
        GameBridge.startPay(i, i2, i3, str, "");
    }

    public void orderPay(int i, int i2, int i3, String str, String str2) {
        GameBridge.startPay(i, i2, i3, str, str2);
    }

    /**
     * Full-detail order: records it in orderTempInfo, sends an analytics event, registers a
     * trade-id listener, then starts payment through orderPay(i, str5). The arguments reach
     * buildOrderParams as: i pay type, i2 price, i3 operator, str signature, str2 title, i4 count,
     * str3 body, str4 subject.
     */
    public void orderPay(int i, int i2, int i3, String str, String str2, int i4, String str3, String str4, String str5, String str6) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 87));
        orderTempInfo = buildOrderParams(i, i2, i3, str, str2, i4, str3, str4);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 88), az.ZppmZu());
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 211), az.nHfsbuTmvgys());
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 221), str);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), str2);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), i2 + "");
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), i4 + "");
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 126), str4);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), i3 + "");
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 118), str3);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), str6);
        // Placement time in milliseconds since the epoch. It is stored in the order map so it is
        // saved together with the order.
        orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 212), System.currentTimeMillis() + "");
        Analytics2.getInstance().event(SdkManager.instance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 171), maps);
        // Registered before payment starts, so it is in place when GameBridge reports the trade
        // id. It reads the orderTempInfo field at callback time, not the map built above. A later
        // order, or a clear before the callback, therefore changes what gets saved.
        setTradeIdListener(new PayManager2.OrderListener() {
            @Override
            public void onOrder(AppSettings payInfo) {
                String tradeId = payInfo.getLabel();
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 201) + tradeId);
                // Ids of length 0 or 1 are ignored, and so is an empty order map; in those cases
                // nothing is written to payMaps.
                if (tradeId != null && tradeId.length() > 1) {
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 199));
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), tradeId);
                        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 143) + tradeId);
                        // putPayMap stores a copy, so later changes to orderTempInfo do not alter
                        // the saved entry.
                        putPayMap(tradeId, orderTempInfo);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 201));
        // Payment itself goes through the fee-config lookup in orderPay(int, String). That call
        // does nothing if the default channel has no fee item for i, even though the order state
        // and event above were already recorded.
        orderPay(i, str5);
    }

    public void orderPay(int i, int i2, String str) {
        orderPay(i, i2, getDefaultPayType(), str);
    }

    /**
     * Looks up the fee item for payType in the default channel's configuration. It then pays with
     * that item's priority as the second argument and content as the last. When the configuration
     * or the item is missing, the call returns silently, with no payment and no error.
     */
    public void orderPay(final int payType, final String content) {
        XmlConfigLoader payConfig = getDefaultFeeInfo();
        if (payConfig != null) {
            XmlConfigLoader.ConfigItem pointInfo = payConfig.findItemById(payType);
            if (pointInfo != null) {
                int payMode = pointInfo.getPriority();
                orderPay(payType, payMode, getDefaultPayType(), content);
            }
        }
    }

    /**
     * Order from a parameter map. Each field is read with a default, the price can be replaced
     * from the fee configuration, the order is recorded and logged, and the map is handed to
     * orderPay(Map) for GameBridge. When i is not 0, the caller's hashMap is changed in place,
     * because the configured price, value and label are written into it before it is copied.
     */
    public void orderPay(int i, HashMap<String, String> hashMap) {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 53));
        // Each field falls back to a default when its key is missing. The numeric ones go through
        // Integer.parseInt, which throws NumberFormatException for any text that is not a whole
        // number.
        int payType = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 170)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 88) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 121)));
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 105) + payType);
        int price = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 66)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 13) : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 248)));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 66) + price);
        int operator = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 153)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 147)));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 101) + operator);
        String signature = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 163)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 195) + signature);
        String buildId = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 180)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        int count = Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 107)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 255) : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 236)));
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 53) + count);
        String body = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 108)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 176));
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 75) + body);
        String subject = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 72)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 57));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 130) + subject);
        String notifyUrl = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 118)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 153));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 53) + notifyUrl);
        String tradeId = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 144)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 226) + tradeId);
        String priority = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 164)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 47));
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 152) + priority);
        String title = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 122)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 251));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 254) + title);
        String currency = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 144)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 181) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 10));
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 127) + currency);
        String extra = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 200)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 140) + extra);
        // i of 0 keeps the values from the map, while any other i takes the price from the fee
        // item for payType. With a fee item of priority 600, price becomes 600 and the text 600 is
        // also written into hashMap. The event, orderTempInfo and the JSON sent to GameBridge then
        // all carry 600.
        if (i == 0) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 162) + i);
        } else {
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 141) + i);
            XmlConfigLoader payConfig = getDefaultFeeInfo();
            // With no fee configuration at all, the map's own price is kept and the order goes
            // ahead.
            if (payConfig != null) {
                XmlConfigLoader.ConfigItem pointInfo = payConfig.findItemById(payType);
                // A pay type with no fee item stops the order here: nothing is recorded, sent as
                // an event or paid.
                if (pointInfo == null) {
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 246));
                    return;
                } else {
                    price = pointInfo.getPriority();
                    String value = pointInfo.getValue();
                    String s = Integer.toString(price);
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 162), s);
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 116), value);
                    // The label from the fee item is filled in only when the map brought no trade
                    // id of its own.
                    if(tradeId==null||tradeId.length()<=0){
                        String label = pointInfo.getLabel();
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 43),label);
                    }
                }
            }
        }
        // Replaces the current order state. An earlier order still waiting for its trade id will
        // now save this map instead.
        orderTempInfo = buildOrderParams(payType, price, operator, signature, buildId, count, body, subject);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), az.ZppmZu());
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), az.nHfsbuTmvgys());
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), signature);
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 210), buildId);
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 235), "" + price);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), count + "");
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), subject);
        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), operator + "");
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 144), body);
        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 52), currency);
        // extra is parsed into a string map and merged into the event so its keys appear there,
        // and the raw string is kept in orderTempInfo. If parsing fails, the failure is logged and
        // extra is neither merged nor kept.
        if (extra != null && extra.length() > 0) {
            try {
                HashMap<String, String> extraMap = PrefsStore.parseStringMap(extra);
                maps.putAll(extraMap);
                orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{121, 98, 72, 70, 108, 102, 83, 71, 53, 52, 114, 53, 10}, 172), extra);
            } catch (Exception e) {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 6) + e.toString());
            }
        }
        orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 7), System.currentTimeMillis() + "");
        Analytics2.getInstance().event(SdkManager.instance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 145), maps);
        // Same trade-id handling as the ten-argument overload: an id longer than one character
        // saves a copy of the current orderTempInfo under that id.
        setTradeIdListener(new PayManager2.OrderListener() {
            @Override
            public void onOrder(AppSettings payInfo) {
                String tradeId = payInfo.getLabel();
                if (tradeId != null && tradeId.length() > 1) {
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), tradeId);
                        putPayMap(tradeId, orderTempInfo);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
        // Copied into a Map<String, Object> so that orderPay(Map) can add an Integer pay type to
        // the copy rather than to hashMap.
        orderPay(new HashMap<String, Object>(hashMap));
    }

    /**
     * Serialises the map to JSON and passes it to GameBridge.startPayWithJson. The default pay
     * type is added as an Integer when the checked key is absent, which changes a non-null map in
     * place. A null map is ignored.
     */
    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            if (!map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                Integer defaultPayid = getDefaultPayType();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), defaultPayid);
            }
            GameBridge.startPayWithJson(new JSONObject(map).toString());
        }
    }

    /**
     * Saves a copy of hashMap under trade id str and rewrites the whole cache to PrefsStore. A
     * null or empty cache is first reloaded from PrefsStore, or replaced by a new map when nothing
     * is stored, so saved orders are kept rather than overwritten. A second call with the same id
     * replaces the earlier entry.
     */
    public void putPayMap(String str, HashMap<String, String> hashMap) {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 65));
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 212));
            payMaps = PrefsStore.getJsonMap(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            if (payMaps == null) {
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 27));
                payMaps = new HashMap<String, HashMap<String, String>>();
            } else {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 252));
            }
        }
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 144));
        // Shallow clone. The values are Strings, so the stored entry stays independent of later
        // puts on the source map.
        HashMap<String, String> copy = (HashMap<String, String>) hashMap.clone();
        payMaps.put(str, copy);
        // Each entry becomes a JSONObject, and the full set replaces what PrefsStore held, so the
        // store ends up matching payMaps.
        HashMap<String, Object> loadmaps = new HashMap<String, Object>();
        for (String key : payMaps.keySet()) {
            HashMap<String, String> value = payMaps.get(key);
            JSONObject jo = new JSONObject(value);
            loadmaps.put(key, jo);
        }
        if (!loadmaps.isEmpty())
            PrefsStore.putMap(HexDecryptUtils.decrypt(new byte[]{}, 255), loadmaps);
    }

    public void setCCertificationListener(PayManager2.CertificationListener certificationListener) {
        PayManager2.getPayManager().setCCertificationListener(certificationListener);
    }

    public void setGameExitCallback(Runnable runnable) {
        PayManager2.getPayManager().setOpenCertificationCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PayManager2.getPayManager().setOpenExitGameCallback(runnable);
    }

    /**
     * The result listener goes to GameBridge directly, not through PayManager2.
     */
    public void setPayResultCallback(PayManager2.PayListener paymentListener) {
        GameBridge.setEventListener(paymentListener);
    }

    /**
     * Forwarded to GameBridge.setFailListener. Each map-based orderPay calls this with a fresh
     * listener before starting payment.
     */
    public void setTradeIdListener(PayManager2.OrderListener orderListener) {
        GameBridge.setFailListener(orderListener);
    }

    /**
     * Stored for getUnshippedOrderListInThread; passing null stops delivery.
     */
    public void setUnshippedCallback(final UnshippedCallback callback) {
        unshippedCallback = callback;
    }

    /**
     * Hands the call to MainThreadRunner.runOnMainThread, so PayManager2 receives it on the main
     * thread.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager2.getPayManager().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Does nothing while AdCallbacks.service is null.
     */
    public void showApproveCommonDialog() {
        AnalyticsService service = AdCallbacks.service;
        if (service != null) {
            service.showCommonDialog();
        }
    }

    /**
     * Offers a failed payment for retry on channel 11 or channel 10. Each enabled channel gets a
     * button whose handler copies the order with mode 2 and that channel as priority, then
     * resubmits it through orderPay(Map). With both channels enabled the dialog is shown. With
     * one, the dialog is skipped and GameBridge.startPay runs at once with that channel. With
     * neither, nothing happens and the order is not marked done.
     */
    public void showPayFailDialog(Context activity, final AppSettings payInfo) {
        final PromptDialog dialog = new PromptDialog(activity);
        PolicySource yunMiChannel = PayManager2.getPayManager().findChannel(11);
        PolicySource quickChannel = PayManager2.getPayManager().findChannel(10);
        // Holds the channel passed to startPay when only one channel is enabled. If both branches
        // run, 10 wins, but then the dialog path is taken instead.
        final int[] payMode = {0};
        final String signature = payInfo.getToken();
        // String-map snapshot of the order. Each retry builds its own AppSettings from it rather
        // than changing payInfo.
        final HashMap<String, String> map = AppSettings.toMap(payInfo);
        // Closing the dialog first logs the abandoned order from orderTempInfo, when there is one.
        // It then sets payInfo to status 2 and reports it to PayManager2.notifyOrderDone before
        // dismissing.
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> info = getOrderTempInfo();
                if (!(info == null || info.isEmpty())) {

                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), az.ZppmZu());
                    maps.put(HexDecryptUtils.decrypt(new byte[]{}, 221), az.nHfsbuTmvgys());
                    maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), info.get(HexDecryptUtils.decrypt(new byte[]{}, 3)));
                    maps.put(HexDecryptUtils.decrypt(new byte[]{}, 175), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 32)));
                    maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
                    maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 188)));
                    maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 15)));
                    maps.put(HexDecryptUtils.decrypt(new byte[]{}, 236), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
                    String extra = info.get(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                    // extra is the raw string kept by orderPay(int, HashMap). Its parsed keys are
                    // merged into the event, and a parse failure is only logged.
                    if (extra != null && extra.length() > 0) {
                        try {
                            HashMap<String, String> extraMap = PrefsStore.parseStringMap(extra);
                            maps.putAll(extraMap);
                        } catch (Exception e) {
                            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 241) + e.toString());
                        }
                    }
                    Analytics2.getInstance().event(SdkManager.instance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 189), maps);
                }
                payInfo.setStatus(2);
                PayManager2.getPayManager().notifyOrderDone(payInfo);
                dialog.dismiss();
            }
        });

        if (yunMiChannel != null && yunMiChannel.isEnabled()) {
            payMode[0] = 11;
            final AppSettings order = new AppSettings(map);
            order.setMode(2);
            order.setPriority(11);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the retry map is built from the copied
                    // order and sent. The signature is payInfo's token, captured above.
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<String, Object>();
                    Integer index = order.getIndex();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), index);
                    Integer nums = order.getCount();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), nums);
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 214), signature);
                    Integer type = order.getPriority();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 115), type);
                    String subject = order.getSignature();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 168), subject);
                    // Goes through orderPay(Map), so the default pay type is added when its key is
                    // missing.
                    orderPay(map);
                }
            });
        }
        if (quickChannel != null && quickChannel.isEnabled()) {
            payMode[0] = 10;
            final AppSettings order = new AppSettings(map);
            order.setMode(2);
            order.setPriority(10);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<String, Object>();
                    Integer index = order.getIndex();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), index);
                    Integer nums = order.getCount();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 115), nums);
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), signature);
                    Integer type = order.getPriority();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), type);
                    String subject = order.getSignature();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), subject);
                    orderPay(map);
                }
            });
        }
        // The choice depends on how many channels are enabled: with two, the dialog lets the user
        // pick; with one, payment starts at once using payMode[0] and payInfo's own fields.
        if ((yunMiChannel != null && yunMiChannel.isEnabled()) && (quickChannel != null && quickChannel.isEnabled())) {
            dialog.show();
        } else if ((yunMiChannel != null && yunMiChannel.isEnabled()) || (quickChannel != null && quickChannel.isEnabled())) {
            GameBridge.startPay(payInfo.getIndex(), payInfo.getCount(), payMode[0], payInfo.getSignature(), payInfo.getTitle());
        }
    }
}
