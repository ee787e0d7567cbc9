/*
 * Shows the outcome of a payment described by the launching Intent and, for pay types "0" and "1",
 * the need the payment belongs to. On success part of exp_text is coloured; on failure a button
 * that closes the screen is shown and the header is shortened. For need payments the work is
 * chained: the need detail reply goes to refresh, which fills the need card and then asks for the
 * profile of successPId. That reply builds an Easemob text message to successPId inviting them to
 * serve the need at the amount in sum, and sends it. The click handler then opens the need's
 * attendee list or returns to the front page.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.MyNeedEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class PayResultActivity extends TitleActivity {
	private ImageView pay_image;
	private TextView pay_1result, level, endTime, nickname, sex_age, content,
			tags_tv, exp_tv, secondName, price;
	private LinearLayout backToHome, lookNeed, head_Layout;
	private LinearLayout need_Layout;
	private Button finish;
	/**
	 * All of these and success come from Intent extras in initParameter. payType picks the layout
	 * branch, with "0" and "1" meaning a need payment; successPId is both the profile being
	 * fetched and the chat receiver; sum is the amount quoted in the message.
	 */
	private String payType, need_id, exp_text, successPId, sum;
	private boolean success;
	/**
	 * Set by refresh before the profile request is made, so the message handler can read the
	 * need's id and name from it.
	 */
	private MyNeedEntity myNeedEntity;
	/**
	 * Used only for styling: orange text with no underline. Clicking it does nothing.
	 */
	private class MyURLSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#ff7e00"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate reads fields that initParameter and findView fill, so those hooks must have run
		// before the code below.
		setContentView(R.layout.activity_payresult);
		super.onCreate(savedInstanceState);
		textCenter.setText("支付结果");
		if (payType.equals("0") || payType.equals("1")) {
			//获取需求详情
			netRequestFactory.getMyNeedDetail(need_id);
		} else
			need_Layout.setVisibility(View.GONE);


		if (success) {
			if (payType.equals("0") || payType.equals("1")) {
				lookNeed.setVisibility(View.VISIBLE);
				backToHome.setVisibility(View.VISIBLE);
			} else {
				lookNeed.setVisibility(View.GONE);
				backToHome.setVisibility(View.GONE);
				// Without the two action rows the header is cut to 165dp, the same height used on
				// failure.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) head_Layout
						.getLayoutParams();
				lp.height = PayResultActivity.dip2px(this, 165);
				head_Layout.setLayoutParams(lp);
			}
			pay_1result.setText("支付成功");
			finish.setVisibility(View.GONE);
			pay_image.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pay_success));
			SpannableStringBuilder style = new SpannableStringBuilder(exp_text);
			style.clearSpans();// 移除所有样式
			MyURLSpan myURLSpan = new MyURLSpan();
			// The span starts at the first space and ends one character before 元. For "X 25 元"
			// that is indexOf(" ") = 1 and indexOf("元") - 1 = 4, so " 25" is coloured. exp_text
			// must contain a space before 元, or setSpan gets an invalid range and throws.
			style.setSpan(myURLSpan,
					exp_text.indexOf(" "),
					exp_text.indexOf("元") - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			exp_tv.setText(style);
		} else {
			lookNeed.setVisibility(View.GONE);
			backToHome.setVisibility(View.GONE);
			pay_1result.setText("抱歉，支付失败");
			finish.setVisibility(View.VISIBLE);
			pay_image.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pay_faile));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) head_Layout
					.getLayoutParams();
			lp.height = PayResultActivity.dip2px(this, 165);
			head_Layout.setLayoutParams(lp);
			exp_tv.setText("未支付");
		}
	}

	@Override
	protected void initParameter() {
		payType = getIntent().getStringExtra("payType");
		need_id = getIntent().getStringExtra("need_id");
		success = getIntent().getBooleanExtra("success", false);
		exp_text = getIntent().getStringExtra("exp_text");
		successPId = getIntent().getStringExtra("successPId");
		sum = getIntent().getStringExtra("sum");
	}

	@Override
	protected void findView() {
		super.findView();
		pay_image = (ImageView) findViewById(R.id.pay_image);
		pay_1result = (TextView) findViewById(R.id.pay_result);
		lookNeed = (LinearLayout) findViewById(R.id.LookNeed);
		backToHome = (LinearLayout) findViewById(R.id.backToHome);
		exp_tv = (TextView) findViewById(R.id.exp_tv);
		head_Layout = (LinearLayout) findViewById(R.id.head_Layout);

		// need_details
		secondName = (TextView) findViewById(R.id.secondName);
		price = (TextView) findViewById(R.id.price);
		content = (TextView) findViewById(R.id.content);
		tags_tv = (TextView) findViewById(R.id.tags_tv);
		finish = (Button) findViewById(R.id.finish);
		need_Layout = (LinearLayout) findViewById(R.id.need_Layout);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		lookNeed.setOnClickListener(this);
		backToHome.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.finish:
			finish();
			break;
		case R.id.LookNeed:
			intent = new Intent();
			intent.setClass(this, AttendsNeedPeoplesActivity.class);
			intent.putExtra("needId", need_id);
			startActivity(intent);
			finish();
			break;
		case R.id.backToHome:
			// Clears this static flag on FrontPageFragmentActivity before opening it with the
			// "need" fragment selected.
			FrontPageFragmentActivity.intentStartHasDone = false;
			intent = new Intent();
			intent.setClass(this, FrontPageFragmentActivity.class);
			intent.putExtra("showFragment", "need");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask task) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask task) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask task, Object result) {
		switch (task.getType()) {
		case NetTaskType.GET_MY_NEED_DETAIL:// 需求
			doWhenGetMyNeedsFinish(result);
			break;
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		}

	}

	private void doWhenGetMyNeedsFinish(Object result) {
		MResult<MyNeedEntity> myResult = (MResult<MyNeedEntity>) result;
		if (myResult.getStatus() == 1) {
			// Only the first object of a successful reply is used.
			refresh(myResult.getObjects().get(0));
		}
	}

	private void refresh(MyNeedEntity entity) {
		myNeedEntity = entity;
		// 标题，签约金额，详细，标签
		if (entity.getPay().equals("1")) {
			String priceNum = entity.getPrice();
			// A whole number gets two decimals appended, so "30" is shown as "30.00元/次".
			if (!priceNum.contains(".")) {
				priceNum += ".00";
			} else if (priceNum.split(".").length == 1) {
				priceNum += "0";
			}
			price.setVisibility(View.VISIBLE);
			if (success)
				price.setText(priceNum + "元/次  已付款");
			else
				price.setText(priceNum + "元/次");
		} else {

			price.setVisibility(View.INVISIBLE);
			price.setText("");
		}
		secondName.setText(entity.getName());
		// An empty content string is replaced by a fixed placeholder text.
		if (entity.getContent().equals("")) {
			content.setText("无额外需求");
		} else {
			content.setText(entity.getContent());
		}
		ArrayList<NeedDetailList1> skillList = entity.getSkillList();
		String tags = "";
		// Collects the name_1 of every inner skill across all groups, joined by commas. For groups
		// [a, b] and [c] the loop builds "a,b,c," and the trailing comma is then removed, giving
		// "a,b,c".
		for (int i = 0; i < skillList.size(); i++) {
			ArrayList<SkillEntity> list2 = skillList.get(i).getSkillList();
			for (int j = 0; j < list2.size(); j++) {
				tags += list2.get(j).getName_1() + ",";
			}
		}
		if (tags.endsWith(",")) {
			tags = tags.substring(0, tags.length() - 1);
		}
		tags_tv.setText(tags);
		
		// Runs only after the need detail has arrived, which keeps myNeedEntity set when the
		// profile reply is handled.
		netRequestFactory.getMsgPersonInfo("",
				successPId);
	}

	private void doWhenGetMsgPersonInfoFinish(Object result) {
		MResult<MsgPersonInfos> mMResult = (MResult<MsgPersonInfos>) result;
		// Nothing is sent unless the status is 1 and at least one profile comes back.
		if (mMResult.getStatus() == 1
				&& mMResult.getObjects().size() != 0) {
			final MsgPersonInfos mMsgPersonInfos = mMResult.getObjects().get(0);
			HuaQianApplication mHuaQianApplication = ((HuaQianApplication) getApplication());
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(successPId);
			// 创建一条文本消息
			EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			// The attributes carry the logged-in user's avatar, nickname and uid, the receiver's
			// nickname, and the need id as order_id.
			message.setAttribute("avatar", mHuaQianApplication
					.getPersonInfo().getAvatar());
			message.setAttribute("ninkname",
					mMsgPersonInfos.getNickname());
			message.setAttribute("from_nickname",
					mHuaQianApplication.getPersonInfo().getNickName());
			message.setAttribute("order_id", myNeedEntity.getId());
			message.setAttribute("order_uid",
					mHuaQianApplication.getPersonInfo().getuId());
			TextMessageBody txtBody = new TextMessageBody(
					"很开心，我邀请您为我的" + myNeedEntity.getName() + "需求进行服务~我愿支付报酬"
							+ sum + "元/次");
			// The message is then addressed to successPId, added to the local conversation and
			// only then sent. Because of that order it stays in the conversation even if sending
			// fails.
			message.addBody(txtBody);
			// 设置收件人
			message.setReceipt(successPId);
			message.setAttribute("attribute1", "value");
			// 把消息加入到此会话对象中
			conversation.addMessage(message);
			// 发送消息
			EMChatManager.getInstance().sendMessage(
					message, new EMCallBack() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onProgress(int arg0,
								String arg1) {

						}

						@Override
						public void onError(int code,
								String message) {
							// Only failures are reported, as a short toast with the error text
							// from the chat library.
							XtomToastUtil.showShortToast(
									PayResultActivity.this,
									message);
						}
					});
		}
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel by adding 0.5 before truncating. 165dp at density 2.0 gives
		// 330.5, which is truncated to 330. At density 1.5 it gives 248.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
