/*
 * Lets the user choose a count from 1 to 99 with down and up buttons, shows values derived at two
 * per unit, and fetches the withdrawable balance when the screen opens. Confirming sends a save
 * request with the current count and the "toUid" extra. When the reply's sign is "0", it opens
 * WayOfPayActivity with request code 102 and waits for the result. Otherwise it returns at once.
 * Both paths end in setResultAndFinish, which hands the saved packet id and count back to the
 * caller as RESULT_OK.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GetMyCanWithDraw;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;

public class SendRedActivity extends TitleActivity{

	private LinearLayout cancelView,doLayout;
	private Button ok;
	private ImageView cancel,down,up;
	private TextView sum,expValue,needMoney,canWithdraw;
	/**
	 * Set from the save reply's "id" and returned to the caller. It stays null if the reply's JSON
	 * cannot be built.
	 */
	private String redPacketId;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendred);
		super.onCreate(savedInstanceState);
		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		// The token is cached here and sent with both the balance request below and the save
		// request made on confirm.
		token = huaqian.getPersonInfo().getToken();
		netRequestFactory.getCanWithdraw(token);
	}

	@Override
	protected void initParameter() {
		
	}

	@Override
	protected void findView() {
		super.findView();
		cancel = (ImageView) findViewById(R.id.cancel);
		down = (ImageView) findViewById(R.id.down);
		up = (ImageView) findViewById(R.id.up);
		sum = (TextView) findViewById(R.id.sum);
		expValue = (TextView) findViewById(R.id.expValue);
		needMoney = (TextView) findViewById(R.id.needMoney);
		canWithdraw = (TextView) findViewById(R.id.canWithdraw);
		ok = (Button) findViewById(R.id.ok);
		cancelView = (LinearLayout) findViewById(R.id.cancelView);
		doLayout = (LinearLayout) findViewById(R.id.doLayout);
	}

	@Override
	protected void setListener() {
		cancel.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		down.setOnClickListener(this);
		up.setOnClickListener(this);
		ok.setOnClickListener(this);
		doLayout.setOnClickListener(this);
	}

	/**
	 * When b is true the count goes up by one, and when false it goes down by one. The count is
	 * parsed from the sum text, so that text must always hold a whole number. The count is kept
	 * between 1 and 99: 99 plus one stays 99, and 1 minus one stays 1.
	 */
	private void changeSum(boolean b) {
		int sumCount = Integer.parseInt(sum.getText().toString());
		if(!b){
			if(sumCount != 1){
				sum.setText((sumCount - 1) +"");
			}
		}else{
			if(sumCount + 1 > 99){
				sum.setText("99");
			}else{
				sum.setText((sumCount + 1) + "");
			}
		}
		// Re-reads the text after the change so the derived values follow the clamped count.
		refreshAllTV(Integer.parseInt(sum.getText().toString()));
	}

	private void refreshAllTV(int sum) {
		// Both values are twice the count; for a count of 3, the screen shows "+6" and "6".
		expValue.setText("+" + sum * 2);
		needMoney.setText(sum * 2 + "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:
		case R.id.cancelView:
			finish();
			break;
		case R.id.ok:
			// Passes an empty string as the third argument and the current count text as the last.
			netRequestFactory.saveRedPacket(token,getIntent().getStringExtra("toUid"),"",sum.getText().toString());
			break;
		case R.id.down:
			changeSum(false);
			break;
		case R.id.up:
			changeSum(true);
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_RED_PACKET:
			doWhenSaveRedFinish(result);
			break;
		case NetTaskType.GET_CAN_WITHDRAW:
			doWhenGetCanWithDrawFinish(result);
			break;
		}
	}

	private void doWhenSaveRedFinish(Object result) {
		// The reply is acted on only when its status is 1. If the info JSON fails to parse, sign
		// stays empty and the flow falls through to setResultAndFinish.
		BaseResult myResult = (BaseResult) result;
		String sign = "";
		if(myResult.getStatus() == 1){
			JSONObject myJsonObject;
			try {
				myJsonObject = new JSONObject(myResult.getInfo());
				redPacketId = EFrameBaseEntity.getInt(myJsonObject, "id") + "";
				sign = EFrameBaseEntity.getString(myJsonObject, "sign");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A sign of "0" leads to payment. The amount passed is twice the count, so a count of
			// 4 sends "8". The outcome comes back through onActivityResult with code 102.
			if(sign.equals("0")){
				Intent intent = new Intent();
				intent.setClass(this, WayOfPayActivity.class);
				intent.putExtra("sum", Integer.parseInt(sum.getText().toString()) * 2 + "");
				intent.putExtra("type", "2");
				intent.putExtra("payType", "2");
				intent.putExtra("red_id", redPacketId);
				startActivityForResult(intent,102);
			}else{
				setResultAndFinish();
			}
		}
	}

	private void doWhenGetCanWithDrawFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<GetMyCanWithDraw> mineBalanceResult = (MResult<GetMyCanWithDraw>) result;
		if(mineBalanceResult.getStatus() == 1){
			// Only the first returned object is shown. Its ke_tixian string is parsed as a float,
			// so "12" displays as "12.0".
			if(mineBalanceResult.getObjects().size() > 0){
				canWithdraw.setText(Float.parseFloat(mineBalanceResult.getObjects().get(0).getKe_tixian()) + "");
			}
		}
	}
	
	private void setResultAndFinish() {
		Intent intent = new Intent();
		intent.putExtra("redId", redPacketId);
		// Returns the count, not the doubled amount, as redPacketValue.
		intent.putExtra("redPacketValue", Integer.parseInt(sum.getText().toString()) + "");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			// Returning from payment with RESULT_OK finishes the same way as a save that needs no
			// payment. Any other result leaves this screen open.
			if(resultCode == RESULT_OK){
				setResultAndFinish();
			}
			break;
		}
	}
}
