/*
 * Shows the signed-in user's invite code, their total reward and the friends they invited, and
 * lets them copy the code or share an invite link. initParameter copies the token, code and user
 * id from the application's person info. onCreate shows the code, a total of "0" and a progress
 * dialog, then requests the invite-gain data. The reply fills in the total and parses a JSON array
 * of invitees into GainDetail rows shown through InfoAdapter. shareContent builds share parameters
 * for each button and reports the platform's outcome with a toast.
 */
package com.alleto.haoyue.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GainDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends TitleActivity {

	private TextView gainTotal;

	private TextView inviteCodeView;

	private LinearLayout copyLayout;

	private String mineCode;
	
	private String mineID;

	private String token = "";

	private ListView gainInfoList;

	private List<GainDetail> gainDetails = new ArrayList<GainDetail>();

	public static void actionStart(Context activity, String title) {
		Intent intent = new Intent(activity, InviteFriendActivity.class);
		intent.putExtra("center_title", title);
		activity.startActivity(intent);
	}

	public static void actionStart(Context activity, String title,String urlPath) {
		Intent intent = new Intent(activity, InviteFriendActivity.class);
		intent.putExtra("center_title", title);
		intent.putExtra("urlpath", urlPath);
		activity.startActivity(intent);
	}

	@Override
	protected void findView() {
		super.findView();
		gainTotal = (TextView) findViewById(R.id.gainInfo);
		inviteCodeView = (TextView) findViewById(R.id.my_invite_code);
		copyLayout = (LinearLayout) findViewById(R.id.copy_layout);
		gainInfoList = (ListView) findViewById(R.id.gain_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate; textCenter, textRight and inviteCodeView
		// are used right after it.
		setContentView(R.layout.activity_invite_gain);
		super.onCreate(savedInstanceState);
		textCenter.setText(inIntent.getStringExtra("center_title"));
		textRight.setText("说明");
		textRight.setVisibility(View.VISIBLE);
		inviteCodeView.setText(mineCode);
		netRequestFactory.getInviteGain(token);
		// Shows a placeholder total of "0" until the reply replaces it through the same gain_total
		// format string.
		gainTotal.setText(String.format(
				getResources().getString(R.string.gain_total), "0"));
		EFrameProcessDialog.show(this, null);
		// Hides the share_wx2 button, so its shareContent branch is not triggered by a tap.
		findViewById(R.id.share_wx2).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// onResume follows onCreate and also runs each time the screen returns to the foreground.
		// A progress dialog still showing from onCreate or shareContent is therefore cancelled
		// here.
		super.onResume();
		if (EFrameProcessDialog.isshow())
			EFrameProcessDialog.cancel();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			doWhenClickInstruction();
			break;
		case R.id.copy_layout:
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the code as displayed, which is empty text when initParameter found no person
			// info.
			clip.setPrimaryClip(ClipData.newPlainText("content",
					inviteCodeView.getText()));
			Toast.makeText(this, "已成功复制到剪切板", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Shows a progress dialog and initialises ShareSDK, then fills the share parameters according
	 * to the tapped view's id. Each invite link carries mineID as the uid query value.
	 */
	public void shareContent(View view) {
		EFrameProcessDialog.show(this, "正在分享...");
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		Platform pf = null;
		switch (view.getId()) {
		case R.id.share_wx2:
			sp.setTitle("测试分享的标题");
			sp.setTitleUrl("http://www.share-host.example/app/plugins/share/invite.php?uid="+mineID);
			sp.setText("测试分享的文本");
			sp.setImageUrl("http://www.someserver.com/测试图片网络地址.jpg");
			sp.setSite("发布分享的网站名称");
			sp.setSiteUrl("发布分享网站的地址");
			pf = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case R.id.share_wx1:
			// One-key share shows its own interface. pf stays null, so no listener is attached and
			// this branch does not close the progress dialog opened above.
			OnekeyShare os = new OnekeyShare();
			os.setTitle("邀请好友领30元奖金");
			os.setImageUrl("http://203.0.113.66/0D/15/wKgADFVmkQzQusYMAAGKoTFcVcc043.png");
			os.setUrl("http://www.share-host.example/app/plugins/share/invite.php?uid="+mineID);
			os.setPlatform(WechatMoments.NAME);
			os.show(this);
			break;
		case R.id.share_qq:
			sp.setTitle("邀请好友领30元奖金");
			sp.setTitleUrl("http://www.share-host.example/app/plugins/share/invite.php?uid="+mineID);
			sp.setText("邀请好友使用即可有机会获得十元现金奖");
			sp.setImageUrl("http://203.0.113.66/0D/15/wKgADFVmkQzQusYMAAGKoTFcVcc043.png");
			pf = ShareSDK.getPlatform(QQ.NAME);
			break;
		case R.id.share_weibo:
			sp.setText("邀请好友领30元奖金");
			sp.setUrl("http://www.share-host.example/app/plugins/share/invite.php?uid="+mineID);
			sp.setImageUrl("http://203.0.113.66/0D/15/wKgADFVmkQzQusYMAAGKoTFcVcc043.png");
			pf = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		}
		// pf is null for share_wx1 and for any unmatched id, so only the three direct-share cases
		// attach a listener and call share.
		if (pf != null) {
			// Every outcome cancels the progress dialog shown at the start and reports the result
			// with a toast.
			pf.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i,
						HashMap<String, Object> hashMap) {
					Toast.makeText(InviteFriendActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					EFrameProcessDialog.cancel();
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					EFrameProcessDialog.cancel();
					Toast.makeText(InviteFriendActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(Platform platform, int i) {
					EFrameProcessDialog.cancel();
					Toast.makeText(InviteFriendActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
				}
			});
			pf.share(sp);
		}
	}

	/**
	 * 点击邀请活动说明的回调
	 */
	private void doWhenClickInstruction() {
		// Opens a full-screen popup holding the instructions layout, closed by its invite_ok
		// button. textCenter serves as the anchor view, and the popup is centred.
		final PopupWindow popupWindow = new PopupWindow(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.layout_invite_instruction, null);
		mViewGroup.findViewById(R.id.invite_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		popupWindow.setContentView(mViewGroup);
		popupWindow.showAtLocation(textCenter, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = (HuaQianApplication)getApplication();
		// Without person info, token stays "", mineCode and mineID stay null, and the screen still
		// loads.
		if(huaQian.getPersonInfo()!=null){
			token = huaQian.getPersonInfo().getToken();
			mineCode = huaQian.getPersonInfo().getMineCode();
			mineID = huaQian.getPersonInfo().getuId();
		}
	}

	@Override
	protected void setListener() {
		copyLayout.setOnClickListener(this);
		textRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_INVIT_GAIN:
			doWhenGetInviteGain(result);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenGetInviteGain(Object result) {
		// Closes the loading dialog for any status, before the result is checked.
		EFrameProcessDialog.cancel();
		MResult<GainDetail> personInfoResult = (MResult<GainDetail>) result;
		// Only the first object is used. Its getAllInvitors() is a JSON array string whose items
		// carry "nickname" and "keytype". Example: one item with keytype "2" yields one row
		// showing a reward of 10.
		if (personInfoResult.getStatus() == 1 && personInfoResult.getObjects().size()>0) {
			try {
				JSONArray allFriends = new JSONArray(personInfoResult
						.getObjects().get(0).getAllInvitors());
				// Set only after the array parses, so malformed data throws before the total or
				// the list changes. An error inside the loop leaves gainDetails partly rebuilt
				// with no new adapter.
				gainTotal.setText(String.format(getResources().getString(
						R.string.gain_total), personInfoResult.getObjects()
						.get(0).getSum()));
				// The same list is reused, and a new adapter is created for it on each successful
				// reply.
				gainDetails.clear();
				for (int i = 0; i < allFriends.length(); i++) {
					GainDetail detail = new GainDetail();
					detail.setNickName(((JSONObject) allFriends.get(i))
							.getString("nickname"));
					detail.setKeyType(((JSONObject) allFriends.get(i))
							.getString("keytype"));
					gainDetails.add(detail);
				}
				gainInfoList.setAdapter(new InfoAdapter(this,
						R.layout.item_invite_gain, gainDetails));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds each GainDetail to a row: the nickname, a status text and the reward column.
	 */
	class InfoAdapter extends EFrameArrayAdapter<GainDetail> {

		public InfoAdapter(Context context, int resource, List<GainDetail> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses the recycled row when one is given; otherwise inflates the adapter's resource
			// layout.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(resourceId,null);
			} else {
				view = convertView;
			}
			GainDetail gain = getItem(position);
			TextView inviterName = (TextView) view
					.findViewById(R.id.inviterName);
			TextView inviterInfo = (TextView) view
					.findViewById(R.id.inviterInfo);
			TextView invitorGain = (TextView) view
					.findViewById(R.id.gainTotal);
			inviterName.setText(gain.getNickName());
			// Keytype "1" shows registered with a dash in black, and "2" shows trade success with
			// 10 in orange. Any other value sets neither text nor colour, so the row keeps its
			// layout defaults or a recycled row's values.
			if(gain.getKeyType().equals("1")){
				inviterInfo.setText("已注册");
				invitorGain.setText("——");
				invitorGain.setTextColor(InviteFriendActivity.this.getResources().getColor(R.color.color_black));
			} else if(gain.getKeyType().equals("2")){
				inviterInfo.setText("交易成功");
				invitorGain.setText("10");
				invitorGain.setTextColor(InviteFriendActivity.this.getResources().getColor(R.color.holo_orange_light));
			}
			return view;
		}
	}
	   
}
