/*
 * Runs a password reset on one screen: the user enters a phone number, asks for an SMS code, then
 * submits the code together with a new password. A send click checks the number's format and asks
 * the server whether it is registered. Only a status of 1 leads to the code request, and a
 * successful code request starts a 60-second lockout of the send button. A next-step click
 * verifies the code, stores the returned temporary token on the application object, checks the new
 * password and sends the unauthenticated reset; a status of 1 then opens the login screen.
 */
package com.alleto.haoyue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.eframe.util.EFrameCheckerUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.VerifyResult;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 找回密码界面
 */
public class FindPswdStep1Activity extends TitleActivity implements View.OnClickListener {

	private EditText newPswd;
	private Button nextStep;
	private Button sendCheckNo;
	private TextView sendSecurityCodeHint;
	private String newPswdInput = "";
	private EditText phoneNo;
	private EditText checkNo;
	private String securityCode;
	/**
	 * Set only by the send-code click and stays null until the first one. It is then reused by the
	 * name check, the code request, the sent hint and the verification request.
	 */
	private String phoneNoInput;
	private TextView timerText;
	/**
	 * Created with the activity on the main thread; the countdown thread posts all its view
	 * updates through it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. timerText and sendSecurityCodeHint, used just
		// after, are assigned only in findView.
		setContentView(R.layout.activity_find_password_setp1);
		super.onCreate(savedInstanceState);
		textCenter.setText(R.string.find_pswd_title);
		// The timer and the sent hint stay hidden until a code request succeeds.
		timerText.setVisibility(View.GONE);
		sendSecurityCodeHint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {

		phoneNo = (EditText) findViewById(R.id.findPswdStep1PhoneNo);
		checkNo = (EditText) findViewById(R.id.findPswdStep1CheckNo);
		timerText = (TextView) findViewById(R.id.timerText);
		sendCheckNo = (Button) findViewById(R.id.sendCheckNo);
		nextStep = (Button) findViewById(R.id.findPswdStep1NextStep);
		newPswd = (EditText) findViewById(R.id.findPswdStep2NewPswd);

		sendSecurityCodeHint = (TextView) findViewById(R.id.findPswdStep1SendHint);

		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		sendCheckNo.setOnClickListener(this);
		nextStep.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object obj) {
		// Each task type continues the step its request belongs to; any other type falls through
		// and is ignored.
		switch (netTask.getType()) {
		case NetTaskType.CHECK_USER_NAME:
			doWhenCheckUserNameFinish(obj);

			break;

		case NetTaskType.GET_CHECK_CODE:
			doWhenGetCheckCodeFinish(obj);

			break;

		case NetTaskType.VERIFY_CHECK_CODE:
			doWhenVerifyCheckCodeFinish(obj);

			break;
		case NetTaskType.RESET_PSWD_UNLOGIN:
			BaseResult baseResult = (BaseResult) obj;
			// Status 1 means the reset was accepted: the login screen is opened and this screen
			// closes.
			if (baseResult.getStatus() == 1) {

				Toast.makeText(this, "密码设置成功请重新登录", Toast.LENGTH_SHORT).show();

				LoginActivity.actionStart(this);
				finish();
			} else {
				Toast.makeText(this, "密码设置失败请再次尝试", Toast.LENGTH_SHORT).show();
			}
			break;

		
		}

	}

	private void doWhenVerifyCheckCodeFinish(Object obj) {
		EFrameProcessDialog.cancel();
		// Handles the code check reply. A status of 1 with at least one result is needed before
		// the first result's temporary token is used.
		MResult<VerifyResult> mResult = (MResult<VerifyResult>) obj;
		if (mResult.getStatus() == 1 && !mResult.getObjects().isEmpty()) {

			VerifyResult verifyResult = mResult.getObjects().get(0);
			if (null != verifyResult) {
				HuaQianApplication hApplication = (HuaQianApplication) getApplication();

				// The token is kept on the application object, where FindPswdStep2Activity also
				// reads it, so it outlives this screen.
				hApplication.setTempToken(verifyResult.getTempToken());

				// The new password is read and checked only after the code is verified. If the
				// password fails the check, nothing is sent, and the next click verifies the code
				// again.
				newPswdInput = newPswd.getText().toString();
				if (!EFrameCheckerUtil.isPswdLegal(newPswdInput)) {

					XtomToastUtil.showShortToast(this, R.string.pswd_prompt);
				} else {
					netRequestFactory.resetPasswordUnlogin(
							hApplication.getTempToken(), newPswdInput);
				}
			}

		} else {
			// Any other status, or an empty result list, is reported as a wrong code; a null first
			// result shows nothing at all.
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		}

	}

	private void doWhenGetCheckCodeFinish(Object obj) {
		EFrameProcessDialog.cancel();
		BaseResult baseResult = (BaseResult) obj;
		if (baseResult.getStatus() == 1) {

			sendSecurityCodeHint.setVisibility(View.VISIBLE);
			// Keeps the first three characters and everything from index 7, masking indices 3 to
			// 6; for 13812345678 the hint shows 138****5678.
			sendSecurityCodeHint.setText("验证码已发送至手机"
					+ phoneNoInput.substring(0, 3) + "****"
					+ phoneNoInput.substring(7) + "请查收!");

			countDownStart();
		} else {
			Toast.makeText(this, "获取验证码失败请重新获取", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Locks the send button (not clickable, gray) and shows the timer before the countdown thread
	 * starts, so a second request cannot be sent while counting.
	 */
	private void countDownStart() {
		sendCheckNo.setText(R.string.get_security_code);
		sendCheckNo.setClickable(false);
		sendCheckNo.setTextColor(getResources().getColor(R.color.color_gray_1));
		sendCheckNo.setBackgroundResource(R.drawable.check_register_auth_bg_gray);
		timerText.setVisibility(View.VISIBLE);
		new Thread(new DownCounter()).start();

	}

