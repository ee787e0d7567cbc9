/*
 * Lets the user pay a fixed sum tied to need_id or red_id (type "1" or "2") or top up a chosen
 * amount (type "0"), using balance, WeChat Pay or Alipay. Intent extras read in initParameter set
 * the mode. In payment mode onCreate also asks for the withdrawable balance, which decides the
 * default way. The OK button routes by payWay: balance goes straight to a save request, while
 * WeChat and Alipay first fetch server order info and then hand it to the platform SDK. Results
 * come back through a broadcast (WeChat), a Handler message from a worker thread (Alipay) or
 * network callbacks (balance). All of them end in doWhenPaySuccess or doWhenPayFailed, which
 * branch on payType.
 */
package com.alleto.haoyue.activity4;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.alipay.Result;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AlipayOrderInfo;
import com.alleto.haoyue.entity.GetMyCanWithDraw;
import com.alleto.haoyue.entity.WxPayOrderInfo;
import com.alleto.haoyue.uicustomviews.NoScrollGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

@SuppressLint("HandlerLeak")
public class WayOfPayActivity extends TitleActivity implements OnClickListener {

	/**
	 * Type tag put on confirmWindow so dealWithDialogConfirmClick can recognise the cancel notice.
	 */
	private static final int CONFIRM_EXIT = 0;

	/**
	 * 标志
	 */
	private String token = "";

	/**
	 * Raw intent extras. type picks the payment or top-up screen and which id goes with an order.
	 * payType picks the balance save call and how success or failure is handled.
	 */
	private String sum, coin, need_id, type, payType, red_id;
	
	/**
	 * 控件
	 */
	private TextView exp, yueTv, yueTv_2;
	/**
	 * Selection ticks for the balance, WeChat and Alipay rows; dealWithWayClick keeps at most one
	 * of them ticked.
	 */
	private ImageView ye_image, wx_image, ali_image;
	private RelativeLayout yeLayout, wxLayout, aliLayout;
	private Button ok;
	private NoScrollGridView numGridView;

	/**
	 * 数据
	 */
	private String[] nums = new String[] { "20", "50", "100", "200", "500",
			"1000", "2000", "5000" };
	/**
	 * Index into nums of the chosen top-up amount; -1 means none is chosen, which dealWithOkClick
	 * rejects in top-up mode before nums[seleP] is ever read.
	 */
	private int seleP = -1;

	/**
	 * Chosen way: "yue", "wx" or "alipay"; stays empty until dealWithWayClick runs, and
	 * dealWithOkClick refuses to continue while it is empty.
	 */
	private String payWay = "";

	private NumAdatper adatper;

	/**
	 * Starts this screen carrying only the sum and coin extras.
	 */
	public static void actionStart(Context context, String sum, String coin) {
		Intent intent = new Intent(context, WayOfPayActivity.class);
		intent.putExtra("sum", sum);
		intent.putExtra("coin", coin);
		context.startActivity(intent);
	}

