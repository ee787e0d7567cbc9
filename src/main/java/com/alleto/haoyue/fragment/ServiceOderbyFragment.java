/*
 * Adds two price-sort rows to the ordering menu that OderbyFragment provides. findView looks up
 * the new views alongside the inherited ones, setViewContent relabels the three inherited buttons
 * and shows both price rows, and setListener routes the new buttons to onClick. A price click
 * clears every marker through clearSelected, shows its own marker, and reports a code to
 * chooseSexListener.
 */
package com.alleto.haoyue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alleto.haoyue.R;

public class ServiceOderbyFragment extends OderbyFragment{
	
	private RelativeLayout priceDownLayout;
	private RelativeLayout priceUpLayout;
	private Button priceUpBtn;
	private Button priceDownBtn;
	private ImageView upSelected;
	private ImageView downSelected;
	@Override
	protected void findView() {
		super.findView();
		priceDownLayout = (RelativeLayout)fragmentView.findViewById(R.id.price_down_layout);
		priceUpLayout = (RelativeLayout)fragmentView.findViewById(R.id.price_up_layout);
		priceUpBtn = (Button)fragmentView.findViewById(R.id.priceUpBtn);
		priceDownBtn = (Button)fragmentView.findViewById(R.id.priceDownBtn);
		upSelected = (ImageView)fragmentView.findViewById(R.id.privceUpSelected);
		downSelected = (ImageView)fragmentView.findViewById(R.id.priceDownSelected);
	}

	@Override
	protected void setViewContent() {
		allBtn.setText("智能排序");
		maleBtn.setText("按距离");
		femaleBtn.setText("按热度");
		priceUpBtn.setText("价格由低到高");
		priceDownBtn.setText("价格由高到低");
		
		priceDownLayout.setVisibility(View.VISIBLE);
		priceUpLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		super.setListener();
		priceUpBtn.setOnClickListener(this);
		priceDownBtn.setOnClickListener(this);
	}

	/**
	 * The inherited handler runs first and deals with the base buttons. The two price cases then
	 * report 8 (low to high) or 7 (high to low) through the same listener the base options use.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.priceUpBtn:
			clearSelected();
			upSelected.setVisibility(View.VISIBLE);
			chooseSexListener.onChooseSex(2 * 4);
			break;
		case R.id.priceDownBtn:
			clearSelected();
			downSelected.setVisibility(View.VISIBLE);
			chooseSexListener.onChooseSex(2 * 3 + 1);
			break;
		}
	}

	/**
	 * The two price markers are hidden after the base ones, so each click leaves only the marker
	 * it shows afterwards.
	 */
	@Override
	protected void clearSelected() {
		super.clearSelected();
		upSelected.setVisibility(View.INVISIBLE);
		downSelected.setVisibility(View.INVISIBLE);
	}
	
	
	

}
