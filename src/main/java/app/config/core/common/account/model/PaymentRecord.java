package app.config.core.common.account.model;

import java.util.Calendar;

/**
 * What the account has paid this month, in fen; a new month starts from 0.
 */
public class PaymentRecord {
    public int month = -1;
    public int monthlyAmount;

    public synchronized int getMonthlyAmount() {
        rollMonth();
        return monthlyAmount;
    }

    public synchronized void addAmount(int amount) {
        rollMonth();
        monthlyAmount += amount;
    }

    void rollMonth() {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        if (current != month) {
            month = current;
            monthlyAmount = 0;
        }
    }
}
