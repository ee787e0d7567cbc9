/*
 * Lets the user pick skills from two lists, "hot" and grouped "other", both loaded from the
 * network when the activity is created. Each response is split into rows of at most four skills,
 * and one adapter class draws the rows for both lists. Tapping a skill opens a horizontal sub-list
 * in its row, and the user toggles entries there into selectedIds. currentId and currentLine are
 * shared by both adapters, so only one row across the two lists is open at a time. The right title
 * button merges the selections, saves them, and on success opens the publish screen; an OK result
 * from that screen closes this activity too.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.SkillLevel4RecyclerAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AllSKillsSimEntity2;
import com.alleto.haoyue.entity.AllSKillsSimEntityLevel0;
import com.alleto.haoyue.entity.FourToOneEntity;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.ListViewHightUtils;
import xtom.frame.util.XtomToastUtil;

//全部技能
public class AllSkillsSimActivity extends TitleActivity {
	private TextView title_left;	
	private TextView title_center;
	private TextView title_right;
	private HuaQianApplication huaqian;
	
	/**
	 * Each entry has the form "pre_level1:level2", built in onItemClick. Toggling there adds an
	 * entry or removes it, so an entry is never stored twice.
	 */
	private ArrayList<String> selectedIds = new ArrayList<String>();//技能id，多选，所以用数组
	private SkillsOtherAdapter otherAdapter;
	private ArrayList<FourToOneEntity>  fourToOneEntitysOther = new ArrayList<FourToOneEntity>();
	/**
	 * Running row count across all "other" groups; it is incremented before setIndex, so row
	 * indexes start at 1.
	 */
	private int otherLines = 0;
	private SkillsHotAdapter hotAdapter;
	private ArrayList<FourToOneEntity>  fourToOneEntitysHot = new ArrayList<FourToOneEntity>();
	private int hotLines = 0;

	private ListView hotList;
	private ListView otherList;
	/**
	 * Id of the skill whose sub-list is open, or "" when none is open.
	 */
	private String currentId = "";
	/**
	 * "hot" or "other" plus the adapter position of the open row, or "" when none is open. The
	 * prefix keeps equal positions in the two lists apart, because both adapters share this field.
	 */
	private String currentLine = "";
	/**
	 * Rebuilt from selectedIds by each call to trimSelectedIdsGetSize; onClick reads it right
	 * after that call.
	 */
	private ArrayList<String> trimSelectedIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_allskillsim);
		huaqian = (HuaQianApplication)getApplication();
		super.onCreate(savedInstanceState);
		// The success handlers call notifyDataSetChanged on the adapters, so they rely on the
		// adapters that setListener creates.
		netRequestFactory.getAllSkillsSimOther();
		netRequestFactory.getAllSkillsSimHot();
	}

	@Override
	protected void initParameter() {
	}

	@Override
	protected void findView() {
		super.findView();
		title_left = (TextView) findViewById(R.id.title_left);
		title_center= (TextView)findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		hotList =(ListView)findViewById(R.id.hotList);
		otherList =(ListView)findViewById(R.id.otherList);
	}

	@Override
	protected void setListener() {
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		hotAdapter = new SkillsHotAdapter(this);
		otherAdapter = new SkillsOtherAdapter(this);
		hotList.setAdapter(hotAdapter);
		otherList.setAdapter(otherAdapter);
	}

	// 将"head:id"形式的选中项按head合并为"head:id1,id2"，返回合并后的个数
	private int trimSelectedIdsGetSize() {
		// The first pass collects the distinct heads in the order they first appear, and the
		// second pass joins the ids under each head. Example: ["a_1:x","a_1:y","b_2:z"] gives
		// ["a_1:x,y","b_2:z"] and returns 2.
		trimSelectedIds.clear();
		for(int i=0;i<selectedIds.size();i++){
			boolean has = false;
			for(int j=0;j<trimSelectedIds.size();j++){
				if(trimSelectedIds.get(j).equals(selectedIds.get(i).split(":")[0])){
					has = true;
				}
			}
			if(!has){
				trimSelectedIds.add(selectedIds.get(i).split(":")[0]);
			}
		}
		for(int i=0;i<trimSelectedIds.size();i++){
			String head = trimSelectedIds.get(i);
			String trimId = "";
			for (int j=0;j<selectedIds.size();j++){
				if(selectedIds.get(j).split(":")[0].equals(head)){
					trimId += selectedIds.get(j).split(":")[1]+",";
				}
			}
			// Each head was taken from selectedIds, so trimId has at least one "id," and dropping
			// the last character removes only the trailing comma.
			trimId = trimId.substring(0,trimId.length()-1);
			trimSelectedIds.set(i, head+":"+trimId);
		}
		return trimSelectedIds.size();
		
	}
	public void refreshAdapter(){
		otherAdapter.notifyDataSetChanged();
		hotAdapter.notifyDataSetChanged();
	}
	/**
	 * Row heights change when a sub-list opens or closes, so both list heights are recalculated
	 * after every cell tap.
	 */
	public void refreshView(){
		ListViewHightUtils.setListViewHeightInSkill(this, otherList);
		ListViewHightUtils.setListViewHeightInSkill(this, hotList);
	}
	public void setViewSelected(TextView tv){
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_red));
		tv.setTextColor(Color.parseColor("#ffffff"));
	}
	public void setViewNormal(TextView tv){
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_white));
		tv.setTextColor(Color.parseColor("#535353"));
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_left:
			toPublishNeedSim();
			break;
		case R.id.title_right:
			// The count is of merged heads, not of single ids; an empty selection only shows a
			// toast.
			if(trimSelectedIdsGetSize()==0){
				XtomToastUtil.showLongToast(AllSkillsSimActivity.this, "请选择技能类型");
				return;
			}
			String ids = "";
			for (int i=0;i<trimSelectedIds.size();i++){
				ids += trimSelectedIds.get(i)+";";
			}
			// Joined with ";", for example "a_1:x,y;b_2:z". The size check above guarantees a
			// trailing ";" to strip.
			ids = ids.substring(0,ids.length()-1);
			System.out.println("ids："+ids);
			// The reply arrives in callBackForSuccess as SAVE_P_SKILL.
			netRequestFactory.savePersonalSkillSim(huaqian.getPersonInfo().getToken(), ids);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes without calling setResult, so the caller gets RESULT_CANCELED.
		finish();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_ALL_SKILLS_SIM_OTHER:
			dealWithGetOhterFinish(result);
			break;
		case NetTaskType.GET_ALL_SKILLS_SIM_HOT:
			dealWithGetHotFinish(result);
			break;
		case NetTaskType.SAVE_P_SKILL:
			dealWithSaveSkillResult(result);
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}
	private void toPublishNeedSim(){
		Intent intent = new Intent();
		intent.setClass(AllSkillsSimActivity.this, PublishNeedSimActivity.class);
		// Request code 101 is matched in onActivityResult.
		startActivityForResult(intent,101);
	}
	private void dealWithSaveSkillResult(Object result) {
		BaseResult myResult = (BaseResult)result;
		// Status 1 counts as success and leads to the same screen as the left title button; any
		// other status only shows a toast.
		if( myResult.getStatus() == 1){
			toPublishNeedSim();
		}else{
			XtomToastUtil.showLongToast(AllSkillsSimActivity.this, "保存失败");
		}
	}
	
	private void dealWithGetHotFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<AllSKillsSimEntity2> myResult = (MResult<AllSKillsSimEntity2>)result;
		if( myResult.getStatus() == 1 ){
			if(myResult.getObjects().size()!=0){
				refreshHotGridView(myResult.getObjects());
			}
		}
	}

	private void refreshHotGridView(ArrayList<AllSKillsSimEntity2> objects) {
		int num = objects.size();
		// Rounds the row count up. Example: 10 skills gives 10/4+1 = 3 rows holding 4, 4 and 2.
		int lines = num%4>0? (num/4+1):(num/4);
		for(int k=0;k<lines;k++){
			hotLines++;
			FourToOneEntity fourToOneEntity = new FourToOneEntity();
			ArrayList<AllSKillsSimEntity2> allSKillsSimEntity2s = new ArrayList<AllSKillsSimEntity2>();
			// Row k covers indexes k*4 to k*4+3; indexes past num are skipped, so only the last
			// row can be short.
			for(int j=k*4;j<(k+1)*4;j++){
				if(j<num){
					allSKillsSimEntity2s.add(objects.get(j));
				}
			}
			fourToOneEntity.setAllSKillsSimEntity2s(allSKillsSimEntity2s);
			// Rows are appended to the existing list, not swapped in as a replacement.
			fourToOneEntitysHot.add(fourToOneEntity);
		}
		hotAdapter.notifyDataSetChanged();
		ListViewHightUtils.setListViewHeightInSkill(this, hotList);
	}
	
	private void dealWithGetOhterFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<AllSKillsSimEntityLevel0> myResult = (MResult<AllSKillsSimEntityLevel0>)result;
		if( myResult.getStatus() == 1 ){
			if(myResult.getObjects().size()!=0){
				refreshOtherGridView(myResult.getObjects());
			}
		}
	}

	private void refreshOtherGridView(ArrayList<AllSKillsSimEntityLevel0> objects) {//不同类型分类显示
		for(int i=0;i<objects.size();i++){
			ArrayList<AllSKillsSimEntity2> entitys = objects.get(i).getFirst();
			int num = entitys.size();
			// A group with no skills gives 0 rows, so its name is never shown.
			int lines = num%4>0? (num/4+1):(num/4);
			for(int k=0;k<lines;k++){
				otherLines++;
				FourToOneEntity fourToOneEntity = new FourToOneEntity();//每一个ENTITYLEVEL0按行拆分，每行最多4个
				ArrayList<AllSKillsSimEntity2> allSKillsSimEntity2s = new ArrayList<AllSKillsSimEntity2>();
				for(int j=k*4;j<(k+1)*4;j++){//放入4个以下entity2
					if(j<num){
						allSKillsSimEntity2s.add(entitys.get(j));
					}
				}
				// Only a group's first row is flagged, so setFirstName shows the group name once
				// above that group.
				if(k==0){
					fourToOneEntity.setFirstLineInType(true);
				}else{
					fourToOneEntity.setFirstLineInType(false);
				}
				fourToOneEntity.setAllSKillsSimEntity2s(allSKillsSimEntity2s);
				fourToOneEntity.setFirstName( objects.get(i).getName());
				fourToOneEntity.setIndex(otherLines);
				fourToOneEntitysOther.add(fourToOneEntity);
			}
		}
		otherAdapter.notifyDataSetChanged();
		ListViewHightUtils.setListViewHeightInSkill(this, otherList);
	}
	
	
	/**
	 * Reuses all of SkillsOtherAdapter's row drawing, but reads fourToOneEntitysHot and marks its
	 * open row with the "hot" prefix.
	 */
	class SkillsHotAdapter extends SkillsOtherAdapter {

		public SkillsHotAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return fourToOneEntitysHot.size();
		}
		public boolean isCurrentLine(int position){
			return currentLine.equals("hot"+position);
		 }
		public void changeCurrentLine(int position){
			currentLine = "hot"+position;
		 }
		/**
		 * Left empty, so the name header of hot rows stays as the inflated layout sets it.
		 */
		public void setFirstName(final MyHolder holder,final FourToOneEntity entity){
			
		}

		public FourToOneEntity getEntity(int position){
			return fourToOneEntitysHot.get(position);
		}

	}
	/**
	 * Draws one row of up to four skill cells, with a pointer row and a sub-list row that only the
	 * open row shows. Click listeners are attached again on every bind.
	 */
	class SkillsOtherAdapter extends BaseAdapter {

		private Context inputContext;

		public SkillsOtherAdapter(Context context) {
			this.inputContext = context;
		}

		@Override
		public int getCount() {
			return fourToOneEntitysOther.size();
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
			View rowView = convertView;
			// The views are looked up only when a row is inflated; recycled rows reuse the holder
			// kept in the tag.
			if (rowView == null) {
				rowView = View.inflate(AllSkillsSimActivity.this, R.layout.item_other_skill_2, null);
				MyHolder holder = new MyHolder();
				holder.firstName =(TextView) rowView.findViewById(R.id.firstName);
				holder.tv_0 =(TextView) rowView.findViewById(R.id.tv_0);
				holder.tv_1 =(TextView) rowView.findViewById(R.id.tv_1);
				holder.tv_2 =(TextView) rowView.findViewById(R.id.tv_2);
				holder.tv_3 =(TextView) rowView.findViewById(R.id.tv_3);
				holder.trianglayout =(LinearLayout) rowView.findViewById(R.id.trianglayout);
				holder.triangle_0 =(ImageView) rowView.findViewById(R.id.triangle_0);
				holder.triangle_1 =(ImageView) rowView.findViewById(R.id.triangle_1);
				holder.triangle_2 =(ImageView) rowView.findViewById(R.id.triangle_2);
				holder.triangle_3 =(ImageView) rowView.findViewById(R.id.triangle_3);
				holder.choiceLayout =(LinearLayout) rowView.findViewById(R.id.choiceLayout);
				holder.recycler_view =(RecyclerView) rowView.findViewById(R.id.recycler_view);
				rowView.setTag(holder);
			}
			final MyHolder holder = (MyHolder) rowView.getTag();
			FourToOneEntity entity = getEntity(position);
			setFirstName(holder,entity);
			// Every row built above holds at least one skill, so index 0 always exists.
			final String id = entity.getAllSKillsSimEntity2s().get(0).getId();
			// Cells past the row's size are made INVISIBLE rather than GONE, so a short row keeps
			// its cell widths.
			if(entity.getAllSKillsSimEntity2s().size()==1){
				holder.tv_1.setVisibility(View.INVISIBLE);
				holder.tv_2.setVisibility(View.INVISIBLE);
				holder.tv_3.setVisibility(View.INVISIBLE);
			}
			if(entity.getAllSKillsSimEntity2s().size()==2){
				holder.tv_1.setVisibility(View.VISIBLE);
				holder.tv_2.setVisibility(View.INVISIBLE);
				holder.tv_3.setVisibility(View.INVISIBLE);
				String id1 = entity.getAllSKillsSimEntity2s().get(1).getId();
			}
			if(entity.getAllSKillsSimEntity2s().size()==3){
				holder.tv_1.setVisibility(View.VISIBLE);
				holder.tv_2.setVisibility(View.VISIBLE);
				holder.tv_3.setVisibility(View.INVISIBLE);
				String id1 = entity.getAllSKillsSimEntity2s().get(1).getId();
				String id2 = entity.getAllSKillsSimEntity2s().get(2).getId();
			}
			if(entity.getAllSKillsSimEntity2s().size()==4){
				holder.tv_1.setVisibility(View.VISIBLE);
				holder.tv_2.setVisibility(View.VISIBLE);
				holder.tv_3.setVisibility(View.VISIBLE);
				String id1 = entity.getAllSKillsSimEntity2s().get(1).getId();
				String id2 = entity.getAllSKillsSimEntity2s().get(2).getId();
				String id3 = entity.getAllSKillsSimEntity2s().get(3).getId();
			}
			// Binds each cell's text, highlight and click listener.
			for(int i=0;i<entity.getAllSKillsSimEntity2s().size();i++){
				setOneOfFourItem(holder,i,entity,position);
			}

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(inputContext);  
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  
			holder.recycler_view.setLayoutManager(mLayoutManager);  
			holder.recycler_view.setHasFixedSize(true);
			// A recycled view may still show another row's open state, so every bind sets both
			// layouts. The pointer and sub-list are reattached only if currentId is found in this
			// row.
			if(isCurrentLine(position)){
				int j = -1;
				for( int i=0;i<entity.getAllSKillsSimEntity2s().size();i++){
					if(entity.getAllSKillsSimEntity2s().get(i).getId().equals(currentId)){
						j= i;
					}
				}
				holder.choiceLayout.setVisibility(View.VISIBLE);
				holder.trianglayout.setVisibility(View.VISIBLE);
				if(j!=-1){
					setTriangle(j,0,holder);
					setRecyleView(j,entity,holder);
				}
			}else{
				holder.choiceLayout.setVisibility(View.GONE);
				holder.trianglayout.setVisibility(View.GONE);
			}
			return rowView;
		}
		public boolean isCurrentLine(int position){
			return currentLine.equals("other"+position);
		 }
		public void changeCurrentLine(int position){
			currentLine = "other"+position;
		 }
		public void setFirstName(final MyHolder holder,final FourToOneEntity entity){
			if(entity.isFirstLineInType()){
				holder.firstName.setVisibility(View.VISIBLE);
			}
			else{
				holder.firstName.setVisibility(View.GONE);
			}
			holder.firstName.setText(entity.getFirstName());
		}

		public FourToOneEntity getEntity(int position){
			return fourToOneEntitysOther.get(position);
		}
		
		/**
		 * Caches one row's views; cells 0 to 3 pair tv_n with triangle_n.
		 */
		class MyHolder{
			TextView firstName;
			TextView tv_0;
			TextView tv_1;
			TextView tv_2;
			TextView tv_3;
			ImageView triangle_0;
			ImageView triangle_1;
			ImageView triangle_2;
			ImageView triangle_3;
			LinearLayout choiceLayout;
			LinearLayout trianglayout;
			RecyclerView recycler_view;
		 }
		
		/**
		 * Builds a fresh sub-list adapter for skill i of the row. Its clicks update selectedIds
		 * and the cell highlight without rebinding the list.
		 */
		private void setRecyleView(final int i,final FourToOneEntity entity,final MyHolder holder) {
			SkillLevel4RecyclerAdapter myrecycleAdapter = new SkillLevel4RecyclerAdapter(inputContext,R.layout.item_skill_level4_recycle,entity.getAllSKillsSimEntity2s().get(i));
			// 设置Item的单击事件  
	        myrecycleAdapter.setOnItemClickListener(new SkillLevel4RecyclerAdapter.OnRecyclerViewItemClickListener() {
				
				@Override
				public void onItemClick(View view, int positon, String pre,
						String level1, String level2,boolean in) {
					// The same key format that trimSelectedIdsGetSize splits on ":" and that the
					// save request merges.
					String matchId = pre+"_"+level1+":"+level2;
					if(selectedIds.contains(matchId)){
						selectedIds.remove(matchId);
					}else{
						selectedIds.add(matchId);
					}
					// The sub-list adapter passes in "in", and it decides the cell's highlight.
					// The entity's selected flag is stored so that getView restores the highlight
					// when the row is drawn again.
					if(in){
						setTv(i,1,holder);
						entity.getAllSKillsSimEntity2s().get(i).setSelected(true);
					}else{
						setTv(i,0,holder);
						entity.getAllSKillsSimEntity2s().get(i).setSelected(false);
					}
				}

			});
	        holder.recycler_view.setAdapter(myrecycleAdapter);
		}
		/**
		 * i is the cell index, 0 to 3, inside the row; position is the row's adapter position,
		 * used to mark the open row.
		 */
		private void setOneOfFourItem(final MyHolder holder,final int i,final FourToOneEntity entity,final int position){
			TextView tv = null;
			ImageView triangle = null;
			final String id = entity.getAllSKillsSimEntity2s().get(i).getId();
			switch(i){
			case 0:
				tv = holder.tv_0;
				triangle = holder.triangle_0;
				break;
			case 1:
				tv = holder.tv_1;
				triangle = holder.triangle_1;
				break;
			case 2:
				tv = holder.tv_2;
				triangle = holder.triangle_2;
				break;
			case 3:
				tv = holder.tv_3;
				triangle = holder.triangle_3;
				break;
			}
			tv.setText(entity.getAllSKillsSimEntity2s().get(i).getName());
			if(entity.getAllSKillsSimEntity2s().get(i).isSelected()){
				setViewSelected(tv);
			}else{
				setViewNormal(tv);
			}
			tv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// Tapping the skill that is already open closes its row. setTriangle with 8
					// (View.GONE) hides the pointer, and clearing both fields means no row opens
					// on the next redraw.
					if(currentId.equals(id)){
						holder.choiceLayout.setVisibility(View.GONE);
						holder.trianglayout.setVisibility(View.GONE);
						setTriangle(i,8,holder);
						currentLine = "";
						currentId = "";
					}else{
						
						// A new head is refused once five merged heads exist. Tapping an already
						// selected skill is still allowed, so the user can deselect it.
						if(trimSelectedIdsGetSize()>=5&&!entity.getAllSKillsSimEntity2s().get(i).isSelected()){
							XtomToastUtil.showShortToast(inputContext, "最多选五个");
							return;
						}
						currentId = id;
						// Switching to another cell in the open row keeps the row open; getView
						// moves the pointer when refreshAdapter rebinds.
						if(!isCurrentLine(position)){
							holder.choiceLayout.setVisibility(View.VISIBLE);
							holder.trianglayout.setVisibility(View.VISIBLE);
							setTriangle(i,0,holder);
							changeCurrentLine(position);
						}
						setRecyleView(i,entity,holder);
						// Rebinding both lists closes any row, in either list, that was open
						// before this tap.
						refreshAdapter();
					}
					refreshView();
				}
				
			});
		}
		/**
		 * Only changes the highlight; the entity's selected flag is set by the caller.
		 */
		private void setTv(int i,int j,final MyHolder holder) {//j=1选中 //j==0 normal
			TextView tv = null;
			switch(i){
			case 0:
				tv = holder.tv_0;
				break;
			case 1:
				tv = holder.tv_1;
				break;
			case 2:
				tv = holder.tv_2;
				break;
			case 3:
				tv = holder.tv_3;
				break;
			}
			if(j==0){
				setViewNormal(tv);
			}else{
				setViewSelected(tv);
			}
		}
		/**
		 * Hides all four pointers, then applies j to cell i as a visibility value: 0
		 * (View.VISIBLE) shows it and 8 (View.GONE) keeps it hidden.
		 */
		private void setTriangle(int i,int j,final MyHolder holder) {
			ImageView iv = null;
			holder.triangle_0.setVisibility(View.GONE);
			holder.triangle_1.setVisibility(View.GONE);
			holder.triangle_2.setVisibility(View.GONE);
			holder.triangle_3.setVisibility(View.GONE);
			switch(i){
			case 0:
				iv = holder.triangle_0;
				break;
			case 1:
				iv = holder.triangle_1;
				break;
			case 2:
				iv = holder.triangle_2;
				break;
			case 3:
				iv = holder.triangle_3;
				break;
			}
			iv.setVisibility(j);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Only an OK result from the publish screen passes OK back to
		// this screen's caller and closes this screen.
		if(requestCode==101&&resultCode==-1){
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
