/*
 * Gives app fragments a shared setup, network callback handling and automatic re-login. onCreate
 * creates the image worker and a NetRequestFactory that reports back to this fragment, then runs
 * the subclass hooks. Every request result passes through processWhenSuccess. A reply showing an
 * expired token starts a login and parks the failed task in lastTask. When the login reply
 * arrives, the new token is put into that task and it is sent again. Any other reply goes to the
 * subclass's callBackForSuccess.
 */
package com.alleto.eframe;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomDeviceUuidFactory;

/**
 * EFrame包对外基类-Fragment类
 * 
 */
public abstract class EFrameFragment extends Fragment implements XtomNetTaskProcessor,View.OnClickListener {
	
	/** 网络图片处理器 **/
	protected XtomImageWorker imageWorker;
	
	/** 网络请求管理器 **/
	protected NetRequestFactory netRequestFactory;
	
	/** 提示框 **/
	protected ConfirmWindow confirmWindow = null;
	
	/** fragment的布局view **/
	protected View fragmentView;

	/**
	 * The task that last failed with an expired token. It is set by doWhenTokenOutDate and
	 * replayed by doWhenLoginFinish. It is cleared whenever a reply arrives that is not a token
	 * expiry.
	 */
	protected XtomNetTask lastTask=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageWorker = new XtomImageWorker(getActivity());
		// Passing this as the processor routes every request made through netRequestFactory back
		// to the process* callbacks below.
		netRequestFactory = new NetRequestFactory(getActivity(),this);
		
