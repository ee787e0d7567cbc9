/*
 * onCreate fills the nickname, sex and avatar from the signed-in user. onResume asks the server
 * for the full profile every time the screen shows, and doWhenGetPersonInfoFinish then refreshes
 * every row and copies nickname, sex and avatar back into the application's CurrentUser. Edits
 * made here go out as single-key saves; their replies come back through callBackForSuccess, which
 * dispatches by task type and reloads the profile after a successful save. The avatar needs two
 * requests: the cropped photo is uploaded first, and the returned path is then saved as the
 * avatar. personInfo stays null until the first profile reply, so the handlers that use it check
 * for null.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.GoodAtActivity;
import com.alleto.haoyue.activity4.MineInfoSetActivity;
import com.alleto.haoyue.activity4.MyLevelAcitvity;
import com.alleto.haoyue.activity4.MyTagActivity;
import com.alleto.haoyue.activity4.SetIncomeActivity;
import com.alleto.haoyue.activity4.SetWorkActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.PersonInfo;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 我的资料: 头像、昵称和个人资料的各项, 点一项进入它的编辑页面。
 * 身高、工作、收入、爱好、家乡、标签由编辑页面自己保存, 回到本页时重新从服务器读取;
 * 头像、昵称、性别、生日由本页用 saveMinePersonInfoSingle 保存。
 * 打开时传入的 "title" 是标题栏的文字(调用方传用户昵称, 空时显示"个人资料")。
 */
public class MinePersonalInfoActivity extends TitleActivity {

	/**
	 * These are request codes for onActivityResult. REQUEST_CITY has no case there, so the new
	 * hometown only shows after the next onResume reload.
	 */
	private static final int REQUEST_NICKNAME = 1;
	private static final int REQUEST_SEX = 2;
	private static final int REQUEST_HEIGHT = 3;
	private static final int REQUEST_CITY = 4;

	public static void actionStart(Activity inputActivity, String title) {
		Intent intent = new Intent(inputActivity, MinePersonalInfoActivity.class);
		intent.putExtra("title", title);
		inputActivity.startActivity(intent);
	}

	/**
	 * Uses android.app.Fragment; the fragment must be attached, because getActivity supplies the
	 * Intent's context.
	 */
	public static void actionStart(Fragment inputFragment, String title) {
		Intent intent = new Intent(inputFragment.getActivity(), MinePersonalInfoActivity.class);
		intent.putExtra("title", title);
		inputFragment.startActivity(intent);
	}

	private HuaQianApplication huaqian;
	private String token;
	private String title;
	private PersonInfo personInfo;
	private PopupMenuWindow optionWindow;
	/**
	 * Created together with the activity, so posted tasks run on the main thread; it is used only
	 * for the delayed reload after the height page.
	 */
	private Handler handler = new Handler();

