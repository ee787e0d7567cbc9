/*
 * Lets the user pick a personal tag from the server's tag list and saves it to their profile.
 * onCreate reads the user's sex and requests all tags; the success callback keeps only the tags
 * for that sex and only then builds the adapter, whose rows are checked when their title is in
 * checkedList. Saving joins checkedList into a comma-separated string and sends it as the
 * "Personal_explanation" field. When the screen was opened during registration, a successful save
 * moves on to the skill screen, and that screen's OK result is passed back up.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AllTagsEntity;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.CheckView1;

public class MyTagActivity extends TitleActivity {

	/**
	 * Request code for the skill screen; its OK result makes this screen finish with RESULT_OK
	 * too.
	 */
	private static final int SET_SKILL = 1001;
	private ListView lv_goodslist;
	private String[] lists;
	/**
	 * Tag titles shown in the list; it stays null until the tag request succeeds, and the adapter
	 * is created only after it is filled, so getCount never sees null.
	 */
	private String[] array = null;
	private boolean isChanged = false;
	private boolean isRegiste;
	/**
	 * Selected tag titles, seeded from the "list" extra; a row click replaces the whole content
	 * with one title.
	 */
	private ArrayList<String> checkedList = new ArrayList<String>();
	private MyAdapter adpter;
	private String sex = "";

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_MINE_PERSON_INFO:
			doWhenFinish(result);
			break;
		case NetTaskType.GET_ALL_TAGS:
			doWhenGetAllTagsFinish(result);
			break;
		}
	}

	private void doWhenGetAllTagsFinish(Object result) {
		MResult<AllTagsEntity> myResult = (MResult<AllTagsEntity>) result;
		// With a failed status or an empty tag list, the method returns without setting an
		// adapter, so the list stays blank.
		if (myResult.getStatus() == 1 && myResult.getObjects().size() != 0) {
			ArrayList<String> list = new ArrayList<>();
			for (int i = 0; i < myResult.getObjects().size(); i++) {
				// Only tags whose sex matches the signed-in user's sex are listed.
				if (myResult.getObjects().get(i).getSex().equals(sex)) {
					list.add(myResult.getObjects().get(i).getTitle());
				}
			}
			array = list.toArray(new String[0]);
			adpter = new MyAdapter();
			lv_goodslist.setAdapter(adpter);
		} else {
			return;
		}

	}

	private void getTagFromNet() {
		netRequestFactory.getAllTagsFromServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SET_SKILL && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void doWhenFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {

			if (isRegiste) {
				Intent intent = new Intent();
				intent.setClass(this, AllSkillsSimActivity.class);
				startActivityForResult(intent, SET_SKILL);
			} else {
				finish();
			}

		} else {
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}

	@Override
	public void onBackPressed() {
		// During registration, leaving still reports RESULT_OK, so the caller carries on just as
		// it does after a save.
		if (isRegiste) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goodat);
		super.onCreate(savedInstanceState);
		textCenter.setText("标签");
		textLeft.setVisibility(View.GONE);
		textRight.setText("保存");
		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		sex = huaqian.getPersonInfo().getSex();
		getTagFromNet();
	}

	@Override
	protected void findView() {
		super.findView();
		lv_goodslist = (ListView) findViewById(R.id.lv_goodslist);
	}

	@Override
	protected void initParameter() {
		lists = getIntent().getStringArrayExtra("list");
		isRegiste = getIntent().getBooleanExtra("registe", false);
		if (lists != null && lists.length != 0) {
			for (int i = 0; i < lists.length; i++) {
				checkedList.add(lists[i]);
			}
		}
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			if (isRegiste) {
				setResult(RESULT_OK);
			}
			finish();
			break;

		case R.id.textRight:
			String str = "";
			// Duplicates are dropped before joining; ["a","b"] becomes "a,b", and an empty list
			// yields "", which is refused below.
			checkedList = (ArrayList<String>) trimList(checkedList);
			for (int i = 0; i < checkedList.size(); i++) {
				if (i != checkedList.size() - 1) {
					str += checkedList.get(i) + ",";
				} else {
					str += checkedList.get(i);
				}
			}
			if (str.equals("")) {
				XtomToastUtil.showLongToast(this, "至少选择一个标签");
			} else {
				HuaQianApplication huaqian = (HuaQianApplication) getApplication();
				netRequestFactory.saveMinePersonInfoSingle(huaqian.getPersonInfo().getToken(),
						"Personal_explanation", str, "");
			}

			break;
		}
	};

	private class MyAdapter extends BaseAdapter {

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
			// A fresh CheckView1 is built for every row rather than reusing convertView, so its
			// checked state comes only from checkedList.
			final CheckView1 view = new CheckView1(MyTagActivity.this);
			view.tv.setText(array[position]);
			for (int i = 0; i < checkedList.size(); i++) {
				if (array[position].equals(checkedList.get(i))) {
					view.setChecked(true);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selection is single-choice: the list is cleared to hold only this title, and
					// notifyDataSetChanged rebuilds every row so only this one shows checked.
					view.setChecked(true);
					checkedList.clear();
					checkedList.add(array[position]);
					MyAdapter.this.notifyDataSetChanged();
				}
			});

			return view;
		}

	};

	// 去掉重复项，保留每项最后一次出现的位置
	private static List trimList(List list) {
		List resultList = new ArrayList();
		// Walking from the end and inserting at the front keeps each item's last position in
		// original order; [a,b,a,c] takes c, then a, then b, skips the earlier a, and gives
		// [b,a,c].
		for (int i = list.size() - 1; i >= 0; i--) {
			Object obj = list.get(i);
			if (resultList.indexOf(obj) == -1) {
				resultList.add(0, obj);
			}
		}
		return resultList;
	}

}