		// The subclass hooks run before initConfirmWindow, so confirmWindow is still null inside
		// initParameter, findView and setListener.
		initParameter();
		findView();
		setListener();
		initConfirmWindow();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("login", "on Rsuem");
	}

	private void initConfirmWindow() {
		if (confirmWindow == null) {
			confirmWindow = new ConfirmWindow(getActivity());
			confirmWindow.setRightBtnOnClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns whatever fragmentView holds. A subclass must assign it in one of the hooks run
		// from onCreate, because nothing else here creates a view.
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		// Pending requests and image tasks are cleared before super.onDestroy, while the fragment
		// is still fully attached.
		netRequestFactory.clearNetTask();
		imageWorker.clearTaskCompletely();
		super.onDestroy();
	}
	
	/**
	 * 参数初始化<br>
	 * 子类实现
	 */
	protected abstract void initParameter();

	/**
	 * 布局初始化<br>
	 * 子类实现
	 */
	protected abstract void findView();

	/**
	 * 布局事件初始化<br>
	 * 子类实现
	 */
	protected abstract void setListener();
	
	/**
	 * 为textview设置drawableRight
	 * @param v
	 * @param resourceId
	 */
	public void setViewDrawableRight(TextView v, int resourceId) {
		// Only the right slot is filled, so any left, top or bottom drawable already on the view
		// is removed.
		v.setCompoundDrawables(null, null, getDrawable(resourceId), null);
	}
	
	/**
	 * 设置按钮drawableLeft
	 * @param v
	 * @param resourceId
	 */
	public void setViewDrawableLeft(TextView v, int resourceId) {
		v.setCompoundDrawables(getDrawable(resourceId), null, null, null);
	}
	
	/**
	 * 设置资源文件成可变长图片资源
	 * @param resourceId
	 * @return
	 */
	public Drawable getDrawable(int resourceId) {
		Drawable drawable = getResources().getDrawable(resourceId);
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
		// here to its minimum size; without them the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}
	
	/**
	 * 请求失败处理
	 * @param type 失败原因<br>
	 * 			<b> -4 EFrame网络请求，无网络连接(非服务器错误，访问数据失败) <r> 
	 *			<b> -3 EFrame网络请求，数据异常(非服务器错误，访问数据失败) </br>
	 *			<b> -2 EFrame网络请求，网络连接错误(非服务器错误，访问数据失败) </br>
	 * @param netTask 请求异常的任务对象
	 */
	protected void callBackForGetDataFailed(int type, XtomNetTask netTask) {
		// Only -4, -3 and -2 show a message; any other code is ignored. For example, a parse
		// failure (-3) on a task whose type is 5 shows "数据异常。TASKID:5".
		switch (type) {
		case -4:
			Toast.makeText(getActivity(), FAILED_NONETWORK, Toast.LENGTH_LONG)
					.show();
			break;
		case -3:
			Toast.makeText(getActivity(),
					FAILED_DATAPARSE + "TASKID:" + netTask.getType(),
					Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(getActivity(), FAILED_HTTP, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	private static final String FAILED_HTTP = "网络连接错误。";
	private static final String FAILED_NONETWORK = "无网络连接，请检查网络设置。";
	private static final String FAILED_DATAPARSE = "数据异常。";

	/***
	 * net数据请求执行前的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 */
	protected abstract void callBackForBeforeExecute(XtomNetTask task);

	/***
	 * net数据请求结束的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 */
	protected abstract void callBackForFinish(XtomNetTask task);

	/***
	 * net访问数据成功时的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 * @param obj  返回结果
	 */
	protected abstract void callBackForSuccess(XtomNetTask task, Object obj);

	@Override
	public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {
		callBackForBeforeExecute(task);
	}

	@Override
	public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
		callBackForFinish(task);
	}
	
	@Override
	public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task,
			Object result) {
		//如果返回token过期
		BaseResult baseResult = (BaseResult) result;
		// The login reply is handled before the token check. After a successful re-login, the
		// parked task is therefore replayed first, and then the status check falls through to
		// callBackForSuccess for the login task itself.
		if (task.getType() == NetTaskType.LOGIN) {
			doWhenLoginFinish(netWorker,result);
		}
		// Expiry is detected only when both conditions hold, status 0 and error_code 200. A reply
		// with status 0 and code 500 goes to callBackForSuccess as usual.
		if (baseResult.getStatus() == 0 && baseResult.getError_code() == 200) {
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date when "+task.getType()+" task execute.======");
			//执行登陆操作，并把上一次失败的任务作为本次重复执行的任务
			doWhenTokenOutDate(task);
		} else {
			// A normal reply ends any pending retry, so a later login will not replay an old task.
			lastTask =null;
			callBackForSuccess(task, result);
		}
	}
	/**
	 * 当出现token过期时调用
	 * @param task 
	 */
	public void doWhenTokenOutDate(XtomNetTask task) {
		// Re-login reuses the credentials saved in shared preferences under "userName" and
		// "password".
		String userName = EFrameSharedPreferencesUtil.getString(getActivity(),
				"userName");
		String password = EFrameSharedPreferencesUtil.getString(getActivity(),
				"password");
		String deviceSN = XtomDeviceUuidFactory.get(getActivity());
		
		HuaQianApplication huaQian = (HuaQianApplication)getActivity().getApplication();
		
		String lat = huaQian.getPosition().getLat();
		String lon = huaQian.getPosition().getLng();
		String location = "";
		String province = huaQian.getPosition().getProvince();
		String city = huaQian.getPosition().getCity();
		// Builds "province city" with one trailing suffix removed from each. For example, "广东省"
		// and "广州市" become "广东 广州". Only the province also loses a trailing "省".
		if(province.endsWith("省") || province.endsWith("市")){
			location += province.substring(0, province.length()-1);
		}else{
			location += province;
		}
		location += " ";
		if(city.endsWith("市")){
			location += city.substring(0, city.length()-1);
		}else{
			location += city;
		}
		netRequestFactory.login(userName, password, "2", deviceSN,
				"1.8.0", Build.MODEL, Utils.getuid(getActivity()),
				Utils.getcid(getActivity()), lon, lat,location);
		EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login again.======");
		// lastTask is set after the login request has been issued; doWhenLoginFinish reads it when
		// that login replies.
		lastTask = task;
	}
	
	private void doWhenLoginFinish(XtomNetWorker netWorker, Object result) {
		// This cast assumes that every LOGIN task's result is an MResult of CurrentUser.
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		if (personInfoResult.getStatus() == 1
				&& !personInfoResult.getObjects().isEmpty()) {
			// Only the first object of the login reply is taken as the user.
			CurrentUser personInfo = personInfoResult.getObjects().get(0);

			if (personInfo != null) {

				HuaQianApplication huaQian = (HuaQianApplication)getActivity().getApplication();
				huaQian.setPersonInfo(personInfo);
						
				LocallyRestoredUtil.saveCurrentUserLocally(
						getActivity(), personInfo);

				if(lastTask!=null){
					// The new token overwrites the "token" parameter of the parked task before it
					// is run again on the same worker.
					lastTask.getParams().put("token", personInfo.getToken());
					netWorker.executeTask(lastTask);
				}

			}
		}else{
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login faied!!!======");
		}
	}
	
	@Override
	public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task,
			int failedType) {
		callBackForGetDataFailed(failedType, task);
	}

	@Override
	public void onClick(View view) {
		// Only the confirm button is wired up here, because initConfirmWindow sets just the
		// right-button listener.
		switch (view.getId()) {
		case R.id.dialogConfirm:
			dealWithDialogConfirmClick();
			break;

		}
	}
	
	/**
	 * 点击提示框的右按钮的处理<br>
	 * 子类实现
	 */
	protected void dealWithDialogConfirmClick() {
		
	}

}
