/*
 * Shows one user's profile page: a photo pager with video and voice buttons, verification badges,
 * reviews, skills, tags, personal details and activity posts. onResume calls getDateFromServer,
 * which sends the skill, profile and post requests through netRequestFactory. Each reply comes
 * back through callBackForSuccess, which uses the task type to pick the doWhen… handler that fills
 * the matching section. The same screen serves the signed-in user's own profile and other users'
 * profiles. isMyInfo, set in onCreate from the intent's userId and the stored uId, decides which
 * title buttons, action bar and request ids are used. Taps go through onClick; chat, gift and
 * report actions send requests whose replies open other screens.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.byl.testdate.widget.ArrayWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BigPictureDisplay;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.activity.VideoPlayerActivity;
import com.alleto.haoyue.activity.VideoShowActivity;
import com.alleto.haoyue.adapter.GiftGridViewAdapter;
import com.alleto.haoyue.adapter.PersonSkillAdapter2;
import com.alleto.haoyue.adapter.PersonTrendsListSimAdapter;
import com.alleto.haoyue.common.GiftsConstant;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.AssessItemEntity;
import com.alleto.haoyue.entity.AssessPeopleEntity;
import com.alleto.haoyue.entity.EvaluateType_2;
import com.alleto.haoyue.entity.GetMyGold;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.entity.PersonGift;
import com.alleto.haoyue.entity.PersonInfo;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.entity.SetPraise;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.uicustomviews.ChangeColorScrollView;
import com.alleto.haoyue.uicustomviews.ChangeColorScrollView.OnScrollChangedListener;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.belnotec.support.v4.widget.HListView;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.ListViewHightUtils;
import xtom.frame.util.XtomToastUtil;

/**
 * Screen for one profile, chosen by the "userId" extra. It also receives the trend list's praise,
 * detail and topic callbacks through ItemActionListener4.
 */
public class PersonInfoDetailActivity extends TitleActivity implements ItemActionListener4{
	
	
	private HuaQianApplication huaqian;
	private RelativeLayout titleLayout,choosegiftLayout,choice_Layout,ageLayout;
	private ImageView imageRight,chat_chat,approve_phone_image,approve_card_image,approve_video_image,portraitPic;
	private TextView nickname,level,sex_age,age,tv_height,profession,tv_hometown,tv_income,
					 dis_time,star,serverTitle,giftTitle,skillTitle,skill2Title,experience,ok,
					 goodatTitle,mytagTitle,infoTitle,trendTitle,tag_tv,choiceSkill_cancel,choiceSkill_ok,
					 evaluateTitle,eva_nickname,eva_sex_age,eva_level,eva_tab_1,eva_tab_2,
					 eva_tab_3,eva_tag_tv,eva_lastlogintime,eva_content,approve_card_txt,approve_video_txt,
					 approve_phone_txt,evaluateCount,cancel,checkedName,height_105,work_105,income_105;
	private LinearLayout sendgiftLayout,chartLayout,goodat,mytag,infoLayout,look_assessLayout,
						 trendLayout,giftLayout,serverLayout,skill_Layout2,skill2_Layout,approve_layout,
						 giftViewGroup;
	private HListView giftList;
    private ListView serverList,trendList,skillList,skill2List;
    private RelativeLayout height,professionLayout,income,hometown;
	private View hideView,need_divide;
	private ViewPager viewPager,giftViewPager;
	private LinearLayout doLayout,skill_Layout;
	private FlowRadioGroup group_goodat,group_mytag;
	private ViewGroup viewGroup;
	private MyAdapter picPagerAdpter;
	/**
	 * Photos of the shown user. refreshShowView refills it from the profile reply, and showPicList
	 * builds one pager page per entry.
	 */
	private ArrayList<HuaQianPicture> picList = new ArrayList<HuaQianPicture>();
	private ArrayList<PersonTrendsList> personTrendsList = new ArrayList<PersonTrendsList>();
	/**
	 * Raw skill rows from the last skill reply. It can hold the same skill name more than once;
	 * dealWithSendRedPacket removes repeats when it builds name and id lists.
	 */
	private ArrayList<PeopleSkillListEntity1> personSkillList = new ArrayList<PeopleSkillListEntity1>();
	private ArrayList<PersonGift> personGiftList = new ArrayList<PersonGift>();
	private PersonSkillAdapter2 skillAdapter,skillAdapter_2;
	private PersonTrendsListSimAdapter trendsAdapter;
	
	private FrameLayout frameLayout;
	private LinearLayout evaluatesLayout;
	
	//evaluate
	private ImageView eva_portraitPic;
	private RatingBar eva_ratingBar;
	
	private LinearLayout sendRedPacket;
	
	private String videoaddress;
	
	/**
	 * Boxed Boolean, so it stays null until onCreate sets it. getDateFromServer unboxes it and
	 * needs onCreate to have run first.
	 */
	private  Boolean isMyInfo;
	
	private ChangeColorScrollView scrollView;
	
	private PopupMenuWindow optionWindow;
	
	private String userId,thisSex;
	
	private TextView tv_liveTime;
	
	/**
	 * Set by refreshShowView from getIs_idcard. When true, a tap on the card badge does not open
	 * the verification screen.
	 */
	private boolean hasCardApprove;
	
	private GiftsConstant otherGifts;
	
	/**
	 * Skill names for the wheel picker, taken from dealWithSendRedPacket(0) and so always ending
	 * with "其他". It stays null until a skill reply with at least one row arrives, which
	 * dealWithPublishNeedClick treats as having no skills.
	 */
	private ArrayList<String> skills;
	/**
	 * Wheel picker bound in doWhenGetPSkillFinish. Its current index is read against the type 0
	 * and type 1 lists, which share order.
	 */
	private WheelView year;
	/**
	 * Number of gift pages computed by initPageView, with eight gifts per page.
	 */
	private int pagecount;
	/**
	 * Page views for a pager. showPicList replaces it with the photo pages, and initPageView
	 * appends gift grid pages to whatever list it holds.
	 */
	private ArrayList<View> viewList;
	/**
	 * Starts empty so the equals call in onCreate never runs on null. initParameter replaces it
	 * with the signed-in user's uId.
	 */
	private String currentUserId="";
	
	/**
	 * Starts this screen for the given user id, which onCreate later compares with the signed-in
	 * user's id to choose own-profile or other-profile mode.
	 */
	public static void actionStart(Context mContext,String userId){
		Intent intent = new Intent(mContext,PersonInfoDetailActivity.class);
		intent.putExtra("userId", userId);
		mContext.startActivity(intent);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		huaqian = (HuaQianApplication) getApplication();
		setContentView(R.layout.activity_person_info_browse);
		// The lines after this use titleLayout, imageRight and currentUserId, so findView and
		// initParameter must already have run by this point. Before initParameter runs,
		// currentUserId is "" and isMyInfo would be false.
		super.onCreate(savedInstanceState);
		otherGifts = huaqian.otherGiftsConstant;
		textRight.setText("编辑");
		// The title bar starts fully transparent over the photo pager. The scroll listener raises
		// its alpha as the page scrolls.
		titleLayout.getBackground().setAlpha(0);
		imageRight.setImageResource(R.drawable.three_point_white);
		isMyInfo = currentUserId.equals(userId);
		
	}
	
