/*
 * Abstract TabActivity base class. onCreate registers the activity with XtomActivityManager, sets
 * up the context, image worker, launch intent and input method manager, and then calls the
 * subclass hooks getExras, findView and setListener in that order. getDataFromServer routes every
 * request through one lazily built XtomNetWorker. Its private processor passes before, after,
 * success and failure events to the abstract callbacks: failure codes -2 and -3 show a toast with
 * the task type, and -4 goes to the noNetWork chain. onDestroy marks the activity destroyed,
 * unregisters it, cancels network tasks and image tasks, releases cached bitmaps and cancels
 * toasts.
 */
package xtom.frame;

import android.app.Activity;
import android.app.TabActivity;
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
 * Title:XtomTabActivity
 * 
 * Description:
 * 作为TabActivity的基类
 */
public abstract class XtomTabActivity extends TabActivity
{
    private XtomNetWorker netWorker;
    
    private LayoutInflater mLayoutInflater;
    
    protected InputMethodManager mInputMethodManager;
    
    protected Activity mContext;
    
    /**
     * This runs during field initialization, but getClass() returns the runtime class, so a
     * subclass named HomeActivity logs under "HomeActivity" and not under this base class.
     */
    private String TAG = getLogTag();
    
    /**
     * This is set to true both in finish() and in onDestroy(), so it becomes true as soon as
     * finishing starts, before the system destroys the activity.
     */
    protected boolean isDestroyed = false;
    
    //没有网络
    protected static final String NO_NETWORK = "无网络连接，请检查网络设置。";
    //请求异常
    protected static final String FAILED_GETDATA_HTTP = "请求异常。";
    //数据异常
    protected static final String FAILED_GETDATA_DATAPARSE = "数据异常。";

    /**
     * This is null until onCreate runs.
     */
    public XtomImageWorker imageWorker;
    
    /**
     * 跳转的Intent
     * 可以通过此Intent进行数据传递
     */
    protected Intent mIntent;

