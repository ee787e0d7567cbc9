/*
 * Form for publishing or editing a service. The user picks a type in ChoiceServiceType, chooses a
 * reward gift from the list fetched at start and writes a summary; publish() then sends these with
 * the current position. A non-empty actId marks an edit. The original gift arrives only as a name,
 * so doWhenGetGiftsFinish looks up its id once the list is loaded. The button is disabled while
 * publishing, and success returns RESULT_OK.
 */
package com.alleto.haoyue.activity4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.entity.Position;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 发布服务（旧版）：选服务类型、选赏金礼物、写服务说明后发布。
 * 带 "actid" 时为编辑已发布的服务，"typename"、"summary"、"giftName" 为原来的内容。
 */
public class PublishServerActivity extends TitleActivity {
	/**
	 * 101 does not clash with TitleActivity's photo codes, which are 0x101 to 0x103.
	 */
	private static final int CHOOSE_TYPE = 101;

	private HuaQianApplication huaqian;
	private TextView typeView;
	private TextView giftView;
	private EditText summaryView;
	private Button publishBtn;

	/** 编辑时服务的id，新发布为空 */
	private String actId = "";
	private String typeName = "";
	private String giftName = "";
	/**
	 * Stays empty until a gift is picked in the dialog or matched by name, and publish refuses to
	 * send while it is empty.
	 */
	private String giftId = "";
	private ArrayList<GiftType> gifts = new ArrayList<GiftType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must come before super.onCreate, because TitleActivity binds the title bar
		// from it.
		setContentView(R.layout.activity_publish_server);
		super.onCreate(savedInstanceState);
		// actId, typeName and giftName come from the extras read in initParameter, and empty
		// values mean a new service.
		textCenter.setText(TextUtils.isEmpty(actId) ? "发布服务" : "编辑服务");
		typeView.setText(typeName);
		giftView.setText(giftName);
		summaryView.setText(inIntent.getStringExtra("summary"));
		// 礼物列表：选择赏金用
		netRequestFactory.getGiftType("0");
	}

	@Override
	protected void initParameter() {
		huaqian = (HuaQianApplication) getApplication();
		if (inIntent.getStringExtra("actid") != null) {
			actId = inIntent.getStringExtra("actid");
		}
		if (inIntent.getStringExtra("typename") != null) {
			typeName = inIntent.getStringExtra("typename");
		}
		if (inIntent.getStringExtra("giftName") != null) {
			giftName = inIntent.getStringExtra("giftName");
		}
	}

	@Override
	protected void findView() {
		// super runs first so that textLeft exists when setListener uses it.
		super.findView();
		typeView = (TextView) findViewById(R.id.serviceType);
		giftView = (TextView) findViewById(R.id.serviceGift);
		summaryView = (EditText) findViewById(R.id.serviceSummary);
		publishBtn = (Button) findViewById(R.id.publishServer);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		typeView.setOnClickListener(this);
		giftView.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.serviceType:
			Intent intent = new Intent(this, ChoiceServiceType.class);
			intent.putExtra("type", "service");
			startActivityForResult(intent, CHOOSE_TYPE);
			break;
		case R.id.serviceGift:
			chooseGift();
			break;
		case R.id.publishServer:
			publish();
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务器给的礼物中选一个作赏金
	 */
	private void chooseGift() {
		if (gifts.size() == 0) {
			XtomToastUtil.showShortToast(this, "没有可选的礼物");
			return;
		}
		// names follows the order of gifts, so the dialog's which indexes both. A pick sets the
		// name, the id and the label together.
		final String[] names = new String[gifts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = gifts.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("选择赏金")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						giftName = names[which];
						giftId = gifts.get(which).getId();
						giftView.setText(giftName);
					}
				}).show();
	}

	private void publish() {
		String summary = summaryView.getText().toString().trim();
		if (TextUtils.isEmpty(typeName)) {
			XtomToastUtil.showShortToast(this, "请选择服务类型");
			return;
		}
		if (TextUtils.isEmpty(giftId)) {
			XtomToastUtil.showShortToast(this, "请选择赏金");
			return;
		}
		if (TextUtils.isEmpty(summary)) {
			XtomToastUtil.showShortToast(this, "请填写服务说明");
			return;
		}
		// Without a known position, the coordinates and the city are sent as empty strings.
		String lng = "";
		String lat = "";
		String location = "";
		Position position = huaqian.getPosition();
		if (position != null) {
			lng = position.getLng();
			lat = position.getLat();
			location = position.getCity();
		}
		// Disabled so a second tap cannot send a duplicate. callBackForFinish enables it again
		// when the publish task finishes.
		publishBtn.setEnabled(false);
		netRequestFactory.publishService(huaqian.getPersonInfo().getToken(), actId,
				typeName, giftId, summary, lng, lat, location);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so TitleActivity still handles its own photo request codes.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_TYPE && resultCode == RESULT_OK && data != null) {
			typeName = data.getStringExtra("typeName");
			typeView.setText(typeName);
			// 该类型的服务说明提示
			String hint = data.getStringExtra("content_activity");
			if (!TextUtils.isEmpty(hint)) {
				summaryView.setHint(hint);
			}
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		// Only the publish task re-enables the button; the gift list request leaves it alone.
		if (netTask.getType() == NetTaskType.PUBLISH_SERVICE) {
			publishBtn.setEnabled(true);
		}
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.PUBLISH_SERVICE:
			doWhenPublishFinish(result);
			break;
		case NetTaskType.GET_OTHER_GIFT_TYPE:
			doWhenGetGiftsFinish(result);
			break;
		default:
			break;
		}
	}

	private void doWhenPublishFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showShortToast(this, "发布成功");
			// RESULT_OK tells a caller that started this screen for a result that the service was
			// saved.
			setResult(RESULT_OK);
			finish();
		} else {
			XtomToastUtil.showShortToast(this, myResult.getMsg());
		}
	}

	@SuppressWarnings("unchecked")
	private void doWhenGetGiftsFinish(Object result) {
		MResult<GiftType> myResult = (MResult<GiftType>) result;
		// A failed fetch keeps the earlier list, which is empty on first load, so chooseGift then
		// reports that no gifts are available.
		if (myResult.getStatus() != 1) {
			return;
		}
		gifts.clear();
		gifts.addAll(myResult.getObjects());
		// 编辑时按原来的礼物名找回礼物id
		for (GiftType gift : gifts) {
			// giftId is filled only while it is empty, so the first gift with the original name
			// wins and a gift the user already picked is not replaced.
			if (TextUtils.isEmpty(giftId) && giftName.equals(gift.getName())) {
				giftId = gift.getId();
			}
		}
	}
}
