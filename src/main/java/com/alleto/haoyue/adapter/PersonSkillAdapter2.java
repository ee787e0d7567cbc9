/*
 * Lists skill groups by name from a flat PeopleSkillListEntity1 list, filtered by type. With type
 * 1, refresh keeps entities whose locked is "0". With type 2, it keeps the rest. Any other type
 * gives no rows. Each nameList key "name,content,second_id" drives one row. getView puts the show
 * "1" skills into a FlowRadioGroup, joins the show "0" skill names into a tag line, and looks up
 * pass state and price by name. Type 2 then hides the content, the pass layout and view7.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonSkillAdapter2 extends BaseAdapter{
	protected int resourceId;
	protected Context inputContext;
	ArrayList<PeopleSkillListEntity1> list = new ArrayList<PeopleSkillListEntity1>();
	ArrayList<String> nameList = new ArrayList<String>();
	/**
	 * Read both by refresh, to filter rows, and by getView, to hide parts of the row, so it must
	 * be set before refresh runs in the constructor.
	 */
	int type;  //1 是认证技能 2是擅长技能
	
	public PersonSkillAdapter2(Context context, int resource, List<PeopleSkillListEntity1> objects,int type) {
		this.resourceId = resource;
		this.inputContext = context;
		this.list.clear();
		// Only an ArrayList is accepted; any other List type fails this cast with
		// ClassCastException.
		this.list.addAll((ArrayList<PeopleSkillListEntity1>)objects);
		this.type = type;
		refresh(list);
	}

	@Override
	public int getCount() {
		return nameList.size();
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
		View view = View.inflate(inputContext, resourceId, null);
		TextView secondName = (TextView) view.findViewById(R.id.secondName);
		TextView content = (TextView) view.findViewById(R.id.content);
		
		TextView tags_tv = (TextView) view.findViewById(R.id.tags_tv);
		TextView price = (TextView) view.findViewById(R.id.price);
		
		ImageView pass = (ImageView) view.findViewById(R.id.pass);
		TextView pass_tv = (TextView)view.findViewById(R.id.pass_tv);
		View view7 =  view.findViewById(R.id.view7);
		LinearLayout tag_layout = (LinearLayout)view.findViewById(R.id.tag_layout);
		RelativeLayout passLayout = (RelativeLayout)view.findViewById(R.id.passLayout);
		
		FlowRadioGroup skill = (FlowRadioGroup) view.findViewById(R.id.skill);
		PeopleSkillListEntity1 entity = list.get(position);
		// An empty content still yields three parts: "Yoga,,7" splits to ["Yoga", "", "7"], so
		// name[1] is "" and the content view is hidden below.
		String[] name = nameList.get(position).split(",");
		fitSkill(skill, getShowFourthNames(name[0]));
		if (name[1].equals("")) {
			content.setVisibility(View.GONE);
		}else {
			content.setVisibility(View.VISIBLE);
		}
		content.setText(name[1]);
		
		secondName.setText(name[0]);
		// Skill names are joined with spaces and the final space is cut off, so ["A", "B"] becomes
		// "A B". No names gives "", which hides the tag layout.
		String tags = "";
		ArrayList<String> fourthNames = getShowFourthNames_1(name[0]);
		for (int i = 0; i < fourthNames.size(); i++) {
			tags += fourthNames.get(i)+" ";
		}
		if (tags.endsWith(" ")) {
			tags = tags.substring(0, tags.length()-1);
		}
		tags_tv.setText(tags);
		
		if (tags.equals("")) {
			tag_layout.setVisibility(View.GONE);
		}else {
			tag_layout.setVisibility(View.VISIBLE);
		}
		
		
		// Only a state of exactly "0" hides the pass icon and text; any other value, including "",
		// shows them.
		if (getState(name[0]).equals("0")) {
			pass.setVisibility(View.GONE);
			pass_tv.setVisibility(View.GONE);
		}else {
			pass.setVisibility(View.VISIBLE);
			pass_tv.setVisibility(View.VISIBLE);
		}
		// A price of "0" leaves the field blank; otherwise, for example, "50" is shown as "50元/次".
		if (getPrice(name[0]).equals("0")) {
			price.setText("");
		}else {
			price.setText(getPrice(name[0])+"元/次");
		}
		if (type == 2) {                 //我的擅长技能
			content.setVisibility(View.GONE);    //内容是不显示的
			passLayout.setVisibility(View.GONE);   //还有需要把通过的图标去掉
			view7.setVisibility(View.GONE);
		}

		return view;
	}
	/**
	 * The loop does not stop at the first match, so when several entities share the name, the last
	 * one's state wins. getPrice below works the same way.
	 */
	private String getState(String name) {
		String state = "";
		for (int i = 0; i < list.size(); i++) {
			PeopleSkillListEntity1 entity = list.get(i); 
			if (entity.getName().equals(name)) {
				state = entity.getState();
			}
		}
		return state;
	}
	
	private String getPrice(String name) {
		String price = "";
		for (int i = 0; i < list.size(); i++) {
			PeopleSkillListEntity1 entity = list.get(i); 
			if (entity.getName().equals(name)) {
				price = entity.getPrice();
			}
		}
		return price;
	}
	
	/**
	 * Builds the chip labels as name plus skill name from entities with show "1". When none exist,
	 * the bare name is the single label, so the group is never left empty.
	 */
	private ArrayList<String> getShowFourthNames(String name) {
		ArrayList<String> list1 = new ArrayList<String>();
		list1.clear();
		for (int i = 0; i < list.size(); i++) {
			PeopleSkillListEntity1 entity = list.get(i); 
			if (entity.getName().equals(name) && entity.getShow().equals("1")) {
				for (int j = 0; j < entity.getSkillList().size(); j++) {
					list1.add(name+((SkillEntity) entity.getSkillList().get(j)).getName());
				}
			}
		}
		if (list1.size() == 0) {
			list1.add(name);
		}
		return list1;
	}
	
	/**
	 * Collects the plain skill names from entities whose show is "0". These feed the tag line
	 * rather than the chips.
	 */
	private ArrayList<String> getShowFourthNames_1(String name) {
		ArrayList<String> list1 = new ArrayList<String>();
		list1.clear();
		for (int i = 0; i < list.size(); i++) {
			PeopleSkillListEntity1 entity = list.get(i); 
			if (entity.getName().equals(name) && entity.getShow().equals("0")) {
				for (int j = 0; j < entity.getSkillList().size(); j++) {
					list1.add(((SkillEntity) entity.getSkillList().get(j)).getName());    //把隐藏的技能文字展示到下边
				}
			}
		}
		return list1;
	}
	
	private void fitSkill(FlowRadioGroup view, ArrayList<String> list) {
		view.removeAllViews();   //view.removeAllViews();是必须得
		if (list.size() != 0) {
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			RadioButton serviceBt1 = new RadioButton(inputContext);
			serviceBt1.setButtonDrawable(android.R.color.transparent);
			serviceBt1.setText(text);
			serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
			serviceBt1.setTextColor(Color.parseColor("#989898"));
			serviceBt1.setTextSize(10);
			serviceBt1.setGravity(Gravity.CENTER);
			if (text.equals("")||text.length()==0) {
				serviceBt1.setVisibility(View.GONE);
			}
			view.addView(serviceBt1);
			}
		}
	}
	/**
	 * has is computed before the type filter, so the key for a name comes from the first entity
	 * with that name that passes the filter. That entity supplies the content and second_id.
	 */
	private void refresh(ArrayList<PeopleSkillListEntity1> objects) {
		nameList.clear();
		for (int i = 0; i < objects.size(); i++) {
			String name = objects.get(i).getName();
			boolean has = false;
			for (int j = 0; j < nameList.size(); j++) {
				if (nameList.get(j).startsWith(name + ",")) {       //查看nameList链表中是否已经存在这个name
					has = true;
				}
			}
			
			if (type == 2) {    //type = 2  是我的擅长技能	我的擅长技能 不显示未锁定的
				if(!has && !objects.get(i).getLocked().equals("0")){
					nameList.add(name+","+objects.get(i).getContent()+","+objects.get(i).getSecond_id());	
				}
			}
			
			
			// Types other than 1 and 2 match neither branch, so nameList stays empty and getCount
			// returns 0.
			if (type == 1) {//type =1 是待验证技能  不显示锁定的
				if(!has && objects.get(i).getLocked().equals("0")){
					nameList.add(name+","+objects.get(i).getContent()+","+objects.get(i).getSecond_id());	
				}
			}
			
		}
	}
}