	/**
	 * The skill list is always requested for userId. Profile and posts are requested for
	 * currentUserId on the own profile and for userId otherwise; in own-profile mode the two ids
	 * are equal by definition of isMyInfo. Own mode shows the edit text and hides the menu dots
	 * and the chat/gift action bar; other mode does the reverse. Each request's reply arrives in
	 * callBackForSuccess.
	 */
	private void getDateFromServer(){
		netRequestFactory.getPersonSkill(huaqian.getPersonInfo().getToken(), userId);
		if(isMyInfo){
			textRight.setVisibility(View.VISIBLE);
			imageRight.setVisibility(View.GONE);
			netRequestFactory.getMinePersonInfo(huaqian.getPersonInfo().getToken(), currentUserId);
			netRequestFactory.getPersonTrendsList(huaqian.getPersonInfo().getToken(), currentUserId, "0");
			doLayout.setVisibility(View.GONE);
			// Adds the "我" prefix now, before the profile reply arrives. The later 他/她 call in
			// refreshShowView then finds a prefix already present and changes nothing.
			setItemTitle("我");
		}else{
			textRight.setVisibility(View.GONE);
			imageRight.setVisibility(View.VISIBLE);
			netRequestFactory.getMinePersonInfo(huaqian.getPersonInfo().getToken(), userId);
			netRequestFactory.getPersonTrendsList(huaqian.getPersonInfo().getToken(), userId, "0");
			doLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		justStartChatActivity = false;
		forSendRed = false;
		getDateFromServer();
		
	}
	
	/**
	 * Adds the possessive prefix to every section title, but only once. skillTitle is the only
	 * title checked: if it already starts with 我的, 她的 or 他的, every title is left alone. Example:
	 * skillTitle "技能" with who "她" gives "她的技能"; a second call sees "她的" and returns.
	 */
	private synchronized void setItemTitle(String who){
		String str = skillTitle.getText().toString();
		if(!str.startsWith("我的") && !str.startsWith("她的") && !str.startsWith("他的")){
			skill2Title.setText(who + "的" + skill2Title.getText().toString());
			skillTitle.setText(who + "的" + skillTitle.getText().toString());
			goodatTitle.setText(who + "的" + goodatTitle.getText().toString());
			mytagTitle.setText(who + "的" + mytagTitle.getText().toString());
			infoTitle.setText(who + "的" + infoTitle.getText().toString());
			trendTitle.setText(who + "的" + trendTitle.getText().toString());
			evaluateTitle.setText(who + "的" + evaluateTitle.getText().toString());
		}
	}

	@Override
	protected void initParameter() {
		userId = getIntent().getStringExtra("userId");
		// Reads the signed-in user's id from the application's stored PersonInfo. It is compared
		// with userId in onCreate.
		currentUserId = huaqian.getPersonInfo().getuId();
	}

	@Override
	protected void findView() {
		super.findView();
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		scrollView = (ChangeColorScrollView) findViewById(R.id.scrollView);
				
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

		chat_chat = (ImageView) findViewById(R.id.chat_chat);
		nickname = (TextView) findViewById(R.id.nickname);
		level = (TextView) findViewById(R.id.level);
		experience = (TextView) findViewById(R.id.experience);
		sex_age = (TextView) findViewById(R.id.sex_age);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		dis_time = (TextView) findViewById(R.id.dis_time);
		age = (TextView) findViewById(R.id.age);
		tv_height = (TextView) findViewById(R.id.tv_height);
		profession = (TextView) findViewById(R.id.profession);
		tv_hometown = (TextView) findViewById(R.id.tv_hometown);
		tv_income = (TextView) findViewById(R.id.tv_income);
		star = (TextView) findViewById(R.id.star);
		serverTitle = (TextView) findViewById(R.id.serverTitle);
		giftTitle = (TextView) findViewById(R.id.giftTitle);
		goodatTitle = (TextView) findViewById(R.id.goodatTitle);
		mytagTitle = (TextView) findViewById(R.id.mytagTitle);
		infoTitle = (TextView) findViewById(R.id.infoTitle);
		trendTitle = (TextView) findViewById(R.id.trendTitle);
		evaluateTitle = (TextView) findViewById(R.id.evaluateTitle);
		skillTitle = (TextView) findViewById(R.id.skillTitle);
		skill2Title = (TextView) findViewById(R.id.skill2Title);
		serverList = (ListView) findViewById(R.id.serverList);
		giftList = (HListView) findViewById(R.id.giftList);
		trendList = (ListView) findViewById(R.id.trendList);
		skillList = (ListView) findViewById(R.id.skillList);
		skill2List = (ListView) findViewById(R.id.skill2List);
		group_goodat = (FlowRadioGroup) findViewById(R.id.group_goodat);
		group_mytag = (FlowRadioGroup) findViewById(R.id.group_mytag);
		skill_Layout = (LinearLayout) findViewById(R.id.skill_Layout);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		sendgiftLayout = (LinearLayout) findViewById(R.id.sendgiftLayout);
		skill2_Layout = (LinearLayout) findViewById(R.id.skill2_Layout);
		doLayout = (LinearLayout) findViewById(R.id.doLayout);
		goodat = (LinearLayout) findViewById(R.id.goodat);
		mytag = (LinearLayout) findViewById(R.id.mytag);
		trendLayout = (LinearLayout) findViewById(R.id.trendLayout);
		giftLayout = (LinearLayout) findViewById(R.id.giftLayout);
		serverLayout = (LinearLayout) findViewById(R.id.serverLayout);
		height = (RelativeLayout) findViewById(R.id.height);
		professionLayout = (RelativeLayout) findViewById(R.id.professionLayout);
		income = (RelativeLayout) findViewById(R.id.income);
		hometown = (RelativeLayout) findViewById(R.id.hometown);
		choosegiftLayout = (RelativeLayout) findViewById(R.id.choosegiftLayout);
		hideView = (View) findViewById(R.id.hideView);
		need_divide = (View) findViewById(R.id.need_divide);
		giftViewPager = (ViewPager) findViewById(R.id.giftViewPager);
		giftViewGroup = (LinearLayout) findViewById(R.id.giftViewGroup);	
		portraitPic = (ImageView) findViewById(R.id.portraitPic);
		checkedName = (TextView) findViewById(R.id.checkedName);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		evaluatesLayout = (LinearLayout) findViewById(R.id.evaluatesLayout);
		look_assessLayout = (LinearLayout) findViewById(R.id.look_assessLayout);
		evaluateCount = (TextView) findViewById(R.id.evaluateCount);
		//evaluate
		eva_portraitPic = (ImageView) findViewById(R.id.eva_portraitPic);
		eva_nickname = (TextView) findViewById(R.id.eva_nickname);
		eva_sex_age = (TextView) findViewById(R.id.eva_sex_age);
		eva_level = (TextView) findViewById(R.id.eva_level);
		eva_tag_tv = (TextView) findViewById(R.id.eva_tag_tv);
		eva_lastlogintime = (TextView) findViewById(R.id.eva_lastlogintime);
		eva_ratingBar = (RatingBar) findViewById(R.id.eva_ratingBar);
		eva_content = (TextView) findViewById(R.id.eva_content);
		eva_tab_1 = (TextView) findViewById(R.id.eva_tab_1);
		eva_tab_2 = (TextView) findViewById(R.id.eva_tab_2);
		eva_tab_3 = (TextView) findViewById(R.id.eva_tab_3);
		sendRedPacket = (LinearLayout) findViewById(R.id.sendRedPacket);
		approve_layout = (LinearLayout) findViewById(R.id.approve_layout);
		approve_phone_image = (ImageView) findViewById(R.id.approve_phone_image);
		approve_card_image = (ImageView) findViewById(R.id.approve_card_image);
		approve_video_image = (ImageView) findViewById(R.id.approve_video_image);
		approve_phone_txt = (TextView) findViewById(R.id.approve_phone_txt);
		approve_card_txt = (TextView) findViewById(R.id.approve_card_txt);
		approve_video_txt = (TextView) findViewById(R.id.approve_video_txt);
		choice_Layout = (RelativeLayout) findViewById(R.id.choice_Layout);
		choiceSkill_cancel = (TextView) findViewById(R.id.choiceSkill_cancel);
		choiceSkill_ok = (TextView) findViewById(R.id.choiceSkill_ok);
		
		height_105 = (TextView) findViewById(R.id.height_105);
		work_105 = (TextView) findViewById(R.id.work_105);
		income_105 = (TextView) findViewById(R.id.income_105);
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		imageRight = (ImageView) findViewById(R.id.imageRight);
	}
	
	/**
	 * Fills the single review card from a review list entry. The reviewer shown is the first entry
	 * of the entry's people list, so that list must not be empty. The sex icon is scaled to 75% of
	 * its intrinsic size, for example 40x40 becomes 30x30. An unrecognised sex leaves the icon
	 * null, which removes it.
	 */
	private void refreshAssess(AssessItemEntity entity){
		final AssessPeopleEntity people = entity.getPeopleList().get(0);
		BitmapUtils bitmap = new BitmapUtils(this);
		bitmap.display(eva_portraitPic,people.getAvatar());
		eva_nickname.setText(people.getF_nickname());
		eva_level.setText("LV"+getLevelUtil.getLevel(people.getEmpirical_value()));
		Drawable sexIcon = null;
		if(people.getSex().equals("男")){
			sexIcon = getResources().getDrawable(R.drawable.ico_boy);
		}else if(people.getSex().equals("女")){
			sexIcon = getResources().getDrawable(R.drawable.ico_girl);
		}
		if(sexIcon != null){
			sexIcon.setBounds(0, 0, (int)(sexIcon.getMinimumWidth()*0.75), (int)(sexIcon.getMinimumHeight()*0.75));
		}
		eva_sex_age.setCompoundDrawables(sexIcon, null, null, null);
		eva_sex_age.setText(people.getAge());
		eva_tag_tv.setText(people.getPersonal_explanation());
		eva_lastlogintime.setText(EFrameTimeUtil.dealWithTime(entity.getCreate_time()));
		ArrayList<EvaluateType_2> typeList = entity.getTypeList();
		// Up to three tag labels are shown, one per review type. A list of 0 or more than 3 types
		// matches none of the three blocks, so the labels keep whatever visibility and text they
		// had.
		if(typeList.size() == 1){
			eva_tab_1.setVisibility(View.VISIBLE);
			eva_tab_2.setVisibility(View.GONE);
			eva_tab_3.setVisibility(View.GONE);
			eva_tab_1.setText(typeList.get(0).getTab());
		}
		if(typeList.size() == 2){
			eva_tab_1.setVisibility(View.VISIBLE);
			eva_tab_2.setVisibility(View.VISIBLE);
			eva_tab_3.setVisibility(View.GONE);
			eva_tab_1.setText(typeList.get(0).getTab());
			eva_tab_2.setText(typeList.get(1).getTab());
		}
		if(typeList.size() == 3){
			eva_tab_1.setVisibility(View.VISIBLE);
			eva_tab_2.setVisibility(View.VISIBLE);
			eva_tab_3.setVisibility(View.VISIBLE);
			eva_tab_1.setText(typeList.get(0).getTab());
			eva_tab_2.setText(typeList.get(1).getTab());
			eva_tab_3.setText(typeList.get(2).getTab());
		}
		// The average star value arrives as a string and is parsed as a float. A value such as
		// "4.5" gives four and a half stars.
		eva_ratingBar.setRating(Float.parseFloat(entity.getAv_xing()));
		eva_content.setText(entity.getContent());
	}

	@Override
	protected void setListener() {
		approve_card_txt.setOnClickListener(this);
		approve_video_txt.setOnClickListener(this);
		imageRight.setOnClickListener(this);
		choiceSkill_ok.setOnClickListener(this);
		choiceSkill_cancel.setOnClickListener(this);
		sendRedPacket.setOnClickListener(this);
		look_assessLayout.setOnClickListener(this);
		textRight.setOnClickListener(this);
		chat_chat.setOnClickListener(this);
		hideView.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		chartLayout.setOnClickListener(this);
		sendgiftLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		// Keeps the dot indicators in step with the photo pager. The dot for the selected page
		// gets the active drawable and every other dot the inactive one.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int selectItem)
			{
				// Indexes viewGroup children 0 to picList.size()-1, so it expects one indicator
				// child per photo, as laid out by setViewGroupTips in showPicList.
				for (int i = 0; i < picList.size(); i++)
				{
					viewGroup.getChildAt(i).setBackgroundResource(i == selectItem ? R.drawable.page_indicator
							: R.drawable.page_indicator_un);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		frameLayout.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		// Fades the title bar in as the page scrolls. Below 800px the bar's alpha is y/800*250:
		// y=400 gives 125 and y=799 gives 249. In this range the title text is transparent and the
		// icons are white. From 800px on, the alpha is 255 and the colours switch to dark icons
		// and an orange title.
		scrollView.setOnScrollChangedListener(new OnScrollChangedListener()
		{
			
			@Override
			public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy)
			{
			      //实现以下变色效果
				System.out.println("--- scrollchange:"+x+"--"+y+"--"+oldx+"--"+oldy);
				if(y<800){
					int alphaValue=(int) (new Float(y)/new Float(800)*250);
					titleLayout.getBackground().setAlpha(alphaValue);
					textCenter.setTextColor(Color.parseColor("#00ffffff"));
					textRight.setTextColor(Color.parseColor("#ffffff"));
					imageRight.setImageResource(R.drawable.three_point_white);
					textLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_white));
				}else{
					titleLayout.getBackground().setAlpha(255);
					textCenter.setTextColor(Color.parseColor("#ff7e00"));
					textRight.setTextColor(Color.parseColor("#4e4e4e"));
					imageRight.setImageResource(R.drawable.three_point_black);
					textLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title_back));
				}
				// Both branches replace the back button's background drawable, so its padding and
				// gravity are set again after every scroll event.
				textLeft.setPadding(dp2px(20), 0, dp2px(32), 0);
				textLeft.setGravity(Gravity.CENTER_VERTICAL);
			}
		});
	}
	
	/**
	 * Converts density-independent pixels to pixels for this screen. Example: 20dp on a screen
	 * with density 2.0 gives 40px, truncated to int.
	 */
	private int dp2px(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.textLeft:
				// The back control ends this screen instead of using any navigation stack
				// handling.
				finish();
				break;
			// Only visible on the own profile. It opens the profile editor, titled with the
			// signed-in user's nickname; onResume then reloads the data on return.
			case R.id.textRight:
				Intent intent=new Intent();
				intent.setClass(PersonInfoDetailActivity.this, MinePersonalInfoActivity.class);
				intent.putExtra("title", huaqian.getPersonInfo().getNickName());
				startActivity(intent);
				break;
			case R.id.frameLayout:
				frameLayout.setVisibility(View.GONE);
				break;
			// The cancel button hides the overlay and then runs the same chat-opening flow as the
			// chat button.
			case R.id.cancel:
				frameLayout.setVisibility(View.GONE);
				dealWithSendGiftClick();
				break;
			case R.id.imageRight:
				openOptionWindow();
				break;
			case R.id.approve_card_txt:
				// Opens identity verification only for a user whose profile did not report
				// getIs_idcard() as "1".
				if(!hasCardApprove){
					Intent intent1 = new Intent();
					intent1.setClass(this, AutonymActivity.class);
					startActivity(intent1);
				}
				break;
			case R.id.approve_video_txt:
				// videoaddress is set only in showPicList, and only when at least one picture
				// exists; until then it is null and the tap does nothing.
				if("".equals(videoaddress)){
					Intent intent1 = new Intent();
					intent1.setClass(this, VideoShowActivity.class);
					startActivityForResult(intent1, 1001);
				}
				break;
			case R.id.chartLayout:
				dealWithPublishNeedClick();
				break;
			case R.id.sendRedPacket:
				Intent intent2 = new Intent();
				intent2.setClass(this, SendRedBaseSkillActivity.class);
				// Type 4 of dealWithSendRedPacket gives the de-duplicated skill names without the
				// "其他" entry, passed with the recipient's id.
				intent2.putExtra("list", dealWithSendRedPacket(4));
				intent2.putExtra("toUid", userId);
				startActivity(intent2);
				break;
			case R.id.sendgiftLayout:
				dealWithSendGiftClick();
				break;
			case R.id.hideView:
				dealWithHideViewClick();
				break;
			case R.id.chat_chat:
				// Clears forSendRed so that, when the message-info reply arrives, the plain chat
				// screen opens rather than the red-packet variant.
				forSendRed = false;
				dealWithSendGiftClick();
				break;
			case R.id.choiceSkill_cancel:
				choice_Layout.setVisibility(View.GONE);
				break;
			case R.id.choiceSkill_ok:
				// The wheel index is used on both the type 0 name list and the type 1 id list,
				// which share order and length. The last slot is "其他" in the name list and "-1" in
				// the id list. Choosing "其他" opens the full skill catalogue; any other choice
				// opens the request form with that skill's second id and name.
				if(((String)dealWithSendRedPacket(0).get(year.getCurrentItem())).equals("其他")){
					Intent intent3 = new Intent();
					intent3.setClass(PersonInfoDetailActivity.this, AllSkillsInOnePageActivity.class);
					intent3.putExtra("registe", "2");
					intent3.putExtra("toUid", userId);
					startActivity(intent3);	
				}else{
					Intent intent3 = new Intent();
					intent3.setClass(PersonInfoDetailActivity.this, PublishNeedActivity.class);
					intent3.putExtra("secondId", (String)dealWithSendRedPacket(1).get(year.getCurrentItem()));
					intent3.putExtra("toUid", userId);					
					intent3.putExtra("title", (String)dealWithSendRedPacket(0).get(year.getCurrentItem()));
					startActivity(intent3);					
				}
				choice_Layout.setVisibility(View.GONE);					
				break;
			// Button ids of the popup menu, whose listeners are this activity. Button 1 sends the
			// block request and button 2 sends a report with type "3". The results come back as
			// REPORT_PEOPLE and SAVE_REPROT_ACTION.
			case R.id.button1:
				optionWindow.dismiss();
				netRequestFactory.reportPeople(huaqian.getPersonInfo().getToken(), userId, "");
				break;
			case R.id.button2:
				optionWindow.dismiss();
				netRequestFactory.saveReportAction(huaqian.getPersonInfo().getToken(), userId, "3");
				break;
			case R.id.look_assessLayout:
				Intent intent4 = new Intent();
				intent4.setClass(this, PersonEvaluates.class);
				intent4.putExtra("uid", userId);
				intent4.putExtra("sex",thisSex);
				startActivity(intent4);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Builds the popup once and reuses it afterwards. Buttons 3 to 5 are hidden on every open, so
	 * only the block and report entries show.
	 */
	private void openOptionWindow(){
		if (optionWindow == null)
		{
			optionWindow = new PopupMenuWindow(this);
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
	 * Builds a list from personSkillList, skipping any skill whose name is already taken. type 2
	 * keeps skills locked "0", and type 3 keeps the other locked values. Any other type keeps all of them. Type 0 returns names with "其他" appended. Type 1
	 * returns the matching second ids with "-1" appended, so both lists have the same length and
	 * order. Type 4 returns the names only.
	 */
	private ArrayList<String> dealWithSendRedPacket(int type){
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> idList = new ArrayList<String>();
		// Repeats are checked against nameList, which holds only the names kept under the current
		// filter. Example rows: A (locked "0", id 5), A (locked "1", id 6), B (locked "1", id 7).
		// Type 2 gives [A]. Type 3 gives [A, B] with ids [6, 7], because the first A was never
		// kept. Type 0 gives [A, B, 其他], and type 1 gives ["5", "7", "-1"].
		nameList.clear();
		for (int i = 0; i < personSkillList.size(); i++) {
			String name = personSkillList.get(i).getName();
			boolean has = false;
			for (int j = 0; j < nameList.size(); j++) {
				if(nameList.get(j).equals(name)){
					has = true;
				}
			}
			if(type == 2){
				if(!has){
					if(personSkillList.get(i).getLocked().equals("0")){
						nameList.add(name);
						idList.add(personSkillList.get(i).getSecond_id());						
					}
				}
			}else if(type == 3){
				if(!has){
					if(!personSkillList.get(i).getLocked().equals("0")){
						nameList.add(name);
						idList.add(personSkillList.get(i).getSecond_id());						
					}
				}
			}else{
				if(!has){
					nameList.add(name);
					idList.add(personSkillList.get(i).getSecond_id());						
				}

			}
		}
		if(type==0){
			nameList.add("其他");
		}else if(type==1){
			idList.add("-1");
			// For type 1 the returned list is the id list, so callers get second ids even though
			// the variable is named nameList.
			nameList = idList;
		}
		return nameList;
	}
	
	
	/**
	 * A user who is not signed in goes to login. A profile with no loaded skills sends the tap to
	 * the full skill catalogue. Otherwise the wheel picker overlay opens, and its OK button
	 * finishes the choice.
	 */
	private void dealWithPublishNeedClick(){
		if(!EFrameCommonUtil.hasLogin(PersonInfoDetailActivity.this)){
			LoginActivity.actionStart(PersonInfoDetailActivity.this);
		}else{
			if(skills == null || skills.size() == 0){
				Intent intent3 = new Intent();
				intent3.setClass(PersonInfoDetailActivity.this, AllSkillsInOnePageActivity.class);
				intent3.putExtra("registe", "2");
				intent3.putExtra("toUid", userId);
				startActivity(intent3);					
			}else{
				choice_Layout.setVisibility(View.VISIBLE);
			}

		}
	}
	
	
	protected void showFrameLayout(int position){
		if(isMyInfo){
			
		}
	}
	
	/**
	 * Shared by the chat, gift and cancel buttons. It needs a login and a gag flag other than "1".
	 * It then asks for the target's message info, and doWhenGetMsgPersonInfoFinish opens the chat
	 * when that reply arrives.
	 */
	private void dealWithSendGiftClick(){
		if(!EFrameCommonUtil.hasLogin(PersonInfoDetailActivity.this)){
			LoginActivity.actionStart(PersonInfoDetailActivity.this);	
		}else if(huaqian.getPersonInfo().getGag().equals("1")){
			XtomToastUtil.showLongToast(PersonInfoDetailActivity.this, "你已被管理员拉黑，请与客服联系");
		}else{
			netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), userId);		
		}
	}
	
	private void dealWithHideViewClick(){
		choosegiftLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a new adapter over the shared personTrendsList each time. It then sets the list
	 * height from its rows, measured with the summary text, so the list shows fully inside the
	 * scroll view.
	 */
	public  void refreshTrendsAdapter(){
		trendsAdapter = new PersonTrendsListSimAdapter(this, R.layout.item_persontrendssimlist, personTrendsList,this);
		trendsAdapter.setTrendActionListener(this);
		trendList.setAdapter(trendsAdapter);
		ListViewHightUtils.setListViewHeightContainsTextView(trendList,this,R.id.summary);
	}
	
	public  void refreshGfitAdapter(){
	}
	
	/**
	 * Makes one pager page per photo. Each page also carries the profile's video and voice
	 * buttons, so those are set up again for every page with the same values. A page whose image
	 * path is not a valid URL is still added, but without an image or a tap handler.
	 */
	private void showPicList(PersonInfo personInfo){
		setViewGroupTips(viewGroup, picList.size());
		viewList = new ArrayList<View>();
		for (int i = 0; i < picList.size(); i++)
		{
			View myView = View.inflate(this,R.layout.fragment_personinfo_pic, null);
			Button iv_playvido =(Button) myView.findViewById(R.id.iv_playvido);
			ImageView iv_pic = (ImageView) myView.findViewById(R.id.iv_pic);
			RelativeLayout rl_soundsplay = (RelativeLayout) myView.findViewById(R.id.rl_soundsplay);
			RelativeLayout rl_videoplay = (RelativeLayout)myView.findViewById(R.id.rl_videoplay);
			ImageView iv_videoplay = (ImageView) myView.findViewById(R.id.iv_videoplay);
			ImageView iv_soundsplay = (ImageView)myView.findViewById(R.id.iv_soundsplay);
			videoaddress=personInfo.getVideoAddress();
			final String videoid=personInfo.getVideoId();
			final String soundsaddress=personInfo.getSoundsAddress();
			String soundsTime=personInfo.getSoundsDuration();
			// A non-empty video address lights up the video badge and makes the page's video
			// button open the player. An empty one greys the badge and gives the button a listener
			// that does nothing, replacing any earlier one.
			if(!videoaddress.equals("")){
				iv_videoplay.setBackgroundResource(R.drawable.video_por);		
				rl_videoplay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toVideoPlayer(videoaddress,videoid);
					}
				});
				approve_video_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_v_y));
				approve_video_txt.setTextColor(Color.parseColor("#a0a0a0"));
			}else{
				approve_video_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_v_g));
				approve_video_txt.setTextColor(Color.parseColor("#d3d3d3"));
				iv_videoplay.setBackgroundResource(R.drawable.video_pro_no);
				rl_videoplay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}

			// With a voice address, a tap downloads the clip and plays it through play. Without
			// one, the button shows the "no voice" drawable and ignores taps.
			if(!soundsaddress.equals("")){
				iv_soundsplay.setBackgroundResource(R.drawable.voice_por);
				rl_soundsplay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						play(soundsaddress);							
					}
				});		
			}else{
				iv_soundsplay.setBackgroundResource(R.drawable.voice_pro_no);
				rl_soundsplay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});			
			}

			try {
				// The index is copied into a final local so the click listener opens the full-size
				// viewer at this photo's position.
				final int position =i;
				URL url = new URL(picList.get(i).getImageLargePath());
				BitmapUtils bitmaputils = new BitmapUtils(this);
				bitmaputils.display(iv_pic, url.toString());
				myView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						BigPictureDisplay.actionStart(PersonInfoDetailActivity.this,picList,position);
					}
				});
			} catch (MalformedURLException e){
				e.printStackTrace();
			}
			viewList.add(myView);
		}
		// A new adapter over the fresh page list replaces the old one, and the pager goes back to
		// the first photo.
		picPagerAdpter = new MyAdapter(viewList);
		viewPager.setAdapter(picPagerAdpter);
		viewPager.setCurrentItem(0);
	}
	

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Sends each successful network reply to its handler by task type. Types not listed here
		// are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_MINE_PERSON_INFO:
			doWhenGetPersonInfoFinish(result);
			break;
		case NetTaskType.GET_PERSON_SERVER_LIST:
			doWhenGetPersonServerListFinish(result);
			break;
		case NetTaskType.GET_PERSON_TRENDS_LIST:
			doWhenGetPersonTrendsListFinish(result);
			break;
		case NetTaskType.PAISE_TREND_REWARD:
			doWhenPraiseTrendFinish(result);
			break;
		case NetTaskType.GET_PERSON_GIFT:
			doWhenPersonGiftFinish(result);
			break;
		case NetTaskType.GET_P_SKILL:
			doWhenGetPSkillFinish(result);
			break;
		case NetTaskType.GET_MYCOIN_NUM:
			doWhenGetCoinFinish(result);
			break;
		case NetTaskType.SAVE_ORDER:
			doWhenSaveOrderFinish(result);
			break;
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		case NetTaskType.GET_PERSON_ASSESS_LIST:
			doWhenGetPersonAssessListFinish(result);
			break;
		case NetTaskType.REPORT_PEOPLE:
			doWhenDeFriendFinish(result);
			break;
		case NetTaskType.SAVE_REPROT_ACTION:
			doWhenSaveReportFinish(result);
			break;
		default:
			break;
		}
	}
	/**
	 * Status 1 means the block request succeeded; any other status shows the failure toast.
	 */
	private void doWhenDeFriendFinish(Object result){
		BaseResult myResult = (BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showShortToast(PersonInfoDetailActivity.this, "拉黑成功");					
		}else{	
			XtomToastUtil.showShortToast(PersonInfoDetailActivity.this, "拉黑失败");					
		}
	}
	
	private void doWhenSaveReportFinish(Object result){
		BaseResult myResult = (BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showShortToast(PersonInfoDetailActivity.this, "举报成功");					
		}else{	
			XtomToastUtil.showShortToast(PersonInfoDetailActivity.this, "举报失败");					
		}
	}
	
	/**
	 * Adds the review count to the title only once; the ")" check keeps repeated onResume loads
	 * from stacking suffixes. Only the first review is shown, so a status-1 reply must hold at
	 * least one object.
	 */
	private void doWhenGetPersonAssessListFinish(Object result){
		MResult<AssessItemEntity> myResult=(MResult<AssessItemEntity>) result;
		if(myResult.getStatus()==1){
			if(!evaluateTitle.getText().toString().endsWith(")")){
				evaluateTitle.setText(evaluateTitle.getText().toString()+"("+myResult.getObjects().size()+")");
			}
			refreshAssess(myResult.getObjects().get(0));
		}
	}
	
	/**
	 * Replaces the skill rows, then shows the locked "0" and other locked groups separately. Each
	 * title gets its de-duplicated count, and a group with no entries is hidden. A reply with no
	 * skills instead hides both skill sections, the divider and the chat bar.
	 */
	private void doWhenGetPSkillFinish(Object result) {
		MResult<PeopleSkillListEntity1>  myResult=(MResult<PeopleSkillListEntity1>) result;
		if(myResult.getStatus()==1){
			personSkillList.clear();
			personSkillList.addAll(myResult.getObjects());
			if(myResult.getObjects().size() == 0){
				skill_Layout.setVisibility(View.GONE);
				need_divide.setVisibility(View.GONE);
				chartLayout.setVisibility(View.GONE);
				skill2_Layout.setVisibility(View.GONE);
			}else{
				// Opens the guide once, and only for someone else's profile while the front page's
				// guide flag is on. The stored "first_PersonPage" flag stops it from opening
				// again.
				if(!EFrameSharedPreferencesUtil.getBoolean(this, "first_PersonPage") && !isMyInfo &&FrontPageFragmentActivity.openGuide){
					Intent intent = new Intent();
					intent.setClass(PersonInfoDetailActivity.this, GuideActivity.class);
					intent.putExtra("type", "personPage");
					startActivity(intent);
					EFrameSharedPreferencesUtil.save(this, "first_PersonPage", true);
				}
				if(!skillTitle.getText().toString().endsWith(")")){
					skillTitle.setText(skillTitle.getText().toString()+ "("+dealWithSendRedPacket(2).size()+")");
				}
				if(!skill2Title.getText().toString().endsWith(")")){
					skill2Title.setText(skill2Title.getText().toString() + "("+dealWithSendRedPacket(3).size()+")");
				}
				if(dealWithSendRedPacket(2).size() > 0){
					skill_Layout.setVisibility(View.VISIBLE);
				}else{
					skill_Layout.setVisibility(View.GONE);
				}
				if(dealWithSendRedPacket(3).size() > 0){
					skill2_Layout.setVisibility(View.VISIBLE);
				}else{
					skill2_Layout.setVisibility(View.GONE);
				}
				// Both lists use the full skill rows. The last constructor argument, 1 or 2, tells
				// the adapter which group to render.
				skillAdapter = new PersonSkillAdapter2(this, R.layout.item_person_skill_2, personSkillList, 1);
				skillList.setAdapter(skillAdapter);
				skillAdapter_2 = new PersonSkillAdapter2(this, R.layout.item_person_skill_2, personSkillList, 2);
				skill2List.setAdapter(skillAdapter_2);
				// The list heights are set from their rows, measured with the content and tags
				// text, so each list shows fully inside the outer scroll view.
				ListViewHightUtils.setListViewHeightContainsTwoTextView(skillList,this,R.id.content,R.id.tags_tv);
				ListViewHightUtils.setListViewHeightContainsTwoTextView(skill2List,this,R.id.content,R.id.tags_tv);
				scrollView.scrollTo(10, 10);
				// Fills the wheel picker with the type 0 names, so wheel index i matches index i
				// of the type 1 id list used in onClick.
				skills = dealWithSendRedPacket(0);
				if(skills != null && skills.size()!=0){
					String[] skillsArray = skills.toArray(new String[]{});
					year = (WheelView) findViewById(R.id.year);
			        year.setAdapter((new ArrayWheelAdapter<String>(skillsArray)));
			        year.setLabel("");
			        year.setCyclic(false);
			        year.addScrollingListener(scrollListener);
				}
			}
		}
	}
	
	/**
	 * Listener attached to the skill wheel; it only prints the index reached when scrolling stops.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			System.out.println(""+wheel.getCurrentItem());
		}
	};
	
	/**
	 * Stores the parsed gold balance. An empty value keeps the previous balance, and a non-numeric
	 * one makes parseInt throw.
	 */
	private void doWhenGetCoinFinish(Object result){
		MResult<GetMyGold> myResult = (MResult<GetMyGold>) result;
		if(myResult.getStatus() == 1){
			if(!myResult.getObjects().get(0).getGold().equals("")){
				myCoinNum = Integer.parseInt(myResult.getObjects().get(0).getGold());					
			}
		}
	}
	
	private void doWhenSaveOrderFinish(Object result){
		BaseResult myResult = (BaseResult) result;
		if(myResult.getStatus()==1){
			XtomToastUtil.showLongToast(PersonInfoDetailActivity.this, "订单已保存");				
		}else{
			XtomToastUtil.showLongToast(PersonInfoDetailActivity.this, "操作失败");				
		}
	}
	
	/**
	 * Opens the chat with the target's uid, nickname, avatar and video from the first entry. The
	 * red-packet variant is used when forSendRed is set. justStartChatActivity lets only the first
	 * reply open a chat; onResume clears it.
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result){
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
		if(infos.getStatus()==1&& infos.getObjects().size()!=0){
			 MsgPersonInfos info=infos.getObjects().get(0);
			 if(!justStartChatActivity){
				 if(forSendRed){	
					 ChatActivity.actionStart(PersonInfoDetailActivity.this, info.getUid(), info.getNickname(), info.getAvatar(),info.getVideo(),"sendPacketOnThis");
				 }else{
					 ChatActivity.actionStart(PersonInfoDetailActivity.this, info.getUid(), info.getNickname(), info.getAvatar(),info.getVideo());					
				 }
				 justStartChatActivity = true;
			 }
		}			
	}
	/**
	 * True once a chat has been opened from this screen, until onResume clears it. Extra
	 * message-info replies then do not open more chat screens.
	 */
	boolean justStartChatActivity=false;
	private boolean forSendRed = false;
	
	/**
	 * Coin balance parsed from the GET_MYCOIN_NUM reply; it starts at 0 until that reply sets it.
	 */
	private int myCoinNum = 0;
	
	/**
	 * A failed or empty reply hides the gift section. A good one copies the gifts into
	 * personGiftList and calls refreshGfitAdapter.
	 */
	private void doWhenPersonGiftFinish(Object result) {
		MResult<PersonGift> myResult = (MResult<PersonGift>) result;
		if(myResult.getStatus() ==1&&!myResult.getObjects().isEmpty()){
			personGiftList.clear();
			for(int i=0;i<myResult.getObjects().size();i++){
				personGiftList.add(myResult.getObjects().get(i));
			}
			refreshGfitAdapter();
		}else{
			giftLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Status 1 with state "1" means the praise was set, and any other state means it was removed;
	 * neither case changes the screen. Any other status shows the failure toast.
	 */
	private void doWhenPraiseTrendFinish(Object result) {
		MResult<SetPraise> myResult =  (MResult<SetPraise>) result;
		if(myResult.getStatus()==1){
			SetPraise sendPraise = myResult.getObjects().get(0);
			if(sendPraise.getState().equals("1")){
				//赞
			}else{
				//取消赞
			}
		}else{
			XtomToastUtil.showLongToast(huaqian, "操作失败");
		}
	}
	/**
	 * A non-empty list replaces the posts, adds the count to the title once and shows the section.
	 * An empty list hides the section. A status other than 1 leaves the section as it was.
	 */
	private void doWhenGetPersonTrendsListFinish(Object result) {
		MResult<PersonTrendsList> myResult = (MResult<PersonTrendsList>) result;
		if(myResult.getStatus() ==1){
			if(!myResult.getObjects().isEmpty()){
				personTrendsList.clear();
				for(int i=0;i<myResult.getObjects().size();i++){
					personTrendsList.add(myResult.getObjects().get(i));
				}
				if(!trendTitle.getText().toString().endsWith(")")){
					trendTitle.setText(trendTitle.getText().toString()+"("+myResult.getObjects().size()+")");
				}
				refreshTrendsAdapter();
				trendLayout.setVisibility(View.VISIBLE);
			}else{
				trendLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void doWhenGetPersonServerListFinish(Object result) {
	}
	
	/**
	 * Only the first profile in a successful, non-empty reply is used; other replies change
	 * nothing.
	 */
	private void doWhenGetPersonInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		final MResult<PersonInfo> personInfoResult=(MResult<PersonInfo>) result;
		if(personInfoResult.getStatus() ==1&&!personInfoResult.getObjects().isEmpty()){
			final PersonInfo personInfo=personInfoResult.getObjects().get(0);
				refreshShowView(personInfo);
		}
		
	}
	/**
	 * Opens the video player for the viewed user's clip. "own" is false, so the player runs in
	 * viewer mode.
	 */
	protected void toVideoPlayer(String videoaddress,String videoid){
		Intent intent=new Intent();
		intent.setClass(PersonInfoDetailActivity.this, VideoPlayerActivity.class);
		intent.putExtra("has", true);
		intent.putExtra("videoaddress", videoaddress);
		intent.putExtra("videoId", videoid);
		intent.putExtra("own", false);
		startActivity(intent);
	}
	
	/**
	 * Each tap downloads the clip again into app storage, under a file named from the current
	 * millisecond time with ".mp3". It plays only after the download succeeds; a failed download
	 * shows a toast and keeps the previous file path.
	 */
	protected void play(String address) {
		HttpUtils_2 utils = new HttpUtils_2();
		String time = System.currentTimeMillis()+"";
		final String target = getFilesDir()+"/"+time+".mp3";
		utils.download(address, target, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				currentSoundFile = target;
				soundsPlay();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				XtomToastUtil.showShortToast(getApplicationContext(), "获取失败");
			}
		});
	}
	
	/**
	 * Player for voice clips. It is set to null after it finishes or is stopped, and a new one is
	 * created for the next clip.
	 */
	private MediaPlayer mPlayer;
	
	/**
	 * Path of the last downloaded voice clip, set only in play's success callback.
	 */
	private String currentSoundFile;
	
	/**
	 * A clip still playing is stopped and released first. The file path is then checked for null
	 * and for an existing file, with a separate toast for each failure. Any error while preparing
	 * or starting shows a "file damaged" toast.
	 */
	public void soundsPlay(){
		if(mPlayer != null && mPlayer.isPlaying()){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if(currentSoundFile == null){
			XtomToastUtil.showLongToast(PersonInfoDetailActivity.this, "路径错误");			
		}else{
			File file = new File(currentSoundFile);
			if(!file.exists()){
				XtomToastUtil.showLongToast(PersonInfoDetailActivity.this, "音频文件不存在");
			}else{
				try {
					if(mPlayer == null){
						mPlayer = new MediaPlayer();
						// When playback finishes, the player releases itself and clears the field,
						// so the next call builds a new one.
						mPlayer.setOnCompletionListener(new OnCompletionListener(){
							@Override
							public void onCompletion(MediaPlayer arg0) {
								mPlayer.release();
								mPlayer = null;
							}});
					}
					mPlayer.setDataSource(currentSoundFile);
					mPlayer.prepare();
					mPlayer.start();
				}catch (Exception e) {
					XtomToastUtil.showShortToast(PersonInfoDetailActivity.this, "文件损坏,播放失败.");
				}
			}
		}

	}
	
	/**
	 * Switches the sound area's background on every photo page: type 1 gives the red outline, any
	 * other value the plain white one. It expects each page built by showPicList to contain an
	 * rl_sound view.
	 */
	protected void changeSoundsView(int type){
		for (int j = 0; j < viewList.size(); j++) {
			RelativeLayout rl_sound = (RelativeLayout) viewList.get(j).findViewById(R.id.rl_sound);
			if(type==1){
				rl_sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_red_stroke));
			}else{
				rl_sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_white1));
			}
		}
		picPagerAdpter.notifyDataSetChanged();
	}

	@Override
	public void setTrendPraise(final String trendId) {
		// Sends a praise request for the given post with fixed type "2"; the result comes back as
		// PAISE_TREND_REWARD.
		netRequestFactory.setTrendAndRewardPraise(huaqian.getPersonInfo().getToken(), "2", "", trendId);
	}

	@Override
	public void lookTrendDetail(String id,String keytype) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("keytype", keytype);
		intent.setClass(this, TrendDetalActivity.class);
		startActivity(intent);			
	}

	@Override
	public void lookRewardDetail(String id,int position, String money) {
		
	}

	@Override
	public void attendRewardDdtail(String id,int position) {
		
	}
	
	@Override
	public void lookTopic(String topicName) {
		Intent intent = new Intent();
		intent.putExtra("name", topicName);
		intent.setClass(PersonInfoDetailActivity.this, TopicActivity.class);
		startActivity(intent);			
	}
	
	 /**
	  * Pager adapter over views that are built in advance. instantiateItem adds the stored view at
	  * that position and returns the view itself, which is why isViewFromObject compares by
	  * identity.
	  */
	 public class MyAdapter extends PagerAdapter
	  {
	    public ArrayList<View>  viewlist;
	    public Button iv_playvido;
	    public Button bt_soundsplay;
	    public RelativeLayout rl_soundsplay;
	    public ImageView iv_pic;
	    public TextView tv_timecount;
	    public MyAdapter(ArrayList<View>  viewList)
	    {
	      this.viewlist = viewList;
	    }
	    @Override
	    public int getCount()
	    {
	      return viewlist.size();
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object object) { return view ==  object; }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object){ container.removeView(viewlist.get(position));}

	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
	    	container.addView( viewlist.get(position));
	      return viewlist.get(position);
	    }
	  }
	
	
	/**
	 * Adds 市 unless it is already there, so names can be compared whatever form they arrive in.
	 * "X" becomes "X市", "X市" stays, and "" becomes "市".
	 */
	private String dealCityName(String cityName){
    	if(!cityName.endsWith("市")){
    		return cityName+"市";
    	}else{
    		return cityName;
    	}
    }
	
	/**
	 * Fills the whole profile header and info sections from one profile reply. It also starts the
	 * review request when the review count is above zero.
	 */
	private void refreshShowView(PersonInfo personInfo){
		if(personInfo.getIs_idcard().equals("1")){
			approve_card_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_c_y));
			approve_card_txt.setTextColor(Color.parseColor("#a0a0a0"));
			hasCardApprove = true;
		}else{
			hasCardApprove = false;
			approve_card_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_c_g));
			approve_card_txt.setTextColor(Color.parseColor("#d3d3d3"));
		}
		// A count of "0" or empty hides reviews. A count of "1" shows the single review but hides
		// the "see all" link. Any other count shows both. In the latter two cases the first page
		// of reviews is requested.
		if(personInfo.getCount().equals("0") || personInfo.getCount().equals("")){
			evaluatesLayout.setVisibility(View.GONE);
		}else{
			evaluatesLayout.setVisibility(View.VISIBLE);
			evaluateCount.setText("查看"+personInfo.getCount()+"条评价");
			if(personInfo.getCount().equals("1")){
				look_assessLayout.setVisibility(View.GONE);
			}else{
				look_assessLayout.setVisibility(View.VISIBLE);
			}
			netRequestFactory.getPersonAssessList(huaqian.getPersonInfo().getToken(), userId, "0", "0");
		}
		// 女 gives the 她 prefix and anything else gives 他. setItemTitle keeps a prefix that is
		// already there.
		thisSex=personInfo.getSex();
		if(thisSex.equals("女")){
			setItemTitle("她");
		}else{
			setItemTitle("他");
		}
		nickname.setText(personInfo.getNickName());
		textCenter.setText(personInfo.getNickName());
		level.setText("LV"+getLevelUtil.getLevel(personInfo.getEmpirical_value()));
		experience.setText(personInfo.getEmpirical_value());
		if(!isMyInfo){
			dis_time.setVisibility(View.VISIBLE);
			String lltime = EFrameTimeUtil.dealWithTime(personInfo.getLastLoginTime());
			DecimalFormat df = new DecimalFormat("0.0");
			if(!personInfo.getDistance().equals("")){
				// Distance arrives in metres. Example: "1500" gives 1.5 and "1.5km"; anything
				// above 30km shows as "30km以上". An empty distance leaves the text unchanged.
				float f = Float.parseFloat(personInfo.getDistance())/1000;
				if(f > 30){
					dis_time.setText("30km以上");
				}else{
					dis_time.setText(df.format(f)+"km");
				}
			}
			String thisPCityName = "";
			// The location is split on spaces. One part is used as the city, two parts use the
			// second, and any other count leaves it empty. An empty city becomes "市" and is
			// skipped. When the city differs from the viewer's own, the distance text is replaced
			// by "city|last login".
			String[] city = personInfo.getLocaction().split(" ");
			if(city.length == 1){
				thisPCityName = city[0];
			}else if(city.length == 2){
				thisPCityName = city[1];
			}
			thisPCityName = dealCityName(thisPCityName);
			String myCityName = dealCityName(huaqian.getPosition().getCity());
			if(!thisPCityName.equals(myCityName) && !thisPCityName.equals("市")){
				dis_time.setText(thisPCityName+"|"+lltime);
			}
		}else{
			dis_time.setVisibility(View.INVISIBLE);
		}
		Drawable dd = null;
		if(thisSex.equals("男")){
			dd = getResources().getDrawable(R.drawable.ico_boy);
		}else if(thisSex.equals("女")){
			dd = getResources().getDrawable(R.drawable.ico_girl);
		}
		if(dd != null){
			dd.setBounds(0, 0, (int)(dd.getMinimumWidth()*0.75), (int)(dd.getMinimumHeight()*0.75));
		}
		sex_age.setCompoundDrawables(dd, null, null, null);
		sex_age.setText(personInfo.getAge());
		// The badge background is picked by sex, so the sex icon, age and colour together make one
		// badge.
		sex_age.setBackgroundDrawable(getResources().getDrawable(getLevelUtil.getColorBySex(thisSex)));
		tag_tv.setText(personInfo.getPersionExplanation());
		if (personInfo.getPersionExplanation().equals("")) {
			tag_tv.setVisibility(View.INVISIBLE);
		} else {
			tag_tv.setVisibility(View.VISIBLE);
		}
		//个人信息
		if (personInfo.getHeight() == null || personInfo.getHeight().equals("")) {
			height_105.setVisibility(View.GONE);
		} else {
			height_105.setText(personInfo.getHeight() + "cm");
			height_105.setVisibility(View.VISIBLE);
		}
		if ("".equals(personInfo.getWork())) {
			work_105.setVisibility(View.GONE);
		} else {
			work_105.setText(personInfo.getWork());
			work_105.setVisibility(View.VISIBLE);
		}
		if ("".equals(personInfo.getIncome())) {
			income_105.setVisibility(View.GONE);
		} else {
			income_105.setText(personInfo.getIncome());
			income_105.setVisibility(View.VISIBLE);
		}
		// The section and its title are hidden when all three rows have empty text.
		if (height_105.getText().length() == 0 && work_105.getText().length() == 0 && income_105.getText().length() == 0) {
			infoLayout.setVisibility(View.GONE);
			infoTitle.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			infoTitle.setVisibility(View.VISIBLE);
		}
		picList.clear();
		// The photo list is replaced, not added to, before the pager pages are rebuilt from it.
		picList.addAll(personInfo.getPicList());
		showPicList(personInfo);
		String goodAt = personInfo.getHobby();
		// Hobbies and tags are comma-separated. Splitting "" gives one empty element, so fitGoodAt
		// and fitMyTag still run and add one hidden button.
		String[] goodAtList = goodAt.split(",");
		if(goodAt == null || goodAt.equals("")){
			goodat.setVisibility(View.GONE);
		}else{
			goodat.setVisibility(View.VISIBLE);
		}
		String myTag = personInfo.getPersionExplanation();
		String[] myTagList =myTag.split(",");
		if(myTag == null || myTag.equals("")){
			mytag.setVisibility(View.GONE);
		}else{
			mytag.setVisibility(View.VISIBLE);
		}
		if(goodAtList != null && goodAtList.length != 0){
			fitGoodAt(goodAtList);
		}
		if(myTagList != null && myTagList.length != 0){
			fitMyTag(myTagList);								
		}
	}
	
	/**
	 * Rebuilds the tag group from scratch with one styled, button-less radio button per entry.
	 * Blank entries are added but hidden. Example: "a,,b" makes three buttons, with the middle one
	 * hidden.
	 */
	private void fitMyTag(String[] myTagList) {
		group_mytag.removeAllViews();
		if(myTagList.length != 0){
			for(int i=0;i<myTagList.length;i++){
				RadioButton serviceBt1 = new RadioButton(this);
				serviceBt1.setButtonDrawable(android.R.color.transparent);
				serviceBt1.setText(myTagList[i]);
				serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
				serviceBt1.setTextColor(Color.parseColor("#989898"));
				serviceBt1.setTextSize(14);
				serviceBt1.setGravity(Gravity.CENTER);
				if(myTagList[i].trim().equals("") || myTagList[i].length() == 0){
					serviceBt1.setVisibility(View.GONE);
				}
				group_mytag.addView(serviceBt1);
			}
		}
	}
	
	/**
	 * Same rebuild as fitMyTag, applied to the hobby group.
	 */
	private void fitGoodAt(String[] goodAtList) {
		group_goodat.removeAllViews();
		if(goodAtList.length != 0){
			for(int i=0;i<goodAtList.length;i++){
				RadioButton serviceBt1 = new RadioButton(this);
				serviceBt1.setButtonDrawable(android.R.color.transparent);
				serviceBt1.setText(goodAtList[i]);
				serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
				serviceBt1.setTextColor(Color.parseColor("#989898"));
				serviceBt1.setTextSize(14);
				serviceBt1.setGravity(Gravity.CENTER);
				if(goodAtList[i].trim().equals("") || goodAtList[i].length() == 0){
					serviceBt1.setVisibility(View.GONE);
				}
				group_goodat.addView(serviceBt1);
			}
		}
	}

	/**
	 * Binds the gift pager to viewList and resets it to page 0. Its indicator dots are laid out
	 * for viewList.size(), and page changes light the dot for the selected page.
	 */
	private void setPageAdapterAndListener() {
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
		giftViewPager.setAdapter(myPagerAdapter);
		giftViewPager.setCurrentItem(0);
		setViewGroupTips(giftViewGroup, viewList.size());
		giftViewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int selectItem)
			{
				for (int i = 0; i < viewList.size(); i++)
				{
					giftViewGroup.getChildAt(i).setBackgroundResource(i == selectItem ? R.drawable.page_indicator
							: R.drawable.page_indicator_un);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}
	/**
	 * Splits the gift catalogue into pages of eight. Example: 20 gifts make 3 pages holding 0-7,
	 * 8-15 and 16-19. 16 gifts make exactly 2 pages, and fewer than 8, including none, make 1
	 * page.
	 */
	private void initPageView()
	{
		int totalSize=otherGifts.gifsList.size();
		if(totalSize/8==0){
			pagecount=1;
		}else if(totalSize%8==0){
			pagecount=totalSize/8;
		}else{
			pagecount=totalSize/8+1;
		}
		for (int i = 0; i <pagecount; i++)
		{
			ArrayList<GiftType> data =new ArrayList<GiftType>();

			// A page that can be filled completely takes eight gifts. The last page takes whatever
			// is left, so the index never goes past the list.
			if((i+1)*8<otherGifts.gifsList.size()){
				
				for(int k=i*8;k<(i+1)*8;k++){
					data.add(otherGifts.gifsList.get(k));
				}
			}else{
				for(int k=i*8;k<otherGifts.gifsList.size();k++){
					data.add(otherGifts.gifsList.get(k));
				}
			}

			GiftGridViewAdapter adapter = new GiftGridViewAdapter(this, R.layout.item_giftgideview,data);
			View item=View.inflate(this, R.layout.item_giftpager, null);
			GridView gridView=(GridView) item.findViewById(R.id.gridView);
			gridView.setAdapter(adapter);
			// Tapping any gift only closes the gift chooser.
			gridView.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					choosegiftLayout.setVisibility(View.GONE);
				}
			});
			// The grid page is appended to the viewList field, which is also used for the photo
			// pages.
			this.viewList.add(item);
		}
	}
	
	/**
	 * Gift pager adapter over the shared viewList, reading the field each time, so it always sees
	 * the list's current contents.
	 */
	public class MyPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{

			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

}
