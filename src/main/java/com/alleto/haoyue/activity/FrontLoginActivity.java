/*
 * Entry screen before login: it cycles four background and title images with an animation and
 * offers login, registration and skip. The fromType extra, set by the two-argument actionStart, is
 * passed on to the login screen. It also decides whether skip, Back or a return from registration
 * opens FrontPageFragmentActivity before this screen closes.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alleto.haoyue.R;

public class FrontLoginActivity extends Activity {

	private Animation animation;
	private ImageView titleView;
	private ImageView background;
	/**
	 * Index of the next page to show; it runs from 0 up to the array length and is wrapped in
	 * showNextPage.
	 */
	private int currentpage = 0;
	private int[] imgIdArray;// 图片数组
	private int[] titleIdArray;// 标题数组
	private Handler mHander = new Handler();
	/**
	 * The slideshow reposts itself every 8000 ms until it is removed when the activity is
	 * destroyed.
	 */
	private Runnable movePicture = new Runnable() {

		@Override
		public void run() {
			showNextPage();
			mHander.postDelayed(movePicture, 8000);
		}

	};

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FrontLoginActivity.class);
		context.startActivity(intent);
	}

	public static void actionStart(Context context, boolean fromType) {
		Intent intent = new Intent(context, FrontLoginActivity.class);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_login_layout);
		initParameter();
		findView();
		// The first page is shown at once; later pages follow every 8000 ms.
		mHander.post(movePicture);
	}

	private void initParameter() {
		// Both arrays are indexed with the same counter, so they must keep the same length.
		imgIdArray = new int[] { R.drawable.login1, R.drawable.login2,
				R.drawable.login3, R.drawable.login4 };
		titleIdArray = new int[] { R.drawable.logintitle1,
				R.drawable.logintitle2, R.drawable.logintitle3,
				R.drawable.logintitle4 };
	}

	private void setBackAnimation() {
		// The animation is loaded once and restarted on every page change.
		if (animation == null)
			animation = AnimationUtils.loadAnimation(this, R.anim.move_picture);
		background.startAnimation(animation);
	}

	private void showNextPage() {
		// Wraps before indexing: after the fourth page currentpage is 4, so the next call resets
		// it to 0 and shows the first page again.
		if (currentpage == imgIdArray.length) {
			currentpage = 0;
		}
		background.setBackgroundResource(imgIdArray[currentpage]);
		titleView.setImageResource(titleIdArray[currentpage]);
		currentpage++;
		setBackAnimation();
	}

	private void findView() {
		titleView = (ImageView) findViewById(R.id.login_title);
		background = (ImageView) findViewById(R.id.login_background);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 80 is the request code used for registration below; any result code, including a cancel,
		// leads to loginTurn.
		if (requestCode == 80) {
			loginTurn();
		}
	}

	/**
	 * Chooses the action by view id; this class registers no listener itself.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			LoginActivity.actionStart(this, getIntent().getBooleanExtra(
					"fromType", false));
			finish();
			break;
		case R.id.login_regsiter:
			RegistActivity.actionStartForResult(this, 80);
			break;
		case R.id.login_skip:
			loginTurn();
			break;
		default:
			break;
		}
	}

	private void loginTurn() {
		if (getIntent().getBooleanExtra("fromType", false)) {
			FrontPageFragmentActivity.actionStart(this);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like skip and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loginTurn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mHander.removeCallbacks(movePicture);
		super.onDestroy();
	}
}