	/**
	 * Withdrawable balance reported by the server, compared with sum to decide whether balance
	 * payment is offered.
	 */
	private float canWitDraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_way_of_pay);
		super.onCreate(savedInstanceState);

		// Payment mode shows the fixed sum and the balance row, then fetches the balance;
		// doWhenGetCanWithDrawFinish picks the default way once the reply arrives.
		if (type.equals("1") || type.equals("2")) {
			textCenter.setText("支付");

			numGridView.setVisibility(View.GONE);

			exp.setVisibility(View.VISIBLE);

			yeLayout.setVisibility(View.VISIBLE);

			netRequestFactory.getCanWithdraw(token);
		}

		// Top-up mode takes its amount from the grid, and balance cannot pay for it, so WeChat is
		// preselected.
		if (type.equals("0")) {
			textCenter.setText("充值");

			numGridView.setVisibility(View.VISIBLE);
			exp.setVisibility(View.GONE);

			yeLayout.setVisibility(View.GONE);
			yueTv.setVisibility(View.GONE);

			// default
			dealWithWayClick("wx");
		}

		// Receives the WeChat payment outcome broadcast; onDestroy unregisters it again.
		registerReceiver(resultReceiver, new IntentFilter(
				"com.alleto.haoyue.wxpay.result"));

		// Builds the summary from the title set above, e.g. title "支付" and sum "30" give "
		// 支付30元".
		exp.setText("   " + textCenter.getText().toString() + sum + "元");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(resultReceiver);
	}

	@Override
	protected void initParameter() {
		// The token comes from the logged-in person info held by the application and is sent with
		// every request below.
		HuaQianApplication huaQian = ((HuaQianApplication) getApplication());
		token = huaQian.getPersonInfo().getToken();

		sum = inIntent.getStringExtra("sum");
		coin = inIntent.getStringExtra("coin");
		need_id = inIntent.getStringExtra("need_id");
		red_id = inIntent.getStringExtra("red_id");
		type = inIntent.getStringExtra("type");
		payType = inIntent.getStringExtra("payType");
	}

	@Override
	protected void findView() {
		exp = (TextView) findViewById(R.id.exp);

		numGridView = (NoScrollGridView) findViewById(R.id.numGridView);

		yeLayout = (RelativeLayout) findViewById(R.id.yeLayout);

		wxLayout = (RelativeLayout) findViewById(R.id.wxLayout);

		aliLayout = (RelativeLayout) findViewById(R.id.aliLayout);

		ye_image = (ImageView) findViewById(R.id.ye_image);

		wx_image = (ImageView) findViewById(R.id.wx_image);

		ali_image = (ImageView) findViewById(R.id.ali_image);

		ok = (Button) findViewById(R.id.ok);

		yueTv = (TextView) findViewById(R.id.yueTv);

		yueTv_2 = (TextView) findViewById(R.id.yueTv_2);

		super.findView();
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		yeLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		aliLayout.setOnClickListener(this);
		ok.setOnClickListener(this);

		adatper = new NumAdatper();
		numGridView.setAdapter(adatper);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			dealWithBackClick();
			break;
		case R.id.ok:
			dealWithOkClick();
			break;
		case R.id.yeLayout:
			dealWithWayClick("yue");
			break;
		case R.id.wxLayout:
			dealWithWayClick("wx");
			break;
		case R.id.aliLayout:
			dealWithWayClick("alipay");
			break;

		default:
			break;
		}
	}

	/**
	 * Validates and then dispatches. Top-up needs an amount, and every mode needs a way. The three
	 * checks below cannot overlap because payWay holds a single value.
	 */
	private void dealWithOkClick() {
		if (type.equals("0") && seleP == -1) {
			XtomToastUtil.showShortToast(this, "请选择充值金额");
			return;
		}

		if (payWay.equals("")) {
			XtomToastUtil.showShortToast(this, "请选择支付方式");
			return;
		} else {
			if (payWay.equals("yue"))
				yuePay();

			if (payWay.equals("wx"))
				dealWithWxpayLayoutClick();

			if (payWay.equals("alipay"))
				dealWithAlipayLayoutClick();
		}
	}

	/**
	 * Balance payment: payType "0" saves through saveNeedPayYuE, and "1" through
	 * saveNeedSuccessYuE with the successPId extra. Any other payType sends nothing.
	 */
	private void yuePay() {
		if (payType.equals("0")) {
			netRequestFactory.saveNeedPayYuE(token, need_id);
		}
		if (payType.equals("1")) {
			netRequestFactory.saveNeedSuccessYuE(token, need_id,
					getIntent().getStringExtra("successPId"));
		}
	}

	/**
	 * Records the way and redraws the ticks. All three are reset first so only the chosen one
	 * shows as selected; an unknown way leaves none ticked.
	 */
	private void dealWithWayClick(String way) {
		payWay = way;

		ye_image.setImageResource(R.drawable.select_false);
		wx_image.setImageResource(R.drawable.select_false);
		ali_image.setImageResource(R.drawable.select_false);

		if (way.equals("yue"))
			ye_image.setImageResource(R.drawable.select_true);

		if (way.equals("wx"))
			wx_image.setImageResource(R.drawable.select_true);

		if (way.equals("alipay"))
			ali_image.setImageResource(R.drawable.select_true);

	}

	/**
	 * Requests WeChat order info. The id sent depends on type: need_id for "1", red_id for "2",
	 * and none for top-up, where the amount is nums[seleP], e.g. seleP 2 sends "100".
	 */
	private void dealWithWxpayLayoutClick() {
		if (type.equals("1")) {
			netRequestFactory.getWxpayOrderInfo(token, sum, type, need_id);
		}
		
		if (type.equals("2")) {
			netRequestFactory.getWxpayOrderInfo(token, sum, type, red_id);
		}
		

		if (type.equals("0")) {
			netRequestFactory.getWxpayOrderInfo(token, nums[seleP], type, "");
		}
		

	}

	private void dealWithAlipayLayoutClick() {
		try {
			// The app version name goes with the Alipay order request with a trailing ".0" cut
			// off, e.g. "2.1.0" becomes "2.1" and "2.0" becomes "2".
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			if (version.endsWith(".0"))
				version = version.substring(0, version.length() - 2);
			
			if (type.equals("1")) {
				netRequestFactory.getAlipayOrderInfo(token, sum, version, type, need_id);
			}
			
			if (type.equals("2")) {
				netRequestFactory.getAlipayOrderInfo(token, sum, version, type, red_id);
			}
			
			if (type.equals("0")) {
				netRequestFactory.getAlipayOrderInfo(token, nums[seleP], version, type, "");
			}
			
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, no request is sent and the tap has no
			// visible effect.
			e.printStackTrace();
		}
	}

	private void dealWithBackClick() {
		finish();
	}

	/*********************** 微信支付返回信息处理 **********************************/
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the WeChat result action is handled, and the waiting dialog from
			// dealWithWxOrderPay is closed first. The code is read from the "arrcode" extra and
			// defaults to -2 when absent, so a missing code is treated like a cancel. -2 shows the
			// cancel notice, -1 is failure, 0 is success, and other codes are ignored.
			if (intent.getAction().equals("com.alleto.haoyue.wxpay.result")) {
				EFrameProcessDialog.cancel();
				int errcode = intent.getIntExtra("arrcode", -2);
				switch (errcode) {
				case -2:
					dealWithLogoutClick();
					break;
				case -1:
					doWhenPayFailed();
					break;
				case 0:
					doWhenPaySuccess();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Routes each finished request, by its task type, to the handler that reads its result.
		switch (netTask.getType()) {
		case NetTaskType.GET_WXPAY_ORDER_INFO:
			doWhenGetWxPayOrderInfoFinish(result);
			break;

		case NetTaskType.GET_ALIPAY_ORDER_INFO:
			doWhenGetAlipayOrderInfoFinish(result);
			break;
		case NetTaskType.GET_CAN_WITHDRAW:
			doWhenGetCanWithDrawFinish(result);
			break;

		case NetTaskType.SAVE_NEED_PAY_YUE:
			doWhenSaveNeedPayYuEFinish(result);
			break;
			
		case NetTaskType.SAVE_NEED_SUCCESS_YUE:
			doWhenSaveNeedSuccessYuEFinish(result);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Status 1 with at least one object means the balance arrived; the first object's Ke_tixian
	 * string is parsed as a float. If it covers sum, e.g. 50 against 30, balance is preselected.
	 * Otherwise, e.g. 20 against 30, the balance row is hidden, the shortfall text is shown and
	 * WeChat is preselected. Any other status leaves payWay empty until the user taps a way.
	 */
	private void doWhenGetCanWithDrawFinish(Object result) {

		@SuppressWarnings("unchecked")
		MResult<GetMyCanWithDraw> mineBalanceResult = (MResult<GetMyCanWithDraw>) result;
		if (mineBalanceResult.getStatus() == 1) {
			if (mineBalanceResult.getObjects().size() > 0) {
				canWitDraw = Float.parseFloat(mineBalanceResult.getObjects()
						.get(0).getKe_tixian());

				yueTv_2.setText("可用余额: " + canWitDraw + " 元");

				if (canWitDraw >= Float.parseFloat(sum)) {
					yeLayout.setVisibility(View.VISIBLE);
					yueTv.setVisibility(View.GONE);

					dealWithWayClick("yue");
				} else {
					yeLayout.setVisibility(View.GONE);
					yueTv.setVisibility(View.VISIBLE);
					yueTv.setText("余额不足，可用余额: " + canWitDraw + " 元");

					dealWithWayClick("wx");
				}
			}
		}

	}

	/**
	 * Only status 1 with a non-empty list starts WeChat Pay; otherwise nothing happens and no
	 * dialog is shown.
	 */
	private void doWhenGetWxPayOrderInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<WxPayOrderInfo> wxpayOrderInfoResult = (MResult<WxPayOrderInfo>) result;
		if (wxpayOrderInfoResult.getStatus() == 1) {
			if (!wxpayOrderInfoResult.getObjects().isEmpty()) {
				WxPayOrderInfo wxpayOrderInfo = wxpayOrderInfoResult
						.getObjects().get(0);
				dealWithWxOrderPay(wxpayOrderInfo);
			}
		}
	}

	/**
	 * Registers the app id from the server with the WeChat API, then fills a PayReq from the order
	 * info and sends it. The waiting dialog is shown only on this send path, and resultReceiver
	 * cancels it when the outcome arrives.
	 */
	private void dealWithWxOrderPay(WxPayOrderInfo wxpayOrderInfo) {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this,
				wxpayOrderInfo.getAppid());
		// 将该app注册到微信
		if (!msgApi.registerApp(wxpayOrderInfo.getAppid())) {
			System.out.println("--registerApp失败");
		} else {
			PayReq req = new PayReq();
			EFrameProcessDialog.show(this, "等待支付");

			req.appId = wxpayOrderInfo.getAppid();
			req.partnerId = wxpayOrderInfo.getPartid();
			req.prepayId = wxpayOrderInfo.getPrepayid();
			req.packageValue = wxpayOrderInfo.getPackageName();
			req.nonceStr = wxpayOrderInfo.getNoncestr();
			// PayReq holds the timestamp as a String, hence the concatenation.
			req.timeStamp = wxpayOrderInfo.getTimestamp() + "";
			req.sign = wxpayOrderInfo.getSign();

			msgApi.sendReq(req);
		}
	}

	/**
	 * Status 1 takes the first order's string and runs the Alipay call on a separate thread,
	 * because PayTask.pay blocks until the user finishes.
	 */
	private void doWhenGetAlipayOrderInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<AlipayOrderInfo> alipayOrderInfoResult = (MResult<AlipayOrderInfo>) result;
		if (alipayOrderInfoResult.getStatus() == 1) {

			AlipayOrderInfo alipayOrderInfo = alipayOrderInfoResult
					.getObjects().get(0);

			AlipayThread alipayThread = new AlipayThread(
					alipayOrderInfo.getOrderInfo());

			alipayThread.start();
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	/**
	 * Shows a one-button notice that the user cancelled the payment, tagged CONFIRM_EXIT.
	 */
	private void dealWithLogoutClick() {
		confirmWindow.setType(CONFIRM_EXIT);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setHintText("用户取消支付");
		confirmWindow.hideLeftBtn();
		confirmWindow.show();

	}

	/**
	 * Dismisses the cancel notice before the base handling runs.
	 */
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		case CONFIRM_EXIT:
			confirmWindow.dismiss();
			break;
		default:
			break;
		}
		super.dealWithDialogConfirmClick();
	}

	/*********************** 支付宝支付处理 **********************************/
	private AlipayHandler alipayHandler = new AlipayHandler(this);

	@SuppressLint("HandlerLeak")
	private class AlipayHandler extends Handler {
		/**
		 * Must match the flag value that AlipayThread puts on its message.
		 */
		@SuppressWarnings("unused")
		private static final int SDK_PAY_FLAG = 1;

		private Context context;

		public AlipayHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw SDK string to read resultStatus. "9000" is handled as success and
				// "6001" shows the cancel notice. "8000" only shows a toast and keeps the screen
				// open; anything else counts as failure.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				if (TextUtils.equals(resultStatus, "9000")) {
					doWhenPaySuccess();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					dealWithLogoutClick();
				} else {
					// "8000" 表示支付结果确认中，其余状态按支付失败处理
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						doWhenPayFailed();
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private class AlipayThread extends Thread {
		private static final int SDK_PAY_FLAG = 1;
		private String orderInfo;

		private AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(WayOfPayActivity.this);
			// 调用支付接口
			String result = alipay.pay(orderInfo);

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			alipayHandler.sendMessage(msg);
		}
	}

	/**
	 * Status 1 from the save call counts as a finished balance payment; any other status counts as
	 * failure.
	 */
	private void doWhenSaveNeedPayYuEFinish(Object result) {
		@SuppressWarnings("unchecked")
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			doWhenPaySuccess();
		} else {
			doWhenPayFailed();
		}
	}
	
	/**
	 * Same outcome rule as doWhenSaveNeedPayYuEFinish, applied to the payType "1" save.
	 */
	private void doWhenSaveNeedSuccessYuEFinish(Object result) {
		@SuppressWarnings("unchecked")
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			doWhenPaySuccess();
		} else {
			doWhenPayFailed();
		}
	}
	
	/**
	 * pay success
	 */
	private void doWhenPaySuccess() {
		// For payType "0" and "1", success opens PayResultActivity with the details and then
		// closes this screen; "1" also passes sum and successPId. For "2" and "3" it only returns
		// RESULT_OK to the caller.
		if (payType.equals("0")) {
			setResult(RESULT_OK);

			Intent intent = new Intent();
			intent.putExtra("need_id", need_id);
			intent.putExtra("payType", payType);
			intent.putExtra("success", true);

			intent.putExtra("exp_text", "成功发布需求,共支付 " + sum + " 元");
			intent.setClass(this, PayResultActivity.class);
			startActivity(intent);

			finish();
		}

		if (payType.equals("1")) {
			setResult(RESULT_OK);

			Intent intent = new Intent();
			intent.putExtra("need_id", need_id);
			intent.putExtra("payType", payType);
			intent.putExtra("success", true);
			intent.putExtra("sum", sum);
			intent.putExtra("successPId", getIntent().getStringExtra("successPId"));
			intent.putExtra("exp_text", "成功支付需求,共支付 " + sum + " 元");
			intent.setClass(this, PayResultActivity.class);
			startActivity(intent);

			finish();
		}

		if (payType.equals("2")) {
			setResult(RESULT_OK);
			finish();
		}

		if (payType.equals("3")) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * pay failed
	 */
	private void doWhenPayFailed() {
		// Failure keeps this screen open so the user can retry. "0" and "1" open PayResultActivity
		// on top with success false, while "2" and "3" only show a toast. setResult is never
		// called here.
		if (payType.equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("need_id", need_id);
			intent.putExtra("payType", payType);
			intent.putExtra("success", false);
			intent.setClass(this, PayResultActivity.class);
			startActivity(intent);
		}

		if (payType.equals("1")) {
			Intent intent = new Intent();
			intent.putExtra("need_id", need_id);
			intent.putExtra("payType", payType);
			intent.putExtra("success", false);
			intent.setClass(this, PayResultActivity.class);
			startActivity(intent);
		}

		if (payType.equals("2")) {
			XtomToastUtil.showLongToast(this, "支付失败，请重新支付");
		}

		if (payType.equals("3")) {
			XtomToastUtil.showLongToast(this, "支付失败，请重新支付");
		}
	}

	/**
	 * Grid of top-up amounts. The selection lives in seleP, not in the adapter.
	 */
	class NumAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			return nums.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh cell is inflated for every position on each call.
			convertView = View.inflate(WayOfPayActivity.this,
					R.layout.item_num_recharge, null);

			TextView tv = (TextView) convertView.findViewById(R.id.tv);

			tv.setText("" + nums[position] + "元");

			// The selected amount gets the highlighted background with white text; all others get
			// the plain background with dark grey text.
			if (seleP == position) {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_corner_small_y));
				tv.setTextColor(Color.parseColor("#ffffff"));
			} else {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_corner_small_w));
				tv.setTextColor(Color.parseColor("#424242"));
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping stores the index and redraws the whole grid, so the previous
					// highlight clears.
					seleP = position;
					adatper.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}
}
