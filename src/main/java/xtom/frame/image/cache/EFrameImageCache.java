/*
 * A process-wide bitmap cache with a memory tier and an optional disk tier. getFromMemCache
 * answers from memory only. getBitmapFromServer, meant for a worker thread, reads the disk file
 * named by the MD5 of the URL or downloads and stores it, then decodes it downscaled and puts it
 * in memory. Every hit or load records the task's context as an owner of that URL. When a screen
 * goes away, reMoveCacheInMemByObj drops the URLs no other owner uses and recyclePics releases
 * them. Disk caching works only after get(Context) has supplied a context.
 */
package xtom.frame.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xtom.frame.EFrameObject;
import xtom.frame.XtomConfig;
import xtom.frame.image.load.XtomImageTask;

/**
 * 图片缓存(单例):内存缓存(LruCache,按图片地址)加磁盘缓存(应用缓存目录下)。
 * 内存中的图片按请求它的界面对象(task的context)归类,界面销毁时调用
 * {@link #reMoveCacheInMemByObj(Object)}移除只属于它的图片,再调用{@link #recyclePics()}释放。
 */
public class EFrameImageCache extends EFrameObject {

	/** 解码时图片最长边的上限(像素) */
	private static final int MAX_SIDE = 1280;

	/**
	 * Created lazily by get(); both get methods are synchronized, so only one instance is ever
	 * built.
	 */
	private static EFrameImageCache imageCache;

	/**
	 * Set once, by the first get(Context) with a non-null context, and never replaced afterwards.
	 */
	private Context context;
	/**
	 * Keyed by the URL string.
	 */
	private LruCache<String, Bitmap> memCache;
	/** 界面对象 -> 它用到的图片地址 */
	private Map<Object, Set<String>> owners = new IdentityHashMap<Object, Set<String>>();
	/** 已从内存缓存移除、等待释放的图片 */
	private List<Bitmap> toRecycle = new ArrayList<Bitmap>();

