package app.config.core.common.account;

import app.config.core.common.account.model.PaymentRecord;

/**
 * The player's account: its payment record.
 */
public class AccountHolder {
    public static PaymentRecord paymentRecord = new PaymentRecord();
}
