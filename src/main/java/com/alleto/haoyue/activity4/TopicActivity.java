/*
 * Hosts a FindTrendsFragment for one topic, whose name comes from the intent extra "name".
 * initParameter must store topicName before onCreate builds the fragment. The attend button
 * forwards its clicks to the fragment, and back presses go to the fragment's finishActivity
 * instead of the default handling. The network callbacks do nothing here.
 */
package com.alleto.haoyue.activity4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.fragment4.FindTrendsFragment;

import xtom.frame.net.XtomNetTask;

public class TopicActivity extends TitleActivity {

	private FindTrendsFragment findTrendsFragment = null;

	private String topicName;

	private TextView attend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topic);
		super.onCreate(savedInstanceState);

		// Built after super.onCreate, so topicName has already been read by initParameter.
		findTrendsFragment = new FindTrendsFragment(this, topicName);
		showFragment(findTrendsFragment);

	}

	private void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction trans = fragmentManager.beginTransaction();
		// Replaces whatever the frame holds and adds the step to the back stack.
		trans.replace(R.id.findFrameLayout, fragment);
		trans.addToBackStack(null);
		trans.commit();
	}

	@Override
	protected void findView() {
		super.findView();
		attend = (TextView) findViewById(R.id.attend);
	}

	@Override
	protected void initParameter() {
		topicName = getIntent().getStringExtra("name");
	}

	@Override
	protected void setListener() {
		attend.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				findTrendsFragment.dealWithAttendClick();
			}
		});

	}

	// 返回时调用下fragment里的返回键方法
	@Override
	public void onBackPressed() {
		// Back is handed entirely to the fragment, and super is never called.
		findTrendsFragment.finishActivity();
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}
}
