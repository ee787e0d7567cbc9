/*
 * Lists fixed income ranges and saves the tapped one as the signed-in person's "income" field.
 * setListener attaches WorkAdapter to the ListView and sends row taps to saveInfo, which makes a
 * one-field save request. The reply arrives in callBackForSuccess: status 1 closes the screen, and
 * any other status keeps it open and shows a long toast.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import com.alleto.haoyue.common.NetTaskType;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class SetIncomeActivity extends TitleActivity {

	private HuaQianApplication huaqian;

	private ListView workListView;

	/**
	 * These labels are both the row text and the exact value sent, and a row's position is its
	 * index here, so the order of the array is the display order.
	 */
	private String[] worksArray = { "2000以下", "2000-5000", "5000-10000",
			"10000-20000", "20000-50000", "50000-100000", "100000以上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_work);
		super.onCreate(savedInstanceState);
		textCenter.setText("收入");

		huaqian = (HuaQianApplication) getApplication();
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		super.findView();

		workListView = (ListView) findViewById(R.id.workListView);
	}

	@Override
	protected void setListener() {

		textLeft.setOnClickListener(this);

		workListView.setAdapter(new WorkAdapter(this));

		workListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position runs from 0 to worksArray.length - 1 because getCount returns the
				// array length; tapping the third row sends "5000-10000".
				saveInfo(worksArray[position]);

			}
		});

	}

	public void saveInfo(String value) {
		// Dereferences getPersonInfo(), so a person must be stored before a tap; the last argument
		// is always an empty string.
		netRequestFactory.saveMinePersonInfoSingle(huaqian.getPersonInfo()
				.getToken(), "income", value, "");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.textLeft:
			finish();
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
		switch (netTask.getType()) {
		case NetTaskType.SAVE_MINE_PERSON_INFO:
			doWhenSaveersonInfoFinish(result);
			break;

		default:
			break;
		}
	}

	private void doWhenSaveersonInfoFinish(Object result) {
		// The success result is cast to BaseResult, and only status 1 counts as saved.
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			finish();
		} else {
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}

	public class WorkAdapter extends BaseAdapter {

		private Context inputcontext;

		public WorkAdapter(Context context) {
			inputcontext = context;
		}

		@Override
		public int getCount() {

			return worksArray.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new item_set_work row on every call and puts in its tv the label at the
			// same index the click listener reads.
			View view = View.inflate(inputcontext, R.layout.item_set_work, null);

			TextView tv = (TextView) view.findViewById(R.id.tv);

			tv.setText(worksArray[position]);

			return view;
		}

		@Override
		public Object getItem(int position) {
			// Returns null because the click listener reads worksArray directly and never calls
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
