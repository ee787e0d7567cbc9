/*
 * Edits a single text value and returns it to the caller. The launch extra "name" is both the
 * title and the selector for input rules: numeric-only fields, hints and maximum lengths are
 * chosen by matching it against string resources and fixed labels. Save checks the display width
 * of nickname and remark values, then returns the raw text under "text" with RESULT_OK.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.haoyue.R;

import xtom.frame.net.XtomNetTask;

public class EditTextActivity extends TitleActivity implements View.OnClickListener {
	public static void actionStartForResult(Activity inputActivity,String name,String text,int requestCode) {
		Intent intent = new Intent(inputActivity, EditTextActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("text", text);
		inputActivity.startActivityForResult(intent, requestCode);
	}
	/**
	 * Fragment variant, so the result is delivered to the fragment's onActivityResult.
	 */
	public static void actionStartForResult(Fragment inputFragment,String name,String text,int requestCode) {
		Intent intent = new Intent(inputFragment.getActivity(), EditTextActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("text", text);
		inputFragment.startActivityForResult(intent, requestCode);
	}
	private String titleName;
	private String text;
	private EditText input;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_text);
		super.onCreate(savedInstanceState);
		textCenter.setText(titleName);
		textRight.setText("保存");
		input.setText(text);
		// This 100-character limit is the default. A later setFilters call replaces the whole
		// filter array rather than adding to it, so a matched field ends up with only its own
		// limit.
		input.setFilters(new InputFilter[] { new LengthFilter(100) });
		
		//服务时长
		if(getString(R.string.serviceTimeLength).equals(titleName)){
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setFilters(new InputFilter[] { new LengthFilter(2) });
		}
		if(getString(R.string.age).equals(titleName)){
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Two digits caps the entered value at 99.
			input.setFilters(new InputFilter[] { new LengthFilter(2) });
		}
		
		//服务价格
		if(getString(R.string.servicePrice).equals(titleName)){
			input.setHint("服务价格不能低于100元");
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The hint states a minimum of 100, but this screen only limits the field to digits
			// and 8 characters.
			input.setFilters(new InputFilter[] { new LengthFilter(8) });
		}
		//诚意度
		if(getString(R.string.serviceSincerity).equals(titleName)){
			input.setHint("范围为0-9杯");
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// One digit limits the value to the hinted range of 0–9.
			input.setFilters(new InputFilter[] { new LengthFilter(1) });
		}
		if("昵称".equals(titleName)){
			input.setHint("昵称长度不能超过14个字符");
			// No length filter is set here, so the 100-character default stays, and the 14-unit
			// limit is checked on save.
			input.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		if("备注".equals(titleName)){
			input.setHint("备注长度不能超过14个字符");
			input.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		if("服务名称".equals(titleName)){
			input.setHint("服务名称长度不能超过10个字符");
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			input.setFilters(new InputFilter[] { new LengthFilter(10) });
		}
		if("身份证号".equals(titleName)){
			input.setHint("身份证号");
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			input.setFilters(new InputFilter[] { new LengthFilter(18) });
		}
	}
	@Override
	protected void initParameter() {
		titleName = inIntent.getStringExtra("name");
		text = inIntent.getStringExtra("text");
	}
	@Override
	protected void findView() {
		input = (EditText)findViewById(R.id.editField);
		super.findView();
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object base) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			onSaveBtnClick();
			break;
		}
	}
	private void onSaveBtnClick() {
		// Disabled at once to stop a second save while finishing. It is re-enabled only on the
		// rejection path.
		textRight.setClickable(false);
		String inputString = input.getText().toString();
		if("昵称".equals(titleName) || "备注".equals(titleName)){
			// getBytes uses the platform default charset, which is UTF-8 on Android, so a CJK
			// character takes 3 bytes and ASCII takes 1.
			int byte_length = inputString.trim().getBytes().length;
			int character_length = inputString.trim().length();
			// Each multi-byte character counts as 2 and each ASCII character as 1. For example,
			// "ab中" has 5 bytes and 3 chars, giving 5 - 2/2 = 4. Seven CJK characters give 21 - 7
			// = 14 and pass, while eight give 16 and are rejected.
			int true_length = byte_length - (byte_length - character_length)/2;
			if(true_length > 14){
				Toast.makeText(this, "长度超长,当前长度"+true_length, Toast.LENGTH_SHORT).show();
				textRight.setClickable(true);
				return;
			}
		}
		Intent intent = new Intent();
		// The length is measured on the trimmed text, but the untrimmed text is what gets
		// returned.
		intent.putExtra("text", inputString);
		setResult(-1, intent);
		finish();
	}
	
}
