/*
 * Passes a real-name check's result to a thread waiting on the latch: success sets verified[0] to
 * true, failure leaves it unchanged, and both count down.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.concurrent.CountDownLatch;

/** Gets a real-name check's outcome to the anti-addiction question that waits for it. */
public class VerifyIdCallback implements OnRealNameVerifyProcessListener {
    public final VerifyIdAntiStateListener listener;
    public final boolean[] verified;
    public final CountDownLatch latch;

    public VerifyIdCallback(VerifyIdAntiStateListener listener, boolean[] verified, CountDownLatch latch) {
        this.listener = listener;
        this.verified = verified;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        // Set before countDown, so a thread returning from await sees the true value.
        verified[0] = true;
        latch.countDown();
    }

    @Override
    public void onFailure() {
        latch.countDown();
    }

    /**
     * Does not count down, so it never releases the waiting thread.
     */
    @Override
    public void closeProgress() {
    }
}
