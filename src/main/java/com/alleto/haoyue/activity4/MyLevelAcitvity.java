/*
 * Shows the signed-in user's charm level screen, built from values passed in the launching intent
 * plus the avatar and nickname held by the application object. initParameter copies the "exp",
 * "sex", "tag" and "age" extras into fields. setListener later turns those fields into the level
 * labels, progress bar, sex badge and tag label, so the extras must be read before setListener
 * runs. Every level figure comes from getLevelUtil applied to the experience string.
 */
package com.alleto.haoyue.activity4;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import xtom.frame.net.XtomNetTask;

/**
 * 我的等级
 * 
 * @ClassName: MyLevelAcitvity
 */
public class MyLevelAcitvity extends TitleActivity {

	private ImageView portrait;
	private TextView nickname, experience, nextLevel, experienceExp;
	private TextView level;
	private TextView sex_age;
	private TextView tag_tv;
	private RefreshLoadmoreLayout refreshlayout;
	private ProgressBar pb_progressbar;
	/**
	 * Experience as a decimal string; it is parsed with Integer.parseInt several times, so a
	 * non-numeric value throws.
	 */
	private String exp;
	private String sex;
	private String tag;
	private String age;

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mylevel);
		super.onCreate(savedInstanceState);
		this.textCenter.setText("我的等级");
	}

	@Override
	protected void findView() {
		super.findView();
		portrait = (ImageView) findViewById(R.id.portrait);
		nickname = (TextView) findViewById(R.id.nickname);
		level = (TextView) findViewById(R.id.level);

		experience = (TextView) findViewById(R.id.experience);
		nextLevel = (TextView) findViewById(R.id.nextLevel);
		experienceExp = (TextView) findViewById(R.id.experienceExp);

		pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
		sex_age = (TextView) findViewById(R.id.sex_age);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
	}

	@Override
	protected void initParameter() {
		exp = getIntent().getStringExtra("exp");
		sex = getIntent().getStringExtra("sex");
		tag = getIntent().getStringExtra("tag");
		age = getIntent().getStringExtra("age");
	}

	@Override
	protected void setListener() {
		this.textLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Shows current experience over the total needed for the next level; with exp "120" and 80
		// still needed, it reads "120/200".
		experience.setText(exp + "/"
				+ (Integer.parseInt(exp) + getLevelUtil.getNextLevelNeedExp(exp)));
		nextLevel.setText("LV" + (getLevelUtil.getLevel(exp) + 1));
		level.setText("LV" + getLevelUtil.getLevel(exp));

		// Max and progress use that same total, so the bar fills to the current share: 120 of 200
		// in the example above.
		pb_progressbar.setMax(Integer.parseInt(exp) + getLevelUtil.getNextLevelNeedExp(exp));
		pb_progressbar.setProgress(Integer.parseInt(exp));

		experienceExp.setText("当前魅力值" + exp + ",升级还需要魅力值"
				+ getLevelUtil.getNextLevelNeedExp(exp) + "。");

		BitmapUtils utils = new BitmapUtils(this);
		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		utils.display(portrait, huaqian.getPersonInfo().getAvatar());
		nickname.setText(huaqian.getPersonInfo().getNickName());

		// 性别小图标
		Drawable drawable = null;
		if (sex.equals("男")) {
			drawable = getResources().getDrawable(R.drawable.ico_boy);
		} else if (sex.equals("女")) {
			drawable = getResources().getDrawable(R.drawable.ico_girl);
		}

		// setCompoundDrawables draws with the drawable's bounds, so the bounds are set here,
		// scaled to 75 percent (a 40 by 40 icon becomes 30 by 30). When sex matches neither value,
		// the drawable stays null and no icon is shown.
		if (drawable != null) {
			drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75),
					(int) (drawable.getMinimumHeight() * 0.75));
		}
		sex_age.setCompoundDrawables(drawable, null, null, null);
		sex_age.setText(age);
		sex_age.setBackgroundDrawable(getResources().getDrawable(
				getLevelUtil.getColorBySex(sex)));

		tag_tv.setText(tag);

		// INVISIBLE hides an empty tag while keeping its space in the layout.
		if (tag.equals("")) {
			tag_tv.setVisibility(View.INVISIBLE);
		}
	}

}
