/*
 * Shows a single-choice list of service types fetched from the server and returns the chosen one
 * to the caller. The adapter's rows toggle the isChecked flag on ServiceType4 items and copy the
 * chosen item's name, id and two content strings into fields. Tapping finish returns them through
 * setResult with RESULT_OK, while the left title button closes without a result. The "type" extra
 * only selects the title text.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.ServiceType4;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.view.CheckView1;

/**
 * 选择服务或悬赏类型，选中结果通过setResult返回
 */
public class ChoiceServiceType extends TitleActivity {
	/**
	 * Name and id of the checked type. Both are null when no row is checked, and finish returns
	 * only when both are set.
	 */
	private String seletedName;
	private String seletedId;
	private Button finish;
	private MyListAdapter adpter;
	private ArrayList<ServiceType4> typeList = new ArrayList<ServiceType4>();
	private ListView typelistview;
	private String content_activity;
	private String content_reward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choiceservicetype);
		super.onCreate(savedInstanceState);
		// The "type" extra must be present, since equals is called on it. "rewards" shows the
		// reward title; any other value shows the service title.
		String type = getIntent().getStringExtra("type");
		if (type.equals("rewards")) {
			textCenter.setText("选择悬赏");
		} else {
			textCenter.setText("选择服务");
		}
		HuaQianApplication huaqian = (HuaQianApplication) this.getApplication();
		netRequestFactory.getServiceTypeNew(huaqian.getPersonInfo().getToken());
		adpter = new MyListAdapter();
		typelistview.setAdapter(adpter);
	}

	@Override
	protected void findView() {
		super.findView();
		typelistview = (ListView) findViewById(R.id.typelistview);
		finish = (Button) findViewById(R.id.finish);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			// Nothing is returned until a row is checked. Unchecking a row nulls these fields
			// again, so tapping finish then does nothing.
			if (seletedName != null && seletedId != null) {
				Intent i = new Intent();
				// The caller reads typeName, typeId, content_activity and content_reward from the
				// result intent.
				i.putExtra("typeName", seletedName);
				i.putExtra("typeId", seletedId);
				i.putExtra("content_activity", content_activity);
				i.putExtra("content_reward", content_reward);
				this.setResult(RESULT_OK, i);
				this.finish();
			}
			break;
		case R.id.textLeft:
			this.finish();
			break;
		}

	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_SERVICE_TYPE_NEW:
			doWhenGetServerTypeFinish(result);
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private void doWhenGetServerTypeFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<ServiceType4> myResult = (MResult<ServiceType4>) result;
		// A failed status or an empty list adds nothing. Otherwise the items are appended to
		// typeList without clearing it first.
		if (myResult.getStatus() != 1 || myResult.getObjects().size() == 0)
			return;
		for (int i = 0; i < myResult.getObjects().size(); i++) {
			typeList.add(myResult.getObjects().get(i));
		}
		adpter.notifyDataSetChanged();

	}

	public class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeList.size();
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
			// A new CheckView1 is built on every call instead of reusing convertView, and its
			// checked state mirrors the item's isChecked flag.
			CheckView1 cv = new CheckView1(ChoiceServiceType.this);
			cv.tv.setText((typeList.get(position)).getName());
			cv.setChecked(typeList.get(position).getIsChecked());
			cv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceType4 crc = typeList.get(position);
					// Tapping a checked row unchecks it and clears all four selection fields.
					// Tapping an unchecked row checks it, copies its values and unchecks every
					// other row, so at most one stays checked.
					if (crc.getIsChecked()) {
						crc.setIsChecked(false);
						seletedName = null;
						seletedId = null;
						content_reward = null;
						content_activity = null;
					} else {
						crc.setIsChecked(true);
						seletedName = typeList.get(position).getName();
						seletedId = typeList.get(position).getId();
						content_reward = typeList.get(position).getContent_reward();
						content_activity = typeList.get(position).getContent_activity();
						System.out.println(seletedName + seletedId);
						for (int i = 0; i < typeList.size(); i++) {
							if (i != position) {
								ServiceType4 crc_1 = typeList.get(i);
								crc_1.setIsChecked(false);
							}
						}
					}
					adpter.notifyDataSetChanged();
				}
			});

			return cv;

		}
	}
}
