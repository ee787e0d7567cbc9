package com.alleto.haoyue.activity4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.MyFragmentPagerAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.NeedNumLastEntity;
import com.alleto.haoyue.entity.ParentIdEntity;
import com.alleto.haoyue.fragment4.SingleNeedFragment;
import com.alleto.haoyue.uicustomviews.KeyboardUtil;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

/**
 * 标签技能
 */
public class SkillWithNeedActivity extends TitleActivity {
	public static String lock;
	public String skillId, skillContent;
	private String skillName, skillTags;

	private SkillNeedAdapter adapter;
	private HuaQianApplication huaqian;
	private ViewPager viewpager;
	private LinearLayout skillLayout, tag_layout;
	private TextView secondName,content,tags_tv,new_tv, attend_tv, over_tv, unread_dai, unread_bao;
	private View new_line, attend_line, over_line;
	private ImageView helpImage;
	private SingleNeedFragment singleNeedFragment_new,
			singleNeedFragment_attend, singleNeedFragment_over;
	private ArrayList<Fragment> ViewContainer = new ArrayList<Fragment>();
	private RelativeLayout new_layout, attend_layout, over_layout;
	public RelativeLayout attend_Layout;
	public View hide_view;
	public TextView exp_1, exp_2, attend_cancel, attend_ok;
	public LinearLayout price_Layout, worn_Layout;
	public EditText price_edit;
	private KeyboardUtil keyboardUtil;
	private TextView nouse_unit;

