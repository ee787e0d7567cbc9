/*
 * Lets the user pick hobbies from a fixed list of twenty names, each shown as a checkable row. The
 * current picks arrive as the "list" string-array extra and are kept in checkedList. Toggling a
 * row adds or removes its name there. Save joins the names with commas and sends them as the
 * "hobby" field; status 1 closes the screen, and any other status shows a toast.
 */
package com.alleto.haoyue.activity4;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import com.alleto.haoyue.common.NetTaskType;
import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.CheckView1;

public class GoodAtActivity extends TitleActivity{

	private ListView lv_goodslist;
	private MyAdapter adpter;
	/**
	 * The adapter's row count and labels come from this array. checkedList stores names rather
	 * than positions.
	 */
	private String[] array={"美食","品酒","电影","动漫","小说","摄影","唱歌","游泳","健身","跑步","旅行","音乐","舞蹈","网球","羽毛球","乒乓球","台球","滑雪","单车","登山"};
	private String[] lists;
	private boolean isChanged = false;
	
	private ArrayList<String> checkedList = new ArrayList<String>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goodat);
		super.onCreate(savedInstanceState);
		textCenter.setText("爱好");
		textRight.setText("保存");
		
	}
	
	@Override
	protected void findView() {
		super.findView();
		lv_goodslist = (ListView) findViewById(R.id.lv_goodslist);
	}
	
	@Override
	protected void initParameter() {
		lists=getIntent().getStringArrayExtra("list");
		// A missing or empty extra leaves checkedList empty, so no row starts checked.
		if (lists!=null&&lists.length!=0) {
			for (int i = 0; i < lists.length; i++) {
				checkedList.add(lists[i]);
			}
		}
	}
	
	@Override
	protected void setListener() {
	   adpter=new MyAdapter();
	   lv_goodslist.setAdapter(adpter);
	   textLeft.setOnClickListener(this);
	   textRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			// Names are joined in the order they were picked. For example, ["电影","游泳"] becomes
			// "电影,游泳", and an empty list sends "".
			String hobbys="";
			for (int i = 0; i < checkedList.size(); i++) {
				if (i!=checkedList.size()-1) {
					hobbys=hobbys+checkedList.get(i)+",";
				}else {
					hobbys=hobbys+checkedList.get(i);
				}
			}
			HuaQianApplication huaqian= (HuaQianApplication) getApplication();
		     netRequestFactory.saveMinePersonInfoSingle(huaqian.getPersonInfo().getToken(), "hobby", hobbys, "");
			
			break;
		}
		
		
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch(netTask.getType()){
		case NetTaskType.SAVE_MINE_PERSON_INFO:
			doWhenFinish(result);
			break;
		}
		
	}
	
	private void doWhenFinish(Object result){
		BaseResult myResult=(BaseResult) result;
		if(myResult.getStatus()==1){
			finish();
		}else{
			// This toast is shown for any status other than 1.
			XtomToastUtil.showLongToast(GoodAtActivity.this, "至少选一个");
		}
	}

	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return array.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is not reused. Its checked state is
			// rebuilt each time from checkedList.
			final CheckView1  view = new CheckView1(GoodAtActivity.this);
			view.tv.setText(array[position]);
			
			for (int i = 0; i < checkedList.size(); i++) {
				if (array[position].equals(checkedList.get(i))) {
					view.setChecked(true);
				}
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (view.isChecked()) {
						view.setChecked(false);
						// remove(Object) deletes the first matching name from checkedList.
						checkedList.remove(array[position]);
					}else {
						view.setChecked(true);
						checkedList.add(array[position]);
					}
				}
			});
			return view;
		}
	}
}
