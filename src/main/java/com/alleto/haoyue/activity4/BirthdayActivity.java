/*
 * Displays the simplified personal-info layout and looks up its portrait, nickname, sex and
 * birthday views. It registers no listeners, sends no requests and ignores every network callback,
 * so the screen only shows the layout as inflated.
 */
package com.alleto.haoyue.activity4;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import xtom.frame.net.XtomNetTask;

public class BirthdayActivity extends TitleActivity implements View.OnClickListener{

	private ImageView portraitPic;
	private TextView nicknameInput;
	private TextView sexInput;
	private TextView birthday;
	private RelativeLayout birthdayLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_info_sim);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findView() {
		super.findView();
		// These views are stored in fields, but nothing in this class writes data into them.
		portraitPic = (ImageView) findViewById(R.id.portraitPic);
		nicknameInput = (TextView) findViewById(R.id.nicknameInput);
		sexInput = (TextView) findViewById(R.id.sexInput);
		birthday = (TextView) findViewById(R.id.birthday);
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
		
	}
	
	@Override
	protected void initParameter() {


	}
	
	@Override
	protected void setListener() {

	}
	
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object resultObj) {
		
	}

	
}
