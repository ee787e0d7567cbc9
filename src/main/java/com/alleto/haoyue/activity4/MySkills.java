/*
 * Lists the user's skills, one row per distinct skill name, reloaded through GET_P_SKILL in
 * onResume and on pull-to-refresh. refresh packs each skill into a comma-separated string in
 * nameList, and both the row renderer and the click handlers split that string again: field 0 is
 * the name, field 2 the second_id used for deletion and lookup, and field 3 the content length.
 * Swiping a row offers delete, which on success reloads the list and drops the matching Baidu push
 * tag. Tapping a row asks the server for the skill's parent id, then opens setSkillActivity with
 * it.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.ParentIdEntity;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MySkills extends TitleActivity{
	private HuaQianApplication huaqian;
	private MySkillsAdapter adapter;
	private SwipeMenuListView informListView;
	private RefreshLoadmoreLayout refreshlayout;
	/**
	 * Receives every skill from the last reply, duplicates included, while the rows themselves are
	 * drawn from nameList.
	 */
	private  ArrayList<PeopleSkillListEntity1> entityList = new ArrayList<PeopleSkillListEntity1>();
	private String token;
	/**
	 * Each row is a name,subSkillCount,second_id,contentLength string, so a name containing a
	 * comma would shift every later field.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	/**
	 * second_id of the row being deleted, kept so the success handler can remove the push tag with
	 * that id.
	 */
	private String deletedNeedId = "";
	/**
	 * second_id of the last tapped row, read when the parent-id reply arrives.
	 */
	private String entity2Id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myskills);
		huaqian = (HuaQianApplication) getApplication();
		// The token is read once here and reused for deletes, whereas getMySkills reads it from
		// the application each time.
		token =huaqian.getPersonInfo().getToken();
		super.onCreate(savedInstanceState);
		textCenter.setText("我的技能");
		textRight.setText("添加");
	}

	private void getMySkills(){
		netRequestFactory.getPersonSkill(huaqian.getPersonInfo().getToken(),huaqian.getPersonInfo().getuId());
	}
	@Override
	protected void initParameter() {
	}
	@Override
	protected void findView() {
		super.findView();
		informListView = (SwipeMenuListView) findViewById(R.id.informListView);
		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
		
		// The adapter is handed the activity's nameList object itself, so changes made in refresh
		// show after notifyDataSetChanged.
		adapter = new MySkillsAdapter(this, R.layout.item_myskills, nameList);
		initSwipeMenuListFunction();
		informListView.setAdapter(adapter);
		informListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] name = nameList.get(position).split(",");
				// Field 2 of the packed row is the second_id.
				netRequestFactory.getSkillParentId(name[2]);
				entity2Id =name[2];
			}
		});

	}
	
	private int dp2px(int dp) {
		// Converts dp to pixels by screen density, so 61 dp at density 2.0 gives 122 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	private void initSwipeMenuListFunction() {

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MySkills.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(61));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		informListView.setMenuCreator(creator);

		informListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// The last remaining row cannot be deleted; a toast is shown and no request is
					// sent.
					if(nameList.size()==1){
						XtomToastUtil.showShortToast(MySkills.this, "技能不能为空");
						break;
					}
					deletedNeedId = nameList.get(position).split(",")[2];
					netRequestFactory.deletPersonSkill(token,deletedNeedId);
					break;
				}
				return false;
			}
		});
		informListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					
			@Override
			public void onSwipeStart(int position) {
			}
			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				getMySkills();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			}
		});
		// Only pull-to-refresh is enabled, with no loading of further pages.
		refreshlayout.setLoadmoreable(false);
		refreshlayout.setRefreshable(true);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			Intent intent = new Intent();
			intent.setClass(MySkills.this, AllSkillsInOnePageActivity.class);
			intent.putExtra("registe", "1");
			startActivity(intent);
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
		case NetTaskType.GET_P_SKILL:  // 获取我的技能
			doWhenGetPSkillFinish(result);
			break;
		case NetTaskType.DEL_P_SKILL: // 删掉技能
			doWhenDelPSkillFinish(result);
			break;
		case NetTaskType.GET_PAREBT_ID: // 获取顶级分类二级标签id
			doWhenGetParentIdFinish(result);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { 

		default:
			break;
		}
	}

	class MySkillsAdapter extends EFrameArrayAdapter<String> {
		ArrayList<String> nameList = new ArrayList<String>();
		public MySkillsAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			// The cast keeps the same list object, so this field and the activity's nameList are
			// one list. objects must be an ArrayList, or the cast fails.
			nameList = (ArrayList<String>) objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			MyHolder holder;
			if (convertView == null) {
				view = View.inflate(MySkills.this, R.layout.item_myskills, null);
				holder = new MyHolder();

				holder.tv = (TextView) view.findViewById(R.id.tv);
				holder.complete = (TextView) view.findViewById(R.id.complete);
				
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (MyHolder) view.getTag();
			}
			String[] name = nameList.get(position).split(",");
			// Field 3 is the content length, and 0 means no content, which shows the complete
			// marker.
			if(name[3].equals("0")){
				holder.complete.setVisibility(View.VISIBLE);
			}else{
				holder.complete.setVisibility(View.GONE);
			}
			holder.tv.setText("  "+name[0]);

			return view;

		}

		public class MyHolder {
			TextView complete;
			TextView tv;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getMySkills();
	}

	private void refresh(ArrayList<PeopleSkillListEntity1> objects){
		// nameList is emptied first, so the duplicate check below sees only rows added in this
		// pass.
		nameList.clear();
		entityList.clear();
		entityList.addAll(objects);
		ArrayList<String> nameList2 = new ArrayList<String>();
		for (int i = 0; i < objects.size(); i++) {
			String name = objects.get(i).getName();
			boolean has = false;
			// Entries are de-duplicated by name by matching the whole first field of each earlier
			// entry.
			for (int j = 0; j < nameList.size(); j++) {
				if(nameList.get(j).startsWith(name + ",")){
					has = true;
				}
			}
			if(!has){
				int size = 0;
				if(objects.get(i).getSkillList()!=null){
					size = objects.get(i).getSkillList().size();
				}
				// id  =  2  content  = 3
				int contentLenght = 0;
				if(objects.get(i).getContent()!=null){
					contentLenght =objects.get(i).getContent().length();
				}
				// A skill named X with 3 sub-skills, second_id S and content abc is stored as
				// X,3,S,3. A null skill list or content counts as 0.
				nameList.add(name+","+size+","+objects.get(i).getSecond_id()+","+contentLenght);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void doWhenDelPSkillFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if(myResult.getStatus() == 1){
			// The list is fetched again rather than removing the row locally, so the screen shows
			// the server's state.
			getMySkills();
			
			ArrayList<String> delId = new ArrayList<String>();
			delId.add(deletedNeedId);
			// Removes the push tag named after the deleted skill's second_id.
			PushManager.delTags(this, delId);
		}
	}

	private void doWhenGetPSkillFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<PeopleSkillListEntity1> myResult = (MResult<PeopleSkillListEntity1>) result;
		if(myResult.getStatus() == 1){
			// The refresh spinner is only stopped on status 1.
			refreshlayout.refreshSuccess();
			refresh(myResult.getObjects());
		}
	}
	private void doWhenGetParentIdFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<ParentIdEntity> myResult = (MResult<ParentIdEntity>) result;
		if (myResult.getStatus() == 1) {
			Intent intent = new Intent();
			intent.setClass(this, setSkillActivity.class);
			intent.putExtra("entity2Id", entity2Id);
			// Uses the parent id of the first result, and onActivityResult does not act on request
			// code 101.
			intent.putExtra("parentId", myResult.getObjects().get(0).getParentid());
			intent.putExtra("isRegist", "1");
			startActivityForResult(intent,101);
		}
	}


}
