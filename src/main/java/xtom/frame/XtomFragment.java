/*
 * Abstract fragment base that sets up its root view in onCreate and offers the same network
 * callback flow as XtomActivity. onCreate builds the image and file workers and inflates
 * rootViewId when no view was supplied. It then calls findView and setListener, so views can be
 * looked up before onCreateView returns the stored rootView. getDataFromServer lazily creates one
 * XtomNetWorker, whose listener forwards each stage to the abstract callbacks. onDestroy cancels
 * network tasks, clears image and file work, releases cached images and cancels toasts.
 */
package xtom.frame;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleto.eframe.util.EFrameLoggerUtil;

import xtom.frame.file.XtomFileWorker;
import xtom.frame.image.cache.EFrameImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomToastUtil;

public abstract class XtomFragment extends Fragment {

	/**
	 * 错误提示信息
	 */
	protected static final String NO_NETWORK = "无网络连接，请检查网络设置。";
	protected static final String FAILED_GETDATA_HTTP = "请求异常。";
	protected static final String FAILED_GETDATA_DATAPARSE = "数据异常。";
	/**
	 * 网络请求处理对象
	 */
	private XtomNetWorker netWorker;
	/**
	 * Application Context,在需要上下文的时候使用
	 */
	protected Context mappContext;
	/**
	 * 传入Intent
	 */
	protected Intent mIntent;
	/**
	 * 图片处理对象
	 */
	public XtomImageWorker imageWorker;
	/**
	 * 文件处理
	 */
	public XtomFileWorker fileWorker;
	/**
	 * 当前Fragment获取的View
	 */
	protected View rootView;
	public String TAG = getLogTag();

	/**
	 * Layout id set through setContentView(int); it is read once, in onCreate, and only when no
	 * view was given.
	 */
	private int rootViewId;

	protected XtomFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mappContext = getActivity().getApplicationContext();
		imageWorker = new XtomImageWorker(getActivity());
		fileWorker = new XtomFileWorker(getActivity());
		// A view passed to setContentView(View) before onCreate skips inflation. Otherwise
		// setContentView(int) has to be called before onCreate, for example in the subclass
		// constructor, because this is the only place rootViewId is used.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(rootViewId, null, false);
		}
		init();
	}

	private void init() {
		// Unlike XtomActivity, there is no getExras step here.
		findView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the same view on every call; the inflater and container passed in are not used.
		return rootView;
	}

	public void setContentView(int id) {
		rootViewId = id;
	}

	public void setContentView(View view) {
		rootView = view;
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param netTask
	 *            网络参数对象，携带网络请求所需要的数据
	 */
	public void getDataFromServer(XtomNetTask netTask) {
		// Unlike the activity version, no run-newest setting is passed to this worker.
		if (netWorker == null) {
			netWorker = new XtomNetWorker(getActivity());
			netWorker.setNetTaskProcessor(new OnTaskExecuteListener());
		}
		netWorker.executeTask(netTask);
	}

	protected void noNetWork(XtomNetTask netTask) {
		noNetWork(netTask.getType());
	}

	protected void noNetWork(int taskid) {
		noNetWork();
	}
	
	protected void noNetWork() {
		XtomToastUtil.showLongToast(getActivity(), NO_NETWORK);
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
	 * Example: errorType -2 for task type 3 shows FAILED_GETDATA_HTTP followed by "TASKID:3"; -3
	 * appends the id the same way; other codes show nothing.
	 */
	protected void callBackForGetDataFailed(int errorType, int taskid) {
		switch (errorType) {
		case -3:
			XtomToastUtil.showLongToast(getActivity(),FAILED_GETDATA_DATAPARSE + ("TASKID:"+taskid));
			break;
		case -2:
			XtomToastUtil.showLongToast(getActivity(), (FAILED_GETDATA_HTTP + ("TASKID:"+taskid)));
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
	 * 寻找控件
	 */
	protected abstract void findView();
	/**
	 * 设置控件监听器
	 */
	protected abstract void setListener();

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
		return (s == null) || ("".equals(s));
	}

	@Override
	public void onDestroy() {
		// Unlike XtomActivity, the fragment sets no destroyed flag and does not unregister from
		// XtomActivityManager, but it also clears file tasks.
		super.onDestroy();
		stopNetThread();
		imageWorker.clearTaskCompletely();
		fileWorker.clearTasks();
		recyclePics();
		XtomToastUtil.cancelAllToast();
	}

	/**
	 * 网络请求是否结束
	 * 
	 * @return 结束返回true，否则返回false
	 */
	protected boolean isNetTasksFinished() {
		// True when no request has been made yet, because the worker is created lazily.
		return (netWorker == null) ? true : netWorker.isNetTasksFinished();
	}

	// 检测网络是否可用
	public boolean hasNetWork() {
		// Uses getActivity(), so the fragment must be attached when this is called.
		ConnectivityManager con = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = con.getActiveNetworkInfo();
		if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清理图片缓存
	 */
	private void recyclePics() {
		// 清理跟于自己相关的内存图片缓存
		EFrameImageCache.get().reMoveCacheInMemByObj(this);
		// 回收图片缓存
		EFrameImageCache.get().recyclePics();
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
	 * Private adapter passed to the net worker; each callback forwards to the fragment's abstract
	 * hook, and failure types other than -4, -3 and -2 get no callback.
	 */
	private class OnTaskExecuteListener implements XtomNetTaskProcessor {
		@Override
		public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {
			callBeforeDataBack(task);
		}

		@Override
		public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
			callAfterDataBack(task);
		}

		@Override
		public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task,
				Object responseObj) {
			callBackForGetDataSuccess(task, responseObj);
		}

		@Override
		public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task,
				int failedType) {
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

}
