/*
 * Limits calls to about maxPerMinute per minute by refilling tokens from elapsed time and taking
 * one token per tryAcquire. The fields are public and no method locks, so callers share the state
 * without any guard.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class TokenBucket {
    public final int maxPerMinute;
    public long lastTime = -1L;
    /**
     * Starts full, at maxPerMinute.
     */
    public int tokens;

    public TokenBucket(int max) {
        this.maxPerMinute = max;
        this.tokens = max;
    }

    public int getMaxPerMinute() {
        return this.maxPerMinute;
    }

    /**
     * Returns true when the call is limited, which is the reverse of a usual acquire result. The
     * very first call only records the time and is never limited or charged.
     */
    public boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        boolean isRateLimited = false;

        if (this.lastTime == -1L) {
            this.lastTime = now;
        } else {
            double refillRate = (double)this.maxPerMinute / 60000.0;
            long elapsed = now - this.lastTime;

            // tokens regained since the last refill; until a whole one is, the time adds up
            double newTokens = (double)elapsed * refillRate;
            // With maxPerMinute 60 the rate is 0.001 tokens per ms. After 1500 ms, newTokens is
            // 1.5 and lastTime resets; after 800 ms it is 0.8 and the time keeps adding up.
            if (newTokens >= 1) this.lastTime = now;

            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 201) + this.tokens + Base64DecryptUtils.decrypt(new byte[]{}, 19) + newTokens, new Object[0]);

            // The int cast truncates the sum, so any fraction earned is dropped when lastTime
            // resets; in the 1.5 case above, 0.5 is lost.
            this.tokens = (int) (newTokens + this.tokens);

            if (this.tokens > this.maxPerMinute) {
                this.tokens = this.maxPerMinute;
            }

            if (this.tokens < 1) {
                isRateLimited = true;
            } else {
                this.tokens -= 1;
            }
        }
        return isRateLimited;
    }
}
