package app.config.carrier;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay order and its result: the pay point (index), the price in fen (count), the channel
 * (priority), the order's text (signature, title, token), the trade id that the order gets, and the
 * result code (0 paid, 1 unpaid, 2 closed, -1 failed, -2 channel not enabled). As a map (toMap and
 * the map constructor) it is what the engine is given and hands back; other keys are extra params.
 */
public class AppSettings {
    static final String INDEX = "index", COUNT = "count", PRIORITY = "priority", SIGNATURE = "signature",
            TITLE = "title", TOKEN = "token", ORDER_ID = "orderId", CODE = "code", MODE = "mode",
            REMARK = "remark", THRESHOLD = "threshold";

    public int index;
    public int count;
    public int priority;
    public String signature = "";
    public String title = "";
    public String token = "";
    public String orderId = "";
    public int code;
    public int mode;
    public String remark = "";
    public float threshold;
    public final HashMap<String, String> extraParams = new HashMap<>();

    public AppSettings() {
    }

    public AppSettings(HashMap<String, String> map) {
        HashMap<String, String> values = new HashMap<>(map);
        index = number(values.remove(INDEX));
        count = number(values.remove(COUNT));
        priority = number(values.remove(PRIORITY));
        code = number(values.remove(CODE));
        mode = number(values.remove(MODE));
        signature = text(values.remove(SIGNATURE));
        title = text(values.remove(TITLE));
        token = text(values.remove(TOKEN));
        orderId = text(values.remove(ORDER_ID));
        remark = text(values.remove(REMARK));
        String value = values.remove(THRESHOLD);
        try {
            threshold = value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            threshold = 0;
        }
        extraParams.putAll(values);
    }

    public static HashMap<String, String> toMap(AppSettings settings) {
        HashMap<String, String> map = new HashMap<>(settings.extraParams);
        map.put(INDEX, String.valueOf(settings.index));
        map.put(COUNT, String.valueOf(settings.count));
        map.put(PRIORITY, String.valueOf(settings.priority));
        map.put(CODE, String.valueOf(settings.code));
        map.put(MODE, String.valueOf(settings.mode));
        map.put(SIGNATURE, settings.signature);
        map.put(TITLE, settings.title);
        map.put(TOKEN, settings.token);
        map.put(ORDER_ID, settings.orderId);
        map.put(REMARK, settings.remark);
        map.put(THRESHOLD, String.valueOf(settings.threshold));
        return map;
    }

    static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSignature() {
        return signature;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /** The trade id, which setOrderId gives. */
    public String getLabel() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The result code under the order's other names. */
    public void setStatus(int status) {
        setCode(status);
    }

    public void setStatusCode(int statusCode) {
        setCode(statusCode);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getThreshold() {
        return threshold;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
