/*
 * Shows the user's gold balance and nine purchase options. On creation it requests the coin count,
 * and the success callback writes the first returned record's gold into the gold view. Each
 * purchase view opens WayOfPayActivity with a fixed pair of strings. The right title button opens
 * BillActivity and the left one closes the screen.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BillActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GetMyGold;

import xtom.frame.net.XtomNetTask;

/**
 * 我的账户
 * 
 */
public class MyAccountActivity extends TitleActivity {
	private TextView getgold_100;
	private TextView getgold_200;
	private TextView getgold_500;
	private TextView getgold_1000;
	private TextView getgold_2000;
	private TextView getgold_5000;
	private TextView getgold_10000;
	private TextView getgold_20000;
	private TextView getgold_50000;
	private TextView gold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myaccount);
		super.onCreate(savedInstanceState);
		textCenter.setText("我的账户");
		textRight.setText("账单");
		HuaQianApplication huaqian = (HuaQianApplication) this.getApplication();
		// The balance request is sent after super.onCreate, using the token from the application's
		// person info.
		netRequestFactory.getMyCoinNum(huaqian.getPersonInfo().getToken());
	}

	@Override
	protected void findView() {
		super.findView();
		getgold_100 = (TextView) findViewById(R.id.getgold_100);
		getgold_200 = (TextView) findViewById(R.id.getgold_200);
		getgold_500 = (TextView) findViewById(R.id.getgold_500);
		getgold_1000 = (TextView) findViewById(R.id.getgold_1000);
		getgold_2000 = (TextView) findViewById(R.id.getgold_2000);
		getgold_5000 = (TextView) findViewById(R.id.getgold_5000);
		getgold_10000 = (TextView) findViewById(R.id.getgold_10000);
		getgold_20000 = (TextView) findViewById(R.id.getgold_20000);
		getgold_50000 = (TextView) findViewById(R.id.getgold_50000);
		gold = (TextView) findViewById(R.id.gold);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void setListener() {
		// All nine purchase views and both title buttons share this activity as their click
		// listener, so onClick dispatches by view id.
		getgold_100.setOnClickListener(this);
		getgold_200.setOnClickListener(this);
		getgold_500.setOnClickListener(this);
		getgold_1000.setOnClickListener(this);
		getgold_2000.setOnClickListener(this);
		getgold_5000.setOnClickListener(this);
		getgold_10000.setOnClickListener(this);
		getgold_20000.setOnClickListener(this);
		getgold_50000.setOnClickListener(this);
		textRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base onClick runs first for every view, and then the switch handles this screen's
		// ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			this.finish();
			break;
		case R.id.textRight:
			Intent i = new Intent(this, BillActivity.class);
			startActivity(i);
			break;
		// Each case passes two fixed strings, and the second matches the number in the view id,
		// e.g. getgold_500 passes "49" and "500".
		case R.id.getgold_100:
			WayOfPayActivity.actionStart(this, "10", "100");
			break;
		case R.id.getgold_200:
			WayOfPayActivity.actionStart(this, "20", "200");
			break;
		case R.id.getgold_500:
			WayOfPayActivity.actionStart(this, "49", "500");
			break;
		case R.id.getgold_1000:
			WayOfPayActivity.actionStart(this, "98", "1000");
			break;
		case R.id.getgold_2000:
			WayOfPayActivity.actionStart(this, "195", "2000");
			break;
		case R.id.getgold_5000:
			WayOfPayActivity.actionStart(this, "490", "5000");
			break;
		case R.id.getgold_10000:
			WayOfPayActivity.actionStart(this, "950", "10000");
			break;
		case R.id.getgold_20000:
			WayOfPayActivity.actionStart(this, "1900", "20000");
			break;
		case R.id.getgold_50000:
			WayOfPayActivity.actionStart(this, "4500", "50000");
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_MYCOIN_NUM:
			doWhenGetCoinFinish(result);
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private void doWhenGetCoinFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<GetMyGold> myReslut = (MResult<GetMyGold>) result;
		// Only status 1 updates the balance, reading the first element of the returned objects. On
		// any other status the view keeps its current text.
		if (myReslut.getStatus() == 1) {
			gold.setText(myReslut.getObjects().get(0).getGold());
		}
	}
}