    /**
     * 构造函数
     */
    protected XtomTabActivity()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        XtomActivityManager.add(this);
        mContext = this;
        imageWorker = new XtomImageWorker(mContext);
        mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // init() runs last because the subclass hooks and getDataFromServer rely on mContext,
        // imageWorker and mIntent already being assigned.
        init();
    }
    
    @Override
    protected void onDestroy()
    {
    	isDestroyed = true;
    	super.onDestroy();
    	XtomActivityManager.remove(this);
		// This does nothing if getDataFromServer was never called, because the worker is only
		// created there.
		stopNetThread();
		imageWorker.clearTaskCompletely();
		recyclePics();
		XtomToastUtil.cancelAllToast();
    }
    
    @Override
    public void finish()
    {
    	isDestroyed = true;
    	super.finish();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result;
		// MENU and BACK are offered to the subclass first. Returning true consumes the key, while
		// false falls back to the default TabActivity handling, which for BACK normally finishes
		// the activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			result = onKeyMenu();
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}
			break;
			
		case KeyEvent.KEYCODE_BACK:
			result = onKeyBack();
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}
			break;
			
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * 拦截MENU按键事件
	 * @return 返回true时表示拦截
	 */
	protected abstract boolean onKeyMenu();
	
	/**
	 * 拦截BACK按键事件
	 * @return 返回true时表示拦截
	 */
	protected abstract boolean onKeyBack();

    /**
     * 初始化控件方法
     * 作为统一接口所实现的方法，不允许子类覆写或进行调用
     */
    private void init()
    {
        getExras();
        findView();
        setListener();
    }

    /**
     * 获取传递进来的数据，绑定到界面上
     * 在首次加载程序时调用此方法
     */
    protected abstract void getExras();

    /**
     * 寻找控件
     */
    protected abstract void findView();

    /**
     * 从服务器获取数据，主要是发送在监听器里发送数据的这块
     * 想要获取数据都调用此方法，有统一的监听器来处理请求数据之后的操作。
     */
    public void getDataFromServer(XtomNetTask task)
    {
    	// The worker and its processor are built on the first request only. Every later task
    	// reuses them, so all results come back through the same abstract callbacks.
    	if(netWorker==null)
    	{
    		netWorker =new XtomNetWorker(mContext);
    		netWorker.setNetTaskProcessor(new OnTaskExecuteListener());
    	}
        netWorker.executeTask(task);
    }
    
    /**
     * 任务执行之前，用于设置任务开始之前的状态
     * @param task
     */
    protected abstract void callBeforeDataBack(XtomNetTask task);
    
    /**
     * 任务执行之后，用于设置任务结束之后的状态
     * @param task
     */
    protected abstract void callAfterDataBack(XtomNetTask task);
    
    /**
     * 调用此方法时，可根据TASKID去获取对应的结果集，并处理数据
     * @param netTask    任务
     * @param result     任务结果集
     */
    protected abstract void callBackForGetDataSuccess(XtomNetTask netTask, Object result);
    
    /**
     * 没有网络连接
     * @param task
     */
    protected void noNetWork(XtomNetTask task)
    {
    	noNetWork(task.getType());
    }
    
    /**
     * 没有网络连接
     * @param taskID
     */
    protected void noNetWork(int taskID)
    {
    	noNetWork();
    }
    
    /**
     * 没有网络连接
     */
    protected void noNetWork()
    {
    	XtomToastUtil.showLongToast(mContext, NO_NETWORK);
    }
    
    /**
     * 加载那些与显示的资料有关的信息
     */
    public void fresh()
    {

    }
    
    /**
     * 调用此方法时，说明已经从服务器获取数据失败了，根据失败的码进行处理
     * @param type    失败类型
     * @param netTask 任务
     */
    protected void callBackForGetDataFailed(int type, XtomNetTask netTask)
    {
    	callBackForGetDataFailed(type, netTask.getType());
    }
    
    /**
     * 调用此方法时，说明已经从服务器获取数据失败了，根据失败的码进行处理
     * @param type    失败类型
     * @param taskID  任务ID
     */
    protected void callBackForGetDataFailed(int type, int taskID)
    {
    	// Only -2 and -3 show a toast, and any other code is ignored. For example, type -2 with
    	// taskID 5 shows "请求异常。TASKID:5".
    	switch (type) {
    	//请求异常
		case -2:
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_HTTP+"TASKID:"+taskID);
			break;
		//数据异常
		case -3:
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_DATAPARSE+"TASKID:"+taskID);
			break;
		}
    }
    
    /**
     * 设置监听器方法
     * 需要实现视图的响应事件
     */
    protected abstract void setListener();

    /**
     * 任务执行监听器
     * 方法:
     *   processBeforeExecute  任务开始之前执行的方法,一般用于显示等待界面，进行初始化操作
     *   processWhenSuccess    任务执行成功的方法
     *   processWhenFailed     任务执行失败的方法
     *   processAfterFinish    任务结束时执行的方法，一般用于隐藏等待界面，注销一些初始化状态
     *
     */
    private class OnTaskExecuteListener implements XtomNetTaskProcessor
    {
        @Override
        public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task)
        {
            callBeforeDataBack(task);
        }

        @Override
        public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task)
        {
            callAfterDataBack(task);
        }

        @Override
        public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result)
        {
        	callBackForGetDataSuccess(task, result);
        }

        @Override
        public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task,int failedtype)
        {
            // Codes -2 and -3 share one handler, and any code other than -2, -3 or -4 is dropped
            // silently. Code -4 passes through noNetWork(task), then noNetWork(int), then
            // noNetWork(), so a subclass can override the response at any of those three levels.
            switch (failedtype) {
            //请求异常
    		case -2:
    			callBackForGetDataFailed(failedtype, task);
    			break;
    		//数据异常
    		case -3:
    			callBackForGetDataFailed(failedtype, task);
    			break;
    		//网络异常
    		case -4:
    			noNetWork(task);
    			break;
    		}
        }
    }
	
	/**
	 * 打印v信息
	 */
	protected void log_v(String content)
	{
		EFrameLoggerUtil.v(TAG, content);
	}
	
	/**
	 * 打印d信息
	 */
	protected void log_d(String content)
	{
		EFrameLoggerUtil.d(TAG, content);
	}
	
	/**
	 * 打印i信息
	 */
	protected void log_i(String content)
	{
		EFrameLoggerUtil.i(TAG, content);
	}
	
	/**
	 * 打印w信息
	 */
	protected void log_w(String content)
	{
		EFrameLoggerUtil.w(TAG, content);
	}
	
	/**
	 * 打印e信息
	 */
	protected void log_e(String content)
	{
		EFrameLoggerUtil.e(TAG, content);
	}
	
	/**
	 * 打印对象
	 */
	protected void println(Object obj)
	{
	    EFrameLoggerUtil.println(obj);
	}
	
	/**
	 * 判断字符串是否为空
	 * @return
	 */
	protected boolean isNull(String s)
	{
		// Only null and "" count as empty, so a whitespace string such as "  " returns false.
		return s==null || "".equals(s);
	}
    
    /**
     * 获取实例的TAG用来打印信息到控制台
     * @return
     */
    private String getLogTag()
    {
        return getClass().getSimpleName();
    }
    
    /**
     * services 是否都放到队列中执行完了
     * */
    protected boolean isNetTasksFinished()
    {
    	// This reports true when no worker has been created yet, because no task was ever queued.
    	return netWorker == null ? true : netWorker.isNetTasksFinished();
    }
    
    @Override
    public boolean isDestroyed(){
        return isDestroyed;
    }
    
    @Override
    public LayoutInflater getLayoutInflater(){
        // The inflater is created on first use and cached, so later calls return the same
        // instance.
        if(mLayoutInflater==null){
            mLayoutInflater = LayoutInflater.from(this);
        }
        return mLayoutInflater;
    }
    
    /**
     * 释放bitmap
     */
    private void recyclePics()
    {
        // Cache entries tied to this activity are removed first, and then the cache's bitmaps are
        // recycled.
        EFrameImageCache.get(this).reMoveCacheInMemByObj(this);
    	EFrameImageCache.get(this).recyclePics();
    }
    
    /**
     * 停止网络线程
     */
    private void stopNetThread()
    {
    	if (netWorker != null) {
    		netWorker.cancelTasks();
		}
    }
    
    /**
     * 判断当前网络是否可用
     * */
    public boolean hasNetWork()
    {
        ConnectivityManager con=(ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = con.getActiveNetworkInfo();
        // A null result means there is no active network, so this returns false. Otherwise the
        // network must also report itself available.
        return activeNetwork != null && activeNetwork.isAvailable();
    }
}
