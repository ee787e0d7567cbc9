/*
 * Abstract activity base that ties each screen to a shared lifecycle and a callback-driven network
 * flow. onCreate registers the activity with XtomActivityManager and builds the image worker. It
 * then runs the subclass hooks getExras, findView and setListener in that order. getDataFromServer
 * lazily creates one XtomNetWorker, and its NetTaskProcessor forwards the before, success, failure
 * and after events to the abstract callback methods; by default, failure codes become toasts.
 * onDestroy reverses the setup: it unregisters the activity, cancels network tasks, clears image
 * tasks and cached images, and cancels toasts.
 */
package xtom.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.alleto.eframe.util.EFrameLoggerUtil;

import xtom.frame.image.cache.EFrameImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomToastUtil;

/**
 * activity基础对象
 * 
 */
public abstract class XtomActivity extends Activity {

	/**
	 * 错误提示信息
	 */
	protected static final String NO_NETWORK = "无网络连接，请检查网络设置。";
	protected static final String FAILED_GETDATA_HTTP = "网络连接错误";
	protected static final String FAILED_GETDATA_DATAPARSE = "数据异常。";
	/**
	 * 网络请求处理对象
	 */
	protected XtomNetWorker netWorker;
	/**
	 * 当前Activity
	 */
	protected Activity mContext;
	/**
	 * Application Context,在需要上下文的时候使用
	 */
	protected Context mappContext;
	/**
	 * 图片处理对象
	 */
	public XtomImageWorker imageWorker;
	/**
	 * 传入Intent
	 */
	protected Intent mIntent;
	/**
	 * Activity是否已销毁，默认为false
	 */
	protected boolean isDestroyed = false;
	protected InputMethodManager mInputMethodManager;
	private LayoutInflater mLayoutInflater;
	/**
	 * Copied into the net worker only when that worker is first created in getDataFromServer, so
	 * calling setNewst after the first request does not change the existing worker.
	 */
	private boolean isRunNewest = false;
	/**
	 * The field initializer runs during construction and uses the runtime class, so each subclass
	 * logs under its own simple name.
	 */
	public String TAG = getLogTag();

