package pay.model;

import app.config.carrier.AppSettings;

/**
 * An order as consumed from the order store: enabled when it was paid and not yet shipped.
 */
public class OrderInfo {
    public final AppSettings order;
    public final boolean enabled;

    public OrderInfo(AppSettings order, boolean enabled) {
        this.order = order;
        this.enabled = enabled;
    }

    public String getTitle() {
        return order.getTitle();
    }

    public String getTradeNo() {
        return order.getLabel();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBody() {
        return order.getToken();
    }

    public int getPriority() {
        return order.getPriority();
    }
}
