/*
 * Reads back a cached image off the main thread: it looks up the file path the image cache
 * recorded for the URL, decodes that file and posts the bitmap to the main thread through
 * DeliverBitmapRunnable.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.core.task.CallbackTask;

import java.io.File;

public class LoadTask extends CallbackTask {
	
	public final String url;
	public final ImageCache.Callback callback;
	public final ImageCache imageCache;
	
	
	public LoadTask(ImageCache imageCache, String url, ImageCache.Callback callback) {
		
		this.imageCache = imageCache;
		this.url = url;
		this.callback = callback;
	}
	
	
	@Override
	public void work() {
		
		File f = null;
		
		f = new File((String) ImageCache.getMemoryCache(imageCache).get(url));
		// A file deleted from disk after the cache lookup is reported here, before any decoding is
		// attempted.
		if (!f.exists()) {
			callback.onLoadFailed(url, Base64DecryptUtils.decrypt(new byte[]{}, 171));
			return;
		}
		
		try {
			
			
			String msg = HexDecryptUtils.decrypt(new byte[]{}, 10);
			msg += (String) ImageCache.getMemoryCache(imageCache).get(url);
			LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 182), msg);
			
			
			Bitmap bitmap = BitmapFactory.decodeFile((String) ImageCache.getMemoryCache(imageCache).get(url));
			
			msg = Base64DecryptUtils.decrypt(new byte[]{}, 247);
			msg += (bitmap == null);
			LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 184), msg);
			
			// bitmap 为空时此处抛出异常，由下方 catch 回调失败
			msg = Base64DecryptUtils.decrypt(new byte[]{}, 203);
			msg += bitmap.getByteCount();
			msg += HexDecryptUtils.decrypt(new byte[]{}, 211);
			msg += ImageCache.formatSize(bitmap.getByteCount());
			LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 208), msg);
			
			
			if (bitmap != null) {
				
				Handler mainHandler = MainThread.getHandler();
				// Only success is delivered on the main thread; every failure in this method calls
				// the callback directly on the executor's worker thread.
				mainHandler.post(new DeliverBitmapRunnable(LoadTask.this, bitmap));
				
			}
			
		} catch (Throwable throwable) {
			
			// Decode errors and failures in the logging above both end here as one failure report
			// to this task's callback.
			callback.onLoadFailed(url, Base64DecryptUtils.decrypt(new byte[]{}, 99));
			throwable.printStackTrace();
		}
		
	}
}
