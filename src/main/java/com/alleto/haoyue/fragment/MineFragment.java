/*
 * Shows the signed-in user's nickname, balance and avatar, and routes taps on its entry rows to
 * the matching screens. Each onResume checks login: when signed out it shows the inherited
 * no-login layout, and when signed in it requests the page data through netRequestFactory with the
 * user's token. The response arrives in callBackForSuccess, which filters on GET_MINE_PAGE and
 * hands the result to doWhenGetMinePageFinish to fill the views. All entry rows share this
 * fragment's onClick.
 */
package com.alleto.haoyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BlacklistActivity;
import com.alleto.haoyue.activity.FeedActivity;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.MyCouponsActivity;
import com.alleto.haoyue.activity4.InvitationActivity;
import com.alleto.haoyue.activity4.MyAttendNeedsActivity;
import com.alleto.haoyue.activity4.MyBalanceActivity;
import com.alleto.haoyue.activity4.MyGiftsActivity;
import com.alleto.haoyue.activity4.MyNeedsActivity;
import com.alleto.haoyue.activity4.MySkills;
import com.alleto.haoyue.activity4.MyTrendsActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MinePage;
import com.lidroid.xutils.BitmapUtils;

import xtom.frame.net.XtomNetTask;

/**
 * 我的: 头像、昵称、余额, 以及进入我的资料、技能、需求、动态、钱包、礼物、优惠券、邀请、黑名单、反馈和退出登录的入口
 */
public class MineFragment extends TitleFragment {
	/**
	 * Static, so the flag is shared across instances. onResume clears it each time a signed-in
	 * user returns to this page.
	 */
	public static boolean justLogin = false;
	/** 是否需要重新获取数据 */
	public boolean isFirstResume = true;
	/** 订单未读标记 */
	public TextView unreadMessageBuy;
	private LinearLayout mineContent;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView balanceView;
	private HuaQianApplication huaqian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and the application reference are set before super.onCreate; the inherited
		// title views are touched only after it returns.
		fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null, false);
		huaqian = (HuaQianApplication) getActivity().getApplication();
		super.onCreate(savedInstanceState);
		textCenter.setText("我的");
		textLeft.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When signed out: hide the content, show the login prompt with this page's picture and
		// text, reset isFirstResume, and return without sending any request.
		if (!EFrameCommonUtil.hasLogin(getActivity())) {
			mineContent.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			loginPicture.setImageResource(R.drawable.login_mine);
			loginTipsView.setText(R.string.login_mine_tips);
			isFirstResume = true;
			return;
		}
		noLoginLayout.setVisibility(View.GONE);
		mineContent.setVisibility(View.VISIBLE);
		// 每次回到本页都重新获取: 昵称、头像和余额可能已在别的页面改变
		justLogin = false;
		getDateFromServer();
	}

	/** 获取我的页面数据 */
	public void getDateFromServer() {
		// The login check is repeated because this public method can be called outside onResume.
		// The token comes from the application's person info.
		if (EFrameCommonUtil.hasLogin(getActivity())) {
			netRequestFactory.getMinePage(huaqian.getPersonInfo().getToken());
		}
	}

	@Override
	protected void initParameter() {
	}

	@Override
	protected void findView() {
		super.findView();
		mineContent = (LinearLayout) fragmentView.findViewById(R.id.mine_content);
		avatarView = (ImageView) fragmentView.findViewById(R.id.mine_avatar);
		nicknameView = (TextView) fragmentView.findViewById(R.id.mine_nickname);
		balanceView = (TextView) fragmentView.findViewById(R.id.mine_balance);
		unreadMessageBuy = (TextView) fragmentView.findViewById(R.id.mine_unread_buy);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Every id here must exist in fragment_mine, because the result of findViewById is used
		// directly. Adding an entry needs both an id here and a case in onClick.
		int[] entries = { R.id.mine_info, R.id.mine_skills, R.id.mine_needs, R.id.mine_attend_needs, R.id.mine_trends,
				R.id.mine_wallet, R.id.mine_gifts, R.id.mine_coupons, R.id.mine_invite, R.id.mine_blacklist,
				R.id.mine_feed, R.id.mine_logout };
		for (int id : entries) {
			fragmentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// uid falls back to an empty string when no person info is loaded; it is passed to the
		// trends and gifts screens.
		String uid = huaqian.getPersonInfo() == null ? "" : huaqian.getPersonInfo().getuId();
		switch (v.getId()) {
		case R.id.mine_info:
			MinePersonalInfoActivity.actionStart(this, huaqian.getPersonInfo().getNickName());
			break;
		case R.id.mine_skills:
			startActivity(new Intent(getActivity(), MySkills.class));
			break;
		case R.id.mine_needs:
			startActivity(new Intent(getActivity(), MyNeedsActivity.class));
			break;
		case R.id.mine_attend_needs:
			startActivity(new Intent(getActivity(), MyAttendNeedsActivity.class));
			break;
		case R.id.mine_trends:
			startActivity(new Intent(getActivity(), MyTrendsActivity.class).putExtra("id", uid));
			break;
		case R.id.mine_wallet:
			startActivity(new Intent(getActivity(), MyBalanceActivity.class));
			break;
		case R.id.mine_gifts:
			MyGiftsActivity.actionStart(this, uid);
			break;
		case R.id.mine_coupons:
			MyCouponsActivity.actionStart(this);
			break;
		case R.id.mine_invite:
			startActivity(new Intent(getActivity(), InvitationActivity.class));
			break;
		case R.id.mine_blacklist:
			BlacklistActivity.actionStart(getActivity());
			break;
		case R.id.mine_feed:
			startActivity(new Intent(getActivity(), FeedActivity.class));
			break;
		// Logout is delegated to the host, which is cast to FrontPageFragmentActivity, so this
		// entry requires that activity as host.
		case R.id.mine_logout:
			((FrontPageFragmentActivity) getActivity()).confirmLogout();
			break;
		default:
			super.onClick(v);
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
		// Only the mine-page request is handled; any other task type that reaches this callback is
		// ignored.
		if (netTask.getType() == NetTaskType.GET_MINE_PAGE) {
			doWhenGetMinePageFinish(result);
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenGetMinePageFinish(Object result) {
		MResult<MinePage> mineResult = (MResult<MinePage>) result;
		// Requires status 1 and at least one object, and only the first object is used. Any other
		// outcome leaves the views and isFirstResume unchanged.
		if (mineResult.getStatus() == 1 && !mineResult.getObjects().isEmpty()) {
			isFirstResume = false;
			MinePage minePage = mineResult.getObjects().get(0);
			nicknameView.setText(minePage.getNickname());
			// The balance is shown exactly as returned, with no formatting here. For example, a
			// balance string of 12.50 displays as 余额: 12.50元.
			balanceView.setText("余额: " + minePage.getBalanceString() + "元");
			// A null or empty portrait path keeps the avatar already displayed instead of clearing
			// it. A new BitmapUtils is created for each load.
			if (minePage.getPortraitPath() != null && !"".equals(minePage.getPortraitPath())) {
				new BitmapUtils(getActivity()).display(avatarView, minePage.getPortraitPath());
			}
		}
	}
}
