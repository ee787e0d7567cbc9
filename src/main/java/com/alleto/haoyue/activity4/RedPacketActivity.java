/*
 * Shows a fixed summary built from a count passed in the starting intent: the count itself, a
 * price made of the same number followed by .00 and 元, and a plus-prefixed value. It closes when
 * the finish area is tapped.
 */
package com.alleto.haoyue.activity4;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import xtom.frame.net.XtomNetTask;

public class RedPacketActivity extends TitleActivity{

	private TextView sum,expUp,needMoney;
	private LinearLayout finishLayout;
	/**
	 * Count read from the "num" extra; all three texts on the screen are built from it.
	 */
	private int num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_red_packet);
		super.onCreate(savedInstanceState);
		// For num 5, this shows "5", "5.00元" and "+5".
		sum.setText(num + "");
		needMoney.setText(num + ".00" + "元");
		expUp.setText("+" + num);
	}

	@Override
	protected void findView() {
		sum = (TextView) findViewById(R.id.sum);
		needMoney = (TextView) findViewById(R.id.needMoney);
		expUp = (TextView) findViewById(R.id.expUp);
		finishLayout = (LinearLayout) findViewById(R.id.finishLayout);
	}

	@Override
	protected void initParameter() {
		// Integer.parseInt throws if the "num" extra is missing or is not a whole number, so
		// callers must pass it as a string of digits.
		num = Integer.parseInt(getIntent().getStringExtra("num"));
	}

	@Override
	protected void setListener() {
		finishLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.finishLayout:
			finish();
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

}
