/*
 * Login screen that checks the two fields locally, sends a login request through
 * netRequestFactory, and handles the reply in callBackForSuccess. On success, keepSignedIn stores
 * the returned user in the application, in local storage and in preferences. leave then closes the
 * screen, first opening the front page when fromType is set. The back key and the title-bar left
 * button also go through leave, so every exit behaves the same, and fromType is passed on to
 * registration.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.baidupush.Utils;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.Position;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomDeviceUuidFactory;
import xtom.frame.util.XtomToastUtil;

/**
 * 登录界面: 用户名和密码登录, 成功后像启动页一样保存用户并登录环信; 可进入注册和找回密码
 */
public class LoginActivity extends TitleActivity implements View.OnClickListener {

	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView registText;
	private TextView forgetPswdText;
	private String userName;
	private String password;
	/** 从启动页进入时, 离开后进入主页 */
	private boolean fromType;

	public static void actionStart(Context context) {
		// Defaults fromType to false, so leaving only closes this screen.
		actionStart(context, false);
	}

	public static void actionStart(Context context, boolean fromType) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		textCenter.setText("登录");
	}

	@Override
	protected void initParameter() {
		// A missing extra reads as false.
		fromType = inIntent.getBooleanExtra("fromType", false);
	}

	@Override
	protected void findView() {
		userNameEdit = (EditText) findViewById(R.id.login_user_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_btn);
		registText = (TextView) findViewById(R.id.login_regsiter);
		forgetPswdText = (TextView) findViewById(R.id.login_forget_pswd);
		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registText.setOnClickListener(this);
		forgetPswdText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base onClick runs first for every click; the switch then handles only this screen's
		// ids and ignores all others.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			leave();
			break;
		case R.id.login_btn:
			dealWithLoginClick();
			break;
		case R.id.login_regsiter:
			// fromType is passed on to RegistActivity unchanged.
			RegistActivity.actionStart(this, fromType);
			break;
		case R.id.login_forget_pswd:
			startActivity(new Intent(this, FindPswdStep1Activity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leave alone decides whether the front page opens.
		leave();
	}

	/** 不登录离开: 从启动页来时进入主页 */
	private void leave() {
		if (fromType) {
			// When reached from the launch page, the front page is started before this screen
			// finishes, whether or not login succeeded.
			FrontPageFragmentActivity.actionStart(this);
		}
		finish();
	}

	private void dealWithLoginClick() {
		// The user name is trimmed but the password is not, so spaces in a password are sent
		// exactly as typed.
		userName = userNameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		if ("".equals(userName)) {
			XtomToastUtil.showShortToast(this, "请输入用户名");
			return;
		}
		if ("".equals(password)) {
			XtomToastUtil.showShortToast(this, "请输入密码");
			return;
		}
		// The application must already hold a Position; province and city are joined with a space
		// to form the location text.
		Position position = ((HuaQianApplication) getApplication()).getPosition();
		String location = position.getProvince() + " " + position.getCity();
		// The reply arrives later in callBackForSuccess as LOGIN; userName and password stay in
		// fields so keepSignedIn can save exactly what was sent.
		netRequestFactory.login(userName, password, "2", XtomDeviceUuidFactory.get(this), "1.8.0", Build.MODEL,
				Utils.getuid(this), Utils.getcid(this), position.getLng(), position.getLat(), location);
	}

	/** 保存登录的用户(登录、注册后): 与启动页的自动登录一致, 保存用户名、密码和登录方式并登录环信 */
	static void keepSignedIn(Activity activity, CurrentUser personInfo, String userName, String password) {
		// Static and package-private, so other classes in this package can call it with their own
		// activity.
		HuaQianApplication huaQian = (HuaQianApplication) activity.getApplication();
		huaQian.setPersonInfo(personInfo);
		huaQian.Logineasemob();
		LocallyRestoredUtil.saveCurrentUserLocally(activity, personInfo);
		EFrameSharedPreferencesUtil.save(activity, "userName", userName);
		EFrameSharedPreferencesUtil.save(activity, "password", password);
		// An empty loginstyle is written on every password login and replaces any earlier value.
		EFrameSharedPreferencesUtil.save(activity, "loginstyle", "");
		// This static flag keeps its value until some code resets it.
		FrontPageFragmentActivity.justLogin = true;
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		// The dialog opens before each request and is closed in callBackForFinish, so it covers
		// the whole request.
		EFrameProcessDialog.show(this, getString(R.string.pleaseWait));
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		EFrameProcessDialog.cancel();
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		if (netTask.getType() == NetTaskType.LOGIN) {
			doWhenLoginFinish(result);
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenLoginFinish(Object result) {
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		// Only status 1 with at least one object counts as success, and the first object is taken
		// as the user; any other reply shows the server's msg.
		if (personInfoResult.getStatus() == 1 && !personInfoResult.getObjects().isEmpty()) {
			keepSignedIn(this, personInfoResult.getObjects().get(0), userName, password);
			// leave is used rather than finish, so fromType still opens the front page after a
			// successful login.
			leave();
		} else {
			XtomToastUtil.showShortToast(this, personInfoResult.getMsg());
		}
	}
}
