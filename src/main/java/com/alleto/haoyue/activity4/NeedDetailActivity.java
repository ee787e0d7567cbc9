/*
 * Shows one need fetched from the server by id and lets the current user take part in it. The user
 * can sign up or send a quote, act on it once chosen as the servant, chat with the publisher, and
 * block or report them. onCreate requests the detail, callBackForSuccess dispatches each reply by
 * task type, and refresh turns a detail entity into indexOfMother and the button layout. The
 * action buttons open the shared confirmWindow with a type code, and dealWithDialogConfirmClick
 * maps that code to a state sent through saveNeedState. Every successful action reloads the
 * detail. Leaving through the title back button or the device back key may return sign-up data to
 * the caller.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.NeedDetailEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.fragment4.SingleNeedFragment;
import com.alleto.haoyue.uicustomviews.KeyboardUtil;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 需求-需求详情
 */
public class NeedDetailActivity extends TitleActivity {
	/**
	 * 报名说明
	 */
	private TextView exp_1;
	/**
	 * 限报名者
	 */
	private TextView exp_2;
	/**
	 * 标题
	 */
	private TextView secondName;
	/**
	 * 报名布局，下方2个按钮
	 */
	private LinearLayout center_Layout, right_Layout;
	/**
	 * 下方2个按钮的文字
	 */
	private TextView bt_center_tv, bt_right_tv;
	/**
	 * 调下标，一个页面需求详情全靠他
	 * 0:未报名
	 * 1:已报名，但未被选中
	 * 2:已被选为服务者
	 */
	private int indexOfMother;
	/**
	 * 价格
	 */
	private TextView price;
	/**
	 * edit的总布局
	 */
	private LinearLayout price_Layout;
	/**
	 * 已报名布局
	 */
	private LinearLayout hasAttendLayout;
	/**
	 * Last entity passed to refresh; the click handlers and the success callbacks read its servant
	 * code, name, publisher and avatar from here.
	 */
	private NeedDetailEntity needDetailEntity;
	private TextView alertTv;
	private HuaQianApplication huaqian;
	/**
	 * needId comes from the intent and is used for every need request; needUid is taken from the
	 * entity in refresh and is the target of portrait, chat, block and report actions.
	 */
	private String needId, needUid;
	/**
	 * Only when true does setActivityResult hand data back to the caller.
	 */
	private boolean fromAllNeed;
	/** 报价输入框 */
	private EditText price_edit;
	/**
	 * The caller's "position" extra, returned unchanged as pInAllNeedsF so the caller can find the
	 * list item to update.
	 */
	private String pInAllNeedsF;
	/** 报名付费需求 */
	private boolean hasPay = false;
	/** 保存需求动作 */
	String saveNeedState = "";
	/**
	 * 报名输入框布局
	 */
	private RelativeLayout attend_Layout;
	/**
	 * 报名输入框布局 -- 下面按钮
	 */
	private TextView attend_cancel, attend_ok;
	/**
	 * 交易说明布局
	 */
	private LinearLayout worn_Layout;
	/**
	 * Becomes true only after a successful sign-up reply and is returned to the caller.
	 */
	private boolean hasAttend;
	/**
	 * 没用的控件，仅供自定义键盘获取文本
	 */
	private TextView nouse_unit;
	private ImageView imageRight;
	private TextView level;
	private TextView dis_tv;
	private ImageView portrait;
	private TextView date_tv;
	private TextView nickname;
	private TextView sex_age;
	private TextView content;
	private LinearLayout tag_layout;
	private TextView tags_tv;
	private TextView endTime, attendPrice;
	/**
	 * Tapping this view closes the sign-up layout without clearing the typed price.
	 */
	private View hide_view;
	/**
	 * 报名后存储起来的“报名价格”
	 */
	private String inputPrice = "-1";
	/**
	 * 是否新报名的活动
	 */
	private boolean newAttend = false;
	/**
	 * Created on the first call to openOptionWindow and reused after that.
	 */
	private PopupMenuWindow optionWindow;
	/**
	 * 联系发布者
	 */
	private LinearLayout left_Layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_need_detail);
		super.onCreate(savedInstanceState);
		textCenter.setText("需求详情");
		huaqian=(HuaQianApplication) getApplication();
		// The token comes from huaqian, so huaqian must be assigned first; needId must already
		// hold the intent extra. The reply arrives as GET_NEED_DETAIL in callBackForSuccess.
		netRequestFactory.getNeedDetail(needId, huaqian.getPersonInfo().getToken(), "");
	}


	@Override
	protected void initParameter() {
		needId=getIntent().getStringExtra("needId");
		fromAllNeed=getIntent().getBooleanExtra("fromAllNeed", false);
		pInAllNeedsF=getIntent().getStringExtra("position");
		// Defaults to 0 when absent; refresh overwrites it from server data.
		indexOfMother=getIntent().getIntExtra("indexOfMother", 0);
	}


	@Override
	protected void findView() {
		super.findView();
		imageRight=(ImageView) findViewById(R.id.imageRight);
		
		date_tv=(TextView) findViewById(R.id.date_tv);
		nickname=(TextView) findViewById(R.id.nickname);
		sex_age=(TextView) findViewById(R.id.sex_age);
		level=(TextView) findViewById(R.id.level);
		dis_tv=(TextView) findViewById(R.id.dis_tv);
		secondName=(TextView) findViewById(R.id.secondName);
		price=(TextView) findViewById(R.id.price);
		content=(TextView) findViewById(R.id.content);
		tags_tv=(TextView) findViewById(R.id.tags_tv);
		endTime=(TextView) findViewById(R.id.endTime);
		alertTv=(TextView) findViewById(R.id.alertTv);
		portrait=(ImageView) findViewById(R.id.portrait);
		tag_layout=(LinearLayout) findViewById(R.id.tag_layout);
		hasAttendLayout=(LinearLayout) findViewById(R.id.hasAttendLayout);
		attendPrice=(TextView) findViewById(R.id.attendPrice);
		left_Layout=(LinearLayout) findViewById(R.id.left_Layout);
		center_Layout=(LinearLayout) findViewById(R.id.center_Layout);
		bt_center_tv=(TextView) findViewById(R.id.bt_center_tv);
		right_Layout=(LinearLayout) findViewById(R.id.right_Layout);
		bt_right_tv=(TextView) findViewById(R.id.bt_right_tv);
		nouse_unit=(TextView) findViewById(R.id.nouse_unit);
		attend_Layout=(RelativeLayout) findViewById(R.id.attend_Layout);
		hide_view=findViewById(R.id.hide_view);
		exp_1=(TextView) findViewById(R.id.exp_1);
		exp_2=(TextView) findViewById(R.id.exp_2);
		price_Layout=(LinearLayout) findViewById(R.id.price_Layout);
		price_edit=(EditText) findViewById(R.id.price_edit);
		worn_Layout=(LinearLayout) findViewById(R.id.worn_Layout);
		attend_cancel=(TextView) findViewById(R.id.attend_cancel);
		attend_ok=(TextView) findViewById(R.id.attend_ok);
	}
	
	/**
	 * 根据网络请求的返回 进行数据刷新
	 */
	private void refresh(NeedDetailEntity entity) {
		//是否报名
		if(entity.getEnroll().equals("0")){
			// State is derived from the server: enroll "0" gives 0; otherwise success_uid equal to
			// the current user's uid gives 2, and any other value gives 1. For example, enroll "1"
			// with another user's success_uid gives 1.
			indexOfMother=0;
		}else {
			//是否已选择
			if(entity.getSuccess_uid().equals(huaqian.getPersonInfo().getuId())){
				indexOfMother=2;
			}else {
				indexOfMother=1;
			}
		}
		alertTv.setVisibility(View.GONE);
		needDetailEntity=entity;
		needUid=entity.getUid();
		// The block/report menu icon is hidden when the viewer published this need.
		if(needUid.equals(huaqian.getPersonInfo().getuId())){
			imageRight.setVisibility(View.INVISIBLE);
		}else{
			imageRight.setVisibility(View.VISIBLE);
		}
		// Pay "1" marks a prepaid need, so its price is shown; otherwise the text is cleared here
		// and may be refilled below with the user's quote (bao_price) in states 1 and 2.
		if(entity.getPay().equals("1")){
			price.setVisibility(View.VISIBLE);
			price.setText(SingleNeedFragment.getFloatNum(entity.getPrice())+"元/次  已预付到平台");
		}else{
			price.setText("");
		}
		// Not signed up: only the right button shows, labelled for a quote on unpaid needs and for
		// sign-up on prepaid ones.
		if(indexOfMother==0){
			endTime.setText(EFrameTimeUtil.getSurplusTime(entity.getCreate_time()));
			center_Layout.setVisibility(View.GONE);
			right_Layout.setVisibility(View.VISIBLE);
			if(entity.getPay().equals("0")){
				bt_right_tv.setText("报价");
			}else{
				bt_right_tv.setText("报名");
			}
			endTime.setTextColor(Color.parseColor("#2e2e2e"));
		}
		// Signed up but not chosen: both action buttons are hidden, and unpaid needs show the
		// user's own quote.
		if(indexOfMother==1){
			endTime.setText(EFrameTimeUtil.getSurplusTime(entity.getCreate_time()));
			if(entity.getPay().equals("0")){
				price.setText("报价:"+SingleNeedFragment.getFloatNum(entity.getBao_price())+"元");;
			}
			center_Layout.setVisibility(View.GONE);
			right_Layout.setVisibility(View.GONE);
		}
		// Chosen as servant: the servant code picks the buttons. "1" gives cancel/complete plus a
		// reminder with the days left before auto-cancel, "5" gives agree-to-refusal/appeal, and
		// any other code hides both buttons.
		if(indexOfMother==2){
			center_Layout.setVisibility(View.VISIBLE);
			right_Layout.setVisibility(View.VISIBLE);
			endTime.setTextColor(Color.parseColor("#ff7e00"));
			endTime.setText("");
			if(entity.getPay().equals("0")){
				price.setText(SingleNeedFragment.getFloatNum(entity.getBao_price())+"元/次  已预付到平台");
			}
			if(entity.getServant().equals("1")){
				center_Layout.setVisibility(View.VISIBLE);
				right_Layout.setVisibility(View.VISIBLE);
				bt_center_tv.setText("取消订单");
				bt_right_tv.setText("完成");
				alertTv.setVisibility(View.VISIBLE);
				alertTv.setText("请及时确认完成服务，"+EFrameTimeUtil.getSurplusDay(entity.getSuccess_time())+"天后将自动取消该订单");
			}else if(entity.getServant().equals("5")){
				bt_center_tv.setText("同意拒付");
				bt_right_tv.setText("申诉");
			}else{
				center_Layout.setVisibility(View.GONE);
				right_Layout.setVisibility(View.GONE);
			}

			// For servant "4" the price line is cleared and endTime shows the paid amount: the
			// quote for unpaid needs, the listed price for prepaid ones.
			if(entity.getServant().equals("4")){
				price.setText("");
				if(entity.getPay().equals("0")){
					endTime.setText("已付款" + entity.getBao_price() + "元");
				}else {
					endTime.setText("已付款" + entity.getPrice() + "元");
				}
			}
		}
		nickname.setText(entity.getF_nickname());
		// The icon stays null when sex is neither value, which leaves no icon on the left of
		// sex_age.
		Drawable drawable=null;
		if(entity.getSex().equals("男")){
			drawable=getResources().getDrawable(R.drawable.ico_boy);
		}else if(entity.getSex().equals("女")){
			drawable=getResources().getDrawable(R.drawable.ico_girl);
		}
		if(drawable!=null){
			// setCompoundDrawables draws nothing without bounds, so they are set here to 75% of
			// the minimum size; for example, 40x40 becomes 30x30.
			drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth()*0.75), (int)(drawable.getMinimumHeight()*0.75));
		}
		sex_age.setCompoundDrawables(drawable, null, null, null);
		sex_age.setText(entity.getAge());
		sex_age.setBackgroundDrawable(getResources().getDrawable(getLevelUtil.getColorBySex(entity.getSex())));
		level.setText("LV"+getLevelUtil.getLevel(entity.getEmpirical_value()));
		DecimalFormat df1 = new DecimalFormat("0.0");
		// Distance arrives in metres as a string and is shown in km with one decimal; "12345"
		// gives 12.345 and displays as 12.3. Anything above 30 km shows fixed text instead.
		float disD=Float.parseFloat(entity.getDistance())/1000;
		if(disD>30){
			dis_tv.setText("距离你30公里以上");
		}else {
			dis_tv.setText("距离你"+df1.format(disD)+"公里");
		}
		secondName.setText(entity.getName());
		// hasPay decides what dealWithAttendOkClick sends. Prepaid needs show the extra note
		// (exp_2) and hide the price input; unpaid needs ask for a quote.
		if(entity.getPay().equals("1")){
			hasPay=true;
			exp_2.setVisibility(View.VISIBLE);
			price_Layout.setVisibility(View.GONE);
			exp_1.setText("报名参加该"+entity.getName()+"需求");
		}else{
			hasPay=false;
			exp_2.setVisibility(View.GONE);
			price_Layout.setVisibility(View.VISIBLE);
			exp_1.setText("对该"+entity.getName()+"需求报价");
		}
		if(entity.getContent().equals("")){
			content.setText("无额外需求");
		}else{
			content.setText(entity.getContent());
		}
		// Collects name_1 of every nested skill into a comma list and drops the trailing comma;
		// two skills A and B give "A,B". An empty result hides the tag row, and nothing here shows
		// it again.
		ArrayList<NeedDetailList1> skillList=entity.getSkillList();
		String tags="";
		for (int i = 0; i < skillList.size(); i++) {
			ArrayList<SkillEntity> list2=skillList.get(i).getSkillList();
			for (int j = 0; j < list2.size(); j++) {
				tags+=list2.get(j).getName_1()+",";
			}
		}
		if (tags.endsWith(",")) {
			tags=tags.substring(0,tags.length()-1);
		}
		tags_tv.setText(tags);
		if(tags.equals("")){
			tag_layout.setVisibility(View.GONE);
		}
		// Loads the avatar URL into the portrait view.
		BitmapUtils util=new BitmapUtils(this);
		util.display(portrait, entity.getAvatar());
		// Styling follows the label just set: only the appeal label gets the grey style, and every
		// other label gets the orange one.
		if(bt_right_tv.getText().toString().equals("申诉")){
			bt_right_tv.setTextColor(Color.parseColor("#383838"));
			bt_right_tv.setBackground(getResources().getDrawable(R.drawable.bg_button_attend));
		}else {
			bt_right_tv.setTextColor(Color.parseColor("#ff7e00"));
			bt_right_tv.setBackground(getResources().getDrawable(R.drawable.bg_button_attend_y));
		}
	}

	/**
	 * 监听器：设置监听
	 */
	protected void setListener() {
		// Every listener is this activity, so all taps, including the popup's button1/button2, go
		// through onClick.
		imageRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		left_Layout.setOnClickListener(this);
		right_Layout.setOnClickListener(this);
		center_Layout.setOnClickListener(this);
		hide_view.setOnClickListener(this);
		worn_Layout.setOnClickListener(this);
		attend_cancel.setOnClickListener(this);
		attend_ok.setOnClickListener(this);
		portrait.setOnClickListener(this);
		// Touching the price field opens the custom KeyboardUtil keyboard and returns true to
		// consume the touch. The input type of price is saved before the call and restored after
		// it.
		price_edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int inputback= price.getInputType();
				price.setInputType(InputType.TYPE_NULL);
				new KeyboardUtil(NeedDetailActivity.this, NeedDetailActivity.this, price_edit, nouse_unit).showKeyboard();
				price.setInputType(inputback);
				return true;
			}
		});
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		// The base class handles its own view ids first.
		super.onClick(view);
		switch (view.getId()) {
		// The title back button returns the same result as onBackPressed does.
		case R.id.textLeft:
			setActivityResult();
			finish();
			break;
		case R.id.hide_view:
			attend_Layout.setVisibility(View.GONE);
			break;
		// Unlike hide_view, cancelling also clears the typed price.
		case R.id.attend_cancel:
			attend_Layout.setVisibility(View.GONE);
			price_edit.setText("");
			break;
		case R.id.attend_ok:
			attend_Layout.setVisibility(View.GONE);
			// Runs after the layout is hidden, so the sign-up panel is closed even when the
			// empty-price check fails.
			dealWithAttendOkClick();
			break;
		case R.id.portrait:
			PersonInfoDetailActivity.actionStart(NeedDetailActivity.this,needUid);
			break;
		case R.id.imageRight:
			openOptionWindow();
			break;
		case R.id.left_Layout:
			// Chat needs a logged-in, non-gagged user; the reply opens the chat screen in
			// doWhenGetMsgPersonInfoFinish.
			if(!EFrameCommonUtil.hasLogin(NeedDetailActivity.this)){
				LoginActivity.actionStart(NeedDetailActivity.this);
				return;
			}
			if(huaqian.getPersonInfo().getGag().equals("1")){
				XtomToastUtil.showLongToast(NeedDetailActivity.this, "你已被管理员拉黑，请与客服联系");
				return;
			}
			netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), needUid);
			break;
		case R.id.center_Layout:
			//已被选为服务者
			if(indexOfMother==2){
				if(needDetailEntity.getServant().equals("1")){
					saveNeedCancel();
				}
				if(needDetailEntity.getServant().equals("5")){
					saveNeedAgreeNoMoney();
				}
			}
			break;
		case R.id.right_Layout:
			//未报名
			if(indexOfMother==0){
				if(huaqian.getPersonInfo().getGag().equals("1")){
					XtomToastUtil.showLongToast(NeedDetailActivity.this, "你已被管理员拉黑，如有异议可在投诉反馈中申诉");
					return;
				}
				if(huaqian.getPersonInfo().getLocked().equals("2")){
					upAvatarWarn();
				}else {
					attend_Layout.setVisibility(View.VISIBLE);
				}
			}
			//已被选为服务者
			if(indexOfMother==2){
				if(needDetailEntity.getServant().equals("1")){
					saveNeedOk();
				}
				if(needDetailEntity.getServant().equals("5")){
					saveNeedAppeal();
				}
			}
			break;
		case R.id.worn_Layout:
			// Opens the trade help page in WebActivity through the "url" extra.
			Intent it = new Intent(NeedDetailActivity.this,WebActivity.class);
			it.putExtra("url", "http://203.0.113.10/help/trade_help.html");
			startActivity(it);
			break;
		// Popup button1 blocks the publisher and button2 reports them with report type "3"; the
		// popup is dismissed first in both cases.
		case R.id.button1:
			optionWindow.dismiss();
			netRequestFactory.reportPeople(huaqian.getPersonInfo().getToken(), needUid, "");
			break;
		case R.id.button2:
			optionWindow.dismiss();
			netRequestFactory.saveReportAction(huaqian.getPersonInfo().getToken(), needUid, "3");
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * 提交申诉
	 */
	private void saveNeedAppeal() {
		// Type 1003 tells dealWithDialogConfirmClick to send state "6". confirmWindow is shared,
		// so each dialog sets its own labels and title visibility.
		confirmWindow.setType(1003);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定提交申诉？");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.hideTitle();
		confirmWindow.show();
	}
	/**
	 * 头像审核未通过，提示修改头像
	 */
	private void upAvatarWarn() {
		// Type 1010 leads to the personal info screen. The left label and title visibility are not
		// set here, so they keep their values from the previous dialog.
		confirmWindow.setType(1010);
		confirmWindow.setRightBtnText("去上传");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("头像未通过审核，请修改后\n重新上传");
		confirmWindow.show();
	}

	/**
	 * 打开拉黑、举报弹框
	 */
	private void openOptionWindow() {
		// The buttons and listeners are set only once; buttons 3 to 5 are hidden on every show.
		if(optionWindow==null){
			optionWindow=new PopupMenuWindow(this);
			optionWindow.setButton1Text("拉黑");
			optionWindow.setButton2Text("举报");
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
		}
		optionWindow.setButton3Visable(View.GONE);
		optionWindow.setButton4Visable(View.GONE);
		optionWindow.setButton5Visable(View.GONE);
		optionWindow.show();
	}

	/**
	 * 取消订单弹框
	 */
	private void saveNeedCancel() {
		// Type 1001 maps to state "2" on confirm.
		confirmWindow.setType(1001);
		confirmWindow.setRightBtnText("取消订单");
		confirmWindow.setLeftBtnText("关闭");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("如果是对方的原因，请让对方申诉，无故取消订单会受到相应的惩罚");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.showTitle();
		confirmWindow.setTitleText("确定取消订单？");
		confirmWindow.show();
	}
	
	/**
	 * 完成弹框
	 */
	private void saveNeedOk() {
		// Type 1002 maps to state "3" on confirm.
		confirmWindow.setType(1002);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定服务完成后，系统将会提示对方支付佣金");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.showTitle();
		confirmWindow.setTitleText("确定服务完成？");
		confirmWindow.show();
	}

	/**
	 * 同意拒付弹框
	 */
	private void saveNeedAgreeNoMoney() {
		// Type 1004 maps to state "7" on confirm.
		confirmWindow.setType(1004);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定同意拒付？");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.hideTitle();
		confirmWindow.show();
	}

	/**
	 * 处理弹框确定点击
	 */
	@Override
	protected void dealWithDialogConfirmClick() {
		// Maps the dialog type to a need state: 1001→"2", 1002→"3", 1003→"6", 1004→"7".
		// saveNeedState is stored before the request so doWhenSaveNeedSateFinish knows which
		// message to produce.
		switch (confirmWindow.getType()) {
		case 1001:// 取消订单
			saveNeedState="2";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo().getToken(), needId, "", "2");
			confirmWindow.dismiss();
			break;
		case 1002:// 完成
			saveNeedState="3";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo().getToken(), needId, "", "3");
			confirmWindow.dismiss();
			break;
		case 1003:// 申诉
			saveNeedState="6";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo().getToken(), needId, "", "6");
			confirmWindow.dismiss();
			break;
		case 1004:// 同意拒付
			saveNeedState="7";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo().getToken(), needId, "", "7");
			confirmWindow.dismiss();
			break;
		case 1010://上传头像
			// Same application object as the field, read again locally; the nickname is passed as
			// the screen title.
			HuaQianApplication huaqian=(HuaQianApplication) getApplication();
			Intent intent=new Intent();
			intent.setClass(NeedDetailActivity.this, MinePersonalInfoActivity.class);
			intent.putExtra("title", huaqian.getPersonInfo().getNickName());
			startActivity(intent);
			confirmWindow.dismiss();
			break;
		default:
			break;
		}
		// Called after the local handling for every type, including unknown ones.
		super.dealWithDialogConfirmClick();
	}
	
	/**
	 * 处理立即报名
	 */
	private void dealWithAttendOkClick() {
		// Prepaid needs sign up with an empty price; unpaid needs require a non-empty quote or
		// stop with a toast. The value is kept in inputPrice for the chat message and the caller's
		// result, and the field is cleared after sending.
		String pricenum="";
		if(hasPay){
		}else{
			pricenum=price_edit.getText().toString();
			if(pricenum.equals("")){
				XtomToastUtil.showLongToast(NeedDetailActivity.this, "价格不能为空");
				return;
			}
		}
		inputPrice=pricenum;
		netRequestFactory.saveAttendNeedPeople(huaqian.getPersonInfo().getToken(), needId, pricenum);
		price_edit.setText("");
	}
	
	/**
	 * 成功后的回调
	 */
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Reply types not listed here are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_NEED_DETAIL://需求详情
			doWhenGetNeedDetailFinish(result);
			break;
		case NetTaskType.SAVE_REPROT_ACTION:// 举报
			doWhenSaveReportFinish(result);
			break;
		case NetTaskType.REPORT_PEOPLE:// 拉黑
			doWhenDeFriendFinish(result);
			break;
		case NetTaskType.SAVE_ATTEND_NEED_PEOPLE://报名
			doWhenSaveNeedPeopleFinish(result);
			break;
		case NetTaskType.GET_MSG_PERSON_INFO://跳聊天界面的网络请求
			doWhenGetMsgPersonInfoFinish(result);
			break;
		case NetTaskType.SAVE_NEED_STATE:// 保存需求动作
			doWhenSaveNeedSateFinish(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存需求动作的网络请求的回调
	 */
	private void doWhenSaveNeedSateFinish(Object result) {
		BaseResult myResult=(BaseResult) result;
		// On success, states "2", "3" and "7" open a chat with the publisher prefilled with a
		// matching message, and "6" only shows a toast. Every success reloads the detail so
		// refresh recomputes the buttons.
		if(myResult.getStatus()==1){
			NeedDetailEntity entity=needDetailEntity;
			if (saveNeedState.equals("2")||saveNeedState.equals("3")||saveNeedState.equals("7")) {
				String content="";
				if (saveNeedState.equals("2")) {
					content="很抱歉,我取消了为您"+entity.getName()+"需求的服务";
				}
				if (saveNeedState.equals("3")) {
					content="我完成了为您"+entity.getName()+"需求的服务，您还满意吗？请付款吧~";
				}
				if (saveNeedState.equals("7")) {
					content="我同意了您"+entity.getName()+"需求的拒付操作";
				}
				ChatActivity.actionStartAfterOrder(NeedDetailActivity.this, entity.getUid(), entity.getF_nickname(),
						entity.getAvatar(), "needAction", entity.getId(),entity.getUid(), content);
			}
			if (saveNeedState.equals("6")) {
				XtomToastUtil.showLongToast(NeedDetailActivity.this, "申诉已提交");
			}
			netRequestFactory.getNeedDetail(needId, huaqian.getPersonInfo().getToken(), "");
		}else{
			XtomToastUtil.showLongToast(NeedDetailActivity.this, "操作失败");
		}
	}
	
	/**
	 * 拉黑好友的网络请求回调
	 * @param result
	 */
	private void doWhenDeFriendFinish(Object result) {
		BaseResult myResult=(BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showShortToast(NeedDetailActivity.this, "拉黑成功");
		}else{
			XtomToastUtil.showShortToast(NeedDetailActivity.this, "拉黑失败");
		}
	}
	
	/**
	 * 举报的网络请求回调
	 * @param result 
	 */
	private void doWhenSaveReportFinish(Object result) {
		BaseResult myResult=(BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showShortToast(NeedDetailActivity.this, "举报成功");
		}else{
			XtomToastUtil.showShortToast(NeedDetailActivity.this, "举报失败");
		}
	}

	/**
	 * 立即报名的网络请求的回调
	 */
	private void doWhenSaveNeedPeopleFinish(Object result) {
		// A successful sign-up opens a chat carrying the sign-up message and marks the session as
		// newly attended. A failure resets inputPrice to "-1" so no stale quote is returned.
		BaseResult myResult=(BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showLongToast(NeedDetailActivity.this, "报名成功");
			//连接聊天界面
			NeedDetailEntity entity=needDetailEntity;
			ChatActivity.actionStartAfterOrder(NeedDetailActivity.this, entity.getUid(), entity.getF_nickname(),
					entity.getAvatar(), "needAction", entity.getId(),entity.getUid(), getContent(entity));
			hasAttend=true;
			newAttend=true;
			// Set at once for consistency; the reload that follows recomputes it in refresh.
			indexOfMother=1;
			netRequestFactory.getNeedDetail(needId, huaqian.getPersonInfo().getToken(), "");
		}else{
			inputPrice="-1";
		}
	}
	
	/**
	 * 获取报名后发给发布者的聊天内容
	 * @param entity
	 * @return
	 */
	private String getContent(NeedDetailEntity entity) {
		// Prepaid needs omit the price. For a need named X with inputPrice "50", the message is
		// "我报名了您的X需求,报价：50元/次\n我的优势:" followed by the entity's content.
		String priceSuffix;
		if(entity.getPay().equals("1")){
			priceSuffix="\n";
		}else{
			priceSuffix=",报价："+inputPrice+"元/次\n";
		}
		String content="我报名了您的"+entity.getName()+"需求"+priceSuffix+"我的优势:"+entity.getContent();
		return content;
	}

	/**
	 * 用于设置返回给上一个Activity的数据
	 */
	private void setActivityResult() {
		// A result (code 1003) is set only when the caller is the all-needs list and a sign-up
		// succeeded here; otherwise the caller gets no data.
		if (fromAllNeed&&newAttend) {
			Intent intent=new Intent();
			intent.putExtra("hasAttend", hasAttend);
			intent.putExtra("pInAllNeedsF", pInAllNeedsF);
			intent.putExtra("bao_price", inputPrice);
			setResult(1003, intent );
		}
	}

	/**
	 * 跳私聊的网络请求的回调
	 * @param result
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<MsgPersonInfos> infos=(MResult<MsgPersonInfos>) result;
		// The chat opens only for status 1 with at least one returned person, using the first one.
		if(infos.getStatus()==1&&infos.getObjects().size()!=0){
			MsgPersonInfos info=infos.getObjects().get(0);
			ChatActivity.actionStart(NeedDetailActivity.this, info.getUid(), info.getNickname(), info.getAvatar(), info.getVideo());
		}
	}

	/**
	 * 获取需求详情的网络请求的回调
	 * @param result
	 */
	private void doWhenGetNeedDetailFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<NeedDetailEntity> myResult=(MResult<NeedDetailEntity>) result;
		// Only status 1 updates the screen, using the first returned entity; other statuses leave
		// the current view unchanged.
		if(myResult.getStatus()==1){
			refresh(myResult.getObjects().get(0));
		}
	}

	/**
	 * 执行网络请求前的回调
	 */
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	/**
	 * 执行网络请求结束后的回调
	 */
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}
	
	/**
	 * 截获用户点击手机返回键的请求
	 */
	public void onBackPressed() {
		// The first back press closes an open sign-up panel; the next one returns the result and
		// finishes.
		if (attend_Layout.getVisibility()==View.VISIBLE) {
			attend_Layout.setVisibility(View.GONE);
		}else {
			setActivityResult();
			finish();
		}
	}
}
