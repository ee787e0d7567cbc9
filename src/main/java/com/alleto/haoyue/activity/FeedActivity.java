/*
 * Collects user feedback and contact details and submits them. It also turns a label into a link
 * that opens a group-join screen in an external app. The commit button validates both fields and
 * calls saveSuggest, and callBackForSuccess routes the SAVE_SUGGEST reply to a handler that thanks
 * the user and closes the screen. The default text back button is hidden in favour of an image
 * button whose clicks, like the others, go through onClick.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;

import com.alleto.haoyue.common.NetTaskType;
import xtom.frame.net.XtomNetTask;

public class FeedActivity extends TitleActivity {

	private ImageButton backBt;
	private EditText feedInputEt;// 意见的edit
	private EditText feederNameInput;// 意见者的联系方式
	private String token;

	/**
	 * Suffix appended to the label in setCopyText and coloured red there.
	 */
	private final String COPYHINT = "申请加群";
	private TextView copyNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		textCenter.setText(getResources().getString(R.string.feed));
		textRight.setText(getResources().getString(R.string.commit));
		textRight.setTextSize(16);
		setCopyText();
	}

	private void setCopyText() {
		String content = copyNumber.getText().toString();
		String newContent = content + "  " + COPYHINT;
		SpannableString sp = new SpannableString(newContent);
		// The span covers only the appended suffix. For example, "123" becomes "123  申请加群" with
		// the colour on characters 5 to 9. 0xffff0000 is opaque red.
		sp.setSpan(new ForegroundColorSpan(0xffff0000),
				newContent.length() - COPYHINT.length(), newContent.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		copyNumber.setText(sp);
	}

	@Override
	protected void findView() {
		super.findView();
		// Runs after super.findView so the title views already exist when this is called.
		textLeft.setVisibility(View.GONE);
		backBt = (ImageButton) findViewById(R.id.leftBtn);
		backBt.setVisibility(View.VISIBLE);
		backBt.setImageResource(R.drawable.bg_title_back);
		feedInputEt = (EditText) findViewById(R.id.feed_input);
		feederNameInput = (EditText) findViewById(R.id.feeder_number_input);
		copyNumber = (TextView) findViewById(R.id.copy_qqgroup);
	}

	@Override
	protected void initParameter() {
		HuaQianApplication pactera = (HuaQianApplication) getApplication();
		if(pactera.getPersonInfo() != null){
			// token stays null when no person is stored, and the feedback is still sent with it.
			token = pactera.getPersonInfo().getToken();
		}
	}

	@Override
	protected void setListener() {
		backBt.setOnClickListener(this);
		textRight.setOnClickListener(this);
		copyNumber.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object base) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_SUGGEST:
			doWhenSaveSuggestFinish(base);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// TitleActivity's own click handling runs first; the cases below add this screen's
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.textRight:
			dealWithCommitBtnClick();
			break;
		case R.id.copy_qqgroup:
			dealWithCopyTxClick();
			break;
		}
	}

	private void dealWithCopyTxClick() {
		// The return value is not used, so nothing is shown if the external app can't be opened.
		joinQQGroup("YOUR_QQ_GROUP_KEY");
	}

	/****************
	 * 
	 * 发起手Q客户端申请加群
	 * 
	 * @param key
	 *            加群用的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		// startActivity throws when no installed app handles this URI, which turns into a false
		// return.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void dealWithCommitBtnClick() {
		String content = feedInputEt.getText().toString();
		String contactInfo = feederNameInput.getText().toString();
		// TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input passes
		// both checks.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写建议内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(contactInfo)) {
			Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
			return;
		}
		netRequestFactory.saveSuggest(token, content, contactInfo);
	}

	private void doWhenSaveSuggestFinish(Object base) {
		BaseResult hdResult = (BaseResult) base;
		// Any status other than 1 leaves the screen open with the input kept.
		if (hdResult.getStatus() == 1) {
			Toast.makeText(this, "您的建议已收到，感谢您的支持！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	}

}
