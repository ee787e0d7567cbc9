/*
 * Loads bitmaps for image tasks, answering from the image cache's memory when it can and otherwise
 * fetching from a server on a fixed pool of four threads. loadImage handles memory hits on the
 * calling thread and sends misses to loadImageByThread. That method either fails a task at once,
 * when the stored wifi-only preference is on and no wifi flag is stored, or adds it to a pending
 * list and queues a runnable. Results reach each task's handler as message what 1 for success and
 * -1 for failure. The pending list is shared by caller and pool threads and is touched only under
 * the worker's lock.
 */
package xtom.frame.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.alleto.eframe.util.EFrameSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xtom.frame.EFrameObject;
import xtom.frame.XtomConfig;
import xtom.frame.image.cache.EFrameImageCache;

public class XtomImageWorker extends EFrameObject{

	private EFrameImageCache imageCache ;
	
	private boolean isThreadControlable = false;
	
	private ArrayList<XtomImageTask> taskList ;
	
	private ExecutorService threadPool = null ; 
	
	private Context  context ; 
	
	public XtomImageWorker(Context context) {
		super();
		imageCache = EFrameImageCache.get(context.getApplicationContext());
		threadPool =  Executors.newFixedThreadPool(4);
		this.context = context;
	}
	/**
	 * This must be the last call on the worker, since loadImageByThread needs both threadPool and
	 * context; shutdown still lets runnables that are already queued finish.
	 */
	public void clearTaskCompletely() {
		clearTaskList();
		threadPool.shutdown();
		threadPool = null;
		context = null ;
	}
	public void clearmyTasks() {
		clearTaskList();
	}
	
	
	/**
	 * Returns true only on a memory miss; on a hit, the success callback runs on the calling
	 * thread and no message is sent.
	 */
	public boolean loadImage(XtomImageTask task){
		boolean isUseThread = false ;
		Bitmap bitmap = imageCache.getFromMemCache(task);
		if(bitmap != null){
			task.setBitmap(bitmap);
			task.successInUIThread();
		}else{
			isUseThread = true ;
			task.beforeload();
			loadImageByThread(task);
		}
		return isUseThread;
	}
	
	public synchronized void clearTaskList() {
		if(taskList != null){
			taskList.clear();
		}
		taskList = null;
	}
	
	/**
	 * Synchronized on the worker, the same lock the runnables take when they remove finished tasks
	 * from taskList.
	 */
	public synchronized void loadImageByThread(XtomImageTask task) {
		boolean isonlywifi = EFrameSharedPreferencesUtil.getBoolean(context, "only_wifi_img") ;
		boolean netGprsOrWifi = EFrameSharedPreferencesUtil.getBoolean(context, "wifi_connected");
		
		if(isonlywifi && !netGprsOrWifi){//如果设置了只有在WiFi的情况下加载服务器的图片且当前连接的不是WiFi
			//发送消息
			Message message = task.getHandler().obtainMessage(-1, task);
			// The task is not added on this path, so removing it only matters if it was queued
			// earlier.
			if(taskList!=null){
				//从等待列表中删除
				taskList.remove(task);
			}
			task.getHandler().sendMessage(message);
		}else{
			if(taskList == null){
				taskList = new ArrayList<XtomImageTask>();
			}
			MyImgRunnable newThread =  new MyImgRunnable(task);
			taskList.add(task);
			threadPool.execute(newThread);
		}
	}
	
	private class MyImgRunnable implements Runnable{
		
		private XtomImageTask task;
		public MyImgRunnable(XtomImageTask myTask) {
			task = myTask;
		}
		@Override
		public void run() {
			load(task);
		}
		
		/**
		 * A failed fetch raises the try count and calls load again on the same pool thread. With a
		 * limit of 3 and a count starting at 0, the counts go 1 and 2 with retries, then 3 sends
		 * -1.
		 */
		private boolean load(XtomImageTask task) {
			boolean isRight = false;
			if(task != null){
				Bitmap resultBitmap = null ;
				resultBitmap = imageCache.getBitmapFromServer(task);
				if(resultBitmap !=null){
					isRight = true ;
					success(resultBitmap,task);
				}else{
					tryAgain(task);
				}
			}
			return isRight;
		}

		private void success(Bitmap resultBitmap, XtomImageTask task) {
			task.setBitmap(resultBitmap);
			Message message = task.getHandler().obtainMessage(1, task);
			// taskList is touched from pool threads and the caller thread, so only under the
			// worker's lock; it may already be null after clearTaskList.
			synchronized (XtomImageWorker.this) {
				if(taskList!=null){
					taskList.remove(task);
				}
			}
			task.getHandler().sendMessage(message);
		}

		private void tryAgain(XtomImageTask task) {
			task.setTryTimes(task.getTryTimes()+1);
			if(task.getTryTimes() >= XtomConfig.TRYTIMES_IMAGE){
				Message message = task.getHandler().obtainMessage(-1, task);
				synchronized (XtomImageWorker.this) {
					if(taskList!=null){
						taskList.remove(task);
					}
				}
				task.getHandler().sendMessage(message);
			}else{
				load(task);
			}
		}
	}
	
	public interface OnTaskExecuteListener{
		public void onExecuteSuccess(XtomImageTask task);
		public void onPreExecute(XtomImageTask task) ;
		public void onExecuteFailed(XtomImageTask task) ;
		public void onPostExecute(XtomImageTask task) ;
	}
	
	
	public boolean isThreadControlable() {
		return isThreadControlable;
	}

	public void setThreadControlable(boolean isThreadControlable) {
		this.isThreadControlable = isThreadControlable;
	}
	
}
