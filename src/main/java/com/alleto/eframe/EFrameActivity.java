/*
 * A base activity that sets up image, file and network workers and then runs the subclass hooks in
 * a fixed order; network callbacks are passed on to abstract hooks. If a successful response has
 * status 0 and error code 200, it is treated as an expired token. In that case the task is kept in
 * lastTask and a login is sent with the stored credentials and the current location. When the
 * login result arrives, its token is written into the kept task's params and the task is run
 * again. Failures show a toast chosen by failure type, and onDestroy clears pending tasks and this
 * activity's image cache entries.
 */
package com.alleto.eframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alleto.eframe.util.EFrameLoggerUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.baidupush.Utils;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.net.NetRequestFactory;
import com.alleto.haoyue.uicustomviews.ConfirmWindow;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.file.XtomFileTask;
import xtom.frame.file.XtomFileWorker;
import xtom.frame.image.cache.EFrameImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomDeviceUuidFactory;

public abstract class EFrameActivity extends Activity implements XtomNetTaskProcessor, View.OnClickListener
{
	protected XtomImageWorker imageWorker;
	protected XtomFileWorker fileWorker;
	protected Intent inIntent;
	protected Activity mActivity;
	protected NetRequestFactory netRequestFactory;
	/**
	 * Created once in onCreate; both of its buttons are routed to onClick here.
	 */
	protected ConfirmWindow confirmWindow = null;
	/**
	 * The task waiting to be replayed after a re-login; it is cleared by any success that is not a
	 * token expiry.
	 */
	protected XtomNetTask lastTask = null;
	/**
	 * Toast texts used by callBackForGetDataFailed for the failure types -4, -2 and -3.
	 */
	private static final String FAILED_NONETWORK = "无网络连接，请检查网络设置。";
	private static final String FAILED_HTTP = "网络连接错误。";
	private static final String FAILED_DATAPARSE = "数据异常。";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The workers and request factory exist before the subclass hooks run, so initParameter
		// and findView can use them.
		imageWorker = new XtomImageWorker(this);
		fileWorker = new XtomFileWorker(this);
		netRequestFactory = new NetRequestFactory(this, this);
		inIntent = getIntent();
		mActivity = this;
		// Order matters: parameters are read first, then views are found, and only then can
		// listeners be bound to those views.
		initParameter();
		findView();
		setListener();
		initConfirmWindow();
		// Paired with removeActivity in onDestroy, so the manager only lists activities that have
		// not been destroyed.
		EFrameActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		// Pending network, image and file tasks of this activity are dropped before it is torn
		// down.
		netRequestFactory.clearNetTask();
		imageWorker.clearTaskCompletely();
		fileWorker.clearTasks();
		EFrameActivityManager.getInstance().removeActivity(this);// 把退出的activity从存放集合中移除
		// Drops the cache entries tied to this activity, then recycles the cached bitmaps.
		EFrameImageCache.get(this).reMoveCacheInMemByObj(this);
		EFrameImageCache.get(this).recyclePics();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Analytics session start, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public XtomFileTask loadfile(String url, Handler mHandler)
	{
		XtomFileTask task = null;
		try
		{
			URL durl = new URL(url);
			String filename = url.substring(url.lastIndexOf("/") + 1);
			task = new XtomFileTask(durl, filename, EFrameActivity.this, mHandler);
			fileWorker.downloadfile(task);
		} catch (MalformedURLException e)
		{
			task = null;
		}
		return task;
	}

