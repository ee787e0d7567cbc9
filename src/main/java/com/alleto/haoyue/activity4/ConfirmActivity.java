/*
 * Asks the user to confirm choosing a person as winner, showing that person's avatar and nickname
 * from the intent. Confirming returns RESULT_OK to the caller. Cancelling or tapping the
 * surrounding frame closes the screen without setting a result, so the caller receives the default
 * cancelled result. The class sends no network requests.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import xtom.frame.net.XtomNetTask;

public class ConfirmActivity extends TitleActivity {

	private ImageView portraitPic;
	private TextView checkedName;
	private TextView cancel;
	private TextView ok;
	private FrameLayout frameLayout;
	
	private String checkedUid = "";
	private String checkedAvatar = "";
	private String checkedNickName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.popuwindow_choice_reward);
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void findView() {
		super.findView();
		portraitPic = (ImageView) findViewById(R.id.portraitPic);
		checkedName = (TextView) findViewById(R.id.checkedName);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
	}
	
	
	@Override
	protected void initParameter() {
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, which replaces the empty-string
		// defaults.
		checkedAvatar = intent.getStringExtra("avatar");
		checkedNickName = intent.getStringExtra("name");
		
	}
	
	
	
	@Override
	protected void setListener() {
		
		BitmapUtils bitmapUtils = new BitmapUtils(ConfirmActivity.this);
		// The avatar is loaded by xUtils BitmapUtils from whatever address or path the "avatar"
		// extra holds. It is filled in here, together with the listeners.
		bitmapUtils.display(portraitPic,
				checkedAvatar);
		
		
		checkedName.setText("你确定选择"+checkedNickName+"作为获胜者");
		
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the only path that sets a result.
				setResult(RESULT_OK);
				finish();
			}
		});
        
        // A tap on the outer frame dismisses the screen, just as cancel does.
        frameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