	protected XtomActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将Activity添加到ActivityManager中
		XtomActivityManager.add(this);
		mContext = this;
		mappContext = getApplicationContext();
		imageWorker = new XtomImageWorker(mContext);
		mIntent = this.getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// init runs inside super.onCreate, so a subclass whose findView looks up views must set
		// its content view before calling super.onCreate.
		init();
	}

	/**
	 * 初始化Activity，获取Extra，获取控件，设置控件监听器
	 */
	private void init() {
		getExras();
		findView();
		setListener();
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param netTask
	 *            网络参数对象，携带网络请求所需要的数据
	 */
	public void getDataFromServer(XtomNetTask netTask) {
		// There is one worker per activity, made on the first request and reused afterwards;
		// stopNetThread and isNetTasksFinished consult the same field.
		if (netWorker == null) {
			netWorker = new XtomNetWorker(mContext);
			netWorker.setRunNewst(isRunNewest);
			netWorker.setNetTaskProcessor(new NetTaskProcessor());
		}
		netWorker.executeTask(netTask);
	}

	public void setNewst(boolean isNewest) {
		isRunNewest = isNewest;
	}

	/**
	 * The overloads chain from task to task type to the plain toast, so a subclass can override
	 * whichever level it needs.
	 */
	protected void noNetWork(XtomNetTask netTask) {
		noNetWork(netTask.getType());
	}

	protected void noNetWork(int taskid) {
		noNetWork();
	}

	protected void noNetWork() {
		XtomToastUtil.showLongToast(mContext, NO_NETWORK);
	}
	public void fresh(){
		
	}
	/**
	 * 调用该方法，提示请求异常，不同的请求异常采取不同的提示信息
	 * 
	 * @param errorType
	 *            错误类型
	 * @param netTask
	 *            网络参数对象
	 */
	protected void callBackForGetDataFailed(int errorType, XtomNetTask netTask) {
		callBackForGetDataFailed(errorType, netTask.getType());
	}

	/**
	 * Example: errorType -3 for a task of type 7 shows FAILED_GETDATA_DATAPARSE followed by
	 * "TASKID:7"; -2 shows FAILED_GETDATA_HTTP without the id; any other code shows nothing.
	 */
	protected void callBackForGetDataFailed(int errorType, int taskid) {
		switch (errorType) {
		case -3:
			XtomToastUtil.showLongToast(mContext,( FAILED_GETDATA_DATAPARSE + "TASKID:"+taskid));
			break;
		case -2:
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_HTTP);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据之前调用
	 */
	protected abstract void callBeforeDataBack(XtomNetTask netTask);

	/**
	 * 数据成功返回，组装控件
	 */
	protected abstract void callBackForGetDataSuccess(XtomNetTask netTask,
			Object responseObj);

	/**
	 * 请求数据之后调用
	 */
	protected abstract void callAfterDataBack(XtomNetTask netTask);

	/**
	 * 获取Extra
	 */
	protected abstract void getExras();

	/**
	 * 寻找控件
	 */
	protected abstract void findView();

	/**
	 * 设置控件监听器
	 */
	protected abstract void setListener();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Because || short-circuits, the superclass handler is skipped when onKeyBack returns
			// true, so the default back action does not run.
			onKeyDown = onKeyBack() || super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU:
			onKeyDown = onKeyMenu() || super.onKeyDown(keyCode, event);
			break;
		default:
			onKeyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return onKeyDown;
	}

	/**
	 * 当back键点击之后
	 * 
	 * @return 已处理返回true
	 */
	protected abstract boolean onKeyBack();

	/**
	 * 当menu键点击之后
	 * 
	 * @return 已处理返回true
	 */
	protected abstract boolean onKeyMenu();

	protected void log_v(String msg) {
		EFrameLoggerUtil.v(TAG, msg);
	}

	protected void log_d(String msg) {
		EFrameLoggerUtil.d(TAG, msg);
	}

	protected void log_i(String msg) {
		EFrameLoggerUtil.i(TAG, msg);
	}

	protected void log_w(String msg) {
		EFrameLoggerUtil.w(TAG, msg);
	}

	protected void log_e(String msg) {
		EFrameLoggerUtil.e(TAG, msg);
	}
	protected void println(Object msg) {
		EFrameLoggerUtil.println(msg);
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param s
	 *            传入字符串
	 * @return 为空返回true，非空返回false
	 */
	protected boolean isNull(String s) {
		// A string made only of spaces counts as non-empty here.
		return (s == null) || ("".equals(s));
	}

	/**
	 * 网络请求是否结束
	 * 
	 * @return 结束返回true，否则返回false
	 */
	protected boolean isNetTasksFinished() {
		// Reports finished when no request has ever been made, since the worker exists only after
		// the first getDataFromServer call.
		return (netWorker == null) ? true : netWorker.isNetTasksFinished();
	}

	/**
	 * Activity是否已销毁，默认为false
	 * 
	 * @return 已销毁返回true
	 */
	@Override
	public boolean isDestroyed() {
		// Overrides the platform method with this flag, which becomes true as soon as finish is
		// called, before onDestroy runs.
		return isDestroyed;
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
		// Teardown mirrors onCreate: unregister from XtomActivityManager, cancel pending requests,
		// then release image work and cached images tied to this activity.
		XtomActivityManager.remove(this);
		stopNetThread();
		imageWorker.clearTaskCompletely();
		recyclePics();
		XtomToastUtil.cancelAllToast();
	}

	@Override
	public void finish() {
		isDestroyed = true;
		super.finish();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		// Created on first use and cached, so repeated calls return the same inflater built from
		// this activity.
		if (mLayoutInflater == null)
			mLayoutInflater = LayoutInflater.from(this);
		return mLayoutInflater;
	}

	/**
	 * 清理图片缓存
	 */
	private void recyclePics() {
		// 清理跟于自己相关的内存图片缓存
		EFrameImageCache.get(this).reMoveCacheInMemByObj(this);
		// 回收图片缓存
		EFrameImageCache.get(this).recyclePics();
	}

	/**
	 * 停止网络请求
	 */
	private void stopNetThread() {
		// 取消网络请求任务
		if (netWorker != null)
			netWorker.cancelTasks();
	}

	/**
	 * 获取LogTag
	 * 
	 * @return 类名
	 */
	private String getLogTag() {
		return getClass().getSimpleName();
	}

	/**
	 * Adapter handed to the net worker; each callback only forwards to the matching abstract hook
	 * of the enclosing activity.
	 */
	public class NetTaskProcessor implements XtomNetTaskProcessor {
		@Override
		public void processBeforeExecute(XtomNetWorker netWorker,
				XtomNetTask task) {
			callBeforeDataBack(task);
		}

		@Override
		public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
			callAfterDataBack(task);
		}

		@Override
		public void processWhenSuccess(XtomNetWorker netWorker,
				XtomNetTask task, Object responseObj) {
			callBackForGetDataSuccess(task, responseObj);
		}

		@Override
		public void processWhenFailed(XtomNetWorker netWorker,
				XtomNetTask task, int failedType) {
			// Failure types other than -4, -3 and -2 get no callback at all.
			switch (failedType) {
			case -4:
				noNetWork(task);
				break;
			case -3:
			case -2:
				callBackForGetDataFailed(failedType, task);
				break;
			}
		}
	}

	// 检测网络是否可用
	public boolean hasNetWork() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = con.getActiveNetworkInfo();
		if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

}
