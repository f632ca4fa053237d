package pay.model;

import app.config.carrier.AppSettings;

/**
 * A paid order that the game has not shipped yet, as the game is given it; the currency and the
 * notify address are the order's extra params of those names, where the game gave them.
 */
public class PayParams {
    public final AppSettings order;

    public PayParams(AppSettings order) {
        this.order = order;
    }

    public String getTitle() {
        return order.getTitle();
    }

    public String getSubject() {
        return order.getSignature();
    }

    public String getBody() {
        return order.getToken();
    }

    public int getPrice() {
        return order.getCount();
    }

    public String getCurrency() {
        String currency = order.getExtraParams().get("currency");
        return currency == null ? "" : currency;
    }

    public String getTradeNo() {
        return order.getLabel();
    }

    public String getNotifyUrl() {
        String url = order.getExtraParams().get("notifyUrl");
        return url == null ? "" : url;
    }
}
