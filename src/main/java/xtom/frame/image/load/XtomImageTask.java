/*
 * One image request, carrying a URL, the owner context used by EFrameImageCache, and either a
 * target ImageView or a caller's Handler with a key. Messages with what 1 or -1 sent to
 * getHandler() run successInUIThread or failed on the main thread. A static weak map remembers the
 * newest task for each ImageView, so a late result for a reused view is not shown.
 */
package xtom.frame.image.load;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import xtom.frame.EFrameObject;

/**
 * 一个图片加载任务，由{@link XtomImageWorker}执行。
 * <p>
 * 两种用法:<br/>
 * 1.new XtomImageTask(imageView, url, context): 加载成功后把图片设置到imageView上;<br/>
 * 2.new XtomImageTask(url, context, handler, keyid): 加载成功后向handler发送消息,
 * what为{@link #LOAD_SUCCESS},obj为图片,arg1为keyid的整数值(keyid不是整数时为-1),
 * data中"keyid"为原字符串;失败时调用{@link #failed()},默认发送what为{@link #LOAD_FAILED}的消息。
 * <p>
 * context为图片所属的界面对象(Activity、Fragment或Adapter),内存缓存按它归类,
 * 界面销毁时据此清理。
 */
public class XtomImageTask extends EFrameObject {
	/** 图片加载成功(发给调用者handler的消息) */
	public static final int LOAD_SUCCESS = 3;
	/** 图片加载失败(发给调用者handler的消息) */
	public static final int LOAD_FAILED = 4;

	/** 每个ImageView最后一次请求的任务,列表复用行时旧任务的结果不再显示 */
	private static final Map<ImageView, WeakReference<XtomImageTask>> LATEST = new WeakHashMap<ImageView, WeakReference<XtomImageTask>>();

	private ImageView imageView;
	private URL url;
	private Object context;
	private Handler outHandler;
	private String keyid;
	/**
	 * successInUIThread passes on whatever setBitmap stored, null included.
	 */
	private Bitmap bitmap;
	private int tryTimes = 0;
	/** 工作线程与主线程之间的通信:1成功,-1失败 */
	private Handler handler;

	public XtomImageTask(ImageView imageView, URL url, Object context) {
		this.imageView = imageView;
		this.url = url;
		this.context = context;
		initHandler();
		if (imageView != null) {
			synchronized (LATEST) {
				// Weak on both sides: a collected ImageView loses its entry, and a collected task
				// leaves a reference whose get() is null.
				LATEST.put(imageView, new WeakReference<XtomImageTask>(this));
			}
		}
	}

	public XtomImageTask(URL url, Object context, Handler handler, String keyid) {
		this.url = url;
		this.context = context;
		this.outHandler = handler;
		this.keyid = keyid;
		initHandler();
	}

	private void initHandler() {
		// Bound to the main looper, so these callbacks run on the UI thread whichever thread built
		// the task or sends to it.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					successInUIThread();
					break;
				case -1:
					failed();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 开始从服务器加载之前调用(主线程)
	 */
	public void beforeload() {
		logD("load " + url);
	}

	/**
	 * 图片已取得(内存缓存或下载),在主线程调用
	 */
	public void successInUIThread() {
		if (imageView != null) {
			// 该ImageView已换给别的任务(列表行被复用)时不覆盖
			WeakReference<XtomImageTask> latest;
			synchronized (LATEST) {
				latest = LATEST.get(imageView);
			}
			// A null latest covers a view whose entry is gone. A reference whose task was
			// collected does not match this, so nothing is set.
			if (latest == null || latest.get() == this) {
				imageView.setImageBitmap(bitmap);
			}
		}
		if (outHandler != null) {
			// Reached only through the second constructor, the only one that sets outHandler;
			// msg.obj is the bitmap.
			Message msg = outHandler.obtainMessage(LOAD_SUCCESS, bitmap);
			msg.arg1 = keyToInt();
			msg.getData().putString("keyid", keyid);
			outHandler.sendMessage(msg);
		}
	}

	/**
	 * 多次尝试后仍加载失败(主线程)
	 */
	public void failed() {
		logW("load failed " + url);
		if (outHandler != null) {
			Message msg = outHandler.obtainMessage(LOAD_FAILED);
			msg.arg1 = keyToInt();
			msg.getData().putString("keyid", keyid);
			outHandler.sendMessage(msg);
		}
	}

	private int keyToInt() {
		try {
			// "12" gives 12. null or "a3" throws and gives -1, while the original string still
			// travels in the "keyid" data.
			return Integer.parseInt(keyid);
		} catch (Exception e) {
			return -1;
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public URL getUrl() {
		return url;
	}

	public Object getContext() {
		return context;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}
}
