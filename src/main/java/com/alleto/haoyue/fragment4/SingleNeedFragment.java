/*
 * Shows one tab of paged needs for the skill chosen in SkillWithNeedActivity, where indexOfMother
 * (0, 1 or 2) picks the tab, the row buttons and the list requested from the server.
 * getDateFromServer sends the tab and the page number; the reply comes back through
 * callBackForSuccess, and refresh either replaces or extends entityList, which AllNeedsAdapter
 * draws. Row clicks store the chosen need in selectedNeedId, selectedNeedPosition and
 * selectedNeedHasPay. They then open either the parent activity's sign-up dialog or the shared
 * confirmWindow. The later network callbacks read those fields, plus inputPrice or saveNeedState,
 * to build chat messages and then reload page 0.
 */
package com.alleto.haoyue.fragment4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.NeedDetailActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.SkillWithNeedActivity;
import com.alleto.haoyue.activity4.WebActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.NeedDetailEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class SingleNeedFragment extends TitleFragment {
	
//	布局xml
	private RefreshLoadmoreLayout refreshlayout;
	private TextView b_head;
	private ListView listView;
	private LinearLayout no_need_layout;
	private Button add_button;
	
	private int pageSize = 10;
	private String allNeedIds = "";
	private String pageNeedIds = "";
	private SkillWithNeedActivity activity;
	private HuaQianApplication huaqian;
	
	private AllNeedsAdapter adapter;
	/**
	 * Tab index given by the parent activity (0, 1 or 2); it picks the server list, the row layout
	 * and which click actions apply.
	 */
	private int indexOfMother;

	/**
	 * The tab index arrives only through this constructor, so a fragment built any other way would
	 * default to tab 0.
	 */
	public SingleNeedFragment(int i) {
		indexOfMother = i;
	}

	private ArrayList<NeedDetailEntity> entityList = new ArrayList<NeedDetailEntity>();

	/**
	 * Zero-based page to request next; refresh advances it after each successful load, and every
	 * action that must reload the list sets it back to 0.
	 */
	private int currentPage = 0;

	/**
	 * Shared by the row click listeners and the network callbacks, which run later and read these
	 * to know which need an action concerned.
	 */
	private String selectedNeedId = "";
	private int selectedNeedPosition;
	private boolean selectedNeedHasPay = false;

	/**
	 * Quote typed in the sign-up dialog, kept so getContent can put it in the chat message after
	 * the server accepts it; set to "-1" when sign-up fails.
	 */
	private String inputPrice = "-1";

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the fragment;
	 * ThreadShow posts what == 1 here so the banner is hidden on that thread, not on the sleeping
	 * worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				b_head.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Server state code sent by the last confirm dialog ("2", "3", "6" or "7");
	 * doWhenSaveNeedSateFinish reads it to decide what follow-up to send.
	 */
	String saveNeedState = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// fragmentView and activity are set before super.onCreate runs, and the first page request
		// is sent once huaqian is available, because getDateFromServer reads both.
		fragmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_single_need, null, false);
		activity = (SkillWithNeedActivity) getActivity();
		super.onCreate(savedInstanceState);
		huaqian = (HuaQianApplication) getActivity().getApplication();
		getDateFromServer();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only resets the page counter; nothing is fetched until getDateFromServer next runs, which
	 * then reloads from the first page.
	 */
	public void startRefresh() {
		currentPage = 0;
	}
	
	/**
	 * Sorts in place into descending order: for each slot i, any later larger value is swapped
	 * into i. For example, [1,3,2] becomes [3,1,2] when i=0, then [3,2,1] when i=1.
	 */
	private static void sort(int[] array) {
		for (int i = 0; i < array.length - 1; i++) {
			for (int j = i + 1; j < array.length; j++) {
				if (array[j] > array[i]) {
					int temp = array[j];
					array[j] = array[i];
					array[i] = temp;
				}
			}
		}
	}
	/**
	 * The tab is sent one-based (tab 0 is sent as "1"), and the page goes as a decimal string, so
	 * the first call after a reset asks for page "0".
	 */
	private void getDateFromServer() {
		netRequestFactory.getAllNeeds(huaqian.getPersonInfo()
				.getToken(), activity.skillId, indexOfMother + 1 + "",
				currentPage + "");
	}

	/**
	 * Page 0 means a fresh load, so old rows are dropped before appending; any other page is
	 * appended. After the first load currentPage is 1, so load-more asks for page 1. This uses
	 * adapter, which is only assigned in setListener.
	 */
	private void refresh(ArrayList<NeedDetailEntity> singleList2) {
		if (currentPage == 0) {
			entityList.clear();
		}
		entityList.addAll(singleList2);
		currentPage++;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initParameter() {
	}

	/**
	 * Shows a banner with the count of newly matched needs and starts a worker that hides it about
	 * four seconds later through handler.
	 */
	public void refreshHeadView(String num) {
		b_head.setVisibility(View.VISIBLE);
		b_head.setText("成功为您匹配了" + num + "个新需求");

		new Thread(new ThreadShow()).start();
	}

	/**
	 * Sleeps on its own thread so the UI thread is not blocked, then hands the hide request to
	 * handler instead of touching the view directly.
	 */
	class ThreadShow implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(4 * 1000);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) fragmentView.findViewById(R.id.listView);
		b_head = (TextView) fragmentView.findViewById(R.id.b_head);
		refreshlayout = (RefreshLoadmoreLayout) fragmentView
				.findViewById(R.id.refreshlayout);
		no_need_layout = (LinearLayout) fragmentView
				.findViewById(R.id.no_need_layout);
		add_button = (Button) fragmentView.findViewById(R.id.add_button);

	}

	/**
	 * Only the tab-0 fragment wires the parent activity's shared sign-up dialog views to itself,
	 * so only one fragment handles those clicks.
	 */
	@Override
	protected void setListener() {
		super.setListener();
		add_button.setOnClickListener(this);
		if (indexOfMother == 0) {
			activity.hide_view.setOnClickListener(this);
			activity.worn_Layout.setOnClickListener(this);
			activity.attend_cancel.setOnClickListener(this);
			activity.attend_ok.setOnClickListener(this);
		}
		refreshlayout
				.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
					@Override
					public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
						// Pull-to-refresh restarts from page 0, while load-more keeps the current
						// page, which refresh has already advanced past the last loaded one.
						currentPage = 0;
						getDateFromServer();
					}

					@Override
					public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
						getDateFromServer();
					}
				});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);
		// The adapter is created here rather than in onCreate, so refresh must not run before this
		// method.
		adapter = new AllNeedsAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int viewId = view.getId();
		switch (viewId) {
		// Tapping outside the dialog hides it but leaves any typed price in place, unlike cancel,
		// which clears it.
		case R.id.hide_view:
			activity.attend_Layout.setVisibility(View.GONE);
			break;
		case R.id.attend_cancel:
			activity.price_edit.setText("");
			activity.attend_Layout.setVisibility(View.GONE);
			break;
		// The dialog is hidden before validation, so an empty price shows a toast with the dialog
		// already closed.
		case R.id.attend_ok:
			activity.attend_Layout.setVisibility(View.GONE);
			dealWithAttendOkClick();
			break;
		case R.id.worn_Layout:
			Intent it = new Intent(getActivity(), WebActivity.class);
			it.putExtra("url", "http://203.0.113.10/plugins/help/trade_help.html");
			startActivity(it);
			break;
		case R.id.add_button:
			Intent intent = new Intent();
			intent.setClass(getActivity(), AllSkillsInOnePageActivity.class);
			intent.putExtra("registe", "1");
			startActivity(intent);
			break;
		}
	}

	/**
	 * For a need that is not prepaid, a quote is required, and an empty one stops here. For a
	 * prepaid need the price field is ignored and an empty price is sent. The value is stored in
	 * inputPrice for the chat message sent after success.
	 */
	private void dealWithAttendOkClick() {
		String pricenum = "";
		if (!selectedNeedHasPay) {
			pricenum = activity.price_edit.getText().toString();

			if (pricenum.equals("")) {
				XtomToastUtil.showLongToast(getActivity(), "价格不能为空");
				return;
			}
		}
		// 报名接口
		inputPrice = pricenum;
		netRequestFactory.saveAttendNeedPeople(huaqian.getPersonInfo()
				.getToken(), selectedNeedId, pricenum);
		activity.price_edit.setText("");
	}

	/**
	 * Adds two decimals when there is no dot, so "50" becomes "50.00" before being shown with the
	 * per-time unit.
	 */
	public static String getFloatNum(String priceNum) {
		if(!priceNum.contains(".")) {
			priceNum += ".00";
		} else {
			if(priceNum.split(".").length == 1) {
				priceNum +="0";
			}
		}
		return priceNum;
	}
	

	/**
	 * Each dialog below sets a distinct type code (1001 to 1004). dealWithDialogConfirmClick reads
	 * that code back to know which state change the user confirmed.
	 */
	private void saveNeedCancel() {
		confirmWindow.setType(1001);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("关闭");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("请和对方沟通确认后，再确定是否取消该订单");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.showTitle();
		confirmWindow.setTitleText("确定取消订单？");
		confirmWindow.show();
	}

	private void saveNeedOk() {
		confirmWindow.setType(1002);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.showLeftBtn();
		confirmWindow
				.setHintText("请确定是否真实完成服务，若存在虚假信息将受到相应惩罚。确定完成服务后，系统将会提示对方支付佣金");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.showTitle();
		confirmWindow.setTitleText("确定完成服务？");
		confirmWindow.show();
	}

	private void saveNeedAppeal() {
		confirmWindow.setType(1003);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定提交申诉？");
		confirmWindow.setHintTextColor(Color.parseColor("#383838"));
		confirmWindow.hideTitle();
		confirmWindow.show();
	}

	private void saveNeedAgreeNoMoney() {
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
	 * Maps the dialog type to the server state code: 1001 cancel gives "2", 1002 service finished
	 * gives "3", 1003 appeal gives "6", and 1004 accepting the refusal to pay gives "7". The code
	 * is also stored in saveNeedState, because the success callback has no other way to tell which
	 * action it is answering.
	 */
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		case 1001:
			saveNeedState = "2";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo()
					.getToken(), selectedNeedId, "", "2");
			confirmWindow.dismiss();
			break;
		case 1002:
			saveNeedState = "3";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo()
					.getToken(), selectedNeedId, "", "3");
			confirmWindow.dismiss();
			break;
		case 1003:
			saveNeedState = "6";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo()
					.getToken(), selectedNeedId, "", "6");
			confirmWindow.dismiss();
			break;
		case 1004:
			saveNeedState = "7";
			netRequestFactory.saveNeedState(huaqian.getPersonInfo()
					.getToken(), selectedNeedId, "", "7");
			confirmWindow.dismiss();
			break;
		}

		super.dealWithDialogConfirmClick();
	}

	/**
	 * Passes the row position as a string together with the tab index, and starts the detail
	 * screen with request code 1003.
	 */
	private void lookNeedDetail(String needId, int i) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NeedDetailActivity.class);
		intent.putExtra("needId", needId);
		intent.putExtra("fromAllNeed", true);
		intent.putExtra("position", i + "");
		intent.putExtra("indexOfMother", indexOfMother);
		startActivityForResult(intent, 1003);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		}
	}

	class AllNeedsAdapter extends BaseAdapter {
		Context inputContext;

		public AllNeedsAdapter(Context context) {
			inputContext = context;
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

		/**
		 * Uses the view-holder pattern. Because a recycled row keeps whatever the previous entity
		 * set, each branch below has to reset the visibility and text it depends on.
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			MyHolder holder = null;
			if (contentView == null) {
				holder = new MyHolder();
				contentView = View.inflate(inputContext,
						R.layout.item_all_needs, null);
				holder.tag = (TextView) contentView.findViewById(R.id.tag);
				holder.date_tv = (TextView) contentView
						.findViewById(R.id.date_tv);
				holder.nickname = (TextView) contentView
						.findViewById(R.id.nickname);
				holder.sex_age = (TextView) contentView
						.findViewById(R.id.sex_age);
				holder.level = (TextView) contentView.findViewById(R.id.level);
				holder.dis_tv = (TextView) contentView.findViewById(R.id.dis_tv);
				holder.secondName = (TextView) contentView
						.findViewById(R.id.secondName);
				holder.price = (TextView) contentView.findViewById(R.id.price);
				holder.content = (TextView) contentView
						.findViewById(R.id.content);
				holder.tags_tv = (TextView) contentView
						.findViewById(R.id.tags_tv);
				holder.endTime = (TextView) contentView
						.findViewById(R.id.endTime);
				holder.bt_right_tv = (TextView) contentView
						.findViewById(R.id.bt_right_tv);// 右侧按钮
				holder.portrait = (ImageView) contentView
						.findViewById(R.id.portrait);
				holder.left_Layout = (LinearLayout) contentView
						.findViewById(R.id.left_Layout);
				holder.right_Layout = (LinearLayout) contentView
						.findViewById(R.id.right_Layout);
				holder.dividerView = contentView.findViewById(R.id.dividerView);
				holder.tag_layout = (LinearLayout) contentView
						.findViewById(R.id.tag_layout);
				holder.center_Layout = (LinearLayout) contentView
						.findViewById(R.id.center_Layout);
				holder.bt_center_tv = (TextView) contentView
						.findViewById(R.id.bt_center_tv);// 中间按钮
				holder.alertTv = (TextView) contentView
						.findViewById(R.id.alertTv);
				contentView.setTag(holder);
			} else {
				holder = (MyHolder) contentView.getTag();
			}
			// The alert line is shown only for tab-2 rows in servant state "1", so it is hidden
			// first to clear any leftover from a recycled row.
			holder.alertTv.setVisibility(View.GONE);
			final NeedDetailEntity entity = entityList.get(position);
			holder.tag.setText(entity.getTag());

			// 显示日期
			String date0 = "";
			String[] arr;
			// Characters 5 to 10 of create_time are the "MM-dd" part. A leading zero is dropped
			// from each half, so month 03 and day 15 give 3月15日. The previous row's day is built
			// the same way for comparison.
			if (position != 0) {
				arr = entityList.get(position - 1).getCreate_time()
						.substring(5, 10).split("-");

				for (int i = 0; i < arr.length; i++) {
					if (arr[i].startsWith("0")) {
						arr[i] = arr[i].substring(1, 2);
					}
				}
				date0 = arr[0] + "月" + arr[1] + "日";
			}
			arr = entity.getCreate_time().substring(5, 10).split("-");

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].startsWith("0")) {
					arr[i] = arr[i].substring(1, 2);
				}
			}
			String date1 = arr[0] + "月" + arr[1] + "日";
			// A row from the same day as the one above shows only a divider, and a new day shows a
			// date header. Row 0 compares against "", so it always gets a header.
			if (date0.equals(date1)) {
				holder.date_tv.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.date_tv.setVisibility(View.VISIBLE);
				holder.dividerView.setVisibility(View.GONE);
				holder.date_tv.setText("   " + date1);
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Rows created today hide the date header by comparing the first ten characters with
			// today's date formatted the same way; the divider keeps whatever the previous step
			// set.
			if (entity.getCreate_time().substring(0, 10)
					.equals(df.format(new Date()).substring(0, 10))) {
				holder.date_tv.setVisibility(View.GONE);
			}

			// pay "1" marks a prepaid need, whose price is shown as already paid to the platform;
			// other rows clear the text, and later tab branches may replace it with the quoted
			// price.
			if (entity.getPay().equals("1")) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(getFloatNum(entity.getPrice()) + "元/次" + "  已预付到平台");
			} else {
				holder.price.setText("");
			}
			// 显示侧部按钮
			if (indexOfMother == 0) {
				holder.endTime.setText(EFrameTimeUtil.getSurplusTime(entity
						.getCreate_time()));
				holder.center_Layout.setVisibility(View.GONE);
				holder.right_Layout.setVisibility(View.VISIBLE);
				holder.endTime.setTextColor(Color.parseColor("#2e2e2e"));

				if (entity.getPay().equals("0")) {
					holder.bt_right_tv.setText("报价");
				} else {
					holder.bt_right_tv.setText("报名");
				}
			}
			// Tab 1 shows the remaining time and, for needs that are not prepaid, the user's own
			// quote (bao_price), with no action buttons.
			if (indexOfMother == 1) {
				holder.endTime.setText(EFrameTimeUtil.getSurplusTime(entity
						.getCreate_time()));
				if (entity.getPay().equals("0")) {
					holder.price.setText("报价:" + getFloatNum(entity.getBao_price()) + "元/次");
				}

				holder.center_Layout.setVisibility(View.GONE);
				holder.right_Layout.setVisibility(View.GONE);
			}
			// Tab 2 picks its buttons by servant state. State "1" offers cancel and finish plus a
			// countdown to automatic cancellation. State "5" offers accepting the refusal to pay,
			// or an appeal. Any other state hides both buttons.
			if (indexOfMother == 2) {
				holder.endTime.setTextColor(Color.parseColor("#ff7e00"));
				holder.endTime.setText("");

				if (entity.getPay().equals("0")) {
					holder.price.setText(getFloatNum(entity.getBao_price()) + "元/次" + "  已预付到平台");
				}
				holder.center_Layout.setVisibility(View.VISIBLE);
				holder.right_Layout.setVisibility(View.VISIBLE);

				if (entity.getServant().equals("1")) {
					holder.bt_center_tv.setText("取消订单");
					holder.bt_right_tv.setText("完成服务");
					holder.alertTv.setVisibility(View.VISIBLE);
					holder.alertTv.setText("请及时确认完成服务，"
							+ EFrameTimeUtil.getSurplusDay(entity.getSuccess_time())
							+ "天后将自动取消该订单");
				} else if (entity.getServant().equals("5")) {
					holder.bt_center_tv.setText("同意拒付");
					holder.bt_right_tv.setText("申诉");
				} else {
					holder.center_Layout.setVisibility(View.GONE);
					holder.right_Layout.setVisibility(View.GONE);
				}
				// State "4" replaces the price with the amount paid: the quote (bao_price) for
				// needs that were not prepaid, otherwise the posted price.
				if (entity.getServant().equals("4")) {
					holder.price.setText("");

					if (entity.getPay().equals("0")) {
						holder.endTime.setText("已付款 " + entity.getBao_price()
								+ "元");
					} else {
						holder.endTime.setText("已付款 " + entity.getPrice() + "元");
					}
				}
			}

			holder.nickname.setText(entity.getF_nickname());

			Drawable drawable = null;

			if (entity.getSex().equals("男")) {
				drawable = inputContext.getResources().getDrawable(
						R.drawable.ico_boy);
			} else if (entity.getSex().equals("女")) {
				drawable = inputContext.getResources().getDrawable(
						R.drawable.ico_girl);
			}

			if (drawable != null) {
				// The sex icon is drawn at 75% of its natural size, so a 40-pixel-wide icon
				// becomes 30 pixels wide; the icon is left out when sex is neither value.
				drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75),
						(int) (drawable.getMinimumHeight() * 0.75));
			}
			holder.sex_age.setCompoundDrawables(drawable, null, null, null);
			holder.sex_age.setText(entity.getAge());
			holder.sex_age.setBackgroundDrawable(inputContext
					.getResources().getDrawable(
							getLevelUtil.getColorBySex(entity.getSex())));
			holder.level.setText("LV"
					+ getLevelUtil.getLevel(entity
							.getEmpirical_value()));
			DecimalFormat df1 = new DecimalFormat("0.0");
			// Distance comes in metres and is shown in kilometres with one decimal, so "12345"
			// shows 12.3. Anything over 30 km is shown only as "over 30 km".
			float disD = Float.parseFloat(entity.getDistance()) / 1000;
			if (disD > 30) {
				holder.dis_tv.setText("距离你30公里以上");
			} else {
				holder.dis_tv.setText("距离你" + df1.format(disD) + "公里");
			}
			holder.secondName.setText(entity.getName());

			if (entity.getContent().equals("")) {
				holder.content.setText("无额外需求");
			} else {
				holder.content.setText(entity.getContent());
			}

			// Joins the names of every skill in every nested group with commas, drops the trailing
			// comma, and hides the tag row when nothing was added.
			ArrayList<NeedDetailList1> skillList = entity.getSkillList();
			String tags = "";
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

			if (tags.length() == 0) {
				holder.tag_layout.setVisibility(View.GONE);
			} else {
				holder.tag_layout.setVisibility(View.VISIBLE);
			}

			BitmapUtils utils = new BitmapUtils(inputContext);
			utils.display(holder.portrait, entity.getAvatar());

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// position is the parameter captured by this listener, so the detail screen
					// gets the index the row had when it was drawn.
					lookNeedDetail(entity.getId(), position);
				}
			});
			holder.portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LookPersonInfo(entity.getUid());
				}
			});
			// Stores the selected need first, because both the dialog confirm path and the network
			// callbacks read selectedNeedId and selectedNeedPosition later.
			holder.right_Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectedNeedId = entity.getId();
					selectedNeedPosition = position;
					if (indexOfMother == 0) {

						// In tab 0 a need already signed up for ("1") does nothing. The checks
						// then run in order: a lock value other than "0" shows the parent's
						// dialog, gag "1" blocks with a toast, and locked "2" asks for an avatar.
						// Only after all of these does the sign-up dialog open.
						if (entity.getEnroll().equals("1")) {
							return;
						}
						SkillWithNeedActivity ac = (SkillWithNeedActivity) inputContext;
						if (!SkillWithNeedActivity.lock.equals("0")) {
							ac.showDialog();
						} else {
							if (huaqian.getPersonInfo().getGag().equals("1")) {
								XtomToastUtil.showLongToast(inputContext,
										"你已被管理员拉黑，如有异议可在投诉反馈中申诉");
								return;
							}
							if(huaqian.getPersonInfo().getLocked().equals("2"))
							{
								ac.upAvatarWarn();
								return;
							}
							
							// Prepaid needs show the commission and hide the price input. Other
							// needs show the price input. selectedNeedHasPay records which case
							// applied, so the OK handler knows whether a price is required.
							if (entity.getPay().equals("1")) {
								activity.exp_2.setVisibility(View.VISIBLE);
								activity.price_Layout.setVisibility(View.GONE);
								activity.exp_1.setText("报名参加该"+ entity.getName() + "需求");
								activity.exp_2.setText("您将赚取佣金:  "+entity.getPrice()+"元/次");
							} else {
								activity.exp_2.setVisibility(View.GONE);
								activity.price_Layout.setVisibility(View.VISIBLE);
								activity.exp_1.setText("对该" + entity.getName() + "需求报价");
							}

							if (entity.getPay().equals("1")) {
								selectedNeedHasPay = true;
							} else {
								selectedNeedHasPay = false;
							}
							activity.attend_Layout.setVisibility(View.VISIBLE);
						}

					}
					// In tab 2 the right button means "finish service" for state "1" and "appeal"
					// for state "5"; both open a confirmation, not a request.
					if (indexOfMother == 2) {
						if (entity.getServant().equals("1")) {
							saveNeedOk();
						}

						if (entity.getServant().equals("5")) {
							saveNeedAppeal();
						}
					}

				}
			});
			// The centre button acts only in tab 2: cancel the order for state "1", or accept the
			// refusal to pay for state "5".
			holder.center_Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (indexOfMother == 2) {
						selectedNeedId = entity.getId();
						selectedNeedPosition = position;
						if (entity.getServant().equals("1")) {
							saveNeedCancel();
						}

						if (entity.getServant().equals("5")) {
							saveNeedAgreeNoMoney();
						}
					}
				}
			});
			// Asks the server for the other person's chat profile; the reply goes to
			// doWhenGetMsgPersonInfoFinish, which opens the chat using selectedNeedId set here.
			holder.left_Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectedNeedId = entity.getId();
					if (huaqian.getPersonInfo().getGag().equals("1")) {
						XtomToastUtil.showLongToast(inputContext, "你已被管理员拉黑，请与客服联系");
					} else {
						netRequestFactory.getMsgPersonInfo(huaqian
								.getPersonInfo().getToken(), entity.getUid());
					}

				}
			});
			// The button's style follows its final text: "申诉" (appeal) is drawn grey with the
			// plain background and every other label orange, so this has to run after all the tab
			// branches.
			if (holder.bt_right_tv.getText().toString().equals("申诉")) {
				holder.bt_right_tv.setTextColor(Color.parseColor("#383838"));
				holder.bt_right_tv.setBackground(getResources().getDrawable(
						R.drawable.bg_button_attend));
			} else {
				holder.bt_right_tv.setTextColor(Color.parseColor("#ff7e00"));
				holder.bt_right_tv.setBackground(getResources().getDrawable(
						R.drawable.bg_button_attend_y));
			}
			return contentView;
		}

		/**
		 * Viewing a profile requires login; without it the login screen opens instead.
		 */
		private void LookPersonInfo(String id) {
			if (!EFrameCommonUtil.hasLogin((Activity) inputContext)) {
				LoginActivity.actionStart(inputContext);
			} else {
				PersonInfoDetailActivity.actionStart(inputContext, id);
			}
		}

		class MyHolder {
			TextView content;
			ImageView portrait;
			TextView tag;
			TextView date_tv;
			TextView nickname;
			TextView sex_age;
			TextView level;
			TextView dis_tv;
			TextView secondName;
			TextView price;
			TextView tags_tv;
			LinearLayout tag_layout;
			TextView endTime;
			TextView bt_right_tv;
			TextView bt_center_tv;
			LinearLayout left_Layout;
			LinearLayout right_Layout;
			LinearLayout center_Layout;
			View dividerView;
			TextView alertTv;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	/**
	 * All server replies arrive here and are routed by task type, so each handler must cast result
	 * to the type its request returns.
	 */
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_NEED_STATE:
			doWhenSaveNeedSateFinish(result);
			break;
		// 报名/报价
		case NetTaskType.SAVE_ATTEND_NEED_PEOPLE:
			doWhenAttendNeedPFinish(result);
			break;
		// 获得所有的需求列表
		case NetTaskType.GET_ALL_NEEDS:
			doWhenGetNeedsFinish(result);
			break;
		// 获取对方信息后进入聊天界面
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		}
	}

	/**
	 * Status 1 means the state change succeeded, and the row is taken from selectedNeedPosition in
	 * the list as it is now. States "2" and "3" open the chat with a prewritten message. State "7"
	 * sends the message directly without opening the chat, and "6" only shows a toast. Every
	 * success then reloads from page 0.
	 */
	private void doWhenSaveNeedSateFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			NeedDetailEntity entity = entityList.get(selectedNeedPosition);
			if (saveNeedState.equals("2") || saveNeedState.equals("3")) {
				String content = "";
				if (saveNeedState.equals("2")) {
					content = "很抱歉,我取消了为您" + entity.getName() + "需求的服务";

				}
				if (saveNeedState.equals("3")) {
					content = "我完成了为您" + entity.getName() + "需求的服务，您还满意吗？请付款吧~";
				}
				ChatActivity.actionStartAfterOrder(getActivity(),
						entity.getUid(), entity.getF_nickname(),
						entity.getAvatar(), "needAction", entity.getId(),
						entity.getUid(), content);
			}

			if (saveNeedState.equals("7")) {
				String content = "我同意了您" + entity.getName() + "需求的拒付操作";

				HuaQianApplication huaqian = (HuaQianApplication) getActivity()
						.getApplication();
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(entity.getUid());

				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.setAttribute("avatar", huaqian.getPersonInfo()
						.getAvatar());
				message.setAttribute("ninkname", entity.getF_nickname());
				message.setAttribute("from_nickname", huaqian.getPersonInfo()
						.getNickName());
				message.setAttribute("order_id", entity.getId());
				message.setAttribute("order_uid", entity.getUid());
				
				TextMessageBody txtBody = new TextMessageBody(content);
				message.addBody(txtBody);
				message.setReceipt(entity.getUid());
				message.setAttribute("attribute1", "value");

				// The message is added to the local conversation before sending, so it appears in
				// the chat history even if sending later fails, which only shows the error text as
				// a toast.
				conversation.addMessage(message);

				EMChatManager.getInstance().sendMessage(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								XtomToastUtil.showShortToast(getActivity(),
										arg1);
							}
						});
			}
			if (saveNeedState.equals("6")) {
				XtomToastUtil.showLongToast(getActivity(), "申诉已提交");
			}

			currentPage = 0;
			getDateFromServer();
		} else {
			XtomToastUtil.showLongToast(getActivity(), "操作失败");
		}
	}

	/**
	 * On success, opens the chat with an introductory message and reloads from page 0 so the row's
	 * sign-up state updates. On failure, clears the kept quote and shows the server's message.
	 */
	private void doWhenAttendNeedPFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(getActivity(), "报名成功");
			NeedDetailEntity entity = entityList.get(selectedNeedPosition);

			ChatActivity.actionStartAfterOrder(getActivity(), entity.getUid(),
					entity.getF_nickname(), entity.getAvatar(), "needAction",
					entity.getId(), entity.getUid(), getContent(entity));
			// 每报名一次，刷新一次
			currentPage = 0;
			getDateFromServer();
		} else {
			inputPrice = "-1";
			XtomToastUtil.showLongToast(getActivity(), myResult.getMsgStr());
		}
	}

	/**
	 * Prepaid needs carry no quote line. Otherwise the stored quote is added, so a quote of "50"
	 * gives ",报价：50元/次" followed by a newline. The parent activity's skillContent is always
	 * appended as the user's strengths.
	 */
	private String getContent(NeedDetailEntity entity) {
		String priceInfo = "";

		if (selectedNeedHasPay) {
			priceInfo = "\n";
		} else {
			priceInfo = ",报价：" + inputPrice + "元/次\n";
		}
		SkillWithNeedActivity ac = (SkillWithNeedActivity) getActivity();

		String content = "我报名了您的" + entity.getName() + "需求" + priceInfo + "我的优势:"
				+ ac.skillContent;
		return content;
	}

	/**
	 * Opens the chat only when the status is 1 and at least one profile came back; the first entry
	 * is used and any other reply is ignored without feedback.
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
		if (infos.getStatus() == 1) {
			if (infos.getObjects().size() != 0) {
				MsgPersonInfos info = infos.getObjects().get(0);

				ChatActivity.actionStartFromNeed(getActivity(), info.getUid(),
						info.getNickname(), info.getAvatar(), info.getVideo(),
						selectedNeedId, "fromNeed");
			}
		}
	}

	/**
	 * The choice between ending a refresh and ending a load-more is made before refresh advances
	 * currentPage, so page 0 still means a refresh. If the status is not 1, the list and page
	 * counter stay unchanged.
	 */
	private void doWhenGetNeedsFinish(Object result) {
		if (currentPage == 0) {
			refreshlayout.refreshSuccess();
		} else {
			refreshlayout.loadmoreSuccess();
		}

		MResult<NeedDetailEntity> myResult = (MResult<NeedDetailEntity>) result;
		if (myResult.getStatus() == 1) {
			refresh(myResult.getObjects());
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}
}
