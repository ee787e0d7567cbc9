/*
 * Redeems a coupon code. The submit button is enabled only while the field holds exactly 12
 * characters, and a click sends the code with the user's token and keeps the button disabled until
 * the reply. On status 1 a success toast is shown and the screen closes; otherwise the server
 * message is shown and the field is cleared.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MyCoupons;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 优惠券兑换界面
 *
 */
public class GetCouponActivity extends TitleActivity implements View.OnClickListener {

	private Button nextType;

	private EditText couponcode;

	public static void actionStart(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(),GetCouponActivity.class);
		fragment.startActivity(intent);
	}

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, GetCouponActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_getcoupon);
		super.onCreate(savedInstanceState);
		textCenter.setText("兑换优惠码");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.nextType:
			HuaQianApplication myApp = (HuaQianApplication)getApplication();
			String token = myApp.getPersonInfo().getToken();
			String mycode = couponcode.getText().toString().trim();
			// Repeats the length check made by the watcher. Disabling the button stops a second
			// request for the same code while one is pending.
			if(mycode.length()==12){	
				netRequestFactory.getCouponByCode(token, mycode);
				nextType.setEnabled(false);
			}
			break;
		}
		super.onClick(view);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		nextType = (Button) findViewById(R.id.nextType);
		couponcode = (EditText) findViewById(R.id.couponcode);
		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		nextType.setOnClickListener(this);
		couponcode.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged, which the framework calls before afterTextChanged for the same
			// edit, so the check below sees the new length.
			int lenght =0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lenght = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Exactly 12 characters enables the button; 11 or 13 disable it.
				if(lenght==12){
					nextType.setEnabled(true);
				}else{
					nextType.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_COUPON_BYCODE:
			doWhenGetCouponByCodeFinish(result);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenGetCouponByCodeFinish(Object result) {
		MResult<MyCoupons> myCoupons = (MResult<MyCoupons>) result;
		if (myCoupons.getStatus() == 1) {
			XtomToastUtil.showLongToast(this, "恭喜你兑换成功");
			finish();
		} else {
			// The setText("") below fires the watcher with length 0, which disables the button
			// again. The net effect is a disabled button until a new 12-character code is typed.
			nextType.setEnabled(true);
			couponcode.setText("");
			XtomToastUtil.showLongToast(this, myCoupons.getMsg());
		}
	}
}
