/*
 * Lets the user pick a skill on a wheel and enter a cup count from 1 to 100, with the price shown
 * live as count × 2, then sends both through saveRedPacket. A successful save either opens a
 * payment screen (when the response sign is "0") or shows a success layout for 500 ms; both paths
 * then fetch the recipient's info and open a chat that carries redPacketId, the skill text and the
 * count. skills and toUid come from the launching intent, and fitWheelView reads skills, so
 * initParameter must have filled them before findView runs. redPacketId is written by the save
 * response and read later when the chat is started.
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

/**
 *
 * 发红包
 */
public class SendRedPacketActivity extends TitleActivity {
	
	private ImageView exp_close;
	private RelativeLayout exp_Layout;
	
	private RelativeLayout choice_style,//选择之策划还是化妆
	choice_Layout;//选择，确定、取消布局
	private TextView skillName,//技能名称
	money,//钱数
	cancel,//取消
	ok;//确定
	private EditText edit_num;//数量
	private ImageView style_arrow;//向下的箭头
	private Button finish;
	private LinearLayout successLayout; //发送成功
	
	/*滚轮*/
	 private WheelView year;
     private ArrayList<String> skills;
     OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				System.out.println("" + wheel.getCurrentItem());
			}
		};
		
		private String toUid;
		/*
		 * 获取到的红包id
		 */
		private String redPacketId;
		private HuaQianApplication huaqian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_redpacket);
		huaqian = (HuaQianApplication)getApplication();
		// exp_Layout is used just below, after super.onCreate, so findView must already have bound
		// it by this point.
		super.onCreate(savedInstanceState);
		textCenter.setText("送红酒");
		textRight.setText("红酒说明");
		
		//第一次调用显示说明页面
		String firstStr=huaqian.getPersonInfo().getuId()+"_first_sendRedPacket";
		if(!XtomSharedPreferencesUtil.getboolean(this,firstStr)){
			exp_Layout.setVisibility(View.VISIBLE);
			XtomSharedPreferencesUtil.save(this, firstStr, true);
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
		fitWheelView();
	}

	/**
	 * With a non-empty list, the first skill is preselected and the wheel gets a non-cyclic
	 * adapter over the same strings, so wheel index i maps to skills.get(i). With null or empty
	 * skills, year is never assigned and the arrow is hidden.
	 */
	private void fitWheelView() {
		if(skills!=null&&skills.size()!=0){
			skillName.setText(skills.get(0));
			style_arrow.setVisibility(View.VISIBLE);
			String[] skillsArray = skills.toArray(new String[] {});
			year = (WheelView) findViewById(R.id.year);
			year.setAdapter(new ArrayWheelAdapter<String>(skillsArray));
			year.setLabel("");// 单位
			year.setCyclic(false);// 不可循环
			year.addScrollingListener(scrollListener);
		}else{
			skillName.setHint("");
			style_arrow.setVisibility(View.INVISIBLE);
		}
				
	}

	@Override
	protected void initParameter() {
		// The extra is cast unchecked and may be null when the caller sends no list; fitWheelView
		// handles both null and empty.
		skills = (ArrayList<String>)getIntent().getSerializableExtra("list");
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Moves the cursor to the end before each edit, so typed digits are appended.
				Selection.setSelection(edit_num.getText(), edit_num.getText().length()); 
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows ￥0.00. A leading 0 is refused by clearing the field. Values
				// above 100 are reset to "100", which fires this watcher again and shows ￥200.00.
				// Otherwise the price is count × 2, for example "7" gives "￥14.00"; non-digit
				// input would make parseInt throw.
				if(s.toString().length()==0){
					money.setText("￥0.00");
				}else{
					Selection.setSelection(s, s.length()); 
					System.out.println("s.toString()::"+s.toString());
					if(s.toString().startsWith("0")){
						XtomToastUtil.showLongToast(SendRedPacketActivity.this, "请输入正确的数字");
						s.clear();
					}else if(Integer.parseInt(s.toString())>100){
						XtomToastUtil.showLongToast(SendRedPacketActivity.this, "最多送100杯红酒");
						edit_num.setText("100");
						Selection.setSelection(s, s.length()); 
					}else{
						money.setText("￥"+Integer.parseInt(s.toString())*2+".00");
					}
				}
			}
		}); 
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.finish:
			dealWithFinishClick();
			break;
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			exp_Layout.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel:
			choice_Layout.setVisibility(View.GONE);
			break;
		case R.id.ok:
			// Copies the wheel's current row into skillName. year exists here only because
			// choice_style opens this panel only when skills is non-empty.
			skillName.setText(""+skills.get(year.getCurrentItem()));
			choice_Layout.setVisibility(View.GONE);
			break;
		case R.id.choice_style:
			if(skills!=null&&skills.size()!=0)
			choice_Layout.setVisibility(View.VISIBLE);
			break;
		case R.id.exp_close:
			exp_Layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * 处理发送点击事件。
	 */
	private void dealWithFinishClick() {
			String skill = skillName.getText().toString().trim();
			// Only blank or exactly "0" needs checking here, because the text watcher already
			// clears any value that starts with 0. The skill sent may be empty when no skills were
			// supplied.
			if(edit_num.getText().toString().equals("0") || 
					edit_num.getText().toString().equals("")){
				XtomToastUtil.showLongToast(this, "请输入杯数");
			}else{
				netRequestFactory.saveRedPacket(
					huaqian.getPersonInfo().getToken(), toUid,
					skill,
					edit_num.getText().toString());
			}
	
	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, final Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SAVE_RED_PACKET:
			final BaseResult myResult = ((BaseResult) result);
			// sign starts empty, so if the info JSON fails to parse, the code takes the
			// non-payment branch and redPacketId keeps its previous value.
			String sign = "";
			if (myResult.getStatus()== 1 ) {
				try {
					JSONObject myJsonObject = new JSONObject(myResult.getInfo());
					redPacketId = EFrameBaseEntity.getString(myJsonObject, "id");
					sign = EFrameBaseEntity.getString(myJsonObject, "sign");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("redPacketId:"+redPacketId+"sum:"+Integer.parseInt(edit_num.getText().toString())*2);
				// On sign "0" the payment screen gets the total as a string, for example 5 cups
				// gives "10". Its result comes back under request code 102 in onActivityResult.
				if(sign.equals("0")){
					Intent intent = new Intent();
					intent.setClass(this, WayOfPayActivity.class);
					intent.putExtra("sum", Integer.parseInt(edit_num.getText().toString())*2+"");
					intent.putExtra("type", "2");
			        intent.putExtra("payType", "2");
			        intent.putExtra("red_id", redPacketId);
			        startActivityForResult(intent, 102);
				}else{
					// The success layout stays up until ThreadShow posts message 1 about 500 ms
					// later.
					successLayout.setVisibility(View.VISIBLE);
					new Thread(new ThreadShow()).start();
				}
			}
			break;

		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Created as a field while the activity is being built on the main thread, so handleMessage
	 * runs there and may touch views. Message 1 hides the success layout and starts the same
	 * person-info request that follows a successful payment.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				successLayout.setVisibility(View.GONE);
				netRequestFactory.getMsgPersonInfo(
						huaqian.getPersonInfo().getToken(), toUid);
			}
		}
	} ;
	/**
	 * Sleeps off the main thread so the UI stays responsive, then hands control back through
	 * handler.
	 */
	class ThreadShow implements Runnable{

		@Override
		public void run() {
			try {
				Thread.sleep(500);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Only the first returned object is used. If the status is not 1 or the list is empty, nothing
	 * happens and the activity stays open.
	 */
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;

		if (infos.getStatus() == 1 && infos.getObjects().size()!=0) {
			MsgPersonInfos info = infos.getObjects().get(0);
			ChatActivity.actionStart(this, info.getUid(),
					info.getNickname(), info.getAvatar(),
					info.getVideo(),"sendPacket",redPacketId,skillName.getText().toString(),edit_num.getText().toString());
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 is the payment screen. RESULT_OK continues to the person-info request and then the
		// chat; any other result keeps the user here with the send button enabled.
		switch (requestCode) {
		case 102:
			if(resultCode == RESULT_OK){
				netRequestFactory.getMsgPersonInfo(
						huaqian.getPersonInfo().getToken(), toUid);
			}else{
				finish.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}
}
