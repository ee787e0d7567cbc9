/*
 * Shows a paged list of needs whose ids are kept as a comma-separated string in shared preferences
 * under the user id plus "needIds". startRefresh and the refresh listener call getPageIds, which
 * sorts those ids from highest to lowest and puts one page of them in pageNeedIds.
 * callBackForSuccess then routes each network result by task type: fetched needs go to refresh,
 * sign-up results go to doWhenAttendNeedPFinish, and person info opens a chat. Signing up is done
 * through an overlay dialog. A row's left button records the selected need in shared fields and
 * shows attend_Layout. attend_ok sends the request, and on success the row is redrawn in place
 * with inputPrice.
 */
package com.alleto.haoyue.fragment4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.MyBalanceActivity;
import com.alleto.haoyue.activity4.NeedDetailActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.NeedDetailEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.uicustomviews.KeyboardUtil;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 看全部需求
 * 
 */
public class AllNeedsFragment extends TitleFragment {
	private RefreshLoadmoreLayout refreshlayout;
	private ListView listView;
	private AllNeedsAdapter adapter;
	private TextView b_head;
	private Button add_button;
	private TextView nouse_unit;
	private RelativeLayout attend_Layout;
	private View hide_view;
	private TextView exp_1;
	private TextView exp_2;
	private LinearLayout price_Layout;
	private EditText price_edit;
	private LinearLayout worn_Layout;
	private TextView attend_cancel;
	private TextView attend_ok;
	/**
	 * Ids per page: page p covers indices p*10 to p*10+9 of the sorted id array.
	 */
	private int pageSize = 10;
	/**
	 * Must hold integers separated by commas, since getPageIds parses every piece with
	 * Integer.parseInt; the empty string is checked for before that call.
	 */
	private String allNeedIds = "";//所有需求的id
	/**
	 * Rebuilt on every getPageIds call, for example "30,20,10".
	 */
	private String pageNeedIds="";//一页需求的id
	private ArrayList<NeedDetailEntity> entityList = new ArrayList<NeedDetailEntity>();
	/**
	 * 0 means the next refresh call replaces entityList instead of appending to it.
	 */
	private int currentPage = 0;
	private HuaQianApplication huaqian;
	/**
	 * selectedNeedId, selectedNeedPosition and selectedNeedHasPay are set when a row's left button
	 * is tapped, and read later by dealWithAttendOkClick and doWhenAttendNeedPFinish.
	 */
	private String selectedNeedId = "";
	private int selectedNeedPosition;
	private boolean selectedNeedHasPay = false;
	private LinearLayout no_need_layout;
	/**
	 * "-1" and "" both mean no price to show in updataView. It is set on confirm, replaced by a
	 * price returned from the detail screen, and reset to "-1" when a sign-up fails.
	 */
	private String inputPrice = "-1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// startRefresh is called last because it uses no_need_layout and refreshlayout, which
		// findView resolves from this fragmentView.
		fragmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_all_needs, null, false);
		super.onCreate(savedInstanceState);
		textCenter.setText("有约");
		textRight.setText("技能管理");
		textLeft.setVisibility(View.GONE);
		huaqian=(HuaQianApplication) getActivity().getApplication();
		startRefresh();
	}
	/*** 判断是否登录 如果没有，提示登录的界面*/
	@Override
	public void onResume(){
		super.onResume();
		// When logged out, only the login prompt is configured; the list itself is left as it is.
		if (!EFrameCommonUtil.hasLogin(getActivity())) {
			noLoginLayout.setVisibility(View.VISIBLE);
			loginPicture.setImageResource(R.drawable.login_mine);
			loginTipsView.setText(R.string.login_mine_tips);
			loginTipsHint.setText(R.string.login_publish_tips_hint);
		}else{
			//如果刚登录进来，则需刷新数据
			if(justLogin){
				// Reloads once after a fresh login; the flag is cleared just below, so later
				// resumes skip the reload.
				startRefresh();
			}
			//只进入一次
			if(justLogin){
				justLogin = false;
			}
			noLoginLayout.setVisibility(View.GONE);
			//刷新红点提示
			refreshRedIcon();
		}
	}
	/**
	 * Logged-out users read the key "noneedIds". An empty stored string shows the empty-state
	 * layout instead of the list.
	 */
	public void startRefresh(){
		currentPage=0;
		String uid;
		if(EFrameCommonUtil.hasLogin(getActivity())){
			uid=huaqian.getPersonInfo().getuId();
		}else{
			uid="no";
		}
		allNeedIds=EFrameSharedPreferencesUtil.getString(getActivity(), uid+"needIds");
		if(!allNeedIds.equals("")){
			if(getPageIds(currentPage)){
				getDateFromServer();
			}
			no_need_layout.setVisibility(View.GONE);
			refreshlayout.setVisibility(View.VISIBLE);
		}else{
			no_need_layout.setVisibility(View.VISIBLE);
			refreshlayout.setVisibility(View.GONE);
		}
		
	}
	  /**
	   * Exchange sort into descending order: a later element is swapped forward whenever it is
	   * larger. For [3,7,5], i=0 swaps 7 forward to give [7,3,5], then i=1 swaps 5 and 3 to give
	   * [7,5,3].
	   */
	  private static void sort(int[] array)
	    {
	    	for (int i = 0; i < array.length-1; i++)
	    		for (int j = i+1; j < array.length; j++)
	    		{
	    			if (array[j] <= array[i]) continue;
				    
	    			//如果有数据比当前元素大，调换两个元素的位置 
	    			int temp = array[j];
	    			array[j] = array[i];
	    			array[i] = temp;
	    		}
	    }
	   /**判断在所有未看需求中是不是有 需求页数是page 的一些需求
	    * @param page 传入需求页数
	    * @return 返回true，则pageNeedIds中存有需求的ids，否则不存在需求在此页
	    */
		private boolean getPageIds(int page){
			boolean found = false;
			// Splitting and parsing the full id string again on every call keeps each page
			// consistent with the latest allNeedIds.
			String[] arr = allNeedIds.split(",");
			int array[]=new int[arr.length];	
			for (int k = 0; k < arr.length; k++) {
				array[k]=Integer.parseInt(arr[k]);
			}
		    // Descending order puts the highest ids on page 0.
		    sort(array);
			pageNeedIds="";
	    	// A page exists while its first index is within range. With 25 ids, page 2 passes
	    	// (20<=25) and takes indices 20 to 24, then breaks at 25. Page 3 fails (30>25) and
	    	// returns false.
	    	if(pageSize*page<=array.length){
		    	for (int j = page*pageSize; j < (page+1)*pageSize; j++) {
		    		if (j>array.length-1) {
						break;
					} 
		    		pageNeedIds+=array[j]+",";
				}
		    	// Drops the trailing comma left by the loop.
		    	if (pageNeedIds.endsWith(",")) {
		    		pageNeedIds =pageNeedIds.substring(0, pageNeedIds.length()-1);
		    	}
		    	found = true;
	    	}
	    	return  found;
		}
		private void getDateFromServer(){
		}
	//刷新数据	
		private void refresh(ArrayList<NeedDetailEntity> singleList) {
			// Page 0 replaces the list and later pages append to it. The selection then jumps to
			// the first new row: with 10 existing rows and 10 new ones it lands on position 10,
			// and for page 0 it lands on 0.
			if (currentPage == 0) {
				entityList.clear();
			}
			entityList.addAll(singleList);
			adapter.notifyDataSetChanged();
	        listView.setSelection(entityList.size()- singleList.size());
		}
		
		/** 初始化参数 */
		@Override
		protected void initParameter() {
		}
		/**
		 * 刷新侧边栏红点
		 */
		public void refreshRedIcon(){
			// Assumes the host is FrontPageFragmentActivity; the cast throws ClassCastException
			// otherwise. The badge text is taken as the new-need count before it is cleared.
			FrontPageFragmentActivity ac=(FrontPageFragmentActivity)getActivity();
			String num = ac.find_trendMark.getText().toString();
			if(!num.equals("")){
				refreshHeadView(num);
			}
			ac.hasUnReadNeed=false;
			ac.find_trendMark.setText("");
			// Stores 0 under the user id followed by "!need_new", so the unread count stays
			// cleared. setRedIconTotal then recomputes the host's overall badge.
			EFrameSharedPreferencesUtil.save(getActivity(),
					huaqian.getPersonInfo().getuId() + "!"
							+ "need_new",0);
			ac.setRedIconTotal();
		}
	/**
	 * 显示新需求提示
	 */
	public void refreshHeadView(String num) {
		// 提示更新多少
		b_head.setVisibility(View.VISIBLE);
		b_head.setText("成功为您匹配了" + num + "个新需求");
		// Each call starts its own timer thread, which hides the banner about four seconds later
		// through handler.
		new Thread(new ThreadShow()).start();
	}

		@Override
		protected void findView() {
			super.findView();
			listView = (ListView) fragmentView.findViewById(R.id.listView);
			b_head=(TextView) fragmentView.findViewById(R.id.b_head);
			refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
			nouse_unit = (TextView) fragmentView.findViewById(R.id.nouse_unit);
			attend_Layout = (RelativeLayout) fragmentView.findViewById(R.id.attend_Layout);
			hide_view = (View) fragmentView.findViewById(R.id.hide_view);
			exp_1 = (TextView) fragmentView.findViewById(R.id.exp_1);
			exp_2 = (TextView) fragmentView.findViewById(R.id.exp_2);
			price_Layout = (LinearLayout) fragmentView.findViewById(R.id.price_Layout);
			// Resolved from fragmentView, so this is the dialog's price field, even though each
			// list row also has a view with the id price.
			price_edit = (EditText) fragmentView.findViewById(R.id.price);
			worn_Layout = (LinearLayout) fragmentView.findViewById(R.id.worn_Layout);
			attend_cancel = (TextView) fragmentView.findViewById(R.id.attend_cancel);
			attend_ok=(TextView) fragmentView.findViewById(R.id.attend_ok);
			
			no_need_layout=(LinearLayout) fragmentView.findViewById(R.id.no_need_layout);
			add_button=(Button) fragmentView.findViewById(R.id.add_button);
		}
	   @Override
		protected void setListener() {
		 super.setListener();
		 add_button.setOnClickListener(this);
		 hide_view.setOnClickListener(this);
		 worn_Layout.setOnClickListener(this);
		 attend_cancel.setOnClickListener(this);
		 attend_ok.setOnClickListener(this);
		 // Setting TYPE_NULL while the custom KeyboardUtil opens keeps the platform soft keyboard
		 // from appearing. The original input type is then restored, and returning true consumes
		 // the touch.
		 price_edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int inputback = price_edit.getInputType();
					price_edit.setInputType(InputType.TYPE_NULL);
					new KeyboardUtil(getActivity(), getActivity(),
							price_edit, nouse_unit).showKeyboard();
					price_edit.setInputType(inputback);
					return true;
				}
			});
		 	textRight.setOnClickListener(this);
	 	   refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
	 		   @Override
	 		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
	 		  	// Uses the in-memory allNeedIds rather than rereading preferences as startRefresh
	 		  	// does. When no request is sent, the spinner has to be stopped here, because only
	 		  	// doWhenGetNeedsFinish would stop it otherwise.
	 		  	currentPage=0;
	 		    if(!allNeedIds.equals("")){
                    if(getPageIds(currentPage)){
	 					getDateFromServer();
						}else{
							refreshlayout.refreshSuccess();
					}
	 		    }else{
	 		    	refreshlayout.refreshSuccess();
	 		    }
	 		   }
	 		   @Override
	 		   public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
	 			  // The page is advanced before the check; a pull-to-refresh sets it back to 0.
	 			  currentPage++;
	 			  if(getPageIds(currentPage)){
	 				getDateFromServer();
	 			   }else{
	 				   XtomToastUtil.showLongToast(getActivity(), "没有更多了");
	 				   refreshlayout.loadmoreSuccess();	 				   
	 			   } 
	 		   }
	 	   });
			refreshlayout.setLoadmoreable(true);
			refreshlayout.setRefreshable(true);
			// The adapter reads entityList directly, so refresh only needs notifyDataSetChanged.
			adapter = new AllNeedsAdapter(getActivity());
			listView.setAdapter(adapter);
			
		}
		/*** 监听 */
		@Override
		public void onClick(View view) {
			super.onClick(view);
			switch (view.getId()) {
			// Tapping the dimmed area only hides the dialog and keeps any typed price;
			// attend_cancel also clears it.
			case R.id.hide_view:
				attend_Layout.setVisibility(View.GONE);
				break;
			case R.id.attend_cancel:
				price_edit.setText("");
				attend_Layout.setVisibility(View.GONE);
				break;
			case R.id.attend_ok://确认报名
				attend_Layout.setVisibility(View.GONE);
					dealWithAttendOkClick();
				break;
			case R.id.worn_Layout:
				Intent intent=new Intent();
				intent.setClass(getActivity(), MyBalanceActivity.class);
				startActivity(intent);
				break;
			case R.id.add_button:
				Intent intent1=new Intent();
				intent1.setClass(getActivity(), AllSkillsInOnePageActivity.class);
				// Passes "1" under the key "registe" to the skills page.
				intent1.putExtra("registe", "1");
				startActivity(intent1);
				break;
			default:
				break;
			}
		}
		private void dealWithAttendOkClick(){
			String pricenum="";
			// Paid needs sign up without a price and send ""; unpaid needs require the quoted
			// price.
			if (!selectedNeedHasPay) {
				pricenum = price_edit.getText().toString();
				if (pricenum.equals("")) {
					XtomToastUtil.showLongToast(getActivity(), "价格不能为空");
					return;
				} 
			} 
			// Remembered so updataView can show the quote once the server confirms.
			inputPrice = pricenum;
			//发送报名请求
			netRequestFactory.saveAttendNeedPeople(huaqian.getPersonInfo().getToken(), selectedNeedId,
						pricenum);
			// Cleared so the next dialog starts empty.
			price_edit.setText("");
		}

		/** 查看需求详情 */
		private void lookNeedDetail(String needId, int position) {
			// The position travels as a string under "position". onActivityResult reads it back as
			// "pInAllNeedsF".
			Intent intent = new Intent();
			intent.setClass(getActivity(), NeedDetailActivity.class);
			intent.putExtra("needId", needId);
			intent.putExtra("fromAllNeed", true);//此界面传来得 
			intent.putExtra("position", position+"");
			startActivityForResult(intent, 1003);
		}
		/**需求详情界面传回来的结果*/
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Switches on resultCode, not requestCode. A 1003 result must carry data with
			// "pInAllNeedsF" as an integer string, otherwise the parsing below throws.
			switch(resultCode){
			case 1003:
				boolean hasAttend=data.getBooleanExtra("hasAttend", false);
				int position=Integer.parseInt(data.getStringExtra("pInAllNeedsF"));
				if(hasAttend){
					entityList.get(position).setEnroll("1");
					// The detail screen's quoted price replaces inputPrice before the row is
					// redrawn.
					inputPrice = data.getStringExtra("bao_price");
					adapter.updataView(position, listView);
				}
				break;
			}
		}
		@Override
		protected void callBackForBeforeExecute(XtomNetTask netTask) {
		}

		@Override
		protected void callBackForSuccess(XtomNetTask netTask, Object result) {
			// Task types not listed here are ignored.
			switch (netTask.getType()) {
			case NetTaskType.GET_MSG_PERSON_INFO:
				doWhenGetMsgPersonInfoFinish(result);
				break;
			case NetTaskType.GET_ALL_NEEDS:
				doWhenGetNeedsFinish(result);
				break;
			case NetTaskType.SAVE_ATTEND_NEED_PEOPLE:
				doWhenAttendNeedPFinish(result);
				break;
			}
		}
		@Override
		protected void callBackForFinish(XtomNetTask netTask) {
		}
		private void doWhenAttendNeedPFinish(Object result) {
			BaseResult myResult = (BaseResult) result;
			// On success the stored entity is marked as enrolled, so a later getView shows the
			// same state as the in-place update. On failure inputPrice returns to "-1".
			if (myResult.getStatus() == 1) {
				XtomToastUtil.showLongToast(getActivity(), "报名成功");
				entityList.get(selectedNeedPosition).setEnroll("1");
				adapter.updataView(selectedNeedPosition, listView);
			} else {
				inputPrice = "-1";
				XtomToastUtil.showLongToast(getActivity(),
						myResult.getMsgStr());
			}
		}
		/**
		 * Reached after a row's right button requests person info. It opens a chat with the first
		 * returned person; an empty list or a status other than 1 does nothing.
		 */
		private void doWhenGetMsgPersonInfoFinish(Object result) {
			MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
			if (infos.getStatus() == 1) {
				if (infos.getObjects().size() != 0) {
					MsgPersonInfos info = infos.getObjects().get(0);
					ChatActivity.actionStart(getActivity(), info.getUid(),
							info.getNickname(), info.getAvatar(), info.getVideo());
				}
			}
		}
		private void doWhenGetNeedsFinish(Object result) {
			// Both spinners are stopped because the same result answers either a refresh or a
			// load-more.
			refreshlayout.refreshSuccess();
			refreshlayout.loadmoreSuccess();
			MResult<NeedDetailEntity> myResult = (MResult<NeedDetailEntity>) result;
			if (myResult.getStatus() == 1) {
				// 刷新列表
				refresh(myResult.getObjects());
			}
		}
		/**
		 * Adapter over the fragment's entityList. getItem and getItemId return fixed placeholders,
		 * and rows are built entirely from entityList.
		 */
		class AllNeedsAdapter extends BaseAdapter {
			public AllNeedsAdapter(Context context) {
				inputContext = context;
			}
			Context inputContext;
			/**
			 * Row views are cached on each row through setTag, so recycled rows skip findViewById.
			 */
			class MyHolder {
				TextView tag;
				TextView nickname;
				TextView sex_age;
				TextView level;
				TextView dis_tv;
				TextView date_tv;
				TextView secondName;
				TextView price;
				TextView content;
				TextView tags_tv;
				TextView endTime;
				LinearLayout tag_layout;
				TextView bt_left_tv;
				ImageView portrait;
				LinearLayout left_Layout;
				LinearLayout right_Layout;
				View dividerView;
				LinearLayout hasAttendLayout;
				TextView attendPrice;
			}

			@Override
			public int getCount() {
				return entityList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				MyHolder holder = null;
				View view;
				// A row is inflated only when the list has no view to recycle.
				if (convertView == null) {
					holder = new MyHolder();
					view = View.inflate(inputContext, R.layout.item_all_needs,
							null);
					holder.tag = (TextView) view.findViewById(R.id.tag);
					holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
					holder.nickname = (TextView) view
							.findViewById(R.id.nickname);
					holder.sex_age = (TextView) view.findViewById(R.id.sex_age);
					holder.level = (TextView) view.findViewById(R.id.level);
					holder.dis_tv = (TextView) view
							.findViewById(R.id.dis_tv);
					holder.secondName = (TextView) view
							.findViewById(R.id.secondName);
					holder.price = (TextView) view.findViewById(R.id.price);
					holder.content = (TextView) view.findViewById(R.id.content);
					holder.tags_tv = (TextView) view.findViewById(R.id.tags_tv);
					holder.endTime = (TextView) view.findViewById(R.id.endTime);
					holder.bt_left_tv = (TextView) view
							.findViewById(R.id.bt_left_tv);
					holder.portrait = (ImageView) view.findViewById(R.id.portrait);
					holder.left_Layout = (LinearLayout) view
							.findViewById(R.id.left_Layout);
					holder.right_Layout = (LinearLayout) view
							.findViewById(R.id.right_Layout);
					holder.dividerView=(View) view.findViewById(R.id.dividerView);
					holder.tag_layout=(LinearLayout) view.findViewById(R.id.tag_layout);
					holder.hasAttendLayout=(LinearLayout) view.findViewById(R.id.hasAttendLayout);
					holder.attendPrice=(TextView) view.findViewById(R.id.attendPrice);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (MyHolder) view.getTag();
				}
				final NeedDetailEntity entity = entityList.get(position);
				holder.tag.setText(entity.getTag());
				String date0="";
				String[] arr;
				// create_time is expected as "yyyy-MM-dd HH:mm:ss". substring(5,10) gives "MM-dd",
				// and a leading zero is dropped, so month "09" becomes "9". The first row leaves
				// date0 empty, so its header always differs.
				if (position!=0) {
					arr=entityList.get(position-1).getCreate_time().substring(5, 10).split("-");
					for (int i = 0; i < arr.length; i++) {
						if(arr[i].startsWith("0")){
							arr[i]=arr[i].substring(1,2);
						}
					}
					date0=arr[0]+"月"+arr[1]+"日";
				}
				arr=entity.getCreate_time().substring(5, 10).split("-");
				for (int i = 0; i < arr.length; i++) {
					if(arr[i].startsWith("0")){
						arr[i]=arr[i].substring(1,2);
					}
				}
				String date1=arr[0]+"月"+arr[1]+"日";
				// The date header appears only where the day changes from the previous row; rows
				// on the same day show a divider instead.
				if (date0.equals(date1)) {
					holder.date_tv.setVisibility(View.GONE);
					holder.dividerView.setVisibility(View.VISIBLE);
				} else {
					holder.date_tv.setVisibility(View.VISIBLE);
					holder.dividerView.setVisibility(View.GONE);
					holder.date_tv.setText("   "+date1);
				}
				SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Rows created today never show the date label. The first 10 characters are
				// compared with today's date in the same format.
				if (entity.getCreate_time().substring(0, 10).equals(df.format(new Date()).substring(0, 10))) {
					holder.date_tv.setVisibility(View.GONE);
				}
				boolean hasAttend=false;
				if (entity.getEnroll().equals("1")) {
					hasAttend=true;
				}
				holder.endTime.setText(EFrameTimeUtil.getSurplusTime(entity.getCreate_time()));
				// Locked "2" replaces the remaining time with an ended label: selected if
				// success_uid is the current user, not selected if enrolled, otherwise just ended.
				if (entity.getLocked().equals("2")) {
					if (entity.getSuccess_uid().equals(huaqian.getPersonInfo().getuId())) {
						holder.endTime.setText("已结束      你被选中");
					}else if(hasAttend){
						holder.endTime.setText("已结束      你未被选中");
					}else{
						holder.endTime.setText("已结束");
					}
				}
				
				// Enrolled rows swap the action area for hasAttendLayout. A quoted price is shown
				// only for unpaid needs (pay "0").
				if (hasAttend) {
					holder.left_Layout.setVisibility(View.GONE);
					holder.hasAttendLayout.setVisibility(View.VISIBLE);
					if (entity.getPay().equals("0")) {
						holder.attendPrice.setText(entity.getBao_price()+"元/次");
					} else {
						holder.attendPrice.setText("");
					}
				}else{
					holder.left_Layout.setVisibility(View.VISIBLE);
					holder.hasAttendLayout.setVisibility(View.GONE);
				}
				
				holder.nickname.setText(entity.getF_nickname());
				Drawable d=null;
				if (entity.getSex().equals("男")) {
					d = inputContext.getResources().getDrawable(R.drawable.ico_boy);
				}else if(entity.getSex().equals("女")){
					d = inputContext.getResources().getDrawable(R.drawable.ico_girl);
				}
				// The sex icon is drawn at 75% of its minimum size. When sex is neither "男" nor
				// "女", d stays null and no icon is shown.
				if (d != null) {
					d.setBounds(0, 0, (int) (d.getMinimumWidth()*0.75), (int) (d.getMinimumHeight()*0.75));
				}
				// Uses the bounds set above; a null d clears any icon left on a recycled row.
				holder.sex_age.setCompoundDrawables(d,null, null, null);
				holder.sex_age.setText(entity.getAge());
				holder.sex_age.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(entity.getSex())));
				holder.level.setText("LV"+getLevelUtil.getLevel(entity.getEmpirical_value()));
				DecimalFormat df1 = new DecimalFormat("0.0");
				// distance is in meters, so "1234" gives 1.234 and shows "1.2". Anything over 30
				// km collapses to a fixed label.
				float disD=Float.parseFloat(entity.getDistance())/1000;
				if (disD>30) {
					holder.dis_tv.setText("距离你30公里以上");
				} else {
					holder.dis_tv.setText("距离你"
							+ df1.format(disD) + "公里");
				}
				holder.secondName.setText(entity.getName());
				if (entity.getPay().equals("1")) {
					String priceNum=entity.getPrice();
					// A whole-number price gains ".00", so "50" becomes "50.00".
					if (!priceNum.contains(".")) {
						priceNum+=".00";
					}else if(priceNum.split(".").length==1){
						priceNum+="0";
					}
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText(priceNum + "元/次  "+"已付款");
					holder.bt_left_tv.setText("报名");
				} else {
					// INVISIBLE keeps the price slot's space, so unpaid rows keep the same layout
					// as paid ones. The button reads "报价" here instead of "报名".
					holder.price.setVisibility(View.INVISIBLE);
					holder.price.setText("");
					holder.bt_left_tv.setText("报价");
				}
				// Enrollment overrides both button labels set above.
				if(hasAttend){
					holder.bt_left_tv.setText("已报名");
				}
				if (entity.getContent().equals("")) {
					holder.content.setText("无额外需求");
				} else {
					holder.content
							.setText(entity.getContent());
				}
				ArrayList<NeedDetailList1> skillList=entity.getSkillList();
				String tags="";
				ArrayList<SkillEntity> skills;
				// Flattens name_1 of every skill in every group into one comma list. The tag row
				// is hidden when no names are found.
				for (int i = 0; i < skillList.size(); i++) {
					skills=skillList.get(i).getSkillList();
					for (int ii = 0; ii < skills.size(); ii++) {
						tags+=skills.get(ii).getName_1()+",";
					}
				}
				if (tags.endsWith(",")) {
					tags=tags.substring(0, tags.length()-1);
				}
				holder.tags_tv.setText(tags);
				if (tags.length()==0) {
					holder.tag_layout.setVisibility(View.GONE);
				} else {
					holder.tag_layout.setVisibility(View.VISIBLE);
				}
				
				BitmapUtils utils = new BitmapUtils(inputContext);
				utils.display(holder.portrait, entity.getAvatar());
				final View viewTemp = view;
				// Listeners are rebound on every getView, so a recycled row captures its current
				// entity and position.
				viewTemp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						lookNeedDetail(entity.getId(), position);
					}
				});
				holder.portrait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LookPersonInfo(entity.getUid());
					}
				});
				
				// Enrolled needs ignore the tap. Paid needs show the commission and hide the price
				// input; unpaid needs show the price input. The selection is then stored for
				// dealWithAttendOkClick.
				holder.left_Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!entity.getEnroll().equals("1")) {
							if (entity.getPay().equals("1")) {
								exp_2.setVisibility(View.VISIBLE);
								price_Layout.setVisibility(View.GONE);
								exp_1.setText("报名参加该"
										+ entity.getName()
										+ "需求");
								exp_2.setText("您将赚取佣金:  "
										+  entity.getPrice()
										+ "元/次");
							} else {
								exp_2.setVisibility(View.GONE);
								price_Layout.setVisibility(View.VISIBLE);
								exp_1.setText("对该"
										+ entity.getName()
										+ "需求报价");
							}
							selectedNeedId = entity.getId();
							selectedNeedPosition = position;
							if (entity.getPay().equals("1")) {
								selectedNeedHasPay = true;
							} else {
								selectedNeedHasPay = false;
							}
							attend_Layout.setVisibility(View.VISIBLE);
						}
					}
				});
				holder.right_Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The answer arrives in doWhenGetMsgPersonInfoFinish, which opens the
						// chat.
						netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo()
								.getToken(), entity.getUid());
					}
				});
				return view;
			}
			/** 查看个人信息 */
			private void LookPersonInfo(String id) {
				// The cast works because the adapter is built with getActivity(). Logged-out users
				// are sent to login instead of the profile.
				if(!EFrameCommonUtil.hasLogin((Activity) inputContext)){//未登录，提示登录
					LoginActivity.actionStart(inputContext);	
				}else{
					PersonInfoDetailActivity.actionStart(inputContext,id);
				}			
			}
			
			/**
			 * 刷新列表中某一项
			 * 
			 * @param posi
			 * @param listView
			 */
			public void updataView(int posi, ListView listView) {
				// Only visible rows are redrawn; other rows pick up the change from entityList on
				// their next getView. Child index is posi minus the first visible position: with
				// the first visible row at 5 and posi 7, child 2 is redrawn.
				int visibleFirstPosi = listView.getFirstVisiblePosition();
				int visibleLastPosi = listView.getLastVisiblePosition();
				if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
					View view = listView.getChildAt(posi - visibleFirstPosi);
					MyHolder holder = (MyHolder) view.getTag();
					holder.bt_left_tv.setText("已报名");
					holder.left_Layout.setVisibility(View.GONE);
					holder.hasAttendLayout.setVisibility(View.VISIBLE);
					// The quote is also written into the entity, so the row keeps it after being
					// recycled.
					if (inputPrice.equals("")||inputPrice.equals("-1")) {
						holder.attendPrice.setText("");
					} else {
						holder.attendPrice.setText(inputPrice+"元/次");
						entityList.get(posi).setBao_price(inputPrice);
					}
				}
			}
			
		}
		/**
		 * A no-argument Handler is bound to the Looper of the thread that constructs the fragment.
		 * ThreadShow's message therefore hides b_head there rather than on the sleeping thread.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					b_head.setVisibility(View.GONE);
				}
			}

		};

		class ThreadShow implements Runnable {

			@Override
			public void run() {
				try {
					// Sleeps 4000 ms, then sends what=1. Overlapping banners are hidden by
					// whichever timer finishes first.
					Thread.sleep(4 * 1000);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
}
