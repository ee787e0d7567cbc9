/*
 * Runs sign-up as a chain of network calls whose results all come back through callBackForSuccess.
 * The code button first checks the number; only when it is free does doWhenCheckUserNameFinish
 * request a code and start the 60-second lock. The register button validates the form, then either
 * verifies the code or registers at once. phoneNoInput links every step to the one number the code
 * was sent to. When registration succeeds, the user is stored as logged in and first-time setup
 * starts.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.eframe.util.EFrameCheckerUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.MyTagActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.VerifyResult;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomDeviceUuidFactory;
import xtom.frame.util.XtomToastUtil;

/**
 * 注册界面: 手机号(先查是否已注册) → 获取验证码 → 验证码、密码、昵称、性别、同意条款 → 校验验证码 → 注册;
 * 注册成功后像登录一样保存用户, 再进入首次设置(标签 → 技能 → 需求), 设置结束回到主页
 */
public class RegistActivity extends TitleActivity implements View.OnClickListener {

	private EditText phoneNo;
	private EditText checkNo;
	private EditText pswd;
	private EditText rePswd;
	private EditText nickname;
	private RadioGroup sexGroup;
	private CheckBox agree;
	private TextView treaty;
	private Button sendCheckNo;
	private Button registBtn;
	private TextView timerText;
	private TextView sendSecurityCodeHint;
	private Handler mHandler = new Handler();
	/** 倒计时剩余秒数 */
	private int seconds;

	/** 验证码发往的手机号 */
	private String phoneNoInput;
	/** 已通过验证码校验的手机号(校验后注册失败时不必再校验) */
	private String verifiedPhoneNo;
	private String pswdInput;
	private String nicknameInput;
	private String sexInput;
	/** 从启动页进入: 注册后进入主页 */
	private boolean fromType;
	/** 以 startActivityForResult 启动: 注册成功时返回 RESULT_OK */
	private boolean forResult;

	/**
	 * fromType true means the caller is the launch screen, which later makes startFirstSetup clear
	 * the task and start the home page fresh.
	 */
	public static void actionStart(Activity activity, boolean fromType) {
		Intent intent = new Intent(activity, RegistActivity.class);
		intent.putExtra("fromType", fromType);
		activity.startActivity(intent);
	}

