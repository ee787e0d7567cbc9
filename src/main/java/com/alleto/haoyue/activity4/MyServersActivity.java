/*
 * Lists, page by page, the services of the user whose id arrives in the "id" extra, and lets the
 * user delete or edit one. getList sends the login token, that uid and currentPage, and
 * callBackForSuccess routes the list result to refreshList and the removal result to a reload from
 * page 0. Deleting goes through confirmWindow: deletServer stores the id in removeId with type
 * REMOVE_SERVER, and dealWithDialogConfirmClick sends the removal only for that type. Rows are
 * built by the inner adapter directly from personServerList.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.GiftsConstant;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.PersonServerList;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyServersActivity extends TitleActivity {
	/**
	 * Adapter data, read by position; changed only in refreshList, which then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<PersonServerList> personServerList = new ArrayList<PersonServerList>();
	public RefreshLoadmoreLayout refreshlayout;
	private XtomListView listview;
	private MyServerListAdatper adapter;
	private HuaQianApplication huaqian;
	private GiftsConstant otherGifts;
	private String uid;
	private final static int REMOVE_SERVER = 100;
	/**
	 * Id waiting for the delete confirmation; set by deletServer and cleared once the removal is
	 * sent.
	 */
	private String removeId;
	/**
	 * Zero-based page index; 0 makes refreshList replace the list, higher values make it append.
	 */
	private int currentPage=0;

	/**
	 * Puts the user id into the "id" extra that initParameter reads into uid.
	 */
	public static void actionStart(Activity act, String id) {
		Intent intent = new Intent(act, MyServersActivity.class);
		intent.putExtra("id", id);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myservers);
		super.onCreate(savedInstanceState);
		textCenter.setText("我的服务");
		huaqian = (HuaQianApplication) getApplication();
		otherGifts = huaqian.otherGiftsConstant;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts at page 0, so returning to the screen replaces the list instead of appending to
		// it.
		currentPage=0;
		getList();
	}

	private void getList() {
		// uid comes from initParameter, and the page goes as a string, so page 1 becomes "1".
		netRequestFactory.getPersonServerList(huaqian.getPersonInfo()
				.getToken(), uid,currentPage+"");
	}

	@Override
	protected void findView() {
		super.findView();
		listview = (XtomListView) findViewById(R.id.listview);

		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
	}

	@Override
	protected void initParameter() {
		Intent mIntent = getIntent();
		uid = mIntent.getStringExtra("id");

	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		adapter = new MyServerListAdatper(this, this);
		listview.setAdapter(adapter);
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage=0;
				getList();
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Asks for the next page, which refreshList appends because currentPage is above
				// 0.
				currentPage++;
				getList();
			}
		});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);
	}

	public void deletServer(String id) {
		// Only stores the id and opens the dialog; the request waits for the confirm click.
		removeId = id;
		confirmWindow.setHintText("确定删除？");
		confirmWindow.setType(REMOVE_SERVER);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.show();
	}

	@Override
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		case REMOVE_SERVER:
			// Sent only when the dialog carries REMOVE_SERVER; other types skip to the base class.
			netRequestFactory.removeService(huaqian.getPersonInfo().getToken(),
					removeId);
			// Reset after sending, so this id is not used by a later confirm.
			removeId = "";
			confirmWindow.dismiss();
			break;
		}

		super.dealWithDialogConfirmClick();
	}

	public void editServer(int position) {
		// position must still be valid in personServerList when the tap arrives; id, type name,
		// summary and gift name go to PublishServerActivity.
		PersonServerList pserver = personServerList.get(position);
		Intent mIntent = new Intent();
		mIntent.setClass(this, PublishServerActivity.class);
		mIntent.putExtra("actid", pserver.getId());
		mIntent.putExtra("typename", pserver.getTypeName());
		mIntent.putExtra("summary", pserver.getSummary());
		mIntent.putExtra("giftName", otherGifts.getName(pserver.getGiftId()));
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			MyServersActivity.this.finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask arg0) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask arg0) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Task types not listed here are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_PERSON_SERVER_LIST:
			doWhenGetPersonServerListFinish(result);
			break;
		case NetTaskType.REMOVE_SERVICE:
			doWhenRemoveServerFinish(result);
			break;
		}
	}

	private void refreshList(List<PersonServerList> list) {
		// Page 0 replaces the list and later pages append. An empty result is passed on only
		// for page 0, so deleting the last item clears the list.
		if (currentPage == 0) {
			personServerList.clear();
		}
		personServerList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void doWhenRemoveServerFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		// On success the list reloads from page 0 so the removed item disappears; on failure the
		// server's message is shown.
		if (myResult.getStatus() == 1) {
			currentPage=0;
			getList();
		} else {
			XtomToastUtil.showLongToast(this, myResult.getMsgStr());
		}
	}

	private void doWhenGetPersonServerListFinish(Object result) {
		// Stops the pull indicator whatever the status.
		refreshlayout.refreshSuccess();
		MResult<PersonServerList> myResult = (MResult<PersonServerList>) result;
		if (myResult.getStatus() == 1) {
			// Page 0 is always applied, even when empty, while an empty later page is skipped;
			// page 0 with no items clears the list, and an empty page 2 leaves it as it is.
			if (currentPage == 0 || !myResult.getObjects().isEmpty()) {
				refreshList(myResult.getObjects());
			}
		}
	}

	/**
	 * Builds one row per entry of the enclosing activity's personServerList; rows are looked up by
	 * position, not through getItem or getItemId.
	 */
	public class MyServerListAdatper extends BaseAdapter {
		private Context inputcontext;
		private MyServersActivity activity;

		public MyServerListAdatper(Context context, Activity act) {
			inputcontext = context;
			activity = (MyServersActivity) act;
		}

		@Override
		public int getCount() {
			return personServerList.size();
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
			// A fresh row is inflated on each call and convertView is not reused, so listeners
			// from other rows never carry over.
			View view = View
					.inflate(inputcontext, R.layout.item_myservers, null);
			TextView serverName = (TextView) view
					.findViewById(R.id.serverName);
			TextView serverExp = (TextView) view.findViewById(R.id.serverExp);
			ImageView giftImage = (ImageView) view
					.findViewById(R.id.giftImage);
			TextView deleteTv = (TextView) view.findViewById(R.id.deleteTv);
			TextView editTv = (TextView) view.findViewById(R.id.editTv);
			LinearLayout deletLayout = (LinearLayout) view
					.findViewById(R.id.deletLayout);
			LinearLayout editLayout = (LinearLayout) view
					.findViewById(R.id.editLayout);

			PersonServerList pserver = personServerList.get(position);
			serverName.setText(pserver.getTypeName());
			serverExp.setText(pserver.getSummary());
			HuaQianApplication huaqian = (HuaQianApplication) activity
					.getApplication();
			String imagePath = huaqian.otherGiftsConstant.getImage(
					pserver.getGiftId());
			BitmapUtils bitmapUtils = new BitmapUtils(inputcontext);
			// 将图片设置到ImageView上
			bitmapUtils.display(giftImage, imagePath);

			// A final copy lets the delete listener capture this row's item, while the edit
			// listener captures position and looks the item up only when tapped.
			final PersonServerList server = pserver;
			deletLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletServer(server.getId());
				}
			});
			editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editServer(position);
				}
			});

			return view;
		}
	}
}
