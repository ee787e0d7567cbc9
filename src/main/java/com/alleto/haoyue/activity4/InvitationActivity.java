/*
 * Shows the user's own invitation code, lets them enter another person's code, lists who used
 * theirs, and shares the code through ShareSDK. onCreate starts three loads: the person info that
 * fills invitationNum, the code history that fills codeListEntities for HistoryAdapter, and an
 * image download whose local path goes into picPath. Replies arrive in callBackForSuccess, which
 * sends each task type to its doWhen handler; unlisted types are ignored. Copy and share both read
 * the text already shown in invitationNum.
 */
package com.alleto.haoyue.activity4;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CodeListEntity;
import com.alleto.haoyue.entity.MsgPersonInfos;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class InvitationActivity extends TitleActivity {

	private String myNum;
	private TextView invitationNum;
	private Button copy;
	private LinearLayout weixin;
	private LinearLayout pyq;
	private LinearLayout weibo;
	private LinearLayout qq;
	private EditText editText;
	private Button finish;
	private HuaQianApplication huaqian;
	private RelativeLayout shareLayout;
	private LinearLayout shareCenter;
	private ImageView cancel;
	private ListView historyList;
	private HistoryAdapter historyAdapter;
	/**
	 * Backing list for HistoryAdapter; it is refilled in place, never reassigned, so the adapter
	 * always reads the same object.
	 */
	private ArrayList<CodeListEntity> codeListEntities = new ArrayList<CodeListEntity>();
	/**
	 * Local path of the downloaded share image; it stays null until the download's onSuccess runs,
	 * and shareOnWays passes it on as it is.
	 */
	private String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitation);
		super.onCreate(savedInstanceState);
		// These lines after super.onCreate use textCenter, textRight and netRequestFactory from
		// the base class.
		textCenter.setText("邀请码");
		textRight.setText("邀请好友");

		huaqian = (HuaQianApplication) getApplication();
		netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(),
				huaqian.getPersonInfo().getuId());

		netRequestFactory.getCodeList(huaqian.getPersonInfo().getToken());

		System.out.println("");

		HttpUtils_2 httpUtils = new HttpUtils_2();
		Date dt = new Date();
		// Saves the image under /sdcard/, named by the current time in milliseconds, so a clock of
		// 1000 gives /sdcard/1000.jpg and each visit writes a new file; only the success callback
		// does anything.
		httpUtils
				.download(
						"http://203.0.113.10/14/B6/wKgADFeXBWyOmotlAAAbm9DlfoE480.png" , "/sdcard/" + dt.getTime() + ".jpg", true, false,
						new RequestCallBack<File>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<File> responseInfo) {
								picPath = responseInfo.result.getPath();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

						});
	}

	@Override
	protected void initParameter() {

	}

	@Override
	protected void findView() {
		super.findView();
		invitationNum = (TextView) findViewById(R.id.invitationNum);
		copy = (Button) findViewById(R.id.copy);
		weixin = (LinearLayout) findViewById(R.id.weixin);
		pyq = (LinearLayout) findViewById(R.id.pyq);
		weibo = (LinearLayout) findViewById(R.id.weibo);
		qq = (LinearLayout) findViewById(R.id.qq);
		editText = (EditText) findViewById(R.id.editText);
		finish = (Button) findViewById(R.id.finish);
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		shareCenter = (LinearLayout) findViewById(R.id.shareCenter);
		cancel = (ImageView) findViewById(R.id.cancel);
		historyList = (ListView) findViewById(R.id.historyList);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
		finish.setOnClickListener(this);
		copy.setOnClickListener(this);
		weixin.setOnClickListener(this);
		pyq.setOnClickListener(this);
		weibo.setOnClickListener(this);
		qq.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		shareCenter.setOnClickListener(this);
		cancel.setOnClickListener(this);
		historyAdapter = new HistoryAdapter();
		historyList.setAdapter(historyAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;

		case R.id.finish:
			// A code of only spaces counts as empty after trim, so no request is sent; otherwise
			// the trimmed text goes to saveOtherCode.
			if (editText.getText().toString().trim().equals("")) {
				XtomToastUtil.showShortToast(this, "请填写邀请码");
			} else {
				netRequestFactory.saveOtherCode(huaqian.getPersonInfo()
						.getToken(), editText.getText().toString().trim());
			}
			break;

		case R.id.textRight:
			// Opens the share panel; a tap on shareLayout itself or on cancel hides it, while
			// shareCenter has a listener but no case, so taps on it fall to default and leave the
			// panel open.
			shareLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel:
			shareLayout.setVisibility(View.GONE);
			break;

		case R.id.shareLayout:
			shareLayout.setVisibility(View.GONE);
			break;

		case R.id.copy:
			copyNum();
			break;

		case R.id.weixin:
		// Both WeChat entries share through the same Wechat platform name.
		case R.id.pyq: {
			shareOnWays(Wechat.NAME);
		}
			break;

		case R.id.weibo:
			shareOnWays(SinaWeibo.NAME);
			break;

		case R.id.qq:
			shareOnWays(QQ.NAME);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the text invitationNum currently shows, which is the user's code only after
	 * doWhenGetPersonInfoFinish has run.
	 */
	private void copyNum() {

		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setText(invitationNum.getText().toString());
		Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a text share holding the fixed invitation sentence with the code appended, topicUrl
	 * as title, link and site URL, and picPath as image, then hands it to the platform named by
	 * name. The listener callbacks are empty, so success, error and cancel are not reported.
	 */
	private void shareOnWays(String name) {
		String topicUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.alleto.haoyue";
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("注册好约后，请填写我的邀请码" + invitationNum.getText().toString());
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setTitleUrl(topicUrl);
		sp.setUrl(topicUrl);
		sp.setSiteUrl(topicUrl);
		sp.setImagePath(picPath);

		Platform p = ShareSDK.getPlatform(name);
		p.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		p.share(sp);

	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetPersonInfoFinish(result);
			break;
		case NetTaskType.SAVE_OTHER_CODE:
			doWhenSaveOtherCodeFinish(result);
			break;
		case NetTaskType.GET_CODE_LIST:
			doWhenGetCodeListFinish(result);
			break;
		}
	}

	/**
	 * The list is replaced only on status 1 with at least one entry; an empty or failed reply
	 * leaves the previous rows on screen.
	 */
	private void doWhenGetCodeListFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<CodeListEntity> myReslut = (MResult<CodeListEntity>) result;
		if (myReslut.getStatus() == 1 && myReslut.getObjects().size() != 0) {
			codeListEntities.clear();
			codeListEntities.addAll(myReslut.getObjects());
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void doWhenSaveOtherCodeFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showShortToast(this, "保存成功");
		} else {
			XtomToastUtil.showShortToast(this, myResult.getMsg());
		}
		// The input is cleared on success and failure alike, so a rejected code must be typed
		// again.
		editText.setText("");
	}

	/**
	 * Shows mine_code from the first object of a status-1 reply; any other reply leaves
	 * invitationNum unchanged.
	 */
	private void doWhenGetPersonInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<MsgPersonInfos> myReslut = (MResult<MsgPersonInfos>) result;
		if (myReslut.getStatus() == 1 && myReslut.getObjects().size() != 0) {
			MsgPersonInfos person = myReslut.getObjects().get(0);
			invitationNum.setText(person.getMine_code());
		}
	}

	/**
	 * getItem returns null and getItemId returns 0; getView inflates a fresh row on every call
	 * without reusing convertView.
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return codeListEntities.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = View.inflate(InvitationActivity.this,
					R.layout.item_code_list, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			TextView time = (TextView) item.findViewById(R.id.time);
			TextView state = (TextView) item.findViewById(R.id.state);
			CodeListEntity entity = codeListEntities.get(position);
			name.setText(entity.getNickname());
			state.setText("成功");
			// Takes the first ten characters of code_time as a YYYY-MM-DD date and rewrites them
			// with the year, month and day markers, so "YYYY-MM-DD hh:mm" becomes YYYY年MM月DD日; a
			// code_time shorter than ten characters throws here.
			String[] timeArray = entity.getCode_time().substring(0, 10)
					.split("-");
			time.setText(timeArray[0] + "年" + timeArray[1] + "月"
					+ timeArray[2] + "日");
			return item;
		}

	}
}
