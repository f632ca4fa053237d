package ad.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void expiresOnceMoreThanTheDurationLiesEitherSideOfNow() {
        long now = System.currentTimeMillis();
        assertTrue(TimeUtils.isExpired(now - 2 * TimeUtils.ONE_SECOND_MS, TimeUtils.ONE_SECOND_MS));
        assertFalse(TimeUtils.isExpired(now - 10, TimeUtils.ONE_MINUTE_MS));
        // a stamp in the future (clock changed) counts as expired as well
        assertTrue(TimeUtils.isExpired(now + TimeUtils.ONE_DAY_MS, TimeUtils.ONE_HOUR_MS));
        assertFalse(TimeUtils.isExpired(now + 10, TimeUtils.ONE_MINUTE_MS));
    }
}