	private ImageView avatar;
	private TextView nickname, sex, birthday, height, work, income, hobby, hometown, tag, level, video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_personal_info);
		super.onCreate(savedInstanceState);
		// A null or empty title shows the mine_info_title string.
		textCenter.setText(TextUtils.isEmpty(title) ? getString(R.string.mine_info_title) : title);
		// 服务器的资料到来之前先显示登录时的昵称和头像
		CurrentUser user = huaqian.getPersonInfo();
		nickname.setText(notNull(user.getNickName()));
		sex.setText(notNull(user.getSex()));
		showAvatar(user.getAvatar());
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first load needs no separate call.
		super.onResume();
		// 每次回到本页都重新读取, 编辑页面保存的项就显示出来
		getPersonInfoFromServer();
	}

	private void getPersonInfoFromServer() {
		// Uses the token cached in initParameter and the current uId; the reply is handled as
		// GET_MINE_PERSON_INFO.
		netRequestFactory.getMinePersonInfo(token, huaqian.getPersonInfo().getuId());
	}

	@Override
	protected void initParameter() {
		huaqian = (HuaQianApplication) getApplication();
		// The token is read once, so later changes to the application's user token are not seen by
		// this screen.
		token = huaqian.getPersonInfo().getToken();
		title = inIntent.getStringExtra("title");
		// 从视频页面回来时 videoChanged 为 true; 本页每次显示都会重新读取, 视频一项随之更新
	}

	@Override
	protected void findView() {
		super.findView();
		avatar = (ImageView) findViewById(R.id.info_avatar);
		nickname = (TextView) findViewById(R.id.info_nickname);
		sex = (TextView) findViewById(R.id.info_sex);
		birthday = (TextView) findViewById(R.id.info_birthday);
		height = (TextView) findViewById(R.id.info_height);
		work = (TextView) findViewById(R.id.info_work);
		income = (TextView) findViewById(R.id.info_income);
		hobby = (TextView) findViewById(R.id.info_hobby);
		hometown = (TextView) findViewById(R.id.info_hometown);
		tag = (TextView) findViewById(R.id.info_tag);
		level = (TextView) findViewById(R.id.info_level);
		video = (TextView) findViewById(R.id.info_video);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		// One listener serves every row, and onClick tells them apart by view id.
		int[] rows = { R.id.info_rowAvatar, R.id.info_rowNickname, R.id.info_rowSex, R.id.info_rowBirthday,
				R.id.info_rowHeight, R.id.info_rowWork, R.id.info_rowIncome, R.id.info_rowHobby,
				R.id.info_rowHometown, R.id.info_rowTag, R.id.info_rowLevel, R.id.info_rowVideo };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.info_rowAvatar:
			openOptionWindow();
			break;
		// button1 and button2 belong to the PopupMenuWindow, which was given this activity as its
		// listener in openOptionWindow.
		case R.id.button1:// 相机
			optionWindow.dismiss();
			takePhoto();
			break;
		case R.id.button2:// 相册
			optionWindow.dismiss();
			selectPhoto();
			break;
		case R.id.info_rowNickname:
			// The current nickname is passed as the starting text; the edited text comes back in
			// the "text" extra to onActivityResult.
			EditTextActivity.actionStartForResult(this, getString(R.string.mine_info_nickname),
					nickname.getText().toString(), REQUEST_NICKNAME);
			break;
		case R.id.info_rowSex: {
			ArrayList<String> options = new ArrayList<String>();
			options.add("男");
			options.add("女");
			// The chosen option comes back in the "option" extra and is saved as is, so the server
			// receives "男" or "女".
			ChooseOptionActivity.actionStartForResult(this, getString(R.string.mine_info_sex), options, REQUEST_SEX);
			break;
		}
		case R.id.info_rowBirthday:
			openBirthdayDialog();
			break;
		case R.id.info_rowHeight: {
			Intent intent = new Intent(this, MineInfoSetActivity.class);
			intent.putExtra("title", "身高");
			// Started for a result so that its return triggers the delayed reload in
			// onActivityResult.
			startActivityForResult(intent, REQUEST_HEIGHT);
			break;
		}
		case R.id.info_rowWork:
			startActivity(new Intent(this, SetWorkActivity.class));
			break;
		case R.id.info_rowIncome:
			startActivity(new Intent(this, SetIncomeActivity.class));
			break;
		case R.id.info_rowHobby: {
			Intent intent = new Intent(this, GoodAtActivity.class);
			// Current hobbies are passed as a String array under "list", split on commas; before
			// the profile loads, the array is empty.
			intent.putExtra("list", split(personInfo == null ? "" : personInfo.getHobby()));
			startActivity(intent);
			break;
		}
		case R.id.info_rowHometown:
			// 不传 type: 选中的城市由选择页面保存为家乡
			CityChooseActivity.actionStartForResult(this, REQUEST_CITY);
			break;
		case R.id.info_rowTag: {
			Intent intent = new Intent(this, MyTagActivity.class);
			// Tags come from the persionExplanation field, the same value shown in the tag row.
			intent.putExtra("list", split(personInfo == null ? "" : personInfo.getPersionExplanation()));
			startActivity(intent);
			break;
		}
		case R.id.info_rowLevel:
			// Does nothing until the profile has loaded, because every extra comes from
			// personInfo.
			if (personInfo != null) {
				Intent intent = new Intent(this, MyLevelAcitvity.class);
				// exp is always digits, and "0" when the value is missing; see experience.
				intent.putExtra("exp", experience());
				intent.putExtra("sex", notNull(personInfo.getSex()));
				intent.putExtra("tag", notNull(personInfo.getPersionExplanation()));
				intent.putExtra("age", notNull(personInfo.getAge()));
				startActivity(intent);
			}
			break;
		case R.id.info_rowVideo:
			dealWithVideoClick();
			break;
		default:
			break;
		}
	}

	/** 没有视频时去录制; 有视频时去播放, 那里可以重新录制或删除 */
	private void dealWithVideoClick() {
		// With no profile yet, the screen treats the user as having no video, so a tap opens
		// recording.
		if (personInfo == null || TextUtils.isEmpty(personInfo.getVideoAddress())) {
			startActivity(new Intent(this, VideoShowActivity.class));
		} else {
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("has", true);
			intent.putExtra("own", true);
			intent.putExtra("videoaddress", personInfo.getVideoAddress());
			intent.putExtra("videoId", personInfo.getVideoId());
			startActivity(intent);
		}
	}

	private void openOptionWindow() {
		// The popup is built once and reused; visibility is reset on every open so only the camera
		// and album buttons show.
		if (optionWindow == null) {
			optionWindow = new PopupMenuWindow(this);
			optionWindow.setButton1Text("相机");
			optionWindow.setButton2Text("相册");
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
		}
		optionWindow.setButton1Visable(View.VISIBLE);
		optionWindow.setButton2Visable(View.VISIBLE);
		optionWindow.setButton3Visable(View.GONE);
		optionWindow.setButton4Visable(View.GONE);
		optionWindow.show();
	}

	/** 生日: yyyy-MM-dd, 不晚于今天 */
	private void openBirthdayDialog() {
		// These defaults are used unless the shown birthday splits into three numbers on "-"; the
		// unset text splits into one part and keeps them.
		int year = 1990, month = 0, day = 1;
		String[] old = birthday.getText().toString().split("-");
		if (old.length == 3) {
			try {
				year = Integer.parseInt(old[0]);
				// Calendar months start at 0, so "03" becomes 2.
				month = Integer.parseInt(old[1]) - 1;
				day = Integer.parseInt(old[2]);
			} catch (NumberFormatException e) {
				year = 1990;
				month = 0;
				day = 1;
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Month and day are padded to two digits, so picker month index 2 and day 5 give
				// the "-03-05" part.
				String value = year + "-" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "-"
						+ (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
				// This only sends the request; the label changes in doWhenSaveFinish once the
				// server accepts it.
				saveMineInfo("birthday", value);
			}
		}, year, month, day);
		// The latest selectable date is now, so a future birthday cannot be picked.
		dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
		dialog.show();
	}

	private void saveMineInfo(String key, String value) {
		// doWhenSaveFinish later reads "key" and "value" back from the task params, so the request
		// must carry them under those names.
		netRequestFactory.saveMinePersonInfoSingle(token, key, value, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_NICKNAME:
			if (resultCode == RESULT_OK && data != null) {
				// The name is trimmed before the empty check, so a name of only spaces is refused
				// with a toast.
				String name = notNull(data.getStringExtra("text")).trim();
				if (name.equals("")) {
					XtomToastUtil.showShortToast(this, "请输入昵称");
				} else {
					saveMineInfo("nickname", name);
				}
			}
			break;
		case REQUEST_SEX:
			// Cancelling, or returning an empty choice, saves nothing.
			if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("option"))) {
				saveMineInfo("sex", data.getStringExtra("option"));
			}
			break;
		case REQUEST_HEIGHT:
			// 身高页面发出保存请求后立即关闭, 稍后再读一次, 取到保存后的值
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						getPersonInfoFromServer();
					}
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doWhenCropPhotoFinish(int resultCode, Intent data) {
		// Only a completed crop with a path is uploaded; the upload reply is handled as
		// UPLOAD_PICTURE.
		if (resultCode == RESULT_OK && croppedImagePath != null) {
			netRequestFactory.uploadPicture(token, "1", croppedImagePath);
		}
	}

	/**
	 * No progress dialog is shown for any request on this screen, including the reload on every
	 * onResume.
	 */
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_MINE_PERSON_INFO:// 个人资料
			doWhenGetPersonInfoFinish(result);
			break;
		case NetTaskType.UPLOAD_PICTURE:// 上传头像
			doWhenUploadAvatarFinish(result);
			break;
		case NetTaskType.SAVE_MINE_PERSON_INFO:// 保存单项
			doWhenSaveFinish(netTask, result);
			break;
		case NetTaskType.SAVE_PERSONI_INFO_AVATAR:// 保存头像
			doWhenSaveAvatarFinish(netTask, result);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenGetPersonInfoFinish(Object result) {
		MResult<PersonInfo> myResult = (MResult<PersonInfo>) result;
		// A failed or empty reply leaves personInfo and every row unchanged.
		if (myResult.getStatus() != 1 || myResult.getObjects().isEmpty()) {
			return;
		}
		personInfo = myResult.getObjects().get(0);
		CurrentUser user = huaqian.getPersonInfo();
		// 登录时的昵称、性别以服务器为准
		if (!TextUtils.isEmpty(personInfo.getNickName())) {
			user.setNickName(personInfo.getNickName());
			// The title follows the server nickname only when the caller supplied a title;
			// otherwise the default title stays.
			if (!TextUtils.isEmpty(title)) {
				textCenter.setText(personInfo.getNickName());
			}
		}
		if (!TextUtils.isEmpty(personInfo.getSex())) {
			user.setSex(personInfo.getSex());
		}
		// The first picture in picList becomes the avatar; an empty list keeps the current one.
		if (!personInfo.getPicList().isEmpty()) {
			user.setAvatar(personInfo.getPicList().get(0).getImagePath());
		}
		showAvatar(user.getAvatar());
		nickname.setText(notNull(personInfo.getNickName()));
		// Empty fields show the mine_info_unset text through show, except the nickname, which
		// stays blank.
		sex.setText(show(personInfo.getSex()));
		birthday.setText(show(personInfo.getBirthday()));
		// Height gets a "cm" suffix, so "170" shows "170cm".
		height.setText(TextUtils.isEmpty(personInfo.getHeight()) ? getString(R.string.mine_info_unset)
				: personInfo.getHeight() + "cm");
		work.setText(show(personInfo.getWork()));
		income.setText(show(personInfo.getIncome()));
		hobby.setText(show(personInfo.getHobby()));
		hometown.setText(show(personInfo.getHometown()));
		tag.setText(show(personInfo.getPersionExplanation()));
		// The level text is "LV" plus getLevelUtil.getLevel of the digits-only experience value.
		level.setText("LV" + getLevelUtil.getLevel(experience()));
		video.setText(TextUtils.isEmpty(personInfo.getVideoAddress()) ? R.string.mine_info_video_none
				: R.string.mine_info_video_has);
	}

	@SuppressWarnings("unchecked")
	private void doWhenUploadAvatarFinish(Object result) {
		MResult<HuaQianPicture> myResult = (MResult<HuaQianPicture>) result;
		// A successful upload only stores the file; its path still has to be saved as the avatar
		// field.
		if (myResult.getStatus() == 1 && !myResult.getObjects().isEmpty()) {
			// 头像的地址保存为 avatar, type "1" 的回复是 1160
			netRequestFactory.saveMinePersonInfoSingle(token, "avatar", myResult.getObjects().get(0).getImagePath(), "1");
		} else {
			XtomToastUtil.showShortToast(this, "头像上传失败");
		}
	}

	private void doWhenSaveFinish(XtomNetTask netTask, Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() != 1) {
			XtomToastUtil.showShortToast(this, "保存失败");
			return;
		}
		// Key and value are read back from the request params, not from the reply, so the labels
		// show exactly what was sent.
		HashMap<String, String> params = netTask.getParams();
		String key = params.get("key");
		String value = params.get("value");
		if ("nickname".equals(key)) {
			// Nickname and sex are also written into the application's CurrentUser, so the
			// in-memory user matches the server.
			huaqian.getPersonInfo().setNickName(value);
			nickname.setText(value);
		} else if ("sex".equals(key)) {
			huaqian.getPersonInfo().setSex(value);
			sex.setText(value);
		} else if ("birthday".equals(key)) {
			birthday.setText(value);
		}
		XtomToastUtil.showShortToast(this, "保存成功");
		// A reload after every successful save keeps the other rows in step with the server.
		getPersonInfoFromServer();
	}

	private void doWhenSaveAvatarFinish(XtomNetTask netTask, Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			// The avatar URL likewise comes from the request params.
			String url = netTask.getParams().get("value");
			huaqian.getPersonInfo().setAvatar(url);
			showAvatar(url);
			XtomToastUtil.showShortToast(this, "保存成功");
		} else {
			XtomToastUtil.showShortToast(this, "保存失败");
		}
	}

	private void showAvatar(String url) {
		if (!TextUtils.isEmpty(url)) {
			// A new BitmapUtils is created on each call; an empty URL leaves the current image as
			// it is.
			new BitmapUtils(this).display(avatar, url);
		}
	}

	/** 魅力值, 没有时为 "0" */
	private String experience() {
		String exp = personInfo == null ? "" : notNull(personInfo.getEmpirical_value());
		// Anything but plain digits becomes "0": "12" stays "12", while "-3", "1.5" or "" give
		// "0".
		return exp.matches("\\d+") ? exp : "0";
	}

	private String show(String value) {
		return TextUtils.isEmpty(value) ? getString(R.string.mine_info_unset) : value;
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	/** "a,b" → {"a", "b"}; 空串 → 空数组 */
	private static String[] split(String s) {
		// String.split drops trailing empty parts, so "a,b," gives two items, but "a,,b" gives
		// three with an empty middle item.
		return TextUtils.isEmpty(s) ? new String[0] : s.split(",");
	}
}
