/*
 * Shows the signed-in user's account history as a list. onCreate attaches an adapter over billList
 * and requests the bill list with the token read in initParameter. callBackForSuccess routes the
 * GET_MINE_BILL_LIST reply to doWhenGetMineBillListFinish, which refills billList and notifies the
 * adapter. billList is the only state shared between the network reply and the rows, and each
 * row's wording and sign are chosen from the entry's keyid.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.BillEntity;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class BillActivity extends TitleActivity implements View.OnClickListener {
	public static void actionStart(Activity inputActivity) {
		Intent intent = new Intent(inputActivity, BillActivity.class);
		inputActivity.startActivity(intent);
	}
	private ListView billListView;
	private LinearLayout null_layout;
	private MyAdapter billAdapter;
	private String token;
	/**
	 * Never reassigned, only cleared and refilled in place, because the adapter reads this field
	 * directly on every call.
	 */
	private ArrayList<BillEntity> billList = new ArrayList<BillEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bill);
		// The layout is set before super.onCreate so views can be found. Everything used below
		// (the title views, billListView, token) is assigned only in the findView and
		// initParameter hooks, so those must have run by the time super.onCreate returns.
		super.onCreate(savedInstanceState);
		textCenter.setText("账单");
		billAdapter = new MyAdapter(this);
		billListView.setAdapter(billAdapter);
		// The reply arrives asynchronously through callBackForSuccess, not as a return value.
		getBillListFromServer() ;
	}
	private void getBillListFromServer() {
		netRequestFactory.getMineBillList(token);
	}
	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = (HuaQianApplication) getApplication();
		// There is no null check here, so a stored person must exist before this screen opens.
		token = huaQian.getPersonInfo().getToken();
	}
	@Override
	protected void findView() {
		billListView = (ListView)findViewById(R.id.billListView);
		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		super.findView();
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object base) {
		switch (netTask.getType()) {
		case NetTaskType.GET_MINE_BILL_LIST:
			doWhenGetMineBillListFinish(base);
			break;
		}
	}
	private void doWhenGetMineBillListFinish(Object base) {
		MResult<BillEntity>billResult = (MResult<BillEntity>)base;
		// A reply whose status is not 1, or that has no entries, leaves billList and the
		// visibility of both views unchanged.
		if (billResult.getStatus() == 1 && billResult.getObjects().size() != 0) {
			if(billResult.getObjects().size() != 0){
				null_layout.setVisibility(View.GONE);
				billListView.setVisibility(View.VISIBLE);
				billList.clear();
				// Entries with keyid "6" are skipped, so the row count can be lower than the
				// reply's count. For example, five entries with one keyid "6" give four rows.
				for(int i=0;i< billResult.getObjects().size();i++){
					if(!(billResult.getObjects().get(i).getKeyid().equals("6"))){
						billList.add(billResult.getObjects().get(i));
					}
				}
				billAdapter.notifyDataSetChanged();
			}else{
				null_layout.setVisibility(View.VISIBLE);
				billListView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Rows are built from the outer billList by index. getItem returns null and getItemId returns
	 * 0, and getView inflates a fresh item_bill4 row on every call.
	 */
	public class MyAdapter extends BaseAdapter{
		private Context inputContext;
		public MyAdapter(Context inputContext) {
			super();
			this.inputContext = inputContext;
		}
		@Override
		public int getCount() {
			return billList.size();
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
			View currentItem = View.inflate(inputContext, R.layout.item_bill4, null);
			TextView exp = (TextView)currentItem.findViewById(R.id.exp);
			TextView time = (TextView)currentItem.findViewById(R.id.time);
			TextView coin = (TextView)currentItem.findViewById(R.id.coin);
			BillEntity billEntity = billList.get(position);
			time.setText(billEntity.getCreate_time());
			if(billEntity.getKeyid().equals("1")){
				// A to_uid of "0" gets the frozen-for-posting wording; any other value names the
				// payee's nickname. Both cases show a minus amount.
				if(billEntity.getTo_uid().equals("0")){
					exp.setText("发布需求冻结"+billEntity.getMoney()+"元");
				}else{
					exp.setText("支付给"+billEntity.getNickname()+"佣金"+billEntity.getMoney()+"元");
				}
				coin.setText("-"+billEntity.getMoney()+"元");
			}else if(billEntity.getKeyid().equals("2")){
				exp.setText(billEntity.getNickname()+"支付佣金"+billEntity.getMoney()+"元");
				coin.setText("+"+billEntity.getMoney()+"元");
			}else if(billEntity.getKeyid().equals("3")){
				// money must be a plain integer string here because parseInt is used, and the
				// division truncates. For example, money "10" reads as 5 glasses and "7" reads as
				// 3.
				exp.setText("购买"+Integer.parseInt(billEntity.getMoney())/2+"杯红酒");
				coin.setText("-"+billEntity.getMoney()+"元");
			}else if(billEntity.getKeyid().equals("4")){
				exp.setText("收到"+Integer.parseInt(billEntity.getMoney())+"杯红酒");
				coin.setText("+"+billEntity.getMoney()+"元");
			}else if(billEntity.getKeyid().equals("5")){
				exp.setText("需求失效退款"+billEntity.getMoney()+"元");
				coin.setText("+"+billEntity.getMoney()+"元");
			}else if(billEntity.getKeyid().equals("7")){
				exp.setText("提现"+billEntity.getMoney()+"元");
				coin.setText("-"+billEntity.getMoney()+"元");
			}
			// A keyid outside 1–5 and 7 leaves exp and coin with whatever text the layout gives
			// them.
			return currentItem;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textLeft:
			finish();
			break;
		}
	}
}