	@Override
	protected void findView() {
		super.findView();
		unread_dai = (TextView) findViewById(R.id.unread_dai);
		unread_bao = (TextView) findViewById(R.id.unread_bao);
		helpImage = (ImageView) findViewById(R.id.helpImage);
		secondName=(TextView) findViewById(R.id.secondName);
		content=(TextView) findViewById(R.id.content);
		tags_tv=(TextView) findViewById(R.id.tags_tv);
		new_tv = (TextView) findViewById(R.id.new_tv);
		attend_tv = (TextView) findViewById(R.id.attend_tv);
		over_tv = (TextView) findViewById(R.id.over_tv);
		new_line = findViewById(R.id.new_line);
		attend_line = findViewById(R.id.attend_line);
		over_line = findViewById(R.id.over_line);
		new_layout = (RelativeLayout) findViewById(R.id.new_layout);
		attend_layout = (RelativeLayout) findViewById(R.id.attend_layout);
		over_layout = (RelativeLayout) findViewById(R.id.over_layout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		attend_Layout = (RelativeLayout) findViewById(R.id.attend_Layout);
		hide_view = findViewById(R.id.hide_view);
		exp_1 = (TextView) findViewById(R.id.exp_1);
		exp_2 = (TextView) findViewById(R.id.exp_2);
		price_Layout = (LinearLayout) findViewById(R.id.price_Layout);
		price_edit = (EditText) findViewById(R.id.price);
		worn_Layout = (LinearLayout) findViewById(R.id.worn_Layout);
		attend_cancel = (TextView) findViewById(R.id.attend_cancel);
		attend_ok = (TextView) findViewById(R.id.attend_ok);
		nouse_unit = (TextView) findViewById(R.id.nouse_unit);
		skillLayout=(LinearLayout) findViewById(R.id.skillLayout);
		tag_layout=(LinearLayout) findViewById(R.id.tag_layout);
	}

	/**
	 * 根据 lock 状态弹框提示：1:被驳回 2:审核中 3:待完善
	 */
	public void showDialog() {
		switch (Integer.parseInt(lock)) {
		case 1:// 被驳回
			confirmWindow.showLeftBtn();
			confirmWindow.setType(100);
			confirmWindow.setRightBtnText("去编辑");
			confirmWindow.setHintText("您的技能被驳回");
			confirmWindow.show();
			break;
		case 2:
			// 审核中
			confirmWindow.showLeftBtn();
			confirmWindow.setType(200);
			confirmWindow.setRightBtnText("确定");
			confirmWindow.setHintText("您的技能正在审核，请耐心等待");
			confirmWindow.show();
			break;
		case 3:
			// 等待完善
			confirmWindow.showLeftBtn();
			confirmWindow.setType(100);
			confirmWindow.setRightBtnText("去编辑");
			confirmWindow.setHintText("您的技能信息待完善");
			confirmWindow.show();
			break;
		}

	}
	
	/**
	 * 显示上传头像提示
	 */
	public void upAvatarWarn() {
		confirmWindow.setType(1001);
		confirmWindow.setRightBtnText("去上传");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("头像未通过审核，请修改后\n重新上传");
		confirmWindow.show();
	}

	@Override
	protected void dealWithDialogConfirmClick() {
		 int type = confirmWindow.getType();
	        switch (type) {
	            case 100:
	                //点击了编辑按钮
	            	 netRequestFactory.getSkillParentId(skillId);
	                confirmWindow.dismiss();
	                break;
	            case 200:
	            	confirmWindow.dismiss();
	            	 break;
	            case 1001:
	        		// 去修改头像
	        		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
	        		Intent intent = new Intent();
	        		intent.setClass(this, MinePersonalInfoActivity.class);
	        		intent.putExtra("title", huaqian.getPersonInfo().getNickName());
	        		startActivity(intent);
	        		confirmWindow.dismiss();
	        		break;
	        }
		super.dealWithDialogConfirmClick();
	}

	@Override
	protected void initParameter() {
		skillId = getIntent().getStringExtra("skillId");
		skillName = getIntent().getStringExtra("skillName");
		skillContent = getIntent().getStringExtra("skillContent");
		skillTags = getIntent().getStringExtra("skillTags");
		lock = getIntent().getStringExtra("lock");

		if (singleNeedFragment_new == null) {
			singleNeedFragment_new = new SingleNeedFragment(0);
		}
		if (singleNeedFragment_attend == null) {
			singleNeedFragment_attend = new SingleNeedFragment(1);
		}
		if (singleNeedFragment_over == null) {
			singleNeedFragment_over = new SingleNeedFragment(2);
		}

		ViewContainer.add(singleNeedFragment_new);
		ViewContainer.add(singleNeedFragment_attend);
		ViewContainer.add(singleNeedFragment_over);
	}

	@Override
	protected void setListener() {
		helpImage.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		new_layout.setOnClickListener(this);
		attend_layout.setOnClickListener(this);
		over_layout.setOnClickListener(this);
		keyboardUtil = new KeyboardUtil(this, this, price_edit, nouse_unit);
		price_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int inputback = price_edit.getInputType();
				price_edit.setInputType(InputType.TYPE_NULL);
				keyboardUtil.showKeyboard();
				price_edit.setInputType(inputback);
				return true;
			}
		});
		skillLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.helpImage:
			Intent it = new Intent(this, WebActivity.class);
			it.putExtra("url",
					"http://203.0.113.10/huaqian2/plugins/help/skiller_trade_help.html");
			startActivity(it);
			break;
		case R.id.skillLayout:
			// 数据回填
			netRequestFactory.getSkillParentId(skillId);

			break;
		case R.id.new_layout:
			changePageTitle(0);
			break;
		case R.id.attend_layout:
			changePageTitle(1);
			break;
		case R.id.over_layout:
			changePageTitle(2);
			break;

		}
	}

	private void changePageTitle(int position) {
		new_tv.setTextColor(Color.parseColor("#383838"));
		attend_tv.setTextColor(Color.parseColor("#383838"));
		over_tv.setTextColor(Color.parseColor("#383838"));
		new_line.setVisibility(View.INVISIBLE);
		attend_line.setVisibility(View.INVISIBLE);
		over_line.setVisibility(View.INVISIBLE);

		switch (position) {
		case 0:
			new_tv.setTextColor(Color.parseColor("#ff7e00"));
			new_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			attend_tv.setTextColor(Color.parseColor("#ff7e00"));
			attend_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			over_tv.setTextColor(Color.parseColor("#ff7e00"));
			over_line.setVisibility(View.VISIBLE);
			break;
		}
		viewpager.setCurrentItem(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_skillwithneed);
		this.huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		textCenter.setText("我的专长/服务");
		secondName.setText(skillName);
		content.setText(skillContent);
		if(skillTags.equals(" ")){
			tag_layout.setVisibility(View.GONE);
		}else{
			tags_tv.setText(skillTags);
			tag_layout.setVisibility(View.VISIBLE);
		}
		netRequestFactory.getNeedNumLast(huaqian.getPersonInfo().getToken(),
				skillId);
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_PAREBT_ID:
			doWhenGetParentIdFinish(result);
			break;
		case NetTaskType.GET_NEED_NUM_LAST:
			doWhenGetNeedNumLastFinish(result);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	private void doWhenGetNeedNumLastFinish(Object result) {
		MResult<NeedNumLastEntity> myResult = (MResult<NeedNumLastEntity>) result;
		// 保存时间
		netRequestFactory.savePeopleLastTime(huaqian.getPersonInfo().getToken(),
				skillId);
		if (myResult.getStatus() == 1) {
			NeedNumLastEntity entity = myResult.getObjects().get(0);

			if (entity.getBao().equals("0")) {
				unread_bao.setVisibility(View.GONE);
			} else {
				unread_bao.setVisibility(View.VISIBLE);
			}

			if (entity.getDai().equals("0")) {
				unread_dai.setVisibility(View.GONE);
			} else {
				unread_dai.setVisibility(View.VISIBLE);
			}
		}

		adapter = new SkillNeedAdapter(getFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				changePageTitle(position);
				if (position == 1) {
					unread_bao.setVisibility(View.INVISIBLE);
				}
			}
		});

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessageDelayed(message, 2000);
			}
		});
		thread.start();

	}

	private void doWhenGetParentIdFinish(Object result) {
		MResult<ParentIdEntity> myResult = (MResult<ParentIdEntity>) result;
		if (myResult.getStatus() == 1) {
			Intent intent = new Intent();
			intent.setClass(this, setSkillActivity.class);
			intent.putExtra("entity2Id", skillId);
			intent.putExtra("parentId", myResult.getObjects().get(0)
					.getParentid());
			intent.putExtra("isRegist", "1");
			startActivityForResult(intent, 101);
		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("---msg.what==1");
				unread_dai.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	class SkillNeedAdapter extends MyFragmentPagerAdapter {

		public SkillNeedAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			return ViewContainer.get(position);
		}
	}

	@Override
	public void onBackPressed() {
		if (keyboardUtil.keyboardState()) {
			keyboardUtil.hideKeyboard();
		} else {
			finish();
		}
	}
}
