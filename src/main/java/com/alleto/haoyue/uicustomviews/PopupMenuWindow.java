/*
 * Builds a full-screen PopupWindow from one inflated layout and exposes its five buttons through
 * small setters. The constructor wires the cancel button and the outside area to dismiss. Buttons
 * 1 to 4 have no click handler until a setButtonNListener call, and their text and visibility stay
 * as in the layout until the setters change them. show and dismiss both check whether the window
 * is showing, so a second call in a row does nothing.
 */
package com.alleto.haoyue.uicustomviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alleto.haoyue.R;

/**
 * 底部弹出的选项菜单：最多四个选项按钮(button1~button4)，下面是取消按钮(button5)。
 * 选项按钮的 id 就是 R.id.button1~R.id.button4，调用方常把 Activity 自己设为监听器，
 * 在 onClick 里按 id 分辨，并自己 dismiss()。点取消或上方的阴影处只关闭弹框。
 */
public class PopupMenuWindow {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private View view;
	private Button button1, button2, button3, button4, button5;

	@SuppressLint("InflateParams")
	public PopupMenuWindow(Activity activity) {
		mActivity = activity;
		// Created without content; setContentView at the end of the constructor attaches the
		// inflated layout.
		mPopupWindow = new PopupWindow(activity);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// A background drawable is set so that, with focusable and outside-touchable, the back key
		// and outside touches can close the window. The drawable is fully transparent, so the
		// window itself adds no colour.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Focusable lets the popup take the back key and other key input while it is shown.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.slowInAndOutAnimation);

		view = View.inflate(activity, R.layout.popup_menu_window, null);
		button1 = (Button) view.findViewById(R.id.button1);
		button2 = (Button) view.findViewById(R.id.button2);
		button3 = (Button) view.findViewById(R.id.button3);
		button4 = (Button) view.findViewById(R.id.button4);
		button5 = (Button) view.findViewById(R.id.button5);

		// One shared listener that goes through dismiss(), so it does nothing if the window is
		// already closed.
		OnClickListener dismissListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		// 取消按钮和上方阴影区域只关闭弹框
		button5.setOnClickListener(dismissListener);
		view.findViewById(R.id.popup_menu_outside).setOnClickListener(dismissListener);

		mPopupWindow.setContentView(view);
	}

	public void setButton1Text(String text) {
		button1.setText(text);
	}

	public void setButton2Text(String text) {
		button2.setText(text);
	}

	public void setButton3Text(String text) {
		button3.setText(text);
	}

	public void setButton4Text(String text) {
		button4.setText(text);
	}

	public void setButton1Listener(OnClickListener listener) {
		button1.setOnClickListener(listener);
	}

	public void setButton2Listener(OnClickListener listener) {
		button2.setOnClickListener(listener);
	}

	public void setButton3Listener(OnClickListener listener) {
		button3.setOnClickListener(listener);
	}

	public void setButton4Listener(OnClickListener listener) {
		button4.setOnClickListener(listener);
	}

	/**
	 * visibility 取 View.VISIBLE / View.GONE
	 */
	public void setButton1Visable(int visibility) {
		button1.setVisibility(visibility);
	}

	public void setButton2Visable(int visibility) {
		button2.setVisibility(visibility);
	}

	public void setButton3Visable(int visibility) {
		button3.setVisibility(visibility);
	}

	public void setButton4Visable(int visibility) {
		button4.setVisibility(visibility);
	}

	/**
	 * 第五个按钮是“取消”；隐藏后仍可点上方阴影处关闭
	 */
	public void setButton5Visable(int visibility) {
		button5.setVisibility(visibility);
	}

	public void dismiss() {
		// Calling dismiss on a window that is not showing is skipped.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 铺满所在 Activity 的窗口，选项贴在底部
	 */
	public void show() {
		// Returns early for a finishing Activity or while already shown, because showAtLocation
		// must not be called again on a PopupWindow that is showing.
		if (mActivity.isFinishing() || mPopupWindow.isShowing()) {
			return;
		}
		// The decor view only supplies the window token. With MATCH_PARENT on both sides the popup
		// covers the whole window, and Gravity.BOTTOM with zero offsets anchors it to the bottom
		// edge.
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}
}