	private EFrameImageCache() {
		// The budget in KB is one eighth of the heap limit; for example, a 256 MB maxMemory gives
		// 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are counted in KB to match the budget, with a minimum of 1 so a tiny
				// bitmap still counts. A 1280x960 ARGB_8888 bitmap is 4,915,200 bytes, which
				// counts as 4800.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/**
	 * 获取缓存实例(未设置上下文时只有内存缓存)
	 */
	public static synchronized EFrameImageCache get() {
		if (imageCache == null) {
			imageCache = new EFrameImageCache();
		}
		return imageCache;
	}

	/**
	 * 获取缓存实例,并记下应用上下文以使用磁盘缓存
	 */
	public static synchronized EFrameImageCache get(Context context) {
		EFrameImageCache cache = get();
		if (cache.context == null && context != null) {
			// Falls back to the given context when it has no application context.
			cache.context = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
		}
		return cache;
	}

	/**
	 * 从内存缓存取图片,取到时把任务的界面对象记为该图片的使用者
	 */
	public Bitmap getFromMemCache(XtomImageTask task) {
		if (task == null || task.getUrl() == null) {
			return null;
		}
		String key = task.getUrl().toString();
		Bitmap bitmap = memCache.get(key);
		// A bitmap recycled elsewhere cannot be drawn, so it is dropped from memory and the lookup
		// is treated as a miss.
		if (bitmap != null && bitmap.isRecycled()) {
			memCache.remove(key);
			bitmap = null;
		}
		if (bitmap != null) {
			// Only hits are recorded. The owner is the task's context, compared by identity in the
			// IdentityHashMap.
			addOwner(task.getContext(), key);
		}
		return bitmap;
	}

	/**
	 * 取图片:先查磁盘缓存,没有则从服务器下载并写入磁盘缓存。在工作线程调用。
	 * 
	 * @return 解码后的图片,失败返回null
	 */
	public Bitmap getBitmapFromServer(XtomImageTask task) {
		if (task == null || task.getUrl() == null) {
			return null;
		}
		URL url = task.getUrl();
		String key = url.toString();
		Bitmap bitmap = null;
		// Null when no context was supplied or the cache directory cannot be created. In that case
		// every load downloads and only the memory copy is kept.
		File file = getCacheFile(key);
		try {
			// An empty file is treated as absent. If the file exists but does not decode, the
			// image is downloaded again and the file overwritten.
			if (file != null && file.exists() && file.length() > 0) {
				bitmap = decode(file.getPath());
			}
			if (bitmap == null) {
				byte[] data = download(url);
				if (file != null) {
					// The raw bytes are written before decoding. A failed write deletes the file,
					// but the downloaded data is still decoded.
					writeFile(file, data);
				}
				bitmap = decode(data);
			}
		} catch (IOException e) {
			// Covers network and HTTP-status failures; any disk file is removed and null is
			// returned.
			logW("下载图片失败 " + key + " : " + e);
			if (file != null) {
				file.delete();
			}
			return null;
		}
		if (bitmap != null) {
			// put may evict older entries in LRU order; their URLs stay in owners until addOwner
			// prunes them or the owner is removed.
			memCache.put(key, bitmap);
			addOwner(task.getContext(), key);
		} else if (file != null) {
			// 内容不是图片,不保留
			file.delete();
		}
		return bitmap;
	}

	/**
	 * 移除只被obj使用的内存图片
	 */
	public synchronized void reMoveCacheInMemByObj(Object obj) {
		// Removing this owner first means the scan below sees only the other owners.
		Set<String> keys = owners.remove(obj);
		if (keys == null) {
			return;
		}
		for (String key : keys) {
			boolean usedByOther = false;
			// A linear scan over all other owners for every key; a URL shared with another owner
			// stays cached.
			for (Set<String> other : owners.values()) {
				if (other.contains(key)) {
					usedByOther = true;
					break;
				}
			}
			if (!usedByOther) {
				Bitmap bitmap = memCache.remove(key);
				if (bitmap != null) {
					// Kept in toRecycle until recyclePics, so the expected order is
					// reMoveCacheInMemByObj and then recyclePics.
					toRecycle.add(bitmap);
				}
			}
		}
	}

	/**
	 * 释放已移出内存缓存的图片。图片可能仍被别处(如地图标记)引用,
	 * 所以只放开引用交给GC回收,不调用Bitmap.recycle()。
	 */
	public synchronized void recyclePics() {
		// Clearing the list only drops these references.
		toRecycle.clear();
	}

	private synchronized void addOwner(Object owner, String key) {
		// Tasks without a context are never recorded, so their bitmaps leave memory only through
		// LRU eviction.
		if (owner == null) {
			return;
		}
		Set<String> keys = owners.get(owner);
		if (keys == null) {
			keys = new HashSet<String>();
			owners.put(owner, keys);
		}
		keys.add(key);
		// 顺便清掉已被LruCache淘汰的地址
		if (keys.size() > 256) {
			// Once an owner has more than 256 URLs, every add checks all of them. Each
			// memCache.get here also moves a surviving entry to the most-recently-used end.
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				if (memCache.get(it.next()) == null) {
					it.remove();
				}
			}
		}
	}

	private File getCacheFile(String key) {
		if (context == null) {
			return null;
		}
		File dir = new File(context.getCacheDir(), XtomConfig.DIR_IMAGE_CACHE);
		// If the directory cannot be created, disk caching is off for this call.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The hex MD5 of the URL gives a fixed 32-character name, whatever characters the URL
		// contains.
		return new File(dir, md5(key));
	}

	private byte[] download(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(XtomConfig.TIMEOUT_CONNECT_HTTP);
			conn.setReadTimeout(XtomConfig.TIMEOUT_READ_HTTP);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			// Any status outside 200–299, such as 404 or 304, becomes an IOException, which
			// getBitmapFromServer treats as a failed load.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8 * 1024];
				int n;
				// The whole response body is buffered in memory before it is written or decoded.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void writeFile(File file, byte[] data) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// Errors are swallowed, and the partly written file is deleted so it is not read
			// later.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels; the second pass
		// decodes with the chosen sample size. Bytes that are not an image give nothing, and
		// decode returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(BitmapFactory.Options opts) {
		int sample = 1;
		int side = Math.max(opts.outWidth, opts.outHeight);
		// Doubles the sample until the longest side divided by it fits MAX_SIDE. A 3000px side
		// gives 1500 at sample 2, still over 1280, then 750 at sample 4, so the result is 4.
		// Undecodable input reports -1 sizes and keeps 1.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}

	private static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two lowercase hex digits per byte; b & 0xff stops negative bytes from
				// sign-extending.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the string's hash code.
			return String.valueOf(s.hashCode());
		}
	}
}
