/*
 * Loads images by URL, keeping downloaded files on disk and an in-memory map from URL to file
 * path. A request first checks that map and, if the recorded file still decodes, reads it back on
 * a background task; otherwise it joins or starts one OkHttp download keyed by URL, so concurrent
 * requests for a URL share a single fetch through pendingCallbacks. A downloaded body is decoded,
 * optionally downsampled and recompressed, and written to disk. Every waiting callback is then
 * notified on the main thread through notifyCallbacks or notifyError, which also remove the URL's
 * pending entry.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.common.lib.core.util.HashUtils;
import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;

import app.base.singleton.Singleton;
import app.core.task.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton{
	
	
	
	public OkHttpClient httpClient = new OkHttpClient();
	
	/**
	 * Callbacks waiting on each in-flight download, keyed by the original URL; the entry exists
	 * from just before the request is enqueued until the main-thread dispatch removes it, and its
	 * presence makes later requests for the same URL wait instead of downloading again.
	 */
	public ConcurrentHashMap<String, Set<Callback>> pendingCallbacks = new ConcurrentHashMap<>();
	
	/**
	 * Maps URL to the absolute path of its cache file; with the default sizeOf each entry counts
	 * as one, so it holds at most 500 URLs. It starts empty in each process, and prepareCacheDir
	 * uses that emptiness to wipe files left on disk.
	 */
	public LruCache<String, String> memoryCache = new LruCache<>(500);
	
	
	@Deprecated
	public ImageCache() {
		
		LruCache<String, Bitmap> binaryCache = new LruCache<>(500);
	}
	
	public static ImageCache sharedInstance() {
		
		return (ImageCache) getInstance(ImageCache.class);
	}
	
	/**
	 * Results from the download path arrive on the main thread, while disk-path failures arrive on
	 * the caller's thread or on the executor's worker thread.
	 */
	public interface Callback {
		
		void onBitmapLoaded(String url, Bitmap bitmap);
		
		void onLoadFailed(String url, String errorMsg);
	}
	
	/**
	 * Runs before each disk write; while the memory map is empty no entry can point at existing
	 * files, so they are all deleted, and files from an earlier process are never read back.
	 */
	public final void prepareCacheDir(File cacheDir) {
	
		if (!cacheDir.exists()) {
		
			cacheDir.mkdirs();
		}
		else {
			if (memoryCache.size() == 0) {
				final File[] files = cacheDir.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Runs a LoadTask through the shared TaskExecutor when the URL has a recorded path; otherwise
	 * it reports failure at once on the caller's thread.
	 */
	public final void loadFromDisk(String url, Callback callback) {
	
		if (memoryCache != null && memoryCache.get(url) != null ) {
			
			final LoadTask loadTask = new LoadTask(ImageCache.this, url, callback);
			TaskExecutor.getInstance().executeCached(loadTask);
		}
		else {
			callback.onLoadFailed(url, Base64DecryptUtils.decrypt(new byte[]{}, 249));
		}
	}

	/**
	 * isCached decodes the whole recorded file, so a missing or corrupt file counts as not cached
	 * and the image is downloaded again.
	 */
	public void loadBitmap(final Context context, final String url,
                           final Callback callback) {
		
		// Step 1: 判断有没有在缓存中
		if (isCached(url)) {
			
			String msg = Base64DecryptUtils.decrypt(new byte[]{}, 169);
			msg += url;
			LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 207), msg);
			loadFromDisk(url, callback);
		}
		else {
			// Step 2: 判断有没有在加载中
			if (pendingCallbacks.containsKey(url)) {
				
				String msg = HexDecryptUtils.decrypt(new byte[]{}, 1);
				msg += url;
				LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 76), msg);
				Set<ImageCache.Callback> callbacks = pendingCallbacks.get(url);
				if (callbacks == null) {
					callbacks = new HashSet<>();
				}
				
				// The new caller joins the set that the eventual dispatch will iterate, so the one
				// running download serves it as well.
				callbacks.add(callback);
			}
			else {
				String targetUrl = url;
				
				// Step 3: 打开网络连接
				try {
					// The pending entry is registered before the request is built, because
					// notifyError and notifyCallbacks only dispatch when an entry exists; the
					// catch below and both OkHttp callbacks rely on finding it.
					Set<ImageCache.Callback> callbacks = new HashSet<>();
					callbacks.add(callback);
					pendingCallbacks.put(url, callbacks);
					
					// lastIndexOf returns -1 when the separator is absent, giving 0 here, so only
					// the text after the last separator is re-encoded and URLs without one are
					// sent unchanged.
					final int fileStartPos = targetUrl.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 245)) + 1;
					if (fileStartPos > 0) {
						
						String filename = targetUrl.substring(fileStartPos);
						if (needsEncoding(filename)) {
							
							filename = URLEncoder.encode(filename, Base64DecryptUtils.decrypt(new byte[]{}, 46));
						}
						// Only the request uses the encoded form; pending callbacks, the memory
						// map and the disk file name all keep the original url.
						targetUrl = targetUrl.substring(0, fileStartPos) + filename;
					}
					
					Request.Builder builder =  new Request.Builder();
					builder.get();
					builder.url(targetUrl);
					final Request request = builder.build();
					
					String msg = HexDecryptUtils.decrypt(new byte[]{}, 159);
					msg += url;
					LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 198), msg);
					
					msg = Base64DecryptUtils.decrypt(new byte[]{}, 46);
					msg += targetUrl;
					LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 94), msg);
					
					httpClient.newCall(request).enqueue(new okhttp3.Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
						
							notifyErrorOf(ImageCache.this, url, Base64DecryptUtils.decrypt(new byte[]{}, 202) + e.getMessage());
						}
					
						@Override
						public void onResponse(Call call, Response response) {
							
							try {
								// The whole body is held in memory; the bounds-only decode fills
								// outWidth and outHeight without allocating pixels, so the sample
								// size can be chosen first.
								byte[] httpBody = response.body().bytes();
								
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inJustDecodeBounds = true;
								
								ByteArrayInputStream bais = new ByteArrayInputStream(httpBody);
								BitmapFactory.decodeStream(bais, null, opt);
								bais.close();
								
								// deviation is the body size in 81920-byte units minus one, so it
								// is negative below 81920 bytes; for example 200000 bytes gives 2
								// - 1 = 1.
								int deviation = (httpBody.length / 81920) - 1;
								// With reqWidth -1 the result is ceil(sqrt(pixels / 262144))
								// rounded up, aiming at roughly 262144 decoded pixels: a 2000x1500
								// image gives ceil(sqrt(11.44)) = 4 and decodes at 500x375.
								int inSampleSize = roundSampleSize(opt, -1, 262144);
								opt.inSampleSize = inSampleSize;
								if (inSampleSize > 1) {
									// With sampling, the estimate is scaled by the pixel
									// reduction: 200000 bytes at sample 2 gives 200000 / 4 / 81920
									// - 1 = -1.
									deviation = (httpBody.length / (inSampleSize * inSampleSize)) / 81920 - 1;
								}
								
								LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 15),
										Base64DecryptUtils.decrypt(new byte[]{}, 56) + formatSize(httpBody.length));
								if (deviation > 1) {
									LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 153),
											HexDecryptUtils.decrypt(new byte[]{}, 251) + opt.inSampleSize);
								}
								
								opt.inJustDecodeBounds = false;
							
								// Sampled images and bodies of at least 81920 bytes are decoded at
								// the chosen sample size and recompressed to disk; small unsampled
								// bodies are stored exactly as downloaded.
								if (inSampleSize >= 2 || deviation >= 0) {
									
									bais = new ByteArrayInputStream(httpBody);
									Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opt);
									bais.close();
									
									if (bitmap != null) {
										LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 31),
												Base64DecryptUtils.decrypt(new byte[]{}, 51));
										
										// 压缩结果只写入磁盘，回调仍使用解码出的图片
										compressBitmapOf(ImageCache.this, context, 90, url, bitmap);
										if (bitmap != null) {
											dispatchBitmap(ImageCache.this, url, bitmap);
											return;
										}
									}
								}
								else {
									LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 184),
											Base64DecryptUtils.decrypt(new byte[]{}, 253));
									// If this write failed, the map has no path, new File(null)
									// throws, and the outer catch reports the error to every
									// waiting callback.
									ImageCache.writeFile(ImageCache.this, context, url, httpBody);
									LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 151),
											Base64DecryptUtils.decrypt(new byte[]{}, 255) + memoryCache.get(url));
									
									final File file = new File(memoryCache.get(url));
									LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14),
											file.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 4) + memoryCache.get(url)
											+ HexDecryptUtils.decrypt(new byte[]{}, 48) + file.getTotalSpace());
									
									// The stored file is decoded only to check it is readable; the
									// bitmap that gets delivered is decoded from the in-memory
									// bytes below.
									Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
									if (bitmap == null) {
										LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 19),
												HexDecryptUtils.decrypt(new byte[]{}, 175));
										ImageCache.decodeBitmap(httpBody);
									}
									
									bais = new ByteArrayInputStream(httpBody);
									bitmap = BitmapFactory.decodeStream(bais);
									bais.close();
									if (bitmap != null) {
										ImageCache.dispatchBitmap(ImageCache.this, url, bitmap);
										return;
									}
									
									// Glide loads the original url on its own; any exception while
									// waiting leaves bitmap null and falls through to the error
									// report.
									FutureTarget<Bitmap> futureTarget = Glide.with(context).asBitmap().load(url).submit();
									bitmap = null;
									try {
										// Future blocks for the resource to be decoded.
										bitmap = futureTarget.get();
									} catch (Throwable exception) {
										exception.printStackTrace();
									}
									if (bitmap != null) {
										ImageCache.dispatchBitmap(ImageCache.this, url, bitmap);
										return;
									}
								}
								
								// Reached when the decode and every fallback produced no bitmap.
								notifyErrorOf(ImageCache.this, url, HexDecryptUtils.decrypt(new byte[]{}, 238));
								
							} catch (Throwable exception) {
								// Any throw, including a null response body or a failed decode, is
								// reported to every waiting callback.
								exception.printStackTrace();
								notifyErrorOf(ImageCache.this, url, Base64DecryptUtils.decrypt(new byte[]{}, 200) + exception.getMessage());
							}
						}
					});
					
				} catch (Throwable exception) {
					
					// Covers failures while building or enqueuing the request, such as a URL that
					// Request.Builder.url rejects.
					notifyError(url, Base64DecryptUtils.decrypt(new byte[]{}, 79) + exception.getMessage());
					
				}
			}
		}
	}
	
	
	
	public static String formatSize(long size) {
		
		return formatFileSize(size);
	}
	
	/**
	 * Raw-typed accessors used by LoadTask; values in the memory map are absolute file paths, so
	 * callers cast them to String.
	 */
	public static LruCache getMemoryCache(ImageCache imageCache) {
		
		return imageCache.memoryCache;
	}
	
	public static ConcurrentHashMap getPendingCallbacks(ImageCache imageCache) {
		
		return imageCache.pendingCallbacks;
	}
	
	/**
	 * 写磁盘
	 */
	public static void writeFile(ImageCache imageCache, Context context, String url, byte[] b) {
		
		imageCache.writeToDisk(context, url, b);
	}
	
	
	/**
	 * 写磁盘
	 */
	public final void writeToDisk(Context context, String url, byte[] b) {
		
		// Private app directory obtained from the Context; prepareCacheDir may empty it before
		// this write.
		final File cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 26), android.content.Context.MODE_PRIVATE);
		prepareCacheDir(cacheDir);
		
		try {
			
			// The file is named by HashUtils.hash of the original url, not the encoded request
			// URL.
			String cacheFileName = HashUtils.hash(url);
			File cacheFile = new File(cacheDir.getAbsolutePath(), cacheFileName);
			
			LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168),
					Base64DecryptUtils.decrypt(new byte[]{}, 238) + cacheFile.getAbsolutePath());
			
			FileOutputStream fos = new FileOutputStream(cacheFile);
			fos.write(b);
			
			
			LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 98),
					HexDecryptUtils.decrypt(new byte[]{}, 147) + formatFileSize(cacheFile.length()));
			
			fos.flush();
			fos.close();
			
			// The mapping is recorded only after the file is written and closed, so a failed write
			// leaves no entry and isCached stays false.
			memoryCache.put(url, cacheFile.getAbsolutePath());
			
			
		} catch (IOException e) {
			String msg = HexDecryptUtils.decrypt(new byte[]{}, 195);
			msg += e.getMessage();
			LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 143), msg);
		}
	}
	
	/**
	 * 解码图片
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		
		// Decodes at full size; the SoftReference is dereferenced at once, so the caller receives
		// an ordinary strong reference.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(
			BitmapFactory.decodeStream(bais, null, options));
		Bitmap bitmap = softRef.get();
		try {
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * True only when the map has a path and that file decodes; the full image is decoded just for
	 * this test and then dropped.
	 */
	public final boolean isCached(String url) {
		
		if (memoryCache.get(url) != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
			if (bitmap != null) { // 能正常解码
				
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 压缩图片并写磁盘
	 */
	public final Bitmap compressBitmap(Context context, int quality, String url, final Bitmap bitmap) {
		
		// Returns the input bitmap unless the PNG path re-decodes a smaller one; in either case
		// what reaches disk is the compressed buffer, not the returned bitmap.
		Bitmap resultBitmap = bitmap;
		
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			
			if (!bitmap.hasAlpha()) { // JPEG 不支持透明通道
				
				LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 52));
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				
				int qualityVal = quality;
				// The buffer starts empty, so the quality == 90 clause forces the first encode;
				// after that, quality drops by 5 while the JPEG exceeds 81920 bytes and quality is
				// above 5, so the lowest quality tried is 10. An image that first fits at 75 is
				// encoded at 90, 85, 80 and 75, leaving qualityVal at 70.
				while ((bos.toByteArray().length > 81920 && qualityVal > 5)
					|| qualityVal == 90) {
					
					bos.reset();
					bitmap.compress(format, qualityVal, bos);
					qualityVal -= 5 ;
				}
				
			}
			else {
				
				LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 96));
				Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
				// PNG ignores the quality value, so an oversized PNG can only shrink by
				// re-decoding its bytes at a sample size aimed at about 65536 pixels, as RGB_565
				// without alpha, and encoding again: 1024x1024 gives ceil(sqrt(16)) = 4, decoding
				// at 256x256.
				bitmap.compress(format, quality, bos);
				
				if (bos.toByteArray().length > 81920) {
					
					String msg = Base64DecryptUtils.decrypt(new byte[]{}, 1);
					msg += formatFileSize(bos.toByteArray().length);
					LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 40), msg);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					
					InputStream stream = new ByteArrayInputStream(bos.toByteArray());
					BitmapFactory.decodeStream(stream, null, options);
					options.inSampleSize = roundSampleSize(options, -1, 65536);
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					
					
					stream = new ByteArrayInputStream(bos.toByteArray());
					resultBitmap = BitmapFactory.decodeStream(stream, null, options);
					
					bos.reset();
					// The re-encoded bytes replace the buffer with no further size check.
					resultBitmap.compress(format, quality, bos);
					
				}
			}
			
			// Both formats end here, writing the final buffer under the original url.
			writeToDisk(context, url, bos.toByteArray());
			bos.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return resultBitmap;
		
	}
	
	public static Bitmap compressBitmapOf(ImageCache imageCache, Context context, int quality, String url, final Bitmap bitmap) {
		
		return imageCache.compressBitmap(context, quality, url, bitmap);
	}
	
	

	/**
	 * True when the pattern finds a match anywhere in the name; the pattern is compiled on every
	 * call.
	 */
	public boolean needsEncoding(String filename) {
		
		String specialCharPattern = HexDecryptUtils.decrypt(new byte[]{}, 211);
		Pattern pattern = Pattern.compile(specialCharPattern);
		Matcher matcher = pattern.matcher(filename);
		if (matcher.find()) {
			return true;
		}
		return false;
	}
	
	public final void removeCallbacks(String url) {
		
		pendingCallbacks.remove(url);
	}
	
	/**
	 * Posts only if the URL is still pending; the set is read again inside the runnable, so
	 * callbacks added before it runs are notified too, and the entry is removed even when the set
	 * was empty.
	 */
	public final void notifyError(String url, String errorMessage) {
		
		if (pendingCallbacks.containsKey(url)) {
			
			
			Runnable dispatchErrorRunnable = new Runnable() {
				@Override
				public void run() {
					
					Set<ImageCache.Callback> callbacks = pendingCallbacks.get(url);
					if (callbacks != null && callbacks.size() > 0) {
						
						Iterator<ImageCache.Callback> iterator = callbacks.iterator();
						while( iterator.hasNext() ) {
							
							ImageCache.Callback cb = iterator.next();
							cb.onLoadFailed(url, errorMessage);
							
						}
						callbacks.clear();
					}
					removeCallbacksOf(ImageCache.this, url);
				}
			};
			
			Handler mainHandler = MainThread.getHandler();
			mainHandler.post(dispatchErrorRunnable);
		}
	}
	
	
	/**
	 * When nothing is pending for the URL, no runnable is posted and the bitmap is neither
	 * delivered nor recycled.
	 */
	public final void notifyCallbacks(String url, Bitmap bitmap) {
		
		if (pendingCallbacks.containsKey(url)) {
			
			Runnable dispatchResultRunnable = new Runnable() {
				@Override
				public void run() {
					
					Set<ImageCache.Callback> callbacks = pendingCallbacks.get(url);
					
					if (callbacks == null || callbacks.size() <= 0) {
					
					}
					else {
						Iterator<ImageCache.Callback> iterator = callbacks.iterator();
						while( iterator.hasNext() ) {
						
							ImageCache.Callback cb = iterator.next();
						
							try {
								// Each callback gets its own mutable RGB_565 copy, so receivers
								// can keep or recycle theirs independently; a null or throwing
								// copy becomes onLoadFailed for that callback only.
								Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
								
								if (copyBitmap != null) {
									
									cb.onBitmapLoaded(url, copyBitmap);
								}
								else {
									
									cb.onLoadFailed(url, HexDecryptUtils.decrypt(new byte[]{}, 106));
								}
								
								
							} catch (Exception e) {
							
								cb.onLoadFailed(url, Base64DecryptUtils.decrypt(new byte[]{}, 92));
								
							}
						}
						callbacks.clear();
						
						if (bitmap != null) {
							if (!bitmap.isRecycled()) {
								
								// The shared source is recycled only after every callback has
								// received its copy.
								bitmap.recycle();
							}
						}
					}
					
					removeCallbacksOf(ImageCache.this, url);
				}
			};
			
			Handler mainHandler = MainThread.getHandler();
			mainHandler.post(dispatchResultRunnable);
		}
	}
	
	/**
	 * Static forwarders called from the OkHttp callback and the dispatch runnables.
	 */
	public static void dispatchBitmap(ImageCache imageCache, String url, Bitmap bitmap) {
		
		imageCache.notifyCallbacks(url, bitmap);
	}
	
	public static void notifyErrorOf(ImageCache imageCache, String url, String errorMessage) {
		
		imageCache.notifyError(url, errorMessage);
	}
	
	public static void removeCallbacksOf(ImageCache imageCache, String url) {
		
		imageCache.removeCallbacks(url);
		
	}
	
	/**
	 * reqHeight acts as a pixel budget giving ceil(sqrt(width * height / reqHeight)), and reqWidth
	 * gives floor(shorter side / reqWidth); -1 disables either. The larger result is returned,
	 * except that both -1 gives 1 and reqWidth -1 alone always returns the budget result. Example:
	 * 800x600 with reqWidth 100 and reqHeight -1 gives min(8, 6) = 6 against 1, returning 6.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		
		final double height = options.outHeight;
		final double width = options.outWidth;
		
		int widthSampleSize = -1;
		int heightSampleSize = -1;
		if (reqHeight == -1) {
			heightSampleSize = 1;
		}
		else {
			heightSampleSize = (int) (Math.ceil(Math.sqrt(width * height / reqHeight)));
		}
		
		if (reqWidth == -1) {
			widthSampleSize = 128;
		}
		else {
			widthSampleSize = (int) Math.min( Math.floor(width / reqWidth), Math.floor(height / reqWidth) );
		}
		
		if (widthSampleSize < heightSampleSize) {
			
			return heightSampleSize;
		}
		
		
		if (reqHeight == -1 && reqWidth == -1) {
			
			return 1;
		}
		
		if (reqWidth == -1) {
			
			return heightSampleSize;
		}
		
		
		return widthSampleSize;
	}
	
	/*
	 * 不大于 8 时向上取 2 的幂，否则向上取 8 的倍数
	 */
	public static int roundSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		
		// For example 3 becomes 4, 5 becomes 8, 9 becomes 16 and 17 becomes 24, while 0 or 1 stays
		// 1.
		int size = calculateInSampleSize(options, reqWidth, reqHeight);
		
		if (size <= 8) {
			int j = 1;
			while(j < size){
				j <<= 1;
			}
			size = j;
		}
		else {
			size = (8 * ((7 + size) / 8));
		}
		return size;
	}
	
	
	/**
	 * Uses binary thresholds: below 1024 the raw count is formatted, and each higher band is
	 * divided by its threshold first, so 1536 is formatted as 1.5 in the second band. Zero has its
	 * own string, and negative sizes fall in the first band.
	 */
	public static String formatFileSize(long size) {

		DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 146));

		String sizeStr = "";

		if (size == 0) {
			sizeStr = HexDecryptUtils.decrypt(new byte[]{}, 102);
		}
		else if (size < 1024) {
			sizeStr = df.format((double) size) + Base64DecryptUtils.decrypt(new byte[]{}, 8);
		} else if (size < 1048576) {
			sizeStr = df.format((double) size / 1024) + Base64DecryptUtils.decrypt(new byte[]{}, 200);
		} else if (size < 1073741824) {
			sizeStr = df.format((double) size / 1048576) + Base64DecryptUtils.decrypt(new byte[]{}, 34);
		} else {
			sizeStr = df.format((double) size / 1073741824) + Base64DecryptUtils.decrypt(new byte[]{}, 28);
		}

		return sizeStr;

	}

}