	private void initConfirmWindow()
	{
		if (confirmWindow == null)
		{
			confirmWindow = new ConfirmWindow(this);
			confirmWindow.setRightBtnOnClickListener(this);
			confirmWindow.setLeftBtnOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the two dialog buttons are handled here, so a subclass that overrides onClick must
		// call super to keep the dialog buttons working.
		switch (v.getId())
		{
		case R.id.dialogCancel:
			dealWithDialogCancelClick();
			break;
		case R.id.dialogConfirm:
			dealWithDialogConfirmClick();
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: dealWithDialogCancelClick
	 * @Description: 处理弹出页面取消按钮的点击，默认为关闭，可以在子类按照实际需求重写
	 */
	protected void dealWithDialogCancelClick()
	{
		// Default behavior; subclasses may override it to do more than close the window.
		confirmWindow.dismiss();
	}

	/**
	 * @Title: dealWithDialogConfirmClick
	 * @Description: 处理弹出页面确定按钮的点击，需要在子类按照实际需求重写
	 */
	protected void dealWithDialogConfirmClick()
	{
	}

	/**
	 * 任务获取最新数据失败时的回调，有特殊业务逻辑的可重写
	 * 
	 * @param failedType
	 */
	protected void callBackForGetDataFailed(int failedType, XtomNetTask task)
	{
		// Only -3 appends the task type to the message; any other failure code shows nothing.
		switch (failedType)
		{
		case -3:
			Toast.makeText(this, FAILED_DATAPARSE + "TASKID:" + task.getType(), Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(this, FAILED_HTTP, Toast.LENGTH_LONG).show();
			break;
		case -4:
			Toast.makeText(this, FAILED_NONETWORK, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化参数
	 */
	protected abstract void initParameter();

	/**
	 * 初始化页面控件
	 */
	protected abstract void findView();

	/**
	 * 为控件绑定事件
	 */
	protected abstract void setListener();

	@Override
	public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task)
	{
		this.callBackForBeforeExecute(task);
	}

	@Override
	public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task)
	{
		this.callBackForFinish(task);
	}

	@Override
	public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result)
	{
		// The cast assumes every result extends BaseResult; a login result is also read as
		// MResult<CurrentUser>.
		BaseResult baseResult = (BaseResult) result;
		// The login task is handled first, so the replay in doWhenLoginFinish runs before
		// the token check below.
		if (task.getType() == NetTaskType.LOGIN)
		{
			doWhenLoginFinish(netWorker, result);
		}
		// A token expiry skips callBackForSuccess for this task and starts a re-login instead. The
		// login result itself also passes through this check.
		if (baseResult.getStatus() == 0 && baseResult.getError_code() == 200)
		{
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date when " + task.getType() + " task execute.======");
			doWhenTokenOutDate(task);
		} else
		{
			// The login success path reaches here after its replay has been sent, so the kept task
			// is replayed at most once.
			lastTask = null;
			this.callBackForSuccess(task, result);
		}
	}

	public void doWhenTokenOutDate(XtomNetTask task)
	{
		// The stored credentials from shared preferences are reused for the silent re-login.
		String name = EFrameSharedPreferencesUtil.getString(this, "userName");
		String password = EFrameSharedPreferencesUtil.getString(this, "password");
		String deviceSN = XtomDeviceUuidFactory.get(this);
		HuaQianApplication is = (HuaQianApplication) getApplication();
		String lat = is.getPosition().getLat();
		String lon = is.getPosition().getLng();
		String APOSAdress = "";
		String province = is.getPosition().getProvince();
		String city = is.getPosition().getCity();
		// A trailing province or city suffix is cut off, e.g. province "四川省" and city "成都市" give
		// "四川 成都"; "北京市" with "北京市" gives "北京 北京".
		if (province.endsWith("省") || province.endsWith("市"))
		{
			APOSAdress += province.substring(0, province.length() - 1);
		} else
		{
			APOSAdress += province;
		}
		APOSAdress += " ";
		if (city.endsWith("市"))
		{
			APOSAdress += city.substring(0, city.length() - 1);
		} else
		{
			APOSAdress += city;
		}
		// The result comes back through processWhenSuccess as a NetTaskType.LOGIN task, which
		// triggers doWhenLoginFinish.
		netRequestFactory.login(name, password, "2", deviceSN, "1.8.0", Build.MODEL, Utils.getuid(this), Utils.getcid(this), lon, lat,
				APOSAdress);
		EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login again.======");
		// lastTask is a single field, so if another expiry comes in before the login returns, only
		// the latest task is replayed.
		this.lastTask = task;
	}

	@Override
	public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task, int failedType)
	{
		callBackForGetDataFailed(failedType, task);
	}

	private void doWhenLoginFinish(XtomNetWorker netWorker, Object result)
	{
		@SuppressWarnings("unchecked")
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		// Needs status 1 and a non-empty list; otherwise only a log line is written and no replay
		// happens.
		if (personInfoResult.getStatus() == 1 && !personInfoResult.getObjects().isEmpty())
		{
			CurrentUser personInfo = personInfoResult.getObjects().get(0);
			if (personInfo != null)
			{
				HuaQianApplication huaQian = (HuaQianApplication) getApplication();
				// The new user is kept both in the application and in local storage, so later
				// requests can read the fresh token.
				huaQian.setPersonInfo(personInfo);
				LocallyRestoredUtil.saveCurrentUserLocally(this, personInfo);
				if (this.lastTask != null)
				{
					// Overwrites the expired "token" param and reruns the same task object on the
					// worker that delivered the login.
					this.lastTask.getParams().put("token", personInfo.getToken());
					netWorker.executeTask(lastTask);
				}
			}
		} else
		{
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login faied!!!======");
		}
	}

	/**
	 * 任务开始时的回调方法
	 * 
	 * @param task
	 */
	protected abstract void callBackForBeforeExecute(XtomNetTask task);

	/**
	 * 任务结束时的回调方法
	 * 
	 * @param task
	 */
	protected abstract void callBackForFinish(XtomNetTask task);

	/**
	 * 任务从服务器获取数据并解析成功后的回调方法
	 * 
	 * @param result
	 */
	protected abstract void callBackForSuccess(XtomNetTask task, Object result);
}
