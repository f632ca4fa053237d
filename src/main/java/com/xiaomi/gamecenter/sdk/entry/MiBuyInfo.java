/*
 * Describes a purchase that the game fills in through setters, with isValid deciding whether it is
 * usable.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.text.TextUtils;

import java.io.Serializable;

/** One purchase: the game's order id and either a product and count or an amount. */
public class MiBuyInfo implements Serializable {
    private String cpOrderId;
    private String productCode;
    private int count;
    private long amount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public boolean isValid() {
        // An order id is always required; with a product code the count must be positive,
        // otherwise the amount must be, e.g. product "p" with count 0 fails even when amount is
        // 600.
        return !TextUtils.isEmpty(cpOrderId) && (!TextUtils.isEmpty(productCode) ? count > 0 : amount > 0);
    }
}
