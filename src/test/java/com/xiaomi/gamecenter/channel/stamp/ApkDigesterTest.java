package com.xiaomi.gamecenter.channel.stamp;

import static com.xiaomi.gamecenter.channel.TestApks.CHANNEL;
import static com.xiaomi.gamecenter.channel.TestApks.V2_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.V3_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.pairs;
import static com.xiaomi.gamecenter.channel.TestApks.signingBlock;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

// computeDigest opens the APK through a hidden file mode and stops there; this checks the signing
// block that it hashes in place of the stamped one.
public class ApkDigesterTest {
    @Test
    public void theBlockRebuiltWithoutTheChannelPairIsTheUnstampedBlock() throws Exception {
        Map idValues = ZipStructureUtils.parseIdValues(signingBlock(pairs(V2_SIGNATURE, CHANNEL, V3_SIGNATURE)));
        idValues.remove(CHANNEL);

        assertEquals(signingBlock(pairs(V2_SIGNATURE, V3_SIGNATURE)), ZipStructureUtils.encodeIdValues(idValues));
    }
}
