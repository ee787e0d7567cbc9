/*
 * Lets the user publish a simplified need by choosing up to five second-level skill options across
 * the categories loaded by getAllSkillsSim2 when the screen is created. Each category row contains
 * a grid whose cells toggle the Level2Entity selection flag and add or remove its id in
 * hotSelected. Tapping the right title button joins those ids with commas and sends
 * publishNeedSim; a successful SAVE_NEED closes the screen with RESULT_OK.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AllSKillsSimEntity2;
import com.alleto.haoyue.entity.Level2Entity;
import com.alleto.haoyue.entity.PublishNeedEntity;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 发布需求简化的界面
 */

public class PublishNeedSimActivity extends TitleActivity {
	private TextView title_left;// 取消
	private TextView title_center;// 发布需求
	private Button title_right;// 发布

	private ListView listView;
	private SkillsAdapter adapter;
	private HuaQianApplication huaqian;

	private ArrayList<AllSKillsSimEntity2> skills = new ArrayList<AllSKillsSimEntity2>();
	/**
	 * Ids of the selected level-2 options, in tap order; the grid cells keep it in step with each
	 * entity's selected flag, and it is the only source for the submitted ids.
	 */
	private ArrayList<String> hotSelected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publishneedsim);
		// The application object is fetched before super.onCreate.
		huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		netRequestFactory.getAllSkillsSim2();
	}

	@Override
	protected void initParameter() {
		
	}

	@Override
	protected void findView() {
		super.findView();
		title_left = (TextView) findViewById(R.id.title_left);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (Button) findViewById(R.id.title_right);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		adapter = new SkillsAdapter();
		listView.setAdapter(adapter);
	}

	// 使按钮变成选中的样子
	public void setViewSelected(TextView text) {
		text.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_view_red));
		text.setTextColor(Color.parseColor("#ffffff"));
	}

	// 使按钮变成非选中的样子
	public void setViewNormal(TextView text) {
		text.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_view_white));
		text.setTextColor(Color.parseColor("#535353"));
	}

	// 全局的点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// Cancel also reports RESULT_OK to the caller, the same code that a successful publish
			// returns.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.title_right:
				// Disabled to block repeat taps; an empty selection re-enables it here, and a
				// failed save re-enables it in dealWithSaveNeedResult.
				title_right.setEnabled(false);
				if (hotSelected.size() == 0) {
					XtomToastUtil.showLongToast(PublishNeedSimActivity.this,"请选择需求类型");
					title_right.setEnabled(true);
					return;
				}
				String ids = "";
				for (int i = 0; i < hotSelected.size(); i++) {
					ids = ids + hotSelected.get(i) + ",";
				}
				// Safe to cut the last character because the empty case returned above: ["3","8"]
				// becomes "3,8," and then "3,8".
				ids = ids.substring(0, ids.length() - 1);
				HuaQianApplication huaqian = (HuaQianApplication) getApplication();
				netRequestFactory.publishNeedSim(huaqian.getPersonInfo().getToken(), ids);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private class SkillLevel2GridAdapter extends BaseAdapter {
		/**
		 * The adapter keeps its own list, but it holds the same entity objects, so selection flags
		 * survive when the outer list rebuilds the grid adapters.
		 */
		ArrayList<Level2Entity> entityes = new ArrayList<Level2Entity>();
		private Context inpoutContext;

		public SkillLevel2GridAdapter(ArrayList<Level2Entity> entitys, Context ct) {
			entityes.clear();
			entityes.addAll(entitys);
			inpoutContext = ct;
		}

		@Override
		public int getCount() {
			return entityes.size();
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
			View view = View.inflate(PublishNeedSimActivity.this,
					R.layout.item_skill_level2, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			final Level2Entity entity = entityes.get(position);
			text.setText(entity.getName());
			if (entity.isSelected()) {
				setViewSelected(text);
			} else {
				setViewNormal(text);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.isSelected()) {
						entity.setSelected(false);
						// Removes the id by value, taking out its first equal entry in
						// hotSelected.
						hotSelected.remove(entity.getId());
					} else {
						// With five ids already selected, a sixth tap only shows a toast, so the
						// list never holds more than five.
						if (hotSelected.size() >= 5) {
							XtomToastUtil.showShortToast(PublishNeedSimActivity.this,
									"最多选择五个");
						} else {
							entity.setSelected(true);
							hotSelected.add(entity.getId());
						}
					}
					// Refreshes the outer list, which recreates every grid adapter; the cells are
					// then redrawn from the entities' flags.
					adapter.notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_ALLSKILL_1_2:
			dealWithGetFinish(result);
			break;
		case NetTaskType.SAVE_NEED:
			dealWithSaveNeedResult(result);
			break;
		default:
			break;
		}
	}

	private void dealWithGetFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<AllSKillsSimEntity2> myResult = (MResult<AllSKillsSimEntity2>) result;
		if (myResult.getStatus() == 1) {
			// An empty successful result leaves the current list untouched; a non-empty one
			// replaces it completely.
			if(myResult.getObjects().size() == 0){
				return;
			}else {
				skills.clear();
				skills.addAll(myResult.getObjects());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 *Description:保存需求的结果
	 */
	private void dealWithSaveNeedResult(Object result) {
		@SuppressWarnings("unchecked")
		MResult<PublishNeedEntity> myResult = (MResult<PublishNeedEntity>) result;
		// The button is re-enabled on failure and the screen stays open; only success closes it
		// with RESULT_OK.
		if (myResult.getStatus() != 1) {
			title_right.setEnabled(true);
			XtomToastUtil.showShortToast(PublishNeedSimActivity.this, "发布失败");
			return;
		}
		setResult(RESULT_OK);
		finish();
	}
	
	class SkillsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return skills.size();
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
			View view = View.inflate(PublishNeedSimActivity.this, R.layout.item_allskill_sim, null); 
			TextView text = (TextView) view.findViewById(R.id.text);
			GridView gv = (GridView) view.findViewById(R.id.gv);
			AllSKillsSimEntity2 entity = skills.get(position);
			text.setText(entity.getName()); 
			// A fresh grid adapter is created for each row from the category's second-level list;
			// selection is read from the entities themselves, not from the adapter.
			gv.setAdapter(new SkillLevel2GridAdapter(entity.getSecond(), PublishNeedSimActivity.this));
			return view;
		}
		
	}
}
