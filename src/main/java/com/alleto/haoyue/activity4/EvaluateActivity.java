/*
 * Lets the user rate another person with stars, up to three impression tags and optional text. The
 * person is identified by uid, sex and needid from the intent. On create it requests the tag types
 * and keeps only those whose sex matches the target's, rendering them as toggle buttons.
 * Submitting checks for at least one tag and one star, joins the tag ids and sends saveEvaluate; a
 * success returns RESULT_OK and closes. The finish button is disabled while a submit is pending
 * and re-enabled whenever validation or the save fails.
 */
package com.alleto.haoyue.activity4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.EvaluateType;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class EvaluateActivity extends TitleActivity {

	private EditText ediText;
	private Button finish;
	private RatingBar ratingBar;
	private FlowRadioGroup group_tags;
	/**
	 * list holds the filtered tags together with their selected flags. seletedIdList holds the
	 * selected ids in the order they were picked; the click handler updates the two lists
	 * together.
	 */
	private ArrayList<EvaluateType> list = new ArrayList<EvaluateType>();
	private ArrayList<String> seletedIdList=new ArrayList<String>();
	
	private String uid;
	private String sex;
	private String needid;
	private TextView textEval;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_evaluate);
		super.onCreate(savedInstanceState);
		
		netRequestFactory.getEvaluateType();
		
		// Only "女" selects the 她 prompt; any other value gets 他.
		if (sex.equals("女")) {
			textEval.setText("描述我对她的印象");
		}else {
			textEval.setText("描述我对他的印象");
		}
		
		
		textCenter.setText("评价");
	}
	
	
	/**
	 * Every change rebuilds all the buttons from list, so each button's look always matches
	 * getSeleted.
	 */
	private void refreshTopicGroup() {
		group_tags.removeAllViews();
		if(list.size()==0)
			return;
		for (int i = 0; i < list.size(); i++) {
			RadioButton serviceBt1 = new RadioButton(this);
			serviceBt1.setText(list.get(i).getTab());
			serviceBt1.setTextSize(14);
			serviceBt1.setGravity(Gravity.CENTER);
			serviceBt1.setButtonDrawable(android.R.color.transparent);
			if (list.get(i).getSeleted()) {
				serviceBt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_red));
				serviceBt1.setTextColor(Color.parseColor("#ffffff"));
			}else {
				serviceBt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_white));
				serviceBt1.setTextColor(Color.parseColor("#535353"));
			}
			final int position=i;
			serviceBt1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(list.get(position).getSeleted()){
						list.get(position).setSeleted(false);
						seletedIdList.remove(list.get(position).getId());
					}else{
						// Deselecting is always allowed. With three ids already chosen, a fourth
						// is refused with a toast and the flag stays unset.
						if(seletedIdList.size()<3){
							list.get(position).setSeleted(true);
							seletedIdList.add(list.get(position).getId());
						}
						else{
							XtomToastUtil.showShortToast(EvaluateActivity.this, "最多选三个");
						}
					}
					refreshTopicGroup();
				}
			});
			group_tags.addView(serviceBt1);
		}
		
	}
	
	
	@Override
	protected void initParameter() {
		uid = getIntent().getStringExtra("uid");
		sex = getIntent().getStringExtra("sex");
		needid=getIntent().getStringExtra("needid");
	}

	@Override
	protected void findView() {
		super.findView();
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		group_tags=(FlowRadioGroup) findViewById(R.id.group_tags);
		ediText=(EditText) findViewById(R.id.ediText);
		finish=(Button) findViewById(R.id.finish);
		textEval=(TextView) findViewById(R.id.textEval);
	}

	@Override
	protected void setListener() {
		finish.setOnClickListener(this);
		textLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.finish:
			// The button is disabled first, so repeated taps cannot send twice. Each validation
			// failure re-enables it before leaving.
			finish.setEnabled(false);
			String content=ediText.getText().toString().trim();
			String tabs="";
			if (seletedIdList.size()==0) {
				XtomToastUtil.showLongToast(EvaluateActivity.this, "至少选择一个标签");
				finish.setEnabled(true);
				break;
			}
			// The cast truncates, so 0.5 stars counts as 0 and is rejected, and 3.5 stars is sent
			// as "3".
			if ((int) ratingBar.getRating()==0) {
				XtomToastUtil.showLongToast(EvaluateActivity.this, "至少选择一颗星");
				finish.setEnabled(true);
				break;
			}
			// For example, ids "2" and "5" build "2,5," and then lose the trailing comma, giving
			// "2,5".
			for(int i=0;i<seletedIdList.size();i++){
				tabs+=seletedIdList.get(i)+",";
			}
			if (tabs.endsWith(",")) {
				tabs=tabs.substring(0, tabs.length()-1);
			}
			
			HuaQianApplication huaqian= (HuaQianApplication) getApplication();
		    netRequestFactory.saveEvaluate(huaqian.getPersonInfo().getToken(), uid,  (int) ratingBar.getRating()+"", needid, tabs, content);
		    break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_EVALUATE:
			doWhenSaveEvaluateFinish(result);
			break;
		case NetTaskType.GET_EVALUATE_TYPE:
			doWhenGetEvaluateTypeFinish(result);
			break;
		}
	
	}

	private void doWhenSaveEvaluateFinish(Object result) {
		BaseResult myResult=((BaseResult)result);
		if (myResult.getStatus()==1) {
			XtomToastUtil.showLongToast(EvaluateActivity.this, "评价成功");
			setResult(RESULT_OK);
			finish();
		}else {
			XtomToastUtil.showLongToast(EvaluateActivity.this, "评价失败");
			// After a failure the button is re-enabled for a retry. After a success it stays
			// disabled, because the screen closes.
			finish.setEnabled(true);
		}
	}

	private void doWhenGetEvaluateTypeFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<EvaluateType> myResult=((MResult<EvaluateType>)result);
		// Each returned tag is kept only if its sex equals the target's. The list is rendered only
		// when the status is 1 and at least one tag came back.
		if (myResult.getStatus()==1 && myResult.getObjects().size()!=0) {
			for (int i = 0; i < myResult.getObjects().size(); i++) {
				if (sex.equals(myResult.getObjects().get(i).getSex())) {
					list.add((myResult.getObjects().get(i)));
				}
			}
			refreshTopicGroup();
		}
		
	}

}
