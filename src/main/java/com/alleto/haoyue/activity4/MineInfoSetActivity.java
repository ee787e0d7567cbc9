/*
 * Edits one profile text field chosen by the "title" extra. When the back control is tapped, it
 * checks the entry and then either returns it to the caller or saves it to the server.
 * initParameter reads the title and the old name, and onCreate then sets a hint or fills in the
 * field. onClick runs the checks before calling saveMineInfo or setResult.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import com.alleto.haoyue.common.NetTaskType;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class MineInfoSetActivity extends TitleActivity {

	private String title;
	private EditText edittext;
	private String oldNickName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mineinfoset);
		super.onCreate(savedInstanceState);
		textCenter.setText("昵称");
		
		if(title.equals("身高")){
			edittext.setHint("单位： cm");
		}
		
		// Only the two nickname titles fill in the previous name; a missing oldName extra leaves
		// the field empty.
		if(title.equals("昵称") || title.equals("登录昵称")){
			if(oldNickName != null){
				edittext.setText(oldNickName);
			}
		}
	}
	
	/**

     * 计算字符串的长度，中文占两个字符，其他字符占一个字符

     * @param str 指定的字符串

     * @return 字符串的长度

     */
    public int getLenght(String str) {
    	// Each character in the CJK range adds one more to the plain length, so "ab中文" gives 4 + 2
    	// = 6.
    	int count = 0;
    	String regex = "[\u4e00-\u9fa5]";
    	Pattern p = Pattern.compile(regex);
    	Matcher m = p.matcher(str);
    	while (m.find()) {
    		count++;
    	}
    	
    	return str.length() + count;
    }

	@Override
	protected void findView() {
		super.findView();
		edittext = (EditText) findViewById(R.id.edtitext);
	}

	@Override
	protected void initParameter() {
		title = getIntent().getStringExtra("title");
		oldNickName = getIntent().getStringExtra("oldName");
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_MINE_PERSON_INFO:
			doWhenSaveersonInfoFinish(result);
			break;

		default:
			break;
		}
	}
	
	private void doWhenSaveersonInfoFinish(Object result){
		BaseResult myResult = (BaseResult) result;
		if(myResult.getStatus() == 1){
			finish();
		}else{
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	
	private void saveMineInfo(){
		String key = "";
		// Only these three titles map to a server key; any other title leaves key empty.
		if(title.equals("昵称")){
			key = "nickname";
		}else if(title.equals("身高")){
			key = "height";
		}else if(title.equals("工作")){
			key = "work";
		}
		
		String value = edittext.getText().toString().trim();
		// An empty entry sends no request, so the stored value stays as it was.
		if(!value.equals("") && value != null){
			HuaQianApplication huaqian = (HuaQianApplication) getApplication();
			netRequestFactory.saveMinePersonInfoSingle(huaqian.getPersonInfo().getToken(), key, value, "");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft: {
			
			String name = edittext.getText().toString().trim();
			
	       //特殊字符表
	        String binaryArrays = "[`~!@#$%^&*()+=|{}':;',.<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？]";
	        for(int i =0;i<name.length();i++)
	        { 
		        	// A character whose index in binaryArrays is above zero stops the save with a
		        	// toast and keeps the screen open.
		        	if(binaryArrays.indexOf(name.charAt(i)) > 0){
		        		XtomToastUtil.showLongToast(this,"昵称不能包含字符");
		        		return;
		        	}
	        }
	        // With CJK characters counted twice, the limit of 14 allows 7 CJK characters or 14
	        // others; 8 CJK characters give 16 and are refused.
	        if(getLenght(name) > 14){
	        	 XtomToastUtil.showLongToast(this,"昵称长度必须小于7个汉字");	    
	        	 return;
	        }
	        
			// The login nickname only goes back to the caller under the "text" extra, while other
			// titles go to the server; either way finish runs right away, without waiting for the
			// reply.
			if(title.equals("登录昵称")){
				Intent intent = new Intent();
				intent.putExtra("text", name);
				setResult(RESULT_OK, intent);
			}else{
				saveMineInfo();
			}
			finish();
		}
			break;

		default:
			break;
		}
	}

}
