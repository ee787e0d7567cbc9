/*
 * Lets the user pick one winner from the people who joined a reward, given by the "id" intent
 * extra. On creation it asks the server for the attendee list, and the success callback fills list
 * and refreshes MyListAdapter, which draws one row per attendee. Tapping a row's select button
 * marks that row alone as selected, stores its uid, avatar and nickname in the checked fields, and
 * shows the frameLayout confirmation panel. Confirming sends saveOneSuccess with the stored uid. A
 * reply with status 1 shows a toast and closes the screen.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.AttendRewardsPeople;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 选择悬赏获胜者界面
 */
public class ChoiceRewardP extends TitleActivity {

	private HuaQianApplication huaqian;
	private String token;
	private String rewardId;

	private ListView psListView;
	/**
	 * Attendees shown by the adapter. Each item's hasSeleted flag drives its button style, and
	 * after a select tap only one item has it set.
	 */
	private ArrayList<AttendRewardsPeople> list = new ArrayList<AttendRewardsPeople>();
	private MyListAdapter adapter;

	private FrameLayout frameLayout;
	private ImageView portraitPic;
	private TextView checkedName;
	private TextView cancel;
	private TextView ok;
	/**
	 * Uid, avatar and nickname of the attendee whose select button was last tapped. They stay
	 * empty until then and are read by the paths that save or confirm the choice.
	 */
	private String checkedUid = "";
	private String checkedAvatar = "";
	private String checkedNickName = "";
	private static final int TO_CONFIRM = 10; // 跳到确认界面的请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the token is read from the application's
		// person info before the attendee request goes out.
		setContentView(R.layout.activity_choice_reward_p);
		huaqian = (HuaQianApplication) getApplication();
		token = huaqian.getPersonInfo().getToken();
		super.onCreate(savedInstanceState);
		// rewardId is the value initParameter stores from the "id" extra, and it is null if that
		// extra is absent.
		netRequestFactory.getAttendPeoples(token, rewardId);
	}

	@Override
	protected void initParameter() {
		rewardId = getIntent().getStringExtra("id");
	}

	@Override
	protected void findView() {
		super.findView();
		portraitPic = (ImageView) findViewById(R.id.portraitPic);
		checkedName = (TextView) findViewById(R.id.checkedName);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		psListView = (ListView) findViewById(R.id.psListView);
	}

	@Override
	protected void setListener() {
		adapter = new MyListAdapter(this);
		psListView.setAdapter(adapter);
		frameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the panel background only hides it. Unlike cancel, the row keeps its
				// selected look and the checked fields keep their values.
				frameLayout.setVisibility(View.GONE);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frameLayout.setVisibility(View.GONE);
				// The panel is hidden before the save request is sent. The screen closes only when
				// the reply has status 1; otherwise it stays open with the row still selected.
				netRequestFactory.saveOneSuccess(token, rewardId, checkedUid);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frameLayout.setVisibility(View.GONE);
				// Cancel also clears every row's selection, though the checked fields still hold
				// the last choice.
				setBtColorDefault();
			}
		});
	}

	/**
	 * 设置所有button颜色为默认值
	 */
	private void setBtColorDefault() {
		// Clears the flag on every attendee, so on refresh getView paints each select button in
		// the black, unselected style.
		for (int i = 0; i < list.size(); i++) {
			AttendRewardsPeople apl = list.get(i);
			apl.setHasSeleted(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 展示确认界面
	 */
	protected void showFrameLayout() {
		frameLayout.setVisibility(View.VISIBLE);
		// A new BitmapUtils is made on each call to load checkedAvatar into the panel's portrait.
		BitmapUtils butmapUtils = new BitmapUtils(ChoiceRewardP.this);
		butmapUtils.display(portraitPic, checkedAvatar);
		// The prompt embeds the chosen nickname, e.g. choosing A yields "你确定选择A作为获胜者".
		checkedName.setText("你确定选择" + checkedNickName + "作为获胜者");
	}

	/**
	 * 跳转至确认界面
	 */
	private void goConfirmActivity() {
		Intent intent = new Intent();
		intent.putExtra("uid", checkedUid);
		intent.putExtra("avatar", checkedAvatar);
		intent.putExtra("name", checkedNickName);
		intent.setClass(ChoiceRewardP.this, ConfirmActivity.class);
		// The request code TO_CONFIRM lets onActivityResult recognise this return. The chosen
		// attendee's uid, avatar and name travel as extras.
		startActivityForResult(intent, TO_CONFIRM);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a TO_CONFIRM return with RESULT_OK submits the stored checkedUid. A cancelled
		// return or any other request code does nothing here.
		switch (requestCode) {
		case TO_CONFIRM:
			if (resultCode == RESULT_OK) {// 从确认界面返回的时候
				netRequestFactory.saveOneSuccess(token, rewardId, checkedUid);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示popuwindow
	 */
	private void showPopupWindow(View v) {
		final PopupWindow popuWindow = new PopupWindow(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The popup is five sixths of the screen width and one third of its height, with integer
		// division done first, e.g. 1080 x 1920 gives 900 x 640.
		popuWindow.setWidth(width / 6 * 5);
		popuWindow.setHeight(height / 3 * 1);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_choice_reward, null);
		final ImageView portraitPic = (ImageView) contentView.findViewById(R.id.portraitPic);
		final TextView checkedName = (TextView) contentView.findViewById(R.id.checkedName);
		final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		final TextView ok = (TextView) contentView.findViewById(R.id.ok);

		BitmapUtils butmapUtils = new BitmapUtils(ChoiceRewardP.this);
		butmapUtils.display(portraitPic, checkedAvatar);
		checkedName.setText("你确定选择" + checkedNickName + "作为获胜者");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ok only sends the save request and does not dismiss the popup itself.
				netRequestFactory.saveOneSuccess(token, rewardId, checkedUid);
			}
		});

		popuWindow.setTouchable(true);
		popuWindow.setFocusable(true);
		// Outside touches are allowed to reach the popup window, and the interceptor below returns
		// false so it consumes no touch events.
		popuWindow.setOutsideTouchable(true);
		popuWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_small));
		popuWindow.setContentView(contentView);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Dispatches by task type: the attendee list fills the rows and the save reply may close
		// the screen. Other types are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_ATTEND_PEOPLES:
			doWhenGetAttendPeoplesFinish(result);
			break;
		case NetTaskType.SAVE_ONE_SUCCESS:
			doWhenSaveOneSuccessFinish(result);
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private void doWhenSaveOneSuccessFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		// Any status other than 1 leaves the screen open with no message.
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(ChoiceRewardP.this, "选择成功");
			ChoiceRewardP.this.finish();
		}
	}

	private void doWhenGetAttendPeoplesFinish(Object result) {
		MResult<AttendRewardsPeople> myResult = (MResult<AttendRewardsPeople>) result;
		// A failed status or an empty list returns early, so any rows already shown stay
		// unchanged.
		if (myResult.getStatus() != 1 || myResult.getObjects().size() == 0)
			return;
		// Clearing first replaces the rows rather than appending, so a repeated load cannot
		// duplicate attendees.
		list.clear();
		for (int i = 0; i < myResult.getObjects().size(); i++) {
			list.add(myResult.getObjects().get(i));
		}
		adapter.notifyDataSetChanged();
	}

	public class MyListAdapter extends BaseAdapter {

		private Context inputContext;

		public MyListAdapter(Context where) {
			inputContext = where;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// A fresh row is inflated on each call and convertView is not reused, so the click
			// listeners below always capture this position's attendee.
			View returnView = View.inflate(ChoiceRewardP.this, R.layout.item_choice_reward_p, null);
			final TextView seleteBt = (TextView) returnView.findViewById(R.id.seleteBt);
			ImageView portraitPic = (ImageView) returnView.findViewById(R.id.portraitPic);
			TextView nickname = (TextView) returnView.findViewById(R.id.nickname);
			TextView level = (TextView) returnView.findViewById(R.id.level);

			final AttendRewardsPeople people = list.get(position);

			BitmapUtils butmapUtils = new BitmapUtils(ChoiceRewardP.this);
			butmapUtils.display(portraitPic, people.getAvatar());
			nickname.setText(people.getNickname());
			// The level badge text comes from getLevelUtil applied to the experience value, and
			// its background from the attendee's sex.
			level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
			level.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(people.getSex())));

			if (people.getHasSeleted()) {// 已被选择
				seleteBt.setBackgroundDrawable(inputContext.getResources().getDrawable(R.drawable.gb_bt_red));
				seleteBt.setTextColor(Color.WHITE);
			} else {
				seleteBt.setBackgroundDrawable(inputContext.getResources().getDrawable(R.drawable.gb_bt_black));
				seleteBt.setTextColor(Color.BLACK);
			}

			portraitPic.setOnClickListener(new View.OnClickListener() {// 头像点击后，跳转至个人详情界面

				@Override
				public void onClick(View v) {
					PersonInfoDetailActivity.actionStart(inputContext, people.getUid());
				}
			});

			seleteBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 选择这项后，显示确认信息
					// After this loop exactly one attendee is selected: every other row's flag is
					// cleared and this one is set. The list then redraws before the panel opens.
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							list.get(i).setHasSeleted(false);
						} else {
							list.get(i).setHasSeleted(true);
						}
					}
					notifyDataSetChanged();
					// These fields must be set before showFrameLayout, which reads checkedAvatar
					// and checkedNickName to fill the panel.
					checkedUid = people.getUid();
					checkedAvatar = people.getAvatar();
					checkedNickName = people.getNickname();
					showFrameLayout();
				}
			});

			return returnView;
		}
	}
}
