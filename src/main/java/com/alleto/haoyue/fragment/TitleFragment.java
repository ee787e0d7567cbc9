/*
 * Abstract base for screens that share a title bar, a not-logged-in prompt and a pull-to-refresh
 * view. findView looks up all of these by id, and setListener wires the login and register
 * buttons. Subclasses call both through super before adding their own views and listeners.
 * Pressing either button opens the matching activity and sets a static justLogin flag here and in
 * three other classes.
 */
package com.alleto.haoyue.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.eframe.EFrameTakePhotoFragment;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.RegistActivity;
import com.alleto.haoyue.fragment4.SkillsAndNeedsFragment;
import com.alleto.haoyue.uicustomviews.RefreshableView;

abstract public class TitleFragment extends EFrameTakePhotoFragment implements OnClickListener{
	
	protected TextView textLeft;
	protected TextView textLeft1;
	protected TextView textCenter;
	protected TextView textRight;
	protected ImageButton leftBack;
	protected ImageButton commonTitleImageButton1;
	protected ImageButton commonTitleImageButton2;
	protected LinearLayout noLoginLayout;
	protected ImageView loginPicture;
	protected TextView loginTipsView;
	protected TextView loginTipsHint;
	protected Button loginButton;
	private Button registe_button;
	protected ImageView arrowOne;
	protected ImageView arrowTwo;
	/**
	 * Static, so every subclass instance shares it. This class only ever sets it to true, on a
	 * login or register click.
	 */
	public static boolean justLogin = false;
	protected RefreshableView refreshableView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each lookup returns null when the subclass layout lacks that id. This is why setListener
	 * tests the two buttons before using them.
	 */
	@Override
	protected void findView() {
		leftBack = (ImageButton)fragmentView.findViewById(R.id.leftBtn);
		textLeft = (TextView)fragmentView.findViewById(R.id.textLeft);
		textLeft1 = (TextView)fragmentView.findViewById(R.id.textLeft1);
		arrowOne = (ImageView)fragmentView.findViewById(R.id.arrowOne);
		textCenter = (TextView)fragmentView.findViewById(R.id.textCenter);
		arrowTwo = (ImageView)fragmentView.findViewById(R.id.arrowTwo);
		textRight = (TextView)fragmentView.findViewById(R.id.textRight);
		
		commonTitleImageButton1 = (ImageButton)fragmentView.findViewById(R.id.commonTitleImageButton1);
		commonTitleImageButton2 = (ImageButton)fragmentView.findViewById(R.id.commonTitleImageButton2);
		
		/////////////未登录提示界面///////////
		noLoginLayout = (LinearLayout)fragmentView.findViewById(R.id.no_login_layout);
		loginPicture = (ImageView)fragmentView.findViewById(R.id.login_pic);
		loginTipsView = (TextView)fragmentView.findViewById(R.id.text_tips);
		loginTipsHint = (TextView)fragmentView.findViewById(R.id.tips_hint);
		loginButton = (Button)fragmentView.findViewById(R.id.login_button);
		registe_button = (Button)fragmentView.findViewById(R.id.registe_button);
		
		// Looked up here so any subclass whose layout contains a refreshable list gets it without
		// its own lookup; it is null otherwise.
		refreshableView = (RefreshableView)fragmentView.findViewById(R.id.refreshableView);
	}

	@Override
	protected void setListener() {
		if(loginButton != null)
			loginButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// All four flags are raised on the click itself, whether or not the login that
					// follows succeeds.
					LoginActivity.actionStart(getActivity(),false);
					justLogin = true;
					FrontPageFragmentActivity.justLogin = true;
					MineFragment.justLogin = true;
					SkillsAndNeedsFragment.justLogin = true;
				}
			});
		if(registe_button != null)
			registe_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Registration raises the same four flags as login.
					RegistActivity.actionStart(getActivity(), false);
					justLogin = true;
					FrontPageFragmentActivity.justLogin = true;
					MineFragment.justLogin = true;
					SkillsAndNeedsFragment.justLogin = true;
				}
			});
	}
}
