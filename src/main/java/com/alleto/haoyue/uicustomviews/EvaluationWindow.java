/*
 * Shows a popup form of fixed height for rating and commenting, with title texts picked by a type
 * code. The rating bar's latest value is kept as a string and, on commit, passed with the typed
 * comment to the SaveEvaluationListener, after which the popup closes. Cancel only closes it. A
 * listener must be set with setSaveEvaluationListener before the commit button is pressed.
 */
package com.alleto.haoyue.uicustomviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.intf.SaveEvaluationListener;

public class EvaluationWindow {
	private PopupWindow mPopupWindow;
	private ViewGroup mViewGroup;
	private Context mContext;
	
	private TextView evlutionTitle;
	//标题
	private TextView titleView;
	//上一页，也就是‘取消’按钮
	private TextView cancelButton;
	//评价
	private EditText evaluation;
	private Button commitButton;
	private RatingBar ratingBar;
	/**
	 * Stays "0" until the user moves the rating bar; a 3.5-star pick is stored as "3.5".
	 */
	private String ratingBarValue = "0";
	private SaveEvaluationListener saveEvaluationListener;
	
	/**
	 * Type 1 or 2 picks the title pair; any other value keeps the layout's own texts. Height sets
	 * the popup height in pixels, and the context must be an Activity for show.
	 */
	@SuppressLint("InflateParams")
	public EvaluationWindow(Context context,int type,int height){
		mContext = context;
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(height);
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.slowInAndOutAnimation);
        mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.activity_person_appraise, null);
        evaluation = (EditText) mViewGroup.findViewById(R.id.evaluation);
        evlutionTitle = (TextView) mViewGroup.findViewById(R.id.evaluation_title);
        
        titleView = (TextView) mViewGroup.findViewById(R.id.textCenter);
        switch(type){
        case 1:
        	titleView.setText("评价服务");
        	evlutionTitle.setText("给点建议");
        	break;
        case 2:
        	titleView.setText("评价购买者");
        	evlutionTitle.setText("有什么要说的");
        	break;
        	default:
        		break;
        }
        cancelButton = (TextView) mViewGroup.findViewById(R.id.textLeft);
        cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});
        commitButton = (Button) mViewGroup.findViewById(R.id.commitButton);
        commitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the rating first and the comment second, matching saveEvaluation's
				// parameter order; dismiss follows, so the popup closes only if the callback
				// returns normally.
				saveEvaluationListener.saveEvaluation(ratingBarValue, evaluation.getText().toString());
		        dismiss();
					}
				});
        ratingBar = (RatingBar) mViewGroup.findViewById(R.id.ratingBar);
        OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The id check limits updates to this window's own rating bar; any other id is
				// ignored.
				switch(ratingBar.getId()){
				case R.id.ratingBar:
					ratingBarValue = String.valueOf(rating);
					break;
				}
				
			}
		};
		ratingBar.setOnRatingBarChangeListener(listener);
		mPopupWindow.setContentView(mViewGroup);
	}
	
	public void dismiss(){
		mPopupWindow.dismiss();
	}
	
	/**
	 * titleHeight moves the centred popup down by that many pixels.
	 */
	public void show(int titleHeight){
		mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, titleHeight);
	}
	public void setSaveEvaluationListener(SaveEvaluationListener saveEvaluationListener) {
		this.saveEvaluationListener = saveEvaluationListener;
	}
	
}
