/*
 * Builds a full-screen filter popup with three option rows: sex (woman, all, man), sort (auto,
 * active, dist) and three sele_pro layouts with marker images. Its views are public, so the owning
 * screen wires their clicks itself and calls the dealWith methods to restyle a row. On a restyle
 * the selected option's text turns white, the other two take #e8647f, and the row background
 * becomes one of three segment drawables chosen by the selected index. Tapping upView or the
 * cancel image dismisses the popup.
 */
package com.alleto.haoyue.uicustomviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.haoyue.R;

public class FrontPagePopupWindow {
	private PopupWindow mPopupWindow;
	private Context mContext;
	/**
	 * Root of the inflated layout; every public view below is looked up from it.
	 */
	private View view;
	/**
	 * Tapping this view dismisses the popup.
	 */
	private View upView;
	
	public ImageView sele_cancel;
	public ImageView sele_ok;
	
	public LinearLayout sele_sex_Layout;
	public TextView  sele_sex_woman;
	public TextView  sele_sex_all;
	public TextView  sele_sex_man;
	
	public LinearLayout sele_sort_Layout;
	public TextView  sele_sort_auto,  sele_sort_active,sele_sort_dist;
	
	public LinearLayout sele_pro_Layout1,sele_pro_Layout2,sele_pro_Layout3;// 如果这个数量不唯一的话，就要变成数组的形式；
	public ImageView sele_pro_image3,sele_pro_image2,sele_pro_image1;
	/**
	 * The context must be an Activity, because show casts it to one.
	 */
	@SuppressLint("InflateParams")
	public FrontPagePopupWindow(Context context){
		mContext = context;
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Background drawn from the color_trans_dark colour resource, covering the whole
		// full-screen popup.
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(mContext.getResources().getColor(R.color.color_trans_dark)));
		mPopupWindow.setFocusable(true);
		view = View.inflate(mContext, R.layout.popuwindow_frontpage, null);
		
		upView = view.findViewById(R.id.upView);
		upView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		// Only the cancel image gets a listener in this class; sele_ok is left for the owning code
		// to wire.
		sele_cancel = (ImageView) view.findViewById(R.id.sele_cancel);
		sele_ok = (ImageView) view.findViewById(R.id.sele_ok);
		
		sele_sex_Layout=(LinearLayout) view.findViewById(R.id.sele_sex_Layout);
	    sele_sex_woman=(TextView) view.findViewById(R.id.sele_sex_woman);
		sele_sex_all=(TextView) view.findViewById(R.id.sele_sex_all);
	    sele_sex_man=(TextView) view.findViewById(R.id.sele_sex_man);
	    
	    sele_sort_Layout=(LinearLayout) view.findViewById(R.id.sele_sort_Layout);
	    sele_sort_auto=(TextView) view.findViewById(R.id.sele_sort_auto);
	    sele_sort_active=(TextView) view.findViewById(R.id.sele_sort_active);
	    sele_sort_dist=(TextView)view. findViewById(R.id.sele_sort_dist);
	    
	    sele_pro_Layout1=(LinearLayout) view.findViewById(R.id.sele_pro_Layout1);
	    sele_pro_Layout2=(LinearLayout)view. findViewById(R.id.sele_pro_Layout2);
	    sele_pro_Layout3=(LinearLayout)view. findViewById(R.id.sele_pro_Layout3);
	    sele_pro_image1=(ImageView)view. findViewById(R.id.sele_pro_image1);
	    sele_pro_image2=(ImageView)view. findViewById(R.id.sele_pro_image2);
	    sele_pro_image3=(ImageView)view. findViewById(R.id.sele_pro_image3);
		
		sele_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		mPopupWindow.setContentView(view);
	}
	/**
	 * Index 2 selects the last view, man. Each sex method pairs index N with drawable sele_0(N+1),
	 * so man gives 2 and sele_03, and woman gives 0 and sele_01.
	 */
	public void dealWihtSelectSexManClick(){
		setSeleTextColor(sele_sex_woman, sele_sex_all, sele_sex_man, 2);
		sele_sex_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_03));
	}
	public void dealWihtSelectSexWomanClick(){
		
		setSeleTextColor(sele_sex_woman, sele_sex_all, sele_sex_man, 0);
		sele_sex_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_01));
	};
	public void dealWihtSelectSexAllClick(){
		setSeleTextColor(sele_sex_woman, sele_sex_all, sele_sex_man, 1);
		sele_sex_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_02));
	};
	/**
	 * Sort uses the same mapping: Sort1 gives index 0 and sele_01, Sort3 gives index 2 and
	 * sele_03.
	 */
	public void dealWithSelectSort1Click(){
		setSeleTextColor( sele_sort_auto,  sele_sort_active,sele_sort_dist, 0);
		sele_sort_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_01));
	}
	public void dealWithSelectSort2Click(){
		setSeleTextColor( sele_sort_auto,  sele_sort_active,sele_sort_dist, 1);
		sele_sort_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_02));
	}
	public void dealWithSelectSort3Click(){
		setSeleTextColor( sele_sort_auto,  sele_sort_active,sele_sort_dist, 2);
		sele_sort_Layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sele_03));
	}
	
	/**
	 * A true value gives the yuan_red background, false gives yuan_white.
	 */
	public void setSelectProDra(ImageView image ,boolean ifyuan){
		if(ifyuan){
			image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yuan_red));
		}else{
			image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yuan_white));
		}
		
	}
	// 三个选项先统一恢复主题色，再把选中的一项设为白色
	public void setSeleTextColor(TextView first,TextView middle,TextView last ,int flag){
		first.setTextColor(Color.parseColor("#e8647f"));
		middle.setTextColor(Color.parseColor("#e8647f"));
		last.setTextColor(Color.parseColor("#e8647f"));
		
		// A flag outside 0 to 2 matches no case, leaving all three views in #e8647f with none
		// highlighted.
		switch(flag){
		case 0:
			first.setTextColor(Color.WHITE);
			break;
		case 1:
			middle.setTextColor(Color.WHITE);
			break;
		case 2:
			last.setTextColor(Color.WHITE);
			break;
		
		}
		
		
	};
	
	public void dismiss(){
		mPopupWindow.dismiss();
	}
	
	public void show(){
		// Centred on the window of the activity that owns this popup.
		mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
}
