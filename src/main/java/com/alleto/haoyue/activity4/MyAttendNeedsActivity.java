/*
 * Shows the needs the current user has signed up for, fetched with the token from the
 * application's person info. onCreate sends the list request, and callBackForSuccess routes the
 * GET_MY_ATTEND_NEEDS reply to doWhenGetNeedsFinish. That method refills entityList, which the
 * inner adapter reads by position, and then refreshes the list. In each row, tapping the row opens
 * the need's detail, tapping the avatar opens the poster's profile or the login page, and tapping
 * the right area sends a GET_MSG_PERSON_INFO request whose reply opens a chat. The adapter is
 * created in setListener, so list replies must arrive after that method has run.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.NeedDetailEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

/**
 * 参加的需求
 *
 */
public class MyAttendNeedsActivity extends TitleActivity {

	private ListView listView;
	private AllNeedsAdapter adapter;
	private ArrayList<NeedDetailEntity> entityList = new ArrayList<NeedDetailEntity>();
	private HuaQianApplication huaqian;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_attend_needs);
		super.onCreate(savedInstanceState);
		textCenter.setText("我报名的需求");
		
		huaqian = (HuaQianApplication) getApplication();
		// The token is read once here and used for the list request; the chat request in the
		// adapter reads it again at click time.
		token = huaqian.getPersonInfo().getToken();
		netRequestFactory.getMyAttendNeeds(token);
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		adapter = new AllNeedsAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		}
	}
	
	/**
	 * 查看需求详情
	 */
	private void lookNeedDetail(String needId,int posi){
		Intent intent = new Intent();
		intent.setClass(this, NeedDetailActivity.class);
		intent.putExtra("needId", needId);
		startActivity(intent);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask task) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask task, Object result) {
		switch (task.getType()) {
		// 获取所有的需求列表
		case NetTaskType.GET_MY_ATTEND_NEEDS:
			doWhenGetNeedsFinish(result);
			break;
		// 对话获取用户信息详情
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		}

	}
	
	/**
	 * 获取用户信息详情
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result){
		@SuppressWarnings("unchecked")
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
		// A chat opens only for status 1 with at least one object, and it uses the first object;
		// any other reply is ignored without feedback.
		if(infos.getStatus() == 1){
			if (infos.getObjects().size() != 0) {
				MsgPersonInfos info = infos.getObjects().get(0);
				ChatActivity.actionStart(this, info.getUid(), info.getNickname(), info.getAvatar(), info.getVideo());
			}
		}
	}
	
	
	/**
	 * 获取所有的需求列表
	 */
	private void doWhenGetNeedsFinish(Object result){
		@SuppressWarnings("unchecked")
		MResult<NeedDetailEntity> myResult = (MResult<NeedDetailEntity>) result;
		// For any status other than 1 the list already shown stays as it is.
		if (myResult.getStatus() == 1) {

			// Clearing first makes each successful reply replace the rows rather than append to
			// them, so an empty reply empties the list.
			entityList.clear();
			for (int i = 0; i < myResult.getObjects().size(); i++) {
				entityList.add(myResult.getObjects().get(i));
			}
			// Resetting the last-shown date clears the value kept from the previous list.
			adapter.date = "";
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask task) {

	}
	
	/**
	 * 需求列表适配器
	 */
	class AllNeedsAdapter extends BaseAdapter{

		Context inputContext;
		/**
		 * The context must be an Activity, because LookPersonInfo casts it to one before checking
		 * login.
		 */
		public AllNeedsAdapter(Context context){
			inputContext = context;
		}
		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so rows are read directly from
			// entityList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Holds the date text of the last row bound. A row shows a header only when its date
		 * differs from the entry just before it in the list.
		 */
		public String date = "";
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyHolder holder;
			if(convertView == null){
				holder = new MyHolder();
				convertView = View.inflate(inputContext, R.layout.item_my_attend_needs, null);
				holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);  	// 昵称
		    	holder.sex_age = (TextView) convertView.findViewById(R.id.sex_age);  		// 性别年龄
		    	holder.level = (TextView)convertView.findViewById(R.id.level);
		    	holder.dis_tv = (TextView) convertView.findViewById(R.id.dis_tv);			// 距离
		    	holder.secondName = (TextView) convertView.findViewById(R.id.secondName);	// 二级服务名
		    	holder.price = (TextView) convertView.findViewById(R.id.price);				// 价格
		    	holder.content = (TextView) convertView.findViewById(R.id.content);			// 意见
		    	holder.tags_tv = (TextView) convertView.findViewById(R.id.tags_tv);
		    	holder.endTime = (TextView) convertView.findViewById(R.id.endTime);		// 结束时间
		    	holder.bt_left_tv = (TextView) convertView.findViewById(R.id.bt_left_tv);	// 按钮
		    	holder.portrait = (ImageView)convertView.findViewById(R.id.portrait);		// 头像
		    	holder.left_Layout = (LinearLayout) convertView.findViewById(R.id.left_Layout);
		    	holder.right_Layout = (LinearLayout) convertView.findViewById(R.id.right_Layout);
		    	holder.dividerView = convertView.findViewById(R.id.dividerView);
		    	holder.tag_layout = (LinearLayout) convertView.findViewById(R.id.tag_layout);
		    	holder.hasAttendLayout = (LinearLayout) convertView.findViewById(R.id.hasAttendLayout);
		    	holder.attendPrice = (TextView) convertView.findViewById(R.id.attendPrice);
				
				convertView.setTag(holder);
			}else{
				// A recycled row brings back its holder from the tag, so every view state below is
				// set in both branches to clear what the row showed before.
				holder = (MyHolder) convertView.getTag();
			}
			final NeedDetailEntity entity = entityList.get(position);
			
			/***************显示需求的发布日期****************/
			String[] arr = entity.getCreate_time().substring(5, 10).split("-");
			// create_time must have at least ten characters, since characters 5 to 9 hold "MM-dd";
			// for "03-05" the parts become "3" and "5" and the header reads "3月5日", while "10" has
			// no leading zero and is kept.
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].startsWith("0")) {
					arr[i] = arr[i].substring(1, 2);
				}
			}
			// Position 0 always shows the header; for a later row the previous entry's date text
			// is rebuilt and compared, so two adjacent entries from the same day show a divider
			// instead.
			if (position > 0 && getDateText(entityList.get(position - 1)).equals(arr[0] + "月" + arr[1] + "日")) {
				holder.date_tv.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				date = arr[0] + "月" + arr[1] + "日";
				holder.date_tv.setVisibility(View.VISIBLE);
				holder.dividerView.setVisibility(View.GONE);
				holder.date_tv.setText("   " + date);
			}
			
			/****************判断是否已报名****************/
			boolean hasAttend = true;

			/***************显示右下角的剩余时间****************/
			if (entity.getSuccess_uid().equals("0")) {
				// A success_uid of "0" means no one has been chosen yet, so the remaining time
				// counted from the creation time is shown.
				holder.endTime.setText(EFrameTimeUtil.getSurplusTime(entity.getCreate_time()));
			} else {
				if (hasAttend) {
					// Otherwise the need has ended, and the text reports whether the chosen uid is
					// the signed-in user's uid.
					if (entity.getSuccess_uid().equals(huaqian.getPersonInfo().getuId())) {
						holder.endTime.setText("已结束    你被选中");
					} else {
						holder.endTime.setText("已结束    你未被选中");
					}
				} else {
					holder.endTime.setText("已结束");
				}
			}
			
			
			/***************隐藏左侧按钮****************/
			if (hasAttend) {
				holder.left_Layout.setVisibility(View.GONE);
				holder.hasAttendLayout.setVisibility(View.VISIBLE);
				// The user's own offered price is shown only when pay is "0"; in every other case
				// the text is blanked so a recycled row does not keep an old price.
				if (entity.getPay().equals("0")) {
					holder.attendPrice.setText(entity.getMy_price() + "元/次");
				} else {
					holder.attendPrice.setText("");
				}
				
			} else {
				holder.left_Layout.setVisibility(View.VISIBLE);
				holder.hasAttendLayout.setVisibility(View.GONE);
			}

			/*************设置性别年龄背景颜色和性别图标******************/
			holder.nickname.setText(entity.getF_nickname());		// 名字
			
			Drawable drawable = null;
			// Only "男" and "女" get an icon; any other value leaves drawable null, which removes
			// the icon from a recycled row.
			if (entity.getSex().equals("男")) {
				drawable = inputContext.getResources().getDrawable(R.drawable.ico_boy);
			} else if (entity.getSex().equals("女")) {
				drawable = inputContext.getResources().getDrawable(R.drawable.ico_girl);
			}
			if (drawable != null) {
				// setCompoundDrawables draws with the drawable's own bounds, so they are set here
				// to 75 percent of the minimum size, for example 40x40 becomes 30x30.
				drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75), (int) (drawable.getMinimumHeight() * 0.75));
			}
			holder.sex_age.setCompoundDrawables(drawable, null, null, null);
			holder.sex_age.setText(entity.getAge());
			holder.sex_age.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(entity.getSex())));
			holder.level.setText("LV"+getLevelUtil.getLevel(entity.getEmpirical_value()));
			
			/**********************距离*****************/
			DecimalFormat df1 = new DecimalFormat("0.0");
			// The distance string is divided by 1000 to give kilometres; "12345" gives 12.345,
			// shown as "12.3", and anything above 30 gets the fixed text, while a non-numeric
			// value makes parseFloat throw.
			float disD = Float.parseFloat(entity.getDistance()) / 1000;
			if (disD > 30) {
				holder.dis_tv.setText("距离你30公里以上");
			} else {
				holder.dis_tv.setText("距离你" + df1.format(disD) + "公里");
			}
			
	    	// 二级服务名和价格
			holder.secondName.setText(entity.getName());
			// A pay value of "1" shows the paid price; otherwise the price is INVISIBLE, which
			// keeps its space in the layout.
			if (entity.getPay().equals("1")) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(entity.getPrice() + "元/次  已付款");
				holder.bt_left_tv.setText("报名");
			} else {
				holder.price.setVisibility(View.INVISIBLE);
				holder.price.setText("");
				holder.bt_left_tv.setText("报价");
				
			}
			// This overrides the button text chosen just above.
			if (hasAttend) {
				holder.bt_left_tv.setText("已报名");
			}
			
			// 额外需求
			if (entity.getContent().equals("")) {
				holder.content.setText("无额外需求");
			} else {
				holder.content.setText(entity.getContent());
			}

			// tags
	    	ArrayList<NeedDetailList1> skillList = entity.getSkillList();
	    	String tags = "";
	    	// Second-level skill names from every group are joined with commas; groups [A] and [B,
	    	// C] give "A,B,C," and then the trailing comma is trimmed.
	    	for (int i = 0; i < skillList.size(); i++) {
				ArrayList<SkillEntity> list2 = skillList.get(i).getSkillList();
				for (int j = 0; j < list2.size(); j++) {
					tags += list2.get(j).getName_1() + ",";
				}
			}
	    	if (tags.endsWith(",")) {
	    		tags = tags.substring(0, tags.length() - 1);
			}
	    	holder.tags_tv.setText(tags);
	    	// An entry with no skill names hides the whole tag area.
	    	if (tags.equals("")) {
	    		holder.tag_layout.setVisibility(View.GONE);
			} else {
				holder.tag_layout.setVisibility(View.VISIBLE);
			}
	    	
	    	// 加载头像图片
	    	BitmapUtils utils = new BitmapUtils(inputContext);
	    	// The avatar is loaded from entity.getAvatar() into the portrait view through
	    	// BitmapUtils.
	    	utils.display((holder.portrait), entity.getAvatar()); 
			
			/***************需求的详情点击监听****************/
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Listeners are set again on every bind because recycled rows would otherwise
					// keep handlers holding an earlier entity.
					lookNeedDetail(entity.getId(),position);
				}
			});
			
	    	/***************头像的详情点击监听****************/
			holder.portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LookPersonInfo(entity.getUid());
				}
			});
			
			/***************按钮监听效果****************/
			holder.right_Layout.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reply comes back through callBackForSuccess as GET_MSG_PERSON_INFO and
					// is handled by doWhenGetMsgPersonInfoFinish, which opens the chat.
					netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), entity.getUid());
				}
			});
			
			return convertView;
		}
		
	    /**
	     * 需求的发布日期, 如 "3月5日"
	     */
	    private String getDateText(NeedDetailEntity e) {
	    	// This must produce exactly the same text as the header built in getView, or the
	    	// comparison that hides the header would fail.
	    	String[] arr = e.getCreate_time().substring(5, 10).split("-");
	    	for (int i = 0; i < arr.length; i++) {
	    		if (arr[i].startsWith("0")) {
	    			arr[i] = arr[i].substring(1, 2);
	    		}
	    	}
	    	return arr[0] + "月" + arr[1] + "日";
	    }

	    /**
	     * 用户信息详情查看（策略：若未登录，则跳转登陆页面）
	     * @param uId
	     */
	    private void LookPersonInfo(String uId) {
			// Users who are not logged in are sent to the login page instead of the profile.
			if(!EFrameCommonUtil.hasLogin((Activity) inputContext)) {
				LoginActivity.actionStart(inputContext);
	    	}else{
	    		PersonInfoDetailActivity.actionStart(inputContext, uId);
	    	}	    	
	    }
	    
	    /**
	     * Caches a row's child views so that a recycled row skips the findViewById calls.
	     */
	    class MyHolder {
	    	
	    	TextView 									nickname,											// 昵称
	    														 sex_age,  												// 性别年龄
	    														 level, 
	    														 dis_tv,												// 距离
	    														 secondName,											// 二级服务
	    														 price,													// 价格/次
	    														 content,												// 意见
	    														 tags_tv, 
	    														 endTime;                                               // 结束时间
	    	
	    	TextView 									bt_left_tv,															// 按钮
	    														 attendPrice;											// 参与价格
	    	
	    	LinearLayout                               left_Layout, 
	    											   right_Layout,
	    											   tag_layout,
	    											   hasAttendLayout;
	    	TextView date_tv;
	    	View dividerView;
	    	ImageView 									portrait;
	    }
	    
	    
	    /**
	     * 刷新某item
	     * @param posi
	     * @param listView
	     */
	    public void updataView(int posi, ListView listView) {
	    	// 得到第一个可显示条目的位置  
	    	int visiblePosition = listView.getFirstVisiblePosition();  
	    	// 得到该listview最后一个条目的位置  
	    	int posiLast = listView.getLastVisiblePosition();  
	    	// Only rows that are on screen are changed; for example, with the first visible
	    	// position at 4, position 6 is child 2. Rows off screen get the same text from getView
	    	// when they are bound.
	    	if (posi >= visiblePosition && posi <= posiLast) {  
	    		// 得到该条目的view，此时这个view还是原来的view  
				View view = listView.getChildAt(posi - visiblePosition);
				MyHolder holder = (MyHolder) view.getTag();
				holder.bt_left_tv.setText("已报名");
			}
		}
	}
	
	
	
}
