/*
 * Builds the filter view; on each tap it moves the check mark with clearSelected and reports the
 * option code to the listener, which initParameter takes from the host activity. findView,
 * setViewContent and setListener all rely on the fragmentView inflated in onCreate.
 */
package com.alleto.haoyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alleto.eframe.EFrameFragment;
import com.alleto.haoyue.R;
import com.alleto.haoyue.intf.IFChooseSexListener;

import xtom.frame.net.XtomNetTask;

/**
 * 筛选下拉：全部 / 男 / 女 三个选项，选中的一项显示勾，选择结果以整数码交给监听者
 * （0 全部，1 男，2 女）。子类可改写按钮文字（setViewContent）并加自己的选项。
 */
public class OderbyFragment extends EFrameFragment {
	protected Button allBtn;
	protected Button maleBtn;
	protected Button femaleBtn;
	protected ImageView allSelected;
	protected ImageView maleSelected;
	protected ImageView femaleSelected;
	/** 选择结果的监听者: 所在的 Activity（若它实现了该接口） */
	protected IFChooseSexListener chooseSexListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// fragmentView is inflated before super.onCreate. setViewContent runs after it because it
		// writes to the buttons that findView assigns.
		fragmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_oderby, null, false);
		super.onCreate(savedInstanceState);
		setViewContent();
	}

	@Override
	protected void initParameter() {
		// If the host activity does not implement IFChooseSexListener, the field stays null and
		// taps only move the check mark.
		if (getActivity() instanceof IFChooseSexListener) {
			chooseSexListener = (IFChooseSexListener) getActivity();
		}
	}

	@Override
	protected void findView() {
		allBtn = (Button) fragmentView.findViewById(R.id.oderbyAllBtn);
		maleBtn = (Button) fragmentView.findViewById(R.id.oderbyMaleBtn);
		femaleBtn = (Button) fragmentView.findViewById(R.id.oderbyFemaleBtn);
		allSelected = (ImageView) fragmentView.findViewById(R.id.oderbyAllSelected);
		maleSelected = (ImageView) fragmentView.findViewById(R.id.oderbyMaleSelected);
		femaleSelected = (ImageView) fragmentView.findViewById(R.id.oderbyFemaleSelected);
	}

	/**
	 * 按钮文字，子类改写
	 */
	protected void setViewContent() {
		allBtn.setText("全部");
		maleBtn.setText("男");
		femaleBtn.setText("女");
	}

	@Override
	protected void setListener() {
		allBtn.setOnClickListener(this);
		maleBtn.setOnClickListener(this);
		femaleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs before the option switch, and unknown ids fall through
		// without changing the marks.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.oderbyAllBtn:
			choose(allSelected, 0);
			break;
		case R.id.oderbyMaleBtn:
			choose(maleSelected, 1);
			break;
		case R.id.oderbyFemaleBtn:
			choose(femaleSelected, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Every mark is cleared first, so exactly one is visible afterwards; then the code is
	 * reported. Example: tapping the female button shows femaleSelected, hides the other two marks
	 * and calls onChooseSex(2).
	 */
	private void choose(ImageView mark, int code) {
		clearSelected();
		mark.setVisibility(View.VISIBLE);
		if (chooseSexListener != null) {
			chooseSexListener.onChooseSex(code);
		}
	}

	/**
	 * 去掉所有选中的勾
	 */
	protected void clearSelected() {
		// choose relies on this method to hide every mark. A subclass that adds its own marks must
		// also hide them in its override, or two checks can show at once.
		allSelected.setVisibility(View.INVISIBLE);
		maleSelected.setVisibility(View.INVISIBLE);
		femaleSelected.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask task) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask task) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask task, Object obj) {
	}
}
