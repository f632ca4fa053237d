package image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * Once an image is on disk, a load decodes it there and delivers the bitmap on the main thread.
     * (A first load never asks the network: the URL's hidden file-name separator makes it throw
     * before the request is made.)
     */
    @Test
    public void aCachedImageIsDecodedFromDiskAndDeliveredOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB), "png", png);
        String url = "http://127.0.0.1/banner.png";
        ImageCache cache = ImageCache.sharedInstance();
        cache.writeToDisk(app, url, png.toByteArray());

        final List<Bitmap> loaded = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        cache.loadBitmap(app, url, new ImageCache.Callback() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                loaded.add(bitmap);
                threads.add(Thread.currentThread());
            }

            @Override
            public void onLoadFailed(String u, String message) {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (loaded.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(loaded.get(0));
        assertEquals(8, loaded.get(0).getWidth());
        assertEquals(6, loaded.get(0).getHeight());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    /** A first load fails before its request is made (the hidden separator); its callback hears the failure. */
    @Test
    public void aLoadThatFailsBeforeItsRequestTellsItsCallback() {
        final List<String> failed = new ArrayList<>();
        ImageCache.sharedInstance().loadBitmap(RuntimeEnvironment.getApplication(), "http://127.0.0.1/icon.png", new ImageCache.Callback() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
            }

            @Override
            public void onLoadFailed(String u, String message) {
                failed.add(u);
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals("[http://127.0.0.1/icon.png]", failed.toString());
    }
}
