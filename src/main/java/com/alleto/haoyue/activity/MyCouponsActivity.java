/*
 * Lists the signed-in user's coupons. The token from the application's stored person info is sent
 * with a coupon request, and the success callback routes the reply by task type to a handler that
 * rebuilds the shared list. The inner adapter reads that same list, so each reply ends with
 * notifyDataSetChanged to redraw the ListView. Tapping the get-coupons row opens
 * GetCouponActivity, and returning from it requests the list again through onResume.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MyCoupons;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class MyCouponsActivity extends TitleActivity implements View.OnClickListener{

	private ListView lv_mycoupons;
	
	/**
	 * Shared by the reply handler, which refills it, and the adapter, which reads it; it holds
	 * only coupons whose used flag is not "1".
	 */
	private ArrayList<MyCoupons> couponslist=new ArrayList<MyCoupons>();
	
	private MyAdapter myAdaper;		
	
	private RelativeLayout getcouponsLayout;
	
	private String token;

	
	public static void actionStart(Fragment from) {
		Intent intent = new Intent(from.getActivity(), MyCouponsActivity.class);
		from.startActivity(intent);
	}
	public static void actionStart(Activity from) {
		Intent intent = new Intent(from, MyCouponsActivity.class);
		from.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycoupons);
		super.onCreate(savedInstanceState);
		textCenter.setText("我的优惠");
		myAdaper =new MyAdapter();
		// lv_mycoupons is assigned only in findView, so this line relies on the base onCreate
		// having called findView after the layout was set above.
		lv_mycoupons.setAdapter(myAdaper);
		token= ((HuaQianApplication)getApplication()).getPersonInfo().getToken();
		netRequestFactory.getCoupons(token);
		
		
	}
	 @Override
		protected void onResume() {
	    	super.onResume();
	    	// Also runs right after onCreate on first start, and again on each return from another
	    	// screen such as GetCouponActivity, so the list is requested on every resume.
	    	netRequestFactory.getCoupons(token);
	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.getcouponsLayout:
			GetCouponActivity.actionStart(this);
			break;
		default:
			break;
		}
		// Passes the click on to the base class after the local cases, whether or not one of them
		// matched.
		super.onClick(v);
	}
	@Override
	protected void findView() {
		
		getcouponsLayout=(RelativeLayout) findViewById(R.id.getcouponsLayout);
		lv_mycoupons =(ListView) findViewById(R.id.lv_mycoupons);
		super.findView();
	}
	@Override
	protected void initParameter() {
		
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		getcouponsLayout.setOnClickListener(this);
		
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
		case NetTaskType.GET_COUPONS:
			doWhenGetCouponsFinish(result);
			break;
		default:
			break;
		}
	}
		
	private void doWhenGetCouponsFinish(Object result) {
		// Cleared before the status check, so a reply with a status other than 1 leaves the list
		// empty rather than showing earlier coupons.
		couponslist.clear();
		@SuppressWarnings("unchecked")
		MResult<MyCoupons> myCoupons = (MResult<MyCoupons>) result;
		if (myCoupons.getStatus()==1) {
			if(myCoupons.getObjects().size()>0){
				for(int i=0;i<myCoupons.getObjects().size();i++){
					MyCoupons coupon =myCoupons.getObjects().get(i);
					//剔除已失效/过期的优惠
					if(!coupon.getUsed().equals("1")){
						couponslist.add(coupon);
					}
				}
			}
		}
		myAdaper.notifyDataSetChanged();

	}						
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return couponslist.size();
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
			// Inflates a new row on every call and ignores convertView, so no row view is reused.
			View view=View.inflate(MyCouponsActivity.this,R.layout.item_mycouponsactivity, null);
			TextView couponmoney =(TextView) view.findViewById(R.id.couponmoney);
			TextView overtime =(TextView) view.findViewById(R.id.overtime);
			ImageView invalid =(ImageView)view.findViewById(R.id.invalid);
			String expiretime=couponslist.get(position).getExpireTime();
			String money=couponslist.get(position).getMoney();
			//0为未使用，1为失效/过期，2为已使用 
			String used =couponslist.get(position).getUsed();
			// Only "0" and "2" change the badge; any other value keeps the layout's default
			// visibility, and "1" never reaches here because the reply handler filters it out.
			if(used.equals("0")){
				invalid.setVisibility(View.INVISIBLE);
			}else if(used.equals("2")){
				invalid.setVisibility(View.VISIBLE);
			}
			
			overtime.setText("有效期至: "+expiretime);
			couponmoney.setText(money);
			
			return view;
		}
		
	}


}
