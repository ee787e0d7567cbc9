/*
 * Lists the gifts received by the user whose uid comes in the intent, with each gift's image,
 * name, date and sender. initParameter reads the uid, and onCreate sends the gift request with it
 * after super.onCreate returns, so the request depends on initParameter having run by then.
 * callBackForSuccess passes the GET_PERSON_GIFT reply to doWhenPersonGiftFinish, which refills
 * giftsList and refreshes the adapter created in setListener.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.PersonGift;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class MyGiftsActivity extends TitleActivity {

	private ListView giftsListView;
	private MyGiftsAdapter adapter;
	private ArrayList<PersonGift> giftsList = new ArrayList<PersonGift>();
	private String uid = "";
	
	/**
	 * Both overloads put the uid under "uid", the key initParameter reads; this one starts from a
	 * Fragment and uses its Activity for the Intent.
	 */
	public static void actionStart(Fragment context, String uid) {

		Intent intent = new Intent(context.getActivity(), MyGiftsActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}
	public static void actionStart(Activity context, String uid) {

		Intent intent = new Intent(context, MyGiftsActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_gfits);
		super.onCreate(savedInstanceState);
		textCenter.setText("收到的礼物");
		
		netRequestFactory.getPersonGiftList(uid);
	}

	@Override
	protected void initParameter() {
		// Without the extra this replaces the empty default with null.
		uid = getIntent().getStringExtra("uid");
	}

	@Override
	protected void findView() {
		super.findView();
		giftsListView = (ListView) findViewById(R.id.giftsListView);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		adapter = new MyGiftsAdapter(this);
		giftsListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask task) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask task, Object result) {
		switch (task.getType()) {
		// 获取收到的礼物列表
		case NetTaskType.GET_PERSON_GIFT:
			doWhenPersonGiftFinish(result);
			break;
		}

	}
	
	@Override
	protected void callBackForFinish(XtomNetTask task) {

	}
	
	private void doWhenPersonGiftFinish(Object result){
		@SuppressWarnings("unchecked")
		MResult<PersonGift> myResult = (MResult<PersonGift>) result;
		// A reply that has status 1 but no objects leaves the gifts already shown in place rather
		// than clearing them.
		if (myResult.getStatus() == 1 && !myResult.getObjects().isEmpty()) {
			giftsList.clear();
			for (int i = 0; i < myResult.getObjects().size(); i++) {
				giftsList.add(myResult.getObjects().get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	public class MyGiftsAdapter extends BaseAdapter {
		
		/**
		 * One BitmapUtils is shared by every row this adapter binds.
		 */
		private BitmapUtils utils;
		private Context inputcontext;
		
		public MyGiftsAdapter(Context context){
			inputcontext = context;
			utils = new BitmapUtils(inputcontext);
		}

		@Override
		public int getCount() {
			return giftsList.size();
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
			// convertView is not reused, so each bind inflates a fresh row and no earlier state
			// can carry over.
			View view = View.inflate(inputcontext, R.layout.item_my_gifts, null);
			ImageView image = (ImageView) view.findViewById(R.id.gfitImage);
			TextView gfitName = (TextView) view.findViewById(R.id.gfitName);
			TextView sendBy = (TextView) view.findViewById(R.id.sendBy);
			PersonGift gift = giftsList.get(position);
			utils.display(image, gift.getImage());
			gfitName.setText(gift.getName());
			// The first ten characters of create_time, such as "yyyy-MM-dd", are joined directly
			// with the sender's nickname and "赠送"; a shorter string would throw.
			String time = gift.getCreate_time().substring(0, 10);
			sendBy.setText(time + gift.getNickname() + "赠送");
			return view;
		}
		
	}
	
}
