/*
 * Shows the refund for one order. initParameter reads the token from the application's person info
 * and the order id from the launching intent's "orderId" extra. onCreate sends the refund request
 * with both values, and the success callback fills the time and amount views from the reply, or
 * shows the server message on failure.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.OrderRefund;

import xtom.frame.net.XtomNetTask;

public class OrderRefundActivity extends TitleActivity {
	
	private TextView tv_refunddescribe;
	private TextView tv_refundtime;
	private TextView tv_refundmoney;
	
	
	private String token;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderrefund);
		super.onCreate(savedInstanceState);
		// token and orderId are set only in initParameter, so this request relies on the base
		// onCreate having already called it.
		getRefundFromServer();
	}
	
	private void getRefundFromServer() {
		netRequestFactory.getOrderRefund(token, orderId);
	}

	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = ((HuaQianApplication) getApplication());
		token = huaQian.getPersonInfo().getToken();
		Intent orderLogisticsActivity = getIntent();
		orderId = orderLogisticsActivity.getStringExtra("orderId");
	}

	@Override
	protected void findView() {
		super.findView();
		tv_refunddescribe=(TextView) findViewById(R.id.tv_refunddescribe);
		tv_refundtime=(TextView) findViewById(R.id.tv_refundtime);
		tv_refundmoney=(TextView) findViewById(R.id.tv_refundmoney);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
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
		case NetTaskType.GET_REFUND:
			doWhenGetRefundFinish(result);
			break;
		default:
			break;
		}
	}
	/*
	 * 接收退款返回结果
	 */
	@SuppressWarnings("unchecked")
	private void doWhenGetRefundFinish(Object result) {
		MResult<OrderRefund> myorderRefund = (MResult<OrderRefund>) result;
		//state：1表示返回正确信息，其他表示返回失败信息，可直接将msg信息显示给用户。
		if (myorderRefund.getStatus()==1) {
			// Reads only the first returned object, so a successful reply must carry at least one;
			// for example a creation time T is shown as "( T )" and an amount 50 as "￥ 50 ".
			tv_refundtime.setText( "( "+myorderRefund.getObjects().get(0).getCreatTime()+" )");
			tv_refundmoney.setText("￥ "+myorderRefund.getObjects().get(0).getMoney()+" ");
		}else {
			Toast.makeText(this, myorderRefund.getMsg(),Toast.LENGTH_SHORT).show();;
		}
		
	}

}
