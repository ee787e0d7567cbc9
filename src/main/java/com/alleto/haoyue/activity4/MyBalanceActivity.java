/*
 * Shows the withdrawable balance and a second server value, a fixed table of withdrawal tiers, and
 * buttons to the bill, recharge and withdraw screens. onResume calls getCanWithdraw each time the
 * screen comes back, so the amounts refresh after a withdrawal or a recharge.
 * doWhenGetCanWithDrawFinish keeps the withdrawable figure in canWithdrawNum for the withdraw
 * check. DrawExpAdapter draws the tier table from two parallel arrays.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BillActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.activity.WithdrawMoneyActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GetMyCanWithDraw;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.ListViewHightUtils;

public class MyBalanceActivity extends TitleActivity {
	private Button withdrawMoney;
	private Button recharge;
	private String token;
	private TextView moneyTV;
	private TextView valueTV;
	private ListView expList;
	/**
	 * Parallel to drawList: entry i of each fills the same table row, so both arrays must keep the
	 * same length, seven now.
	 */
	private String[] drwaExpList = { "1000元以下", "1000", "2000", "3000",
			"4000", "5000", "5000及以上" };
	private String[] drawList = { "0", "50", "100", "170", "250", "400",
			"10*收入" };
	/**
	 * Server string of the withdrawable amount; null until the first successful reply.
	 */
	private String canWithdrawNum;
	private ScrollView refreshlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_balance);
		HuaQianApplication huaqian = ((HuaQianApplication) getApplication());
		// The token is read once here and reused by every request in onResume.
		token = huaqian.getPersonInfo().getToken();
		super.onCreate(savedInstanceState);
		textCenter.setText("我的账户");
		textRight.setText("账单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		netRequestFactory.getCanWithdraw(token);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		super.findView();
		refreshlayout = (ScrollView) findViewById(R.id.refreshlayout);
		withdrawMoney = (Button) findViewById(R.id.withdrawMoney);
		recharge = (Button) findViewById(R.id.recharge);
		moneyTV = (TextView) findViewById(R.id.moneyTV);
		valueTV = (TextView) findViewById(R.id.valueTV);
		expList = (ListView) findViewById(R.id.expList);
	}

	@Override
	protected void setListener() {
		textRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		withdrawMoney.setOnClickListener(this);
		recharge.setOnClickListener(this);

		DrawExpAdapter adapter = new DrawExpAdapter(MyBalanceActivity.this);
		expList.setAdapter(adapter);
		ListViewHightUtils.setListViewHeightBasedOnChildren(expList);

		// Resets the scroll position to the top after the list is filled.
		refreshlayout.smoothScrollTo(0, 0);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_CAN_WITHDRAW:
			doWhenGetCanWithDrawFinish(result);
			break;

		default:
			break;
		}
	}

	private void doWhenGetCanWithDrawFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<GetMyCanWithDraw> mineBalanceResult = (MResult<GetMyCanWithDraw>) result;
		// Only the first object of a status-1 reply is used; an empty or failed reply keeps the
		// previous values and canWithdrawNum.
		if (mineBalanceResult.getStatus() == 1
				&& mineBalanceResult.getObjects().size() > 0) {
			canWithdrawNum = mineBalanceResult.getObjects().get(0)
					.getKe_tixian();
			moneyTV.setText(canWithdrawNum);
			valueTV.setText(mineBalanceResult.getObjects().get(0).getKe_gold());
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textRight:
			startActivity(new Intent(MyBalanceActivity.this, BillActivity.class));
			break;
		case R.id.recharge: {
			Intent intent2 = new Intent();
			intent2.setClass(MyBalanceActivity.this, WayOfPayActivity.class);
			// WayOfPayActivity receives type "0" and payType "3".
			intent2.putExtra("type", "0");
			intent2.putExtra("payType", "3");
			startActivity(intent2);
		}
			break;
		case R.id.textLeft: {
			finish();
		}
			break;
		case R.id.withdrawMoney: {
			dealWithWithdrawMoneyClick();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * A balance that contains a minus sign or parses below 1 opens the confirm window with its
	 * right button hidden; for example "0.5" is refused, while "12.30" opens
	 * WithdrawMoneyActivity.
	 */
	private void dealWithWithdrawMoneyClick() {
		// the balance is unknown until the request has returned
		if (canWithdrawNum == null || canWithdrawNum.contains("-")
				|| Float.parseFloat(canWithdrawNum) < 1) {
			confirmWindow.hideRightBtn();
			confirmWindow.setHintText("您的账户余额小于1元，无法提现！");
			confirmWindow.show();
		} else {
			WithdrawMoneyActivity.actionStart(MyBalanceActivity.this);
		}
	}

	public class DrawExpAdapter extends BaseAdapter {

		private Context inputcontext;

		public DrawExpAdapter(Context context) {
			this.inputcontext = context;
		}

		@Override
		public int getCount() {
			// one header row plus one row per tier
			return drwaExpList.length + 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call without reusing convertView.
			View view = View.inflate(inputcontext, R.layout.item_draw_exp, null);
			TextView lv = (TextView) view.findViewById(R.id.lv);
			TextView ratio = (TextView) view.findViewById(R.id.ratio);

			// Row 0 is the header and row n reads index n - 1 of both arrays, so row 3 shows
			// "2000" with "100" and the last row shows the open-ended top tier.
			if (position == 0) {
				lv.setText("提现金额");
				ratio.setText("额外赠送");
			} else {
				lv.setText(drwaExpList[position - 1]);
				ratio.setText(drawList[position - 1]);
			}
			return view;
		}
	}
}
