/*
 * Second reset step: checks a new password against the password rules and against its repeat, then
 * sends the unauthenticated reset. The reset uses the temporary token held on the application
 * object. A reply with status 1 opens the login screen and closes this one; any other status only
 * shows a failure toast.
 */
package com.alleto.haoyue.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.eframe.util.EFrameCheckerUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;

import com.alleto.haoyue.common.NetTaskType;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class FindPswdStep2Activity extends TitleActivity implements
		View.OnClickListener {
	private EditText newPswd;

	private EditText newPswdRepeat;
	private Button finishBtn;
	private String newPswdInput = "";
	private String newPswdRepeatInput = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_password_setp2);
		super.onCreate(savedInstanceState);
		textCenter.setText(R.string.find_pswd_title);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		newPswd = (EditText) findViewById(R.id.findPswdStep2NewPswd);
		newPswdRepeat = (EditText) findViewById(R.id.findPswdStep2ReNewPswd);
		finishBtn = (Button) findViewById(R.id.findPswdStep2Finish);
		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);

		finishBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			goBack();
			break;
		case R.id.findPswdStep2Finish:
			dealWithFinish();

			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order: first the password rules, then equality with the repeat. The request is
	 * sent only when both pass, and each failure shows its own prompt.
	 */
	private void dealWithFinish() {
		newPswdInput = newPswd.getText().toString();
		if (!EFrameCheckerUtil.isPswdLegal(newPswdInput)) {

			XtomToastUtil.showShortToast(this, R.string.pswd_prompt);
		} else {
			newPswdRepeatInput = newPswdRepeat.getText().toString();
			if (!newPswdInput.equals(newPswdRepeatInput)) {
				XtomToastUtil.showShortToast(this, R.string.pswd_dif);
			} else {
				resetPswd();
			}

		}
	}

	private void resetPswd() {
		HuaQianApplication hApplication = (HuaQianApplication) getApplication();
		// Uses the token that FindPswdStep1Activity stores after a code is verified; nothing in
		// this class sets it.
		netRequestFactory.resetPasswordUnlogin(
				hApplication.getTempToken(), newPswdInput);

	}

	private void goBack() {
		finish();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object obj) {
		switch (netTask.getType()) {

		case NetTaskType.RESET_PSWD_UNLOGIN:
			BaseResult baseResult = (BaseResult) obj;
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

}
