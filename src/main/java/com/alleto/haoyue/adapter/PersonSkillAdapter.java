/*
 * Shows one row per distinct skill-group name, built from a flat list of PeopleSkillListEntity1.
 * The constructor copies the entities into list and calls refresh, which fills nameList with one
 * "name, ,second_id" key per name in first-seen order. getCount counts those keys. getView splits
 * a key back into its name and puts the names of all SkillEntity items under that name into a
 * FlowRadioGroup as radio buttons. getItem and getItemId return fixed placeholders.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonSkillAdapter extends BaseAdapter{
	protected int resourceId;
	protected Context inputContext;
	/**
	 * Holds every entity, including several that share a name; nameList holds one key per name.
	 */
	ArrayList<PeopleSkillListEntity1> list = new ArrayList<PeopleSkillListEntity1>();
	ArrayList<String> nameList = new ArrayList<String>();
	
	
	public PersonSkillAdapter(Context context, int resource, List<PeopleSkillListEntity1> objects) {
		this.resourceId = resource;
		this.inputContext = context;
		this.list.clear();
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		this.list.addAll((ArrayList<PeopleSkillListEntity1>)objects);
		
		refresh(list);
		
		System.out.println("////list.size()"+list.size());
	}

	@Override
	public int getCount() {
		return  nameList.size();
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
		// Inflates a new row on every call and ignores convertView, so no state carries over
		// between rows.
		View view = View.inflate(inputContext, resourceId, null);
		FlowRadioGroup skill = (FlowRadioGroup) view.findViewById(R.id.skill);
		TextView second_name = (TextView) view.findViewById(R.id.second_name);
		 
		// For the key "Cooking, ,12", split gives ["Cooking", " ", "12"], and only the first part
		// is used.
		String[] name = nameList.get(position).split(",");
		second_name.setText(name[0]);
		fitSkill(skill, getShowFourthNames(name[0]));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return view;
	}
	/**
	 * Scans the whole list so that skills from every entity sharing the name are merged, in list
	 * order, into one result.
	 */
	private ArrayList<String> getShowFourthNames(String name) {
		ArrayList<String> list1 = new ArrayList<String>();
		list1.clear();
		for (int i = 0; i < list.size(); i++) {
			PeopleSkillListEntity1 entity = list.get(i); 
			if (entity.getName().equals(name)) {
				for (int j = 0; j < entity.getSkillList().size(); j++) {
					list1.add(((SkillEntity) entity.getSkillList().get(j)).getName());
				}
			}
		}
		return list1;
	}
	
	private void fitSkill(FlowRadioGroup view, ArrayList<String> list) {
		view.removeAllViews();   //view.removeAllViews();是必须得
		System.out.println("/////////"+list.size());
		// Each string becomes a RadioButton with a transparent button drawable, so only the gray
		// background and the text show. Empty strings are still added but set to GONE.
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
	private void refresh(ArrayList<PeopleSkillListEntity1> objects) {
		nameList.clear();
		for (int i = 0; i < objects.size(); i++) {
			String name = objects.get(i).getName();
			boolean has = false;
			for (int j = 0; j < nameList.size(); j++) {
				// The trailing comma makes the match exact on the name field: "Cooking, ,3" does
				// not start with "Cook,", so "Cook" still gets its own row.
				if (nameList.get(j).startsWith(name + ",")) {       //查看nameList链表中是否已经存在这个name
					has = true;
				}
			}
			if(!has){
				// The middle field is a single-space placeholder. The second_id is taken from the
				// first entity with this name.
				nameList.add(name+","+" "+","+objects.get(i).getSecond_id());	
			}
		}
	}
}
