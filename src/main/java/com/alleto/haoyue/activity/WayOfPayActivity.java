/*
 * Lets the user pay the amount passed in the launch intent through either the Alipay SDK or the
 * WeChat SDK. Tapping a payment row asks the server for signed order data, and callBackForSuccess
 * routes each reply by its task type. On the WeChat path a PayReq is built from the first order
 * object and a waiting dialog is shown. The outcome of that path arrives later as a broadcast that
 * resultReceiver handles. On the Alipay path the blocking PayTask.pay call runs on AlipayThread,
 * which posts the raw result string to AlipayHandler so the toast is shown on the main thread.
 */
package com.alleto.haoyue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.alipay.Result;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AlipayOrderInfo;
import com.alleto.haoyue.entity.WxPayOrderInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import xtom.frame.net.XtomNetTask;

public class WayOfPayActivity extends TitleActivity implements View.OnClickListener {

	/**
	 * Session token taken from the logged-in person's info in initParameter and sent with both
	 * order requests.
	 */
	private String token="";
	/**
	 * Amount string read from the "sum" extra that actionStart puts in the intent; it is sent to
	 * the server unchanged.
	 */
	private String sum;
	private RelativeLayout aliPayLayout;
	private RelativeLayout wxPayLayout;
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Built while the activity is being constructed on the main thread, so its handleMessage runs
	 * there and may show toasts.
	 */
	private AlipayHandler alipayHandler = new AlipayHandler(this);
	
	public static void actionStart(Context context, String sum){
		Intent intent = new Intent(context, WayOfPayActivity.class);
		intent.putExtra("sum", sum);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_way_of_pay);
		super.onCreate(savedInstanceState);
		textCenter.setText("支付方式");
		// The action string registered here must match the one checked in onReceive; the receiver
		// is unregistered again in onDestroy.
		registerReceiver(resultReceiver, new IntentFilter("com.alleto.haoyue.wxpay.result"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(resultReceiver);
	}
	
	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = (HuaQianApplication) getApplication();
		token = huaQian.getPersonInfo().getToken();
		sum = inIntent.getStringExtra("sum");
	}

	@Override
	protected void findView() {
		aliPayLayout = (RelativeLayout) findViewById(R.id.aliPayLayout);
		wxPayLayout = (RelativeLayout) findViewById(R.id.wxPayLayout);
		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		aliPayLayout.setOnClickListener(this);
		wxPayLayout.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Only the two order-info task types are handled; replies of any other type are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_WXPAY_ORDER_INFO:
			doWhenGetWxPayOrderInfoFinish(result);
			break;
		case NetTaskType.GET_ALIPAY_ORDER_INFO:
			doWhenGetAlipayOrderInfoFinish(result);
			break;
		}
	}

	/**
	 * Payment starts only when status is 1 and the list is not empty; otherwise nothing happens
	 * and no dialog is shown.
	 */
	private void doWhenGetWxPayOrderInfoFinish(Object result) {
		MResult<WxPayOrderInfo> wxpayOrderInfoResult = (MResult<WxPayOrderInfo>) result;
		if (wxpayOrderInfoResult.getStatus() == 1) {
			if(!wxpayOrderInfoResult.getObjects().isEmpty()){
				WxPayOrderInfo wxpayOrderInfo = wxpayOrderInfoResult.getObjects().get(0);
				dealWithWxOrderPay(wxpayOrderInfo);
			}
		}
	}

	/**
	 * 微信支付
	 * @param wxpayOrderInfo
	 */
	private void dealWithWxOrderPay(WxPayOrderInfo wxpayOrderInfo) {
		PayReq req = new PayReq();
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		// The dialog stays open until resultReceiver cancels it when the WeChat result broadcast
		// arrives.
		EFrameProcessDialog.show(this, "等待支付");
		req.appId = wxpayOrderInfo.getAppid();
		req.partnerId = wxpayOrderInfo.getPartid();
		req.prepayId = wxpayOrderInfo.getPrepayid();
		req.packageValue = wxpayOrderInfo.getPackageName();
		req.nonceStr = wxpayOrderInfo.getNoncestr();
		req.timeStamp = wxpayOrderInfo.getTimestamp();
		req.sign = wxpayOrderInfo.getSign();
		// The app id from the server reply is registered before the request is sent, so the
		// request is made under that id.
		msgApi.registerApp(wxpayOrderInfo.getAppid());
		msgApi.sendReq(req);
	}
	
	private void doWhenGetAlipayOrderInfoFinish(Object result) {
		MResult<AlipayOrderInfo> alipayOrderInfoResult = (MResult<AlipayOrderInfo>) result;
		if (alipayOrderInfoResult.getStatus() == 1) {
			// When status is 1, at least one order object is expected, because the first one is
			// read directly.
			AlipayOrderInfo alipayOrderInfo = alipayOrderInfoResult.getObjects().get(0);
			// pay blocks until the payment UI returns, so it runs off the main thread.
			Thread payThread = new AlipayThread(alipayOrderInfo.getOrderInfo());
			payThread.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			dealWithBackClick();
			break;
		case R.id.aliPayLayout:
			dealWithAlipayLayoutClick();
			break;
		case R.id.wxPayLayout:
			dealWithWxpayLayoutClick();
			break;
		default:
			break;
		}
	}

	private void dealWithWxpayLayoutClick() {
		netRequestFactory.getWxpayOrderInfo(token, sum, "0", "0");
	}

	private void dealWithAlipayLayoutClick() {
		netRequestFactory.getAlipayOrderInfo(token, sum, "1.0.0", "0", "0");
	}

	private void dealWithBackClick() {
		finish();
	}
	
	/**
	 * Used only by the WeChat broadcast path; the Alipay handler shows the same text directly.
	 */
	private void doWhenPaySuccess() {
		Toast.makeText(this, "支付成功,请等待后台到账", Toast.LENGTH_SHORT).show();
	}

	private class AlipayHandler extends Handler {
		private Context context;
		public AlipayHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw string returned by PayTask.pay; only its resultStatus
				// decides which toast is shown.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功,请等待后台到账", Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Holds the order string for one payment; each tap on the Alipay row that gets a status-1
	 * reply starts a new thread.
	 */
	private class AlipayThread extends Thread {
		private String orderInfo;

		private AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			PayTask alipay = new PayTask(WayOfPayActivity.this);
			String result = alipay.pay(orderInfo);
			Message msg = new Message();
			// SDK_PAY_FLAG tags the message so that AlipayHandler treats it as a payment result;
			// any other what value is ignored.
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			alipayHandler.sendMessage(msg);
		}
	}
	
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.alleto.haoyue.wxpay.result")) {
				EFrameProcessDialog.cancel();
				// A missing extra yields -2 and falls to the failure branch; only 0 counts as
				// success. The dialog is cancelled in every case.
				int arrcode = intent.getIntExtra("arrcode", -2);
				switch (arrcode) {
				case 0:
					doWhenPaySuccess();
					break;
				default:
					Toast.makeText(WayOfPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	
}