	/**
	 * Runs on a background thread and touches views only through mHandler posts. With i starting
	 * at 60 and decremented before each post, the timer moves from 59 down to 0, one step per
	 * second. Afterwards the send button is made clickable again and the timer is hidden.
	 */
	class DownCounter implements Runnable {
		private int i = 60;

		@Override
		public void run() {
			while (i > 0) {
				i--;
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						timerText.setText(i + "秒");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					sendCheckNo.setClickable(true);
					sendCheckNo.setTextColor(getResources().getColor(
							R.color.color_red));
					timerText.setVisibility(View.GONE);

				}
			});
		}
	}

	private void doWhenCheckUserNameFinish(Object obj) {

		BaseResult baseResult = (BaseResult) obj;
		// On status 1 the number is registered, and the code request goes out with the dialog
		// still open; doWhenGetCheckCodeFinish closes it. Otherwise the dialog is closed here.
		if (baseResult.getStatus() == 1) {
			netRequestFactory.getCheckNo(phoneNoInput);
		} else {
			EFrameProcessDialog.cancel();
			Toast.makeText(this, "该电话号码尚未注册", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			dealWithBackBtnClick();
			break;
		case R.id.sendCheckNo:
			dealWithGetCheckNoClick();
			break;
		case R.id.findPswdStep1NextStep:
			dealWithNextStepClick();
			break;

		default:
			break;
		}
		// The base class receives every click after this screen's own handling.
		super.onClick(v);
	}

	private void dealWithBackBtnClick() {
		finish();
	}

	private void dealWithGetCheckNoClick() {
		// Trimmed so that surrounding spaces do not fail the mobile-number check.
		phoneNoInput = phoneNo.getText().toString().trim();

		if (!EFrameCheckerUtil.isMobileNO(phoneNoInput)) {
			Toast.makeText(this, "电话号码不合法", Toast.LENGTH_SHORT).show();
		} else {
			checkUserName();
		}
	}

	private void checkUserName() {
		EFrameProcessDialog.show(this, null);
		netRequestFactory.checkUserName(phoneNoInput);

	}

	private void dealWithNextStepClick() {
		EFrameProcessDialog.show(this, null);
		// The code is sent without a local check; the server judges an empty or wrong code, and
		// doWhenVerifyCheckCodeFinish reports the result.
		securityCode = checkNo.getText().toString();
		netRequestFactory.verifyCheckCode(
				phoneNoInput, securityCode);

	}
}
