/*
 * Lets the user pick a skill from a list passed in the intent, enter a count of up to 100, and
 * send it to the user named in the "toUid" extra. The count field is watched so that the price
 * shows as twice the count and bad input is cleared or capped. The save reply branches on sign:
 * "0" opens WayOfPayActivity with code 102. Any other sign shows a success panel for about half a
 * second, using a background thread and the handler. Both paths then fetch the receiver's profile
 * and open ChatActivity with the packet id, skill and count before finishing.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byl.testdate.widget.ArrayWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class SendRedBaseSkillActivity extends TitleActivity{

	private RelativeLayout choice_style,choice_Layout,exp_Layout;
	private ImageView style_arrow,exp_close;
	private TextView skillName,money,cancel,ok;
	private WheelView year;
	private EditText edit_num;
	private Button finish;
	private HuaQianApplication huaqian;
	private LinearLayout successLayout;
	/**
	 * Skill names from the "list" extra. The list may be null or empty, in which case no picker is
	 * set up.
	 */
	private ArrayList<String> skills;
	/**
	 * Id from the save reply, later passed to ChatActivity.
	 */
	private String redPacketId;

	private String toUid;
	
	/**
	 * Only logs the wheel position when scrolling stops. The selected skill is read from the wheel
	 * when ok is tapped.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			System.out.println("" + wheel.getCurrentItem());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_redpacket);
		huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		textCenter.setText("送红酒");
		textRight.setText("红酒说明");
		// The key includes the user id, so the explanation panel appears automatically only on
		// that user's first visit. The flag is saved right after the panel is shown, and the right
		// title text can reopen the panel later.
		String key = huaqian.getPersonInfo().getuId() + "_first_sendRedPacket";
		if(!XtomSharedPreferencesUtil.getboolean(this, key)){
			exp_Layout.setVisibility(View.VISIBLE);
			XtomSharedPreferencesUtil.save(this, key, true);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		exp_close = (ImageView) findViewById(R.id.exp_close);
		exp_Layout = (RelativeLayout) findViewById(R.id.exp_Layout);
		choice_style = (RelativeLayout) findViewById(R.id.choice_style);
		skillName = (TextView) findViewById(R.id.skillName);
		edit_num = (EditText) findViewById(R.id.edit_num);
		money = (TextView) findViewById(R.id.money);
		finish = (Button) findViewById(R.id.finish);
		choice_Layout = (RelativeLayout) findViewById(R.id.choice_Layout);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		style_arrow = (ImageView) findViewById(R.id.style_arrow);
		successLayout = (LinearLayout) findViewById(R.id.successLayout);
		
		// fitWheelView reads skills, so it depends on initParameter having filled that list before
		// findView runs.
		fitWheelView();
	}
	
	private void fitWheelView() {
		// With no skills, the wheel field year is never assigned. In that case the picker panel is
		// never shown (see the choice_style case), which keeps the ok case from reading year.
		if(skills == null || skills.size() == 0){
			skillName.setHint("");
			style_arrow.setVisibility(View.INVISIBLE);
		}else{
			skillName.setText(skills.get(0));
			style_arrow.setVisibility(View.VISIBLE);
			String[] skillsArray = skills.toArray(new String[] {});
			year = (WheelView) findViewById(R.id.year);
			// Copies the list into an array for the wheel adapter. On this non-cyclic wheel, each
			// index matches the list index used later in onClick.
			year.setAdapter(new ArrayWheelAdapter<String>(skillsArray));
			year.setLabel("");
			year.setCyclic(false);
			year.addScrollingListener(scrollListener);
		}
	}

	@Override
	protected void initParameter() {
		skills = (ArrayList<String>) getIntent().getSerializableExtra("list");
		toUid = getIntent().getStringExtra("toUid");
	}

	@Override
	protected void setListener() {
		exp_close.setOnClickListener(this);
		textRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		finish.setOnClickListener(this);
		choice_style.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		edit_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Moves the cursor to the end of the text before each edit.
				Selection.setSelection(edit_num.getText(),edit_num.getText().length());	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows a zero price.
				if(s.toString().length() == 0){
					money.setText("￥0.00");
				}else{
					Selection.setSelection(s,s.length());	
					System.out.println("s.toString()::" + s.toString());
					// A leading zero is rejected by clearing the field. Clearing fires this
					// watcher again with empty text, which resets the price to ￥0.00.
					if(s.toString().startsWith("0")){
						XtomToastUtil.showLongToast(SendRedBaseSkillActivity.this, "请输入正确的数字");
						s.clear();
					}else{
						// Counts above 100 are replaced by "100". setText fires the watcher again,
						// and that second pass shows ￥200.00.
						if(Integer.parseInt(s.toString()) > 100){
							XtomToastUtil.showLongToast(SendRedBaseSkillActivity.this, "最多送100杯红酒");
							edit_num.setText("100");
							Selection.setSelection(s,s.length());
							
						}else{
							// The price is twice the count followed by .00, so 7 shows ￥14.00.
							money.setText("￥" + Integer.parseInt(s.toString()) * 2 + ".00");
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.finish:
			dealWithFinishClick();
			break;
		case R.id.textRight:
			exp_Layout.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel:
			choice_Layout.setVisibility(View.GONE);
			break;
		case R.id.ok:
			// Copies the wheel's current entry into the skill field, using the wheel index
			// directly as the list index.
			skillName.setText(""+skills.get(year.getCurrentItem()));
			choice_Layout.setVisibility(View.GONE);
			break;
		case R.id.choice_style:
			// The picker opens only when there are skills, the same condition under which
			// fitWheelView sets up year.
			if(skills != null && skills.size() != 0){
				choice_Layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.exp_close:
			exp_Layout.setVisibility(View.GONE);
			break;
		}
	}

	private void dealWithFinishClick() {
		String skill = skillName.getText().toString().trim();
		// Empty text and a lone "0" are refused. The watcher has already cleared other leading
		// zeros and capped the value, so any count sent is between 1 and 100.
		if(edit_num.getText().toString().equals("0") || edit_num.getText().toString().equals("")){
			XtomToastUtil.showLongToast(SendRedBaseSkillActivity.this, "请输入杯数");
		}else{
			netRequestFactory.saveRedPacket(huaqian.getPersonInfo().getToken(),
					toUid,skill,edit_num.getText().toString());
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_RED_PACKET:
			BaseResult myResult = (BaseResult) result;
			String sign = "";
			if(myResult.getStatus() == 1){
				JSONObject myJsonObject;
				try {
					myJsonObject = new JSONObject(myResult.getInfo());
					// Unlike SendRedActivity, this screen reads the id as a string.
					redPacketId = EFrameBaseEntity.getString(myJsonObject, "id");
					sign = EFrameBaseEntity.getString(myJsonObject, "sign");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("redPacketId:" + redPacketId + "sum:" + Integer.parseInt(edit_num.getText().toString()) * 2);
				// A sign of "0" means payment comes first. Any other sign, including an empty one
				// left by a JSON parse failure, goes straight to the success panel.
				if(sign.equals("0")){
					Intent intent = new Intent();
					intent.setClass(this, WayOfPayActivity.class);
					intent.putExtra("sum", Integer.parseInt(edit_num.getText().toString()) * 2 + "");
					intent.putExtra("type", "2");
					intent.putExtra("payType", "2");
					intent.putExtra("red_id", redPacketId);
					startActivityForResult(intent,102);
				}else{
					successLayout.setVisibility(View.VISIBLE);
					// The thread waits 500 ms off the main thread. Then the handler hides the
					// panel and requests the receiver's profile.
					new Thread(new ThreadShow()).start();
				}
			}
			break;
		case NetTaskType.GET_MSG_PERSON_INFO:
			// Only the first profile is used. It opens the chat with the packet id, chosen skill
			// and count, and then this screen closes.
			MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
			if(infos.getStatus() == 1){
				if(infos.getObjects().size() != 0){
					MsgPersonInfos info = infos.getObjects().get(0);
					ChatActivity.actionStart(this, info.getUid(),info.getNickname(),
							info.getAvatar(), info.getVideo(),"sendPacket",redPacketId,
							skillName.getText().toString(),edit_num.getText().toString());
					finish();
				}
			}
			break;
		}
	}
	
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			// After a successful payment, the code moves on to the profile request, as the
			// no-payment path does after its delay. For any other result, the finish button is
			// enabled again so the user can retry.
			if(resultCode == RESULT_OK){
				netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), toUid);
			}else{
				finish.setEnabled(true);
			}
			break;
		}
	}
	
	/**
	 * The handler is created on the main thread along with this activity, so handleMessage runs
	 * there and may update views. It reacts only to what == 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				successLayout.setVisibility(View.GONE);
				netRequestFactory.getMsgPersonInfo(huaqian.getPersonInfo().getToken(), toUid);
			}
		};
	};
	
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			try {
				// Sleeps on the background thread, keeping the success panel visible for about 500
				// ms before the handler is told to continue.
				Thread.sleep(500);
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
