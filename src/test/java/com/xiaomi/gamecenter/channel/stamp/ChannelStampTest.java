/*
 * Exercises the parts of ChannelStamp that run on a plain test APK: writeChannel's input checks
 * and its failure at encryption, containsJarEntry's scan of zip entries, and hexToBytes. The
 * writeChannel cases are told apart by whether the thrown exception has a cause. Each APK is
 * compared before and after, so a failed stamp must leave its bytes unchanged.
 */
package com.xiaomi.gamecenter.channel.stamp;

import static com.xiaomi.gamecenter.channel.TestApks.V2_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.pairs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// The AES key and cipher names are hidden strings (empty here), so stamping stops at the
// encryption; reading, removing, stripping and digesting open the APK through a hidden file mode
// and stop there.
public class ChannelStampTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stampingStopsAtTheHiddenKeyBeforeTheApkIsTouched() throws Exception {
        File apk = TestApks.write(folder.newFile(), pairs(V2_SIGNATURE));
        byte[] before = Files.readAllBytes(apk.toPath());

        // Plain Exception is caught because only the presence of a cause separates this failure
        // from the input checks below.
        Exception stopped = assertThrows(Exception.class, () -> ChannelStamp.writeChannel(apk, "store-7"));

        assertNotNull(stopped.getCause()); // encryptChannel's refusal of a key that is not 16 bytes
        // No byte of the APK may change when stamping fails.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aMissingApkOrAnEmptyChannelIsRefusedBeforeEncrypting() throws Exception {
        File apk = TestApks.write(folder.newFile(), pairs(V2_SIGNATURE));

        // A file that does not exist is refused with an exception that has no cause, so the
        // encryption step is never reached.
        assertNull(assertThrows(Exception.class,
                () -> ChannelStamp.writeChannel(new File(folder.getRoot(), "none.apk"), "store-7")).getCause());
        // An empty channel string is refused the same way, before encrypting.
        assertNull(assertThrows(Exception.class, () -> ChannelStamp.writeChannel(apk, "")).getCause());
    }

    @Test
    public void onlyAnArchiveHoldingTheMarkedEntriesContainsThem() throws Exception {
        File marked = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(marked.toPath()))) {
            out.putNextEntry(new ZipEntry("")); // the entry's name and its pattern are hidden: both ""
        }
        // The marked zip is found. A TestApks zip holding only classes.dex is not, and a file that
        // is not a zip gives false rather than an exception.
        assertTrue(ChannelStamp.containsJarEntry(marked));
        assertFalse(ChannelStamp.containsJarEntry(TestApks.write(folder.newFile(), pairs())));
        File text = folder.newFile();
        Files.write(text.toPath(), "not an archive".getBytes());
        assertFalse(ChannelStamp.containsJarEntry(text));
    }

    @Test
    public void theKeyHexDecodesByPairsAndAnOddLengthGivesNone() {
        // Each pair of hex digits becomes one byte: "0a" is 10, and "ff" is 255, which a signed
        // byte holds as -1.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, ChannelStamp.hexToBytes("0aff"));
        // Three digits cannot split into pairs, so the result is null rather than a partial array.
        assertNull(ChannelStamp.hexToBytes("0af"));
    }
}
