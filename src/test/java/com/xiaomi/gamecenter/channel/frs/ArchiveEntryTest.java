/*
 * Tests the in-place signing-block rewrite on APKs built by TestApks. rewriteFile must drop the
 * channel ID-value pair and shift the central directory, so that the file matches one written
 * without that pair byte for byte. A zip with no signing block must be refused and left unchanged.
 */
package com.xiaomi.gamecenter.channel.frs;

import static com.xiaomi.gamecenter.channel.TestApks.CHANNEL;
import static com.xiaomi.gamecenter.channel.TestApks.V2_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.V3_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.pairs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

// FrsEntryRemover.removeEntry splits the APK through a hidden file mode and stops there; the
// in-place rewrite of ArchiveEntry runs whole.
public class ArchiveEntryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rewritingDropsTheChannelPairAndMovesTheCentralDirectoryAfterTheRest() throws Exception {
        // The channel pair sits between the two signature pairs, so the rewrite cuts from the
        // middle of the block and the later pair must close the gap.
        File apk = TestApks.write(folder.newFile(), pairs(V2_SIGNATURE, CHANNEL, V3_SIGNATURE));

        ArchiveEntry.rewriteFile(apk, false);

        // The expected file is built the same way, so its end record already holds the smaller
        // central-directory offset; equal bytes prove the offset was rewritten too.
        File expected = TestApks.write(folder.newFile(), pairs(V2_SIGNATURE, V3_SIGNATURE));
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aZipWithoutASigningBlockIsRefusedAndLeftAsItWas() throws Exception {
        // With no pairs, TestApks writes no block at all, only the zip.
        File apk = TestApks.write(folder.newFile(), pairs());
        byte[] before = Files.readAllBytes(apk.toPath());

        assertThrows(ArchiveFormatException.class, () -> ArchiveEntry.rewriteFile(apk, false));
        // The refusal must come before any write: the bytes are compared with the copy taken
        // first.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }
}
