/*
 * Main-thread step that hands a decoded bitmap to a load task's callback; anything the callback
 * throws is printed, not rethrown.
 */
package image.cache;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {
	
	public final LoadTask loadTask;
	public final Bitmap bitmap;
	
	
	public DeliverBitmapRunnable(LoadTask loadTask, Bitmap bitmap) {
	
		this.loadTask = loadTask;
		this.bitmap = bitmap;
	}
	
	
	@Override
	public void run() {
	
		try {
			
			loadTask.callback.onBitmapLoaded(loadTask.url, bitmap);
		} catch (Throwable e) {
		
			e.printStackTrace();
		}
	}
}
