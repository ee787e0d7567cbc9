/*
 * Shows the signed-in user's posted needs as a list. The list is fetched again on every onResume,
 * so it reflects changes made in screens opened from it. The GET_MY_NEEDS reply replaces
 * entityLsit, which the inner adapter reads directly. Each row shows either the chosen person,
 * with message, evaluate and profile actions, or a sign-up count with a link to the applicants.
 * Network replies come back through callBackForSuccess, which routes them by task type, and the
 * message button's reply is what opens a chat.
 */
package com.alleto.haoyue.activity4;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xtom.frame.net.XtomNetTask;

/**
 * 我的需求
 */
public class MyNeedsActivity extends TitleActivity {

	private MyNeedsAdapter adapter;

	private ListView listView;

	private HuaQianApplication huaqian;

	/**
	 * Backing list for the adapter. It is cleared and refilled in place rather than reassigned, so
	 * the adapter always reads the same object.
	 */
	private ArrayList<MyNeedEntity> entityLsit = new ArrayList<MyNeedEntity>();

	private String need_id;

	// 评价的item的position
	int evaluatePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_needs);
		super.onCreate(savedInstanceState);
		textCenter.setText("我的需求");
		huaqian = (HuaQianApplication) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list each time the user comes back
		// from the evaluation or applicant screens, whose results onActivityResult does not
		// handle.
		getDateFromServer();
	}

	private void getDateFromServer() {
		netRequestFactory.getMyNeeds(huaqian.getPersonInfo().getToken());
	}

	@Override
	protected void initParameter() {
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyNeedsAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Replies are told apart only by task type; any other type is ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_MY_NEEDS: // 获取自己填写的需求
			doWhenGetMyNeedsFinish(result);
			break;
		case NetTaskType.GET_MSG_PERSON_INFO: // 消息个人信息
			doWhenGetMsgPersonInfoFinish(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Reply to a row's message button. When status is 1 and at least one person comes back, the
	 * first one is opened in chat; an empty list or any other status does nothing.
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;

		if (infos.getStatus() == 1 && infos.getObjects().size() != 0) {
			MsgPersonInfos info = infos.getObjects().get(0);
			ChatActivity.actionStart(this, info.getUid(), info.getNickname(), info.getAvatar(), info.getVideo());
		}
	}

	private void doWhenGetMyNeedsFinish(Object result) {
		MResult<MyNeedEntity> myResult = (MResult<MyNeedEntity>) result;

		// On any status other than 1 the old rows stay on screen.
		if (myResult.getStatus() == 1) {
			entityLsit.clear();
			entityLsit.addAll(myResult.getObjects());
			adapter.date = "";
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the enclosing activity's entityLsit directly, so getCount follows whatever that list
	 * holds when the list view asks.
	 */
	class MyNeedsAdapter extends BaseAdapter {

		private Context inputContext;
		public String date = "";

		public int getCount() {
			return entityLsit.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public MyNeedsAdapter(Context context) {
			this.inputContext = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Views are reused, so the code below sets each widget's visibility, text and listener
			// again for every row; otherwise a reused row would keep the state of the row it
			// showed before.
			if (convertView == null) {
				MyHolder holder = new MyHolder();
				view = View.inflate(MyNeedsActivity.this, R.layout.item_my_needs, null);
				holder.date_tv = (TextView) view.findViewById(R.id.date_tv);

				holder.nickname = (TextView) view.findViewById(R.id.nickname);
				holder.sex_age = (TextView) view.findViewById(R.id.sex_age);
				holder.level = (TextView) view.findViewById(R.id.level);
				holder.secondName = (TextView) view.findViewById(R.id.secondName);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.tags_tv = (TextView) view.findViewById(R.id.tags_tv);
				holder.endTime = (TextView) view.findViewById(R.id.endTime);
				holder.portrait = (ImageView) view.findViewById(R.id.portrait);

				holder.right_Layout = (LinearLayout) view.findViewById(R.id.right_Layout);
				holder.left_Layout = (LinearLayout) view.findViewById(R.id.left_Layout);
				holder.look_attends = (LinearLayout) view.findViewById(R.id.look_attends);
				holder.attends_Layout = (RelativeLayout) view.findViewById(R.id.attends_Layout);
				holder.success_Layout = (RelativeLayout) view.findViewById(R.id.success_Layout);

				holder.dividerView = view.findViewById(R.id.dividerView);
				holder.attend_num = (TextView) view.findViewById(R.id.attend_num);
				holder.divid_view = view.findViewById(R.id.divid_view);
				holder.tag_layout = (LinearLayout) view.findViewById(R.id.tag_layout);

				view.setTag(holder);
			} else {
				view = convertView;
			}

			MyHolder holder = (MyHolder) view.getTag();
			final MyNeedEntity entity = entityLsit.get(position);

			// date0 stays empty for the first row, so it never matches and the first row always
			// gets a header unless it was created today.
			String date0 = "";
			if (position != 0) {
				// create_time must be at least 10 characters in yyyy-MM-dd form. Characters 5 to 9
				// are the MM-dd part, which is split into month and day.
				String[] arr = entityLsit.get(position - 1).getCreate_time().substring(5, 10).split("-");

				for (int i = 0; i < arr.length; i++) {
					if (arr[i].startsWith("0")) {
						// A leading zero is dropped, so 07 becomes 7, while 12 is kept as is.
						arr[i] = arr[i].substring(1, 2);
					}
				}// 去除开头为0的数字

				date0 = arr[0] + "月" + arr[1] + "日";
			}

			String[] arr = entity.getCreate_time().substring(5, 10).split("-");

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].startsWith("0")) {
					arr[i] = arr[i].substring(1, 2);
				}
			}// 去除开头为0的数字

			String date1 = arr[0] + "月" + arr[1] + "日";

			// A row created on the same month and day as the row above shares that header and
			// shows only a divider; otherwise it shows a header with its own month and day. Only
			// month and day are compared, so the year plays no part.
			if (date0.equals(date1)) {
				holder.date_tv.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.date_tv.setVisibility(View.VISIBLE);
				holder.dividerView.setVisibility(View.GONE);
				holder.date_tv.setText("   " + date1);
			}

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String current = df.format(new Date());
			String itemTime = entity.getCreate_time().substring(0, 10);
			// A row whose yyyy-MM-dd matches the device's current date never shows a header, even
			// where the check above would show one.
			if (itemTime.equals(current.substring(0, 10))) {
				holder.date_tv.setVisibility(View.GONE);
			}

			holder.endTime.setText(EFrameTimeUtil.getSurplusTime(entity.getCreate_time()));

			// getPay() must be non-null, and only "1" shows the price.
			if (entity.getPay().equals("1")) {
				String priceNum = entity.getPrice();
				// A price with no decimal point gets .00 appended, so 50 displays as 50.00元/次.
				if (!priceNum.contains(".")) {
					priceNum += ".00";
				} else
					if (priceNum.split(".").length == 1) {
						priceNum += "0";
					}
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(priceNum + "元/次" + "  已付款");
			} else {
				// INVISIBLE rather than GONE keeps the price's space in the row layout.
				holder.price.setVisibility(View.INVISIBLE);
			}

			if (entity.getSuccess_list().size() != 0) { // 有人选就显示

				// Only the first entry of the success list is shown.
				final HomePeople people = entity.getSuccess_list().get(0);
				holder.nickname.setText(people.getNickname());

				Drawable drawable = null;
				if (people.getSex().equals("男")) {
					drawable = inputContext.getResources().getDrawable(R.drawable.ico_boy);
				}
				else
					if (people.getSex().equals("女")) {
						drawable = inputContext.getResources().getDrawable(R.drawable.ico_girl);
					}

				if (drawable != null) {
					// Draws the icon at three quarters of its minimum size, so a 40 px width
					// becomes 30. Bounds are needed because setCompoundDrawables draws with the
					// bounds already set on the drawable.
					drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75), (int) (drawable.getMinimumHeight() * 0.75));
				}
				// A sex other than 男 or 女 leaves drawable null, which clears any icon left behind
				// by a reused row.
				holder.sex_age.setCompoundDrawables(drawable, null, null, null);
				holder.sex_age.setText(people.getAge());
				holder.level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
				// A new BitmapUtils is made each time a row with a chosen person is bound.
				BitmapUtils utils = new BitmapUtils(inputContext);
				utils.display(holder.portrait, people.getAvatar());

				holder.success_Layout.setVisibility(View.VISIBLE);// 展示选中的人的信息
				holder.attends_Layout.setVisibility(View.GONE);

				// 发消息
				holder.right_Layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only requests the person's chat details; the chat opens later in
						// doWhenGetMsgPersonInfoFinish when the reply arrives.
						netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), entity.getSuccess_uid());
					}
				});
				// 评价
				holder.left_Layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(inputContext, EvaluateActivity.class);
						intent.putExtra("uid", entity.getSuccess_uid());
						intent.putExtra("sex", people.getSex());
						intent.putExtra("needid", entity.getId());
						evaluatePosition = position;
						// onActivityResult does not act on request code 102, or on 101 below. The
						// list is brought up to date by onResume on return instead.
						startActivityForResult(intent, 102);
					}
				});

				// 进入个人信息页
				holder.portrait.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PersonInfoDetailActivity.actionStart(inputContext, entity.getSuccess_uid());
					}
				});
				// getAssess() must be non-null. Using INVISIBLE keeps the message button in place
				// when the evaluate button and its divider are hidden.
				if (entity.getAssess().equals("1")) { // 已经评价
					holder.left_Layout.setVisibility(View.INVISIBLE);
					holder.divid_view.setVisibility(View.INVISIBLE);
				} else {
					holder.left_Layout.setVisibility(View.VISIBLE);
					holder.divid_view.setVisibility(View.VISIBLE);
				}
			} else { // 还没有人选择

				holder.success_Layout.setVisibility(View.GONE);
				holder.attends_Layout.setVisibility(View.VISIBLE);

				String count = entity.getCount();
				// A missing or empty count shows as 0人报名.
				if (count == null || count.equals("")) {
					count = "0";
				}
				holder.attend_num.setText(count + "人报名");

				holder.look_attends.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(inputContext, AttendsNeedPeoplesActivity.class);
						intent.putExtra("needId", entity.getId());
						intent.putExtra("second_id", entity.getSecond_id());
						startActivityForResult(intent, 101);
					}
				});
			}

			holder.secondName.setText(entity.getName());

			// getContent() must be non-null, and an empty string shows the placeholder text.
			if (entity.getContent().equals("")) {
				holder.content.setText("无额外需求");
			} else {
				holder.content.setText(entity.getContent());
			}

			//find tags
			ArrayList<NeedDetailList1> skillList = entity.getSkillList();
			// Joins the Name_1 of every skill in every group with commas, so groups [a,b] and [c]
			// give a,b,c. The trailing comma is cut below, and an empty result hides the tag row.
			String tags = "";
			for (int i = 0; i < skillList.size(); i++) {
				ArrayList<SkillEntity> list2 = skillList.get(i).getSkillList();
				for (int j = 0; j < list2.size(); j++) {
					tags += list2.get(j).getName_1() + ",";
				}

			}
			if(tags.endsWith(",")){
				tags =tags.substring(0, tags.length()-1);
			}

			holder.tags_tv.setText(tags);
			
			if(tags.equals("")){
				holder.tag_layout.setVisibility(View.GONE);
			}else{
				holder.tag_layout.setVisibility(View.VISIBLE);
			}

			// Tapping the row outside its buttons opens the need's detail screen by id.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(inputContext, NeedDetailMyActivity.class);
					intent.putExtra("need_id", entity.getId());
					startActivity(intent);
				}
			});

			return view;
		}

		/**
		 * Holds a row's child views so that findViewById runs only when the row is first inflated.
		 */
		class MyHolder {
			TextView date_tv;

			TextView nickname;
			TextView level;
			TextView sex_age;
			TextView attend_num;
			TextView endTime;
			ImageView portrait;
			View dividerView;
			View divid_view;

			TextView secondName;
			TextView price;
			TextView content;
			TextView tags_tv;

			LinearLayout right_Layout;
			LinearLayout left_Layout;
			LinearLayout look_attends;
			LinearLayout tag_layout;

			RelativeLayout attends_Layout;
			RelativeLayout success_Layout;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			break;
		}
	}

}
