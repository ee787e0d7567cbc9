/*
 * Shows a one-off overlay of guide images picked by the "type" intent extra and closes itself on
 * tap. initParameter stores the extra and findView binds the images; onCreate then reveals the
 * first image for that type. Every registered view sends its click to dealWithViewClick, which
 * either moves the guide on or finishes. For "homePage" the guide has two steps (date, then
 * publish_2), while "personPage" and "allNeed" have one.
 */
package com.alleto.haoyue.activity4;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import xtom.frame.net.XtomNetTask;

public class GuideActivity extends TitleActivity {

	private ImageView publish_1;
	private ImageView date;
	private ImageView publish_2;
	private RelativeLayout view;
	private ImageView skill;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);

		// Only a known type makes an image visible; any other type shows none of them, and taps
		// then do nothing.
		if(type.equals("homePage")){
			date.setVisibility(View.VISIBLE);
		}
		
		if (type.equals("personPage")){
			publish_1.setVisibility(View.VISIBLE);
		}
		
		if (type.equals("allNeed")) {
			skill.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initParameter() {
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void findView() {
		super.findView();
		view = (RelativeLayout) findViewById(R.id.view);
		publish_1 = (ImageView) findViewById(R.id.publish_1);
		publish_2 = (ImageView) findViewById(R.id.publish_2);
		date = (ImageView) findViewById(R.id.date);
		skill = (ImageView) findViewById(R.id.skill);
	}

	@Override
	protected void setListener() {
		view.setOnClickListener(this);
		publish_1.setOnClickListener(this);
		publish_2.setOnClickListener(this);
		date.setOnClickListener(this);
		skill.setOnClickListener(this);
	}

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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view:
		case R.id.publish_1:
		case R.id.publish_2:
		case R.id.date:
		case R.id.skill:
			dealWithViewClick();
			break;

		default:
			break;
		}
	}

	/**
	 * On "homePage" the first tap swaps date for publish_2, and the second tap finds date gone and
	 * closes the screen; the other two types close on the first tap.
	 */
	private void dealWithViewClick() {
		if(type.equals("homePage")){
			if(date.getVisibility() == View.VISIBLE){
				date.setVisibility(View.GONE);
				publish_2.setVisibility(View.VISIBLE);
			}else{
				publish_2.setVisibility(View.GONE);
				finish();
			}
		}
		if (type.equals("personPage")){
			finish();
		}
		
		if (type.equals("allNeed")) {
			finish();
		}
	}
}