	/**
	 * The caller receives RESULT_OK once registration succeeds and then decides where to go next.
	 */
	public static void actionStartForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, RegistActivity.class);
		intent.putExtra("forResult", true);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because TitleActivity binds the title bar
		// views from it there.
		setContentView(R.layout.activity_regist);
		super.onCreate(savedInstanceState);
		textCenter.setText(R.string.regist_title);
		// The timer stays hidden until a code is sent. The hint is INVISIBLE rather than GONE, so
		// it keeps its space in the layout.
		timerText.setVisibility(View.GONE);
		sendSecurityCodeHint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Stops a running countdown, so downCounter never touches this screen's views after it is
		// destroyed.
		mHandler.removeCallbacks(downCounter);
		super.onDestroy();
	}

	@Override
	protected void initParameter() {
		fromType = inIntent.getBooleanExtra("fromType", false);
		forResult = inIntent.getBooleanExtra("forResult", false);
	}

	@Override
	protected void findView() {
		phoneNo = (EditText) findViewById(R.id.registPhoneNo);
		checkNo = (EditText) findViewById(R.id.registCheckNo);
		pswd = (EditText) findViewById(R.id.registPswd);
		rePswd = (EditText) findViewById(R.id.registRePswd);
		nickname = (EditText) findViewById(R.id.registNickname);
		sexGroup = (RadioGroup) findViewById(R.id.registSex);
		agree = (CheckBox) findViewById(R.id.registAgree);
		treaty = (TextView) findViewById(R.id.registTreaty);
		sendCheckNo = (Button) findViewById(R.id.registSendCheckNo);
		registBtn = (Button) findViewById(R.id.registBtn);
		timerText = (TextView) findViewById(R.id.registTimerText);
		sendSecurityCodeHint = (TextView) findViewById(R.id.registSendHint);
		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		sendCheckNo.setOnClickListener(this);
		treaty.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.registSendCheckNo:
			dealWithGetCheckNoClick();
			break;
		case R.id.registTreaty:
			TreatyActivity.actionStart(this);
			break;
		case R.id.registBtn:
			dealWithRegistClick();
			break;
		default:
			break;
		}
	}

	private void dealWithGetCheckNoClick() {
		String input = phoneNo.getText().toString().trim();
		// Only a number that passes isMobileNO is stored in phoneNoInput, and nothing is sent
		// before this check.
		if (!EFrameCheckerUtil.isMobileNO(input)) {
			XtomToastUtil.showShortToast(this, "电话号码不合法");
			return;
		}
		phoneNoInput = input;
		// 先查手机号是否已注册, 未注册(1062 回 status 0)才发验证码
		netRequestFactory.checkUserName(phoneNoInput);
	}

	private void dealWithRegistClick() {
		String input = phoneNo.getText().toString().trim();
		// The field must still hold the number the code was requested for. Editing the number
		// afterwards blocks registering until a new code is requested.
		if (phoneNoInput == null || !phoneNoInput.equals(input)) {
			XtomToastUtil.showShortToast(this, "请先获取验证码");
			return;
		}
		String code = checkNo.getText().toString().trim();
		if ("".equals(code)) {
			XtomToastUtil.showShortToast(this, "请输入验证码");
			return;
		}
		// Unlike the other fields, the password is not trimmed, so spaces count and the repeat
		// must match it exactly.
		pswdInput = pswd.getText().toString();
		if (!EFrameCheckerUtil.isPswdLegal(pswdInput)) {
			XtomToastUtil.showShortToast(this, R.string.pswd_prompt);
			return;
		}
		if (!pswdInput.equals(rePswd.getText().toString())) {
			XtomToastUtil.showShortToast(this, R.string.pswd_dif);
			return;
		}
		nicknameInput = nickname.getText().toString().trim();
		if ("".equals(nicknameInput)) {
			XtomToastUtil.showShortToast(this, "请输入昵称");
			return;
		}
		switch (sexGroup.getCheckedRadioButtonId()) {
		case R.id.registSexMale:
			sexInput = "男";
			break;
		case R.id.registSexFemale:
			sexInput = "女";
			break;
		default:
			XtomToastUtil.showShortToast(this, "请选择性别");
			return;
		}
		// The checks run in order, and the first failure shows its toast and stops, so each tap
		// reports one problem.
		if (!agree.isChecked()) {
			XtomToastUtil.showShortToast(this, "请先阅读并同意使用条款和用户协议");
			return;
		}
		// On a match the code check is skipped. Otherwise the code is verified first, and
		// doWhenVerifyCheckCodeFinish calls regist only on success.
		if (phoneNoInput.equals(verifiedPhoneNo)) {
			regist();
		} else {
			netRequestFactory.verifyCheckCode(phoneNoInput, code);
		}
	}

	private void regist() {
		// Unused fields are sent as "", and the device is identified by XtomDeviceUuidFactory and
		// Build.MODEL.
		netRequestFactory.regist(phoneNoInput, pswdInput, nicknameInput, "", sexInput, "", "", "1.8.0", "2",
				XtomDeviceUuidFactory.get(this), Build.MODEL, "", "", "");
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		// Every request, whatever its type, shows the wait dialog until callBackForFinish cancels
		// it.
		EFrameProcessDialog.show(this, getString(R.string.pleaseWait));
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		EFrameProcessDialog.cancel();
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.CHECK_USER_NAME:
			doWhenCheckUserNameFinish(result);
			break;
		case NetTaskType.GET_CHECK_CODE:
			doWhenGetCheckCodeFinish(result);
			break;
		case NetTaskType.VERIFY_CHECK_CODE:
			doWhenVerifyCheckCodeFinish(result);
			break;
		case NetTaskType.REGIST:
			doWhenRegistFinish(result);
			break;
		default:
			break;
		}
	}

	/** status 1: 手机号已注册 */
	private void doWhenCheckUserNameFinish(Object result) {
		BaseResult baseResult = (BaseResult) result;
		// Any status other than 1 counts as a free number and immediately requests the code.
		if (baseResult.getStatus() == 1) {
			XtomToastUtil.showShortToast(this, "该手机号已注册");
		} else {
			netRequestFactory.getCheckNo(phoneNoInput);
		}
	}

	private void doWhenGetCheckCodeFinish(Object result) {
		BaseResult baseResult = (BaseResult) result;
		if (baseResult.getStatus() == 1) {
			// A new code was sent, so an earlier verification no longer counts and the next
			// register must verify again.
			verifiedPhoneNo = null;
			sendSecurityCodeHint.setVisibility(View.VISIBLE);
			// Masks the middle four digits, so 13912345678 is shown as 139****5678.
			sendSecurityCodeHint.setText("验证码已发送至手机" + phoneNoInput.substring(0, 3) + "****"
					+ phoneNoInput.substring(7) + "请查收!");
			countDownStart();
		} else {
			XtomToastUtil.showShortToast(this, "获取验证码失败请重新获取");
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenVerifyCheckCodeFinish(Object result) {
		MResult<VerifyResult> mResult = (MResult<VerifyResult>) result;
		// Requires status 1 and at least one object. The temp token is stored on the application
		// before regist() sends the request.
		if (mResult.getStatus() == 1 && !mResult.getObjects().isEmpty()) {
			HuaQianApplication hApplication = (HuaQianApplication) getApplication();
			hApplication.setTempToken(mResult.getObjects().get(0).getTempToken());
			verifiedPhoneNo = phoneNoInput;
			regist();
		} else {
			XtomToastUtil.showShortToast(this, "验证码错误");
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenRegistFinish(Object result) {
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		if (personInfoResult.getStatus() == 1 && !personInfoResult.getObjects().isEmpty()) {
			// keepSignedIn saves the user with the entered number and password, as a login would,
			// before first setup opens.
			LoginActivity.keepSignedIn(this, personInfoResult.getObjects().get(0), phoneNoInput, pswdInput);
			XtomToastUtil.showShortToast(this, "注册成功");
			startFirstSetup();
		} else {
			// On failure the server's message is shown and every entered value stays, so the user
			// can correct it and tap again.
			XtomToastUtil.showShortToast(this, personInfoResult.getMsg());
		}
	}

	/**
	 * 进入首次设置 MyTagActivity(registe=true) → AllSkillsSimActivity → PublishNeedSimActivity;
	 * 它们结束时逐个关闭, 所以先把主页放在它们下面: 从启动页来时清掉登录界面另起主页, 否则回到已有的主页。
	 * 以 startActivityForResult 启动时由调用方在设置结束后决定去向。
	 */
	private void startFirstSetup() {
		Intent tag = new Intent(this, MyTagActivity.class);
		tag.putExtra("registe", true);
		if (forResult) {
			setResult(RESULT_OK);
			startActivity(tag);
		} else {
			Intent main = new Intent(this, FrontPageFragmentActivity.class);
			if (fromType) {
				main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			startActivities(new Intent[] { main, tag });
		}
		finish();
	}

	/** 60 秒内不能再次获取验证码 */
	private void countDownStart() {
		// The button ignores taps while locked. downCounter restores its clickability and text
		// color when the count ends.
		sendCheckNo.setClickable(false);
		sendCheckNo.setTextColor(getResources().getColor(R.color.color_gray_1));
		sendCheckNo.setBackgroundResource(R.drawable.check_register_auth_bg_gray);
		timerText.setVisibility(View.VISIBLE);
		seconds = 60;
		// Removing any pending run first keeps a single countdown. A second code request then
		// restarts at 60 instead of ticking twice a second.
		mHandler.removeCallbacks(downCounter);
		mHandler.post(downCounter);
	}

	private Runnable downCounter = new Runnable() {

		@Override
		public void run() {
			// Each run shows the count, lowers it and reposts itself a second later. 60 shows
			// first and 1 shows 59 seconds later. The next run, with seconds at 0, unlocks the
			// button, about 60 seconds after the start.
			if (seconds > 0) {
				timerText.setText(seconds + "秒");
				seconds--;
				mHandler.postDelayed(this, 1000);
			} else {
				sendCheckNo.setClickable(true);
				sendCheckNo.setTextColor(getResources().getColor(R.color.color_red));
				timerText.setVisibility(View.GONE);
			}
		}
	};
}
