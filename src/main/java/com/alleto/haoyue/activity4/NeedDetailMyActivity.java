/*
 * Shows the detail of a need posted by the current user, loaded by need_id from the launching
 * intent. onCreate sends the detail request, and callBackForSuccess routes the result to
 * doWhenGetMyNeedsFinish, which passes the first returned entity to refresh to fill the views. If
 * the need already has a successful applicant, refresh shows that person with chat, profile and
 * evaluate actions; otherwise it shows the applicant count and a link to the applicant list. Chat
 * is asynchronous: a person-info request whose result opens ChatActivity. A completed evaluation
 * comes back through onActivityResult and hides the evaluate button.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.MyNeedEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

/*我需求被应征后需求详情，自己是需求发布者*/
public class NeedDetailMyActivity extends TitleActivity {

	/**
	 * Id of the need to load, read from the "need_id" intent extra; it is null if the extra is
	 * absent.
	 */
	private String need_id;
	TextView date_tv;
	ImageView portrait;
	TextView nickname;
	TextView sex_age;
	TextView level;
	TextView secondName;
	TextView price;
	TextView content;
	TextView tags_tv;
	TextView endTime;
	LinearLayout look_attends;
	RelativeLayout attends_Layout;
	TextView attend_num;
	private LinearLayout left_Layout;
	LinearLayout right_Layout;
	RelativeLayout success_Layout;
	View dividerView;
	private View divid_view;
	/**
	 * Application object, used for the logged-in user's token in the chat request.
	 */
	private HuaQianApplication huaqian;
	private LinearLayout tag_layout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views can be found, and need_id must
		// already be filled by initParameter when the detail request below is sent; the request is
		// made once per creation.
		setContentView(R.layout.activity_need_detail_my);
		huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		netRequestFactory.getMyNeedDetail(need_id);
		textCenter.setText("需求详情");
	}
	
	@Override
	protected void initParameter() {
		need_id = getIntent().getStringExtra("need_id");
	}
	
	@Override
	protected void findView() {
		super.findView();
		date_tv = (TextView) findViewById(R.id.date_tv);
		nickname = (TextView) findViewById(R.id.nickname);
		sex_age = (TextView) findViewById(R.id.sex_age);
		level = (TextView) findViewById(R.id.level);
		secondName = (TextView) findViewById(R.id.secondName);
		price = (TextView) findViewById(R.id.price);
		content  = (TextView) findViewById(R.id.content);
		tags_tv = (TextView) findViewById(R.id.tags_tv);
		endTime = (TextView) findViewById(R.id.endTime);
		portrait = (ImageView) findViewById(R.id.portrait);
		right_Layout = (LinearLayout) findViewById(R.id.right_Layout);
		look_attends = (LinearLayout) findViewById(R.id.look_attends);
		attends_Layout = (RelativeLayout) findViewById(R.id.attends_Layout);
		success_Layout = (RelativeLayout) findViewById(R.id.success_Layout);
		dividerView = findViewById(R.id.dividerView);
		attend_num = (TextView) findViewById(R.id.attend_num);
		divid_view = findViewById(R.id.divid_view);
		left_Layout = (LinearLayout) findViewById(R.id.left_Layout);
		tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
	}
	
	/**
	 * Renders one need. create_time must be at least 10 characters, and success_list, sex, assess,
	 * pay, content and the skill lists must be non-null, because they are used without checks.
	 */
	private void refresh(final MyNeedEntity entity) {
		// Characters 5 to 9 hold the month and day joined by '-'. A part that starts with '0'
		// keeps only its second digit, so 09 becomes 9 while 12 stays 12.
		String date = entity.getCreate_time().substring(5, 10);
		String[] arr = date.split("-");
		for(int i=0;i<arr.length;i++){
			if(arr[i].startsWith("0")){		/*去掉月、日的'0'前缀*/
				arr[i] = arr[i].substring(1, 2);
			}else{
				continue;
			}
		}
		final String date1 = arr[0]+"月"+arr[1]+"日";
		date_tv.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.GONE);
		date_tv.setText("   "+date1);
		// The remaining time is derived from create_time, not from a separate end field.
		endTime.setText(EFrameTimeUtil
						.getSurplusTime(entity.getCreate_time()));
		// Only the first successful applicant is shown, and the applicant-count panel is hidden in
		// this branch.
		if(entity.getSuccess_list().size() != 0){	/*成功了就无邀请页面*/
			final HomePeople people = entity.getSuccess_list().get(0);
			nickname.setText(people.getNickname());
			Drawable left = null;
			// Sex must be exactly "男" or "女"; any other value leaves left null and no icon is shown.
			if(people.getSex().equals("男")){
				left = getResources().getDrawable(R.drawable.ico_boy);
			}else if(people.getSex().equals("女")){
				left = getResources().getDrawable(R.drawable.ico_girl);
			}
			if (left != null) {
				// The icon is drawn at 75% of its minimum size. setCompoundDrawables draws with
				// the bounds set here, unlike the WithIntrinsicBounds variant.
				left.setBounds(0, 0, (int) (left.getMinimumWidth() * 0.75),
						(int) (left.getMinimumHeight() * 0.75));
			}
			sex_age.setCompoundDrawables(left, null, null, null);
			sex_age.setText(people.getAge());
			level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(portrait,people.getAvatar());
			success_Layout.setVisibility(View.VISIBLE);
			attends_Layout.setVisibility(View.GONE);
			right_Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requests the applicant's chat info. The result arrives in
					// doWhenGetMsgPersonInfoFinish, which opens the chat.
					netRequestFactory.getMsgPersonInfo(
							huaqian.getPersonInfo().getToken(), entity.getSuccess_uid());
				}
			});
			left_Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NeedDetailMyActivity.this, EvaluateActivity.class);
					intent.putExtra("uid", entity.getSuccess_uid());
					intent.putExtra("sex", people.getSex());
					intent.putExtra("needid", entity.getId());
					// Request code 102 is matched in onActivityResult to hide the evaluate button
					// once an evaluation is saved.
					startActivityForResult(intent, 102);
				}
			});
			portrait.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PersonInfoDetailActivity.actionStart(NeedDetailMyActivity.this,entity.getSuccess_uid());
				}
			});
			// assess "1" gives the same hidden state as a successful return from the evaluation
			// screen. INVISIBLE keeps the space, so the chat button does not shift.
			if(entity.getAssess().equals("1")){
				left_Layout.setVisibility(View.INVISIBLE);
				divid_view.setVisibility(View.INVISIBLE);
			}else{
				left_Layout.setVisibility(View.VISIBLE);
				divid_view.setVisibility(View.VISIBLE);
			}
		}else{
			success_Layout.setVisibility(View.GONE);
			attends_Layout.setVisibility(View.VISIBLE);
			// For example, a count of 3 shows "3人报名".
			attend_num.setText(entity.getCount()+"人报名");
			look_attends.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NeedDetailMyActivity.this, AttendsNeedPeoplesActivity.class);
					// The applicant list screen receives both the need id and its second_id.
					intent.putExtra("needId", entity.getId());
					intent.putExtra("second_id", entity.getSecond_id());
					startActivity(intent);
				}
			});
		}
		if(entity.getPay().equals("1")){	/*有偿的需求*/
			String priceNum = entity.getPrice();
			// A whole-number price gets two decimals appended, so 50 displays as "50.00元/次  已付款".
			if(!priceNum.contains(".")){
				priceNum += ".00";
			}else{
				if(priceNum.split(".").length == 1){
					priceNum += "0";
				}
			}
			price.setVisibility(View.VISIBLE);
			price.setText(priceNum + "元/次" + "  已付款");
		}else{
			// INVISIBLE rather than GONE keeps the price slot's space for unpaid needs.
			price.setVisibility(View.INVISIBLE);
			price.setText("");
		}
		secondName.setText(entity.getName());
		if(entity.getContent().equals("")){
			content.setText("无额外需求");
		}else{
			content.setText(entity.getContent());
		}
		// Tags join the names from every inner skill list into one comma-separated string. Names A
		// and B give "A,B" once the trailing comma is cut.
		ArrayList<NeedDetailList1> skillList = entity.getSkillList();
		String tags = "";
		for (int i = 0; i < skillList.size(); i++) {
			ArrayList<SkillEntity> list2 = skillList.get(i).getSkillList();
			for (int j = 0; j < list2.size(); j++) {
				tags += list2.get(j).getName_1() + ",";
			}
		}
		if(tags.endsWith(",")){
			tags = tags.substring(0,tags.length()-1);
		}
		tags_tv.setText(tags);
		// The tag row is hidden when there are no names, and this method never makes it visible
		// again.
		if(tags.equals("")){
			tag_layout.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Only the detail and person-info requests are handled; other task types are ignored.
		switch(netTask.getType()){
		case NetTaskType.GET_MY_NEED_DETAIL:
			doWhenGetMyNeedsFinish(result);
		break;
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		}
	}
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
		// Chat opens only for status 1 with at least one result; an empty list does nothing.
		if (infos.getStatus() == 1) {

			if (infos.getObjects().size() == 0) {
				// 用户不存在

			} else {
				MsgPersonInfos info = infos.getObjects().get(0);

				ChatActivity.actionStart(NeedDetailMyActivity.this,
						info.getUid(), info.getNickname(),
						info.getAvatar(), info.getVideo());

			}
		}
	}

	private void doWhenGetMyNeedsFinish(Object result) {
		final MResult<MyNeedEntity> myResult = (MResult<MyNeedEntity>) result;
		// A status other than 1 leaves the views as laid out. A status-1 result must carry at
		// least one object.
		if(myResult.getStatus() == 1){
			refresh(myResult.getObjects().get(0));
		}
	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 102:/*评价页面返回，直接将评价隐藏*/
			// Hides the evaluate button locally without reloading the detail.
			if(resultCode == RESULT_OK){
				left_Layout.setVisibility(View.INVISIBLE);
				divid_view.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
	
}
