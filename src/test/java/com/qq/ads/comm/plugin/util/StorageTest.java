/*
 * Tests crash capture, the ad cache directory, image decoding and sizing, and the digest and
 * signature helpers, each after PluginHost.start. Files are written to the application's own
 * directories. One image check also serves a PNG from a local MockWebServer and waits for the view
 * to receive its drawable. Native graphics mode gives bitmaps real pixels, so the PNGs really
 * encode and decode.
 */
package com.qq.ads.comm.plugin.util;

import static com.qq.ads.comm.plugin.util.PluginHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.core.SdkContext;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Crash capture, the cache, images and the hashes, on the app's own files (images also from a server on this machine). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {

    @Test
    public void aCrashSoonAfterTheCheckStartsIsCountedAndPassedOn() throws Exception {
        Context app = start("{}", "{\"\": 1}");
        // The JVM default handler is saved and put back in finally, so the handler installed here
        // cannot affect later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = (thread, throwable) -> passedOn.add(throwable);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        try {
            // The check installs its handler later, so the loop waits up to 3 s, at 50 ms steps,
            // for the default handler to differ from the one set above.
            CrashReporter.scheduleCrashCheck();
            for (int i = 0; i < 60 && Thread.getDefaultUncaughtExceptionHandler() == previous; i++) {
                Thread.sleep(50);
            }
            RuntimeException crash = new RuntimeException("crash");
            // The new handler must pass the crash to the handler it replaced and count it, leaving
            // 1 in the shared preferences.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passedOn);
            assertEquals(1, app.getSharedPreferences("", 0).getInt("", 0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void theCacheIsTrimmedOfItsOldFilesOnlyPastItsLimit() throws Exception {
        // Three files of 600,000 bytes each, about 1.8 MB, are expected to exceed the limit set by
        // config value 1, so the three- and two-hour-old files are deleted and the fresh one is
        // kept.
        start("{\"\": 1}", "{}");
        File dir = CacheDirectories.getAdCacheDir();
        long now = System.currentTimeMillis();
        File oldest = file(dir, "oldest", now - 3 * 3_600_000L);
        File old = file(dir, "old", now - 2 * 3_600_000L);
        File fresh = file(dir, "fresh", now);
        File text = new File(dir, "text");
        // writeString, readFileToString and moveFile are checked on a small file; because it is
        // moved, "text" is gone before the clean runs.
        assertTrue(CacheDirectories.writeString(text, "cached"));
        assertEquals("cached", CacheDirectories.readFileToString(text));
        assertTrue(CacheDirectories.moveFile(text, new File(dir, "moved")));

        new FileCacheCleaner().cleanCache();
        assertFalse(oldest.exists());
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    /**
     * Writes 600,000 zero bytes and backdates the file's modification time, which is what the
     * cleaner's age order is judged by.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[600_000]);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void imagesAreDecodedScaledAndSizedToTheirViewAndScreen() throws Exception {
        Context app = start("{}", "{}");
        // A 40x20 red bitmap, encoded as PNG and then Base64, is the input for the decoding calls.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        byte[] png = BitmapUtil2.toPngBytes(source, false);
        String base64 = Base64.encodeToString(png, Base64.DEFAULT);

        Bitmap decoded = ImageUtils.decodeBase64Image(base64);
        assertEquals(40, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(5, 5));
        // Asking for 10x5 gives a bitmap 10 wide.
        assertEquals(10, ImageUtils.decodeScaledImage(base64, 10, 5).getWidth());
        File file = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        ImageView view = new ImageView(app);
        // A view 20 wide with wrapped height makes the 40x20 image decode at 20x10, keeping its
        // 2:1 ratio.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, ViewGroup.LayoutParams.WRAP_CONTENT));
        Bitmap fitted = BitmapUtil2.decodeFileForView(file, view);
        assertEquals(20, fitted.getWidth());
        assertEquals(10, fitted.getHeight());
        assertFalse(BitmapUtil2.isGif(file));
        File gif = new File(app.getCacheDir(), "ad.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // A file starting with the GIF89a signature counts as a GIF, and the PNG does not.
            out.write("GIF89a....".getBytes("US-ASCII"));
        }
        assertTrue(BitmapUtil2.isGif(gif));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.start();
        try {
            // The URL resolver's key "" gives the image URL that loadAdImage fetches for the
            // splash position.
            SdkContext.getInstance().getUrlResolver().load(new JSONObject().put("", server.url("/ad.png").toString()));
            ImageView shown = new ImageView(app);
            PluginImageHelper.loadAdImage(shown, AdPosition.SPLASH);
            assertEquals("/ad.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // The image is set through the main looper after the download, so the loop idles the
            // looper between 20 ms waits, up to about 2 s.
            for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        } finally {
            server.shutdown();
        }

        // On the default screen, width -1 becomes 320 and height -2 becomes 0, 5000x5000 is capped
        // at 320x470, and 100x50 is kept as it is.
        assertEquals(Pair.create(320, 0), AdSizeUtils.computeBoundedSize(new ADSize(-1, -2), app));
        assertEquals(Pair.create(320, 470), AdSizeUtils.computeBoundedSize(new ADSize(5000, 5000), app));
        assertEquals(Pair.create(100, 50), AdSizeUtils.computeBoundedSize(new ADSize(100, 50), app));
    }

    @Test
    public void hashesAndSignaturesGoAsFarAsTheirHiddenAlgorithmsAndKeys() throws Exception {
        Context app = start("{}", "{}");
        // the digest's algorithm name is hidden: the text comes back as it was
        assertEquals("text", DigestUtil.digest("text"));
        assertEquals("text", CacheDirectories.hashName("text"));
        // A file that does not exist has the digest "".
        assertEquals("", DigestUtil.fileDigest(new File(app.getCacheDir(), "none")));
        // Verifying the given values fails, and encrypting gives "".
        assertFalse(SignatureVerifier.getInstance().verifyEncoded("c2ln", "content"));
        assertEquals("", RsaUtil.encryptToBase64("text"));
    }
}
