/*
 * Builds each people-list row from a HomePeople: avatar, nickname, level, sex icon with age, tag,
 * distance and up to two rows of skill buttons. getView derives two deduplicated skill-name lists
 * and decides how they fill skill_1 and skill_2. The fitSkill overloads and getButton turn the
 * names into styled RadioButtons. Tapping a row opens the person's detail screen, or the login
 * screen when the user is not logged in.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.PeopleSkillListEntity;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.uicustomviews.SingleLineFlowRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 主页
 */
public class HomePeopleListAdapter extends BaseAdapter {
	private ItemActionListener4 itemActionListener4;
	private List<HomePeople> list;
	private BitmapUtils utils;
	private Context inputcontext;
	private int resourceId = 0;

	public HomePeopleListAdapter(Context context, int resouceId,
			List<HomePeople> list) {
		inputcontext = context;
		this.list = list;
		this.utils = new BitmapUtils(context);
		this.resourceId = resouceId;
	}

	public void setItemActionListener4(ItemActionListener4 listener) {
		this.itemActionListener4 = listener;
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
	public int getCount() {
		return this.list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MyHolder holder = null;
		// The holder is built only for a new row; the getTag call after this branch then serves
		// both new and recycled rows.
		if (convertView == null) {
			holder = new MyHolder();
			view = View.inflate(inputcontext, resourceId, null);
			holder.portrait = (ImageView) view.findViewById(R.id.portrait);
			holder.nickname = (TextView) view.findViewById(R.id.nickname);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.dis_time = (TextView) view.findViewById(R.id.dis_time);
			holder.sex_age = (TextView) view.findViewById(R.id.sex_age);
			holder.tag = (TextView) view.findViewById(R.id.tag);
			holder.skill_1 = (SingleLineFlowRadioGroup) view
					.findViewById(R.id.skill_1);
			holder.skill_2 = (SingleLineFlowRadioGroup) view
					.findViewById(R.id.skill_2);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		holder = (MyHolder) view.getTag();
		final HomePeople people = list.get(position);
		utils.display(holder.portrait, people.getAvatar_large());

		holder.nickname.setText(people.getNickname());

		holder.level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
		Drawable drawable = null;
		// A sex other than "男" or "女" leaves drawable null, which clears any icon a recycled row
		// had.
		if (people.getSex().equals("男")) {
			drawable = inputcontext.getResources().getDrawable(
					R.drawable.ico_boy);
		} else if (people.getSex().equals("女")) {
			drawable = inputcontext.getResources().getDrawable(
					R.drawable.ico_girl);
		}
		if (drawable != null) {
			// setCompoundDrawables uses the bounds set here, at 75% of the minimum size; for
			// example, a 40x40 icon gets bounds 0,0,30,30.
			drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75),
					(int) (drawable.getMinimumHeight() * 0.75));
		}
		holder.sex_age.setCompoundDrawables(drawable, null, null, null);
		holder.sex_age.setText(people.getAge());

		holder.sex_age.setBackgroundDrawable(inputcontext.getResources()
				.getDrawable(getLevelUtil.getColorBySex(people.getSex())));

		holder.tag.setText(people.getTag());

		DecimalFormat df = new DecimalFormat("0.0");
		// Distance is divided by 1000 and shown with one decimal, so "2500" becomes "2.5km".
		// Anything above 30 becomes "30km以上". A non-numeric distance throws NumberFormatException.
		float disD = Float.parseFloat(people.getDistance()) / 1000;
		String disTime = disD > 30 ? "30km以上" : df.format(disD) + "km";
		holder.dis_time.setText(disTime);

		ArrayList<String> nameList = new ArrayList<String>();
		String show = null;
		String name = null;
		boolean hasSkill = false;
		// Collects distinct skill names whose show is "1", in first-seen order.
		for (int i = 0; i < people.getPeopleSkilList().size(); i++) {
			name = ((PeopleSkillListEntity) people.getPeopleSkilList().get(i)).getName();
			show = ((PeopleSkillListEntity) people.getPeopleSkilList().get(i)).getShow();
			hasSkill = false;
			for (int j = 0; j < nameList.size(); j++) {
				if (nameList.get(j).equals(name)) {
					hasSkill = true;
				}
			}
			if (!hasSkill) {
				if (show.equals("1")) {
					nameList.add(name);
				}
			}
		}

		ArrayList<String> nameList2 = new ArrayList<String>();

		// The second list holds distinct names from getPeopleSkilList_1, with no show filter.
		for (int i = 0; i < people.getPeopleSkilList_1().size(); i++) {
			name = ((PeopleSkillListEntity) people.getPeopleSkilList_1().get(i)).getName();
			hasSkill = false;
			for (int j = 0; j < nameList2.size(); j++) {
				if (nameList2.get(j).equals(name)) {
					hasSkill = true;
				}
			}
			if (!hasSkill) {
				nameList2.add(name);
			}
		}

		// Both rows are reset to visible first, because a recycled row may have hidden one.
		holder.skill_1.setVisibility(View.VISIBLE);
		holder.skill_2.setVisibility(View.VISIBLE);
		// With no shown skills, more than 3 second-list names fill skill_1 with all of them and
		// skill_2 with those after the first three; for example, 5 names give skill_2 names 4 and
		// 5. With 1 to 3 names only skill_1 is used, and with none both rows are hidden.
		if (nameList.size() == 0) {
			if (nameList2.size() > 3) {
				fitSkill(holder.skill_1, nameList2);
				nameList2.remove(0);
				nameList2.remove(0);
				nameList2.remove(0);
				fitSkill(holder.skill_2, nameList2);
			} else if (nameList2.size() > 0) {
				fitSkill(holder.skill_1, nameList2);
				holder.skill_2.setVisibility(View.INVISIBLE);
			} else {
				holder.skill_1.setVisibility(View.INVISIBLE);
				holder.skill_2.setVisibility(View.INVISIBLE);
			}
		} else if (nameList.size() == 1) {
			fitSkill(holder.skill_1, nameList.get(0),
					getShowFourthNames(0, people, nameList));
			if (nameList2.size() > 0) {
				fitSkill(holder.skill_2, nameList2);
			} else {
				holder.skill_2.setVisibility(View.INVISIBLE);
			}
		} else {
			fitSkill(holder.skill_1, nameList.get(0),
					getShowFourthNames(0, people, nameList));
			fitSkill(holder.skill_2, nameList.get(1),
					getShowFourthNames(1, people, nameList));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LookPersonInfo(people.getUid());
			}
		});
		return view;
	}

	class MyHolder {
		ImageView portrait;
		TextView nickname;
		TextView level;
		TextView dis_time;
		TextView tag;
		TextView sex_age;
		SingleLineFlowRadioGroup skill_1;
		SingleLineFlowRadioGroup skill_2;
	}

	// 获取指定展示技能下各细分技能的名称（技能名+细分名）
	private ArrayList<String> getShowFourthNames(int index, HomePeople people,
			ArrayList<String> nameList) {
		// Each label joins the skill name and the SkillEntity name with no separator. Every
		// matching entity whose show is "1" adds its labels, including repeated entries.
		PeopleSkillListEntity entity = null;
		String name = null;
		ArrayList<String> list1 = new ArrayList<String>();
		for (int i = 0; i < people.getPeopleSkilList().size(); i++) {
			entity = (PeopleSkillListEntity) people.getPeopleSkilList().get(i);
			name = entity.getName();
			if (name.equals(nameList.get(index))
					&& entity.getShow().equals("1")) {
				for (int j = 0; j < entity.getSkillList().size(); j++) {
					name = entity.getName()
							+ ((SkillEntity) entity.getSkillList().get(j)).getName();
					list1.add(name);
				}
			}
		}
		return list1;
	}

	private void fitSkill(SingleLineFlowRadioGroup view, String name,
			ArrayList<String> list1) {
		// Clears buttons left from a recycled row. With no sub-skill labels, one button with the
		// skill name alone is shown.
		view.removeAllViews();
		if (list1.size() != 0) {
			for (int i = 0; i < list1.size(); i++) {
				String text = list1.get(i);
				view.addView(getButton(text));
			}
		} else {
			view.addView(getButton(name));
		}
	}

	private RadioButton getButton(String text) {
		RadioButton serviceBt1 = new RadioButton(inputcontext);
		serviceBt1.setButtonDrawable(android.R.color.transparent);
		serviceBt1.setText(text);
		serviceBt1.setBackgroundResource(R.drawable.bg_view_gray4);
		serviceBt1.setTextColor(Color.parseColor("#989898"));
		serviceBt1.setTextSize(10);
		serviceBt1.setGravity(Gravity.CENTER);
		// Empty text still yields a button, which is added to the group but GONE.
		if (text.equals("") || text.length() == 0) {
			serviceBt1.setVisibility(View.GONE);
		}
		return serviceBt1;
	}

	private void fitSkill(SingleLineFlowRadioGroup view,
			ArrayList<String> list1) {
		// With an empty list the group is left empty after clearing.
		view.removeAllViews();
		if (list1.size() != 0) {
			for (int i = 0; i < list1.size(); i++) {
				String text = list1.get(i);
				RadioButton serviceBt1 = new RadioButton(inputcontext);
				serviceBt1.setButtonDrawable(android.R.color.transparent);
				serviceBt1.setText(text);
				serviceBt1.setBackgroundResource(R.drawable.bg_view_gray4);
				serviceBt1.setTextColor(Color.parseColor("#989898"));
				serviceBt1.setTextSize(10);
				serviceBt1.setGravity(Gravity.CENTER);
				if (text.equals("") || text.length() == 0) {
					serviceBt1.setVisibility(View.GONE);
				}
				view.addView(serviceBt1);
			}
		}
	}

	// 查看个人详情
	private void LookPersonInfo(String id) {
		// inputcontext is cast to Activity, so a non-Activity context throws ClassCastException
		// when a row is tapped.
		if (!EFrameCommonUtil.hasLogin((Activity) inputcontext)) {
			LoginActivity.actionStart(inputcontext);
		} else {
			PersonInfoDetailActivity.actionStart(inputcontext, id);
		}
	}
}
