/*
 * Lets the user build a need from the option groups of one skill, pick a wanted gender, optionally
 * set a price with a custom keyboard, add free text, and submit it. The option groups come from
 * the "entity2" intent extra or, when that extra is absent, are fetched by secondId and appended
 * when GET_ALL_SKILLS succeeds. Each option's selection flag lives on its SingleSkillEntity4,
 * which the adapter's buttons toggle and getTemp later serialises into the request. A successful
 * save of a priced need opens WayOfPayActivity under request code 102; an unpriced one shows
 * ShowMapView and closes this screen.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.PublishNeedEntity;
import com.alleto.haoyue.entity.SingleSkillEntity2;
import com.alleto.haoyue.entity.SingleSkillEntity3;
import com.alleto.haoyue.entity.SingleSkillEntity4;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;
import com.alleto.haoyue.uicustomviews.KeyboardUtil;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 发布需求界面
 */

public class PublishNeedActivity extends TitleActivity {
	private LinearLayout ketbordLayout;
	private HuaQianApplication huaqian;
	private String token;//用户的token

	private ListView listView;
	private View footView;
	private EditText editText;// 附加要求
	private LinearLayout choice_sex_1,choice_sex_2,choice_sex_3;//选择性别的按钮
	private ImageView choice_sex_img_1,choice_sex_img_2,choice_sex_img_3;
	private ImageView bt_hasPrice;//打开关闭价格的滑动按钮
	private EditText edit_price;//价格
	private LinearLayout edit_price_layout;//包含价格整个存在的界面
	private Button finish;//完成按钮

	/**
	 * Option groups shown in the list; filled either by copying from entity2 in initParameter or
	 * by the network result, and read by the adapter, the validation in dealWithFinishClick and
	 * getTemp.
	 */
	private ArrayList<SingleSkillEntity3> entity3List = new ArrayList<SingleSkillEntity3>();//上一级entity3的list
	private SkillAdapter adapter;

	/**
	 * Empty means no gender chosen, which blocks submission; otherwise one of the three labels
	 * sent as the gender field.
	 */
	private String sele_sex = "";//需求的性别
	/**
	 * Toggled by dealWithHasPiceClick; "1" makes the price field required and routes a successful
	 * save to the payment screen.
	 */
	private String hasPrice = "0";//是否有价格 0无 1有
	/**
	 * Comes from the intent, but is replaced by entity2's id whenever entity2 is present.
	 */
	private String secondId;//上级的id
	private String toUid;
	private TextView unitCost;
	//自定义键盘
	private KeyboardUtil keyBoard ;
	private SingleSkillEntity2 entity2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_need);
		super.onCreate(savedInstanceState);
		
		textRight.setText("取消");
		huaqian = (HuaQianApplication) getApplication();
		if(entity2!=null){
			textCenter.setText(entity2.getName());
		}
		// The default gender is the opposite of the user's own: a user whose sex is "男" starts
		// with "女" (second circle), any other value starts with "男" (first circle).
		token = huaqian.getPersonInfo().getToken();
		if (huaqian.getPersonInfo().getSex().equals("男")) {
			sele_sex = "女";
			dealWithChiceSexClick(2);
		}else {
			sele_sex = "男";
			dealWithChiceSexClick(1);
		}
	}


	@Override
	protected void initParameter() {
		entity2 = (SingleSkillEntity2)getIntent().getSerializableExtra("entity2");
		toUid = getIntent().getStringExtra("toUid");
		// Normalised to an empty string so publishNeed always gets a non-null target uid.
		if(toUid==null){
			toUid="";
		}
		secondId = getIntent().getStringExtra("secondId");
		if(entity2!=null){
			for(int i = 0;i<entity2.getEntitylist3().size();i++){
				entity3List.add(entity2.getEntitylist3().get(i));
			}
			secondId = entity2.getId();
		}else {
			// Without entity2 the groups are loaded asynchronously; the list stays empty until
			// dealWithGetEntity2Result appends them.
			netRequestFactory.getSkillsEntity2(secondId);
		}	
	}

	@Override
	protected void findView() {
		super.findView();
		ketbordLayout = (LinearLayout) findViewById(R.id.ai_keyboard_layout);
		textRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		footView = View.inflate(this, R.layout.footerview_publish_need, null);
		editText = (EditText) footView.findViewById(R.id.editText);
		choice_sex_1 = (LinearLayout) footView.findViewById(R.id.choice_sex_1);
		choice_sex_2 = (LinearLayout) footView.findViewById(R.id.choice_sex_2);
		choice_sex_3 = (LinearLayout) footView.findViewById(R.id.choice_sex_3);
		choice_sex_img_1 = (ImageView) footView.findViewById(R.id.choice_sex_img_1);
		choice_sex_img_2 = (ImageView) footView.findViewById(R.id.choice_sex_img_2);
		choice_sex_img_3 = (ImageView) footView.findViewById(R.id.choice_sex_img_3);
		bt_hasPrice = (ImageView) footView.findViewById(R.id.bt_hasPrice);
		edit_price = (EditText) footView.findViewById(R.id.edit_price);
		edit_price_layout = (LinearLayout) footView.findViewById(R.id.edit_price_layout);
		finish = (Button) findViewById(R.id.finish);
		unitCost=(TextView) footView.findViewById(R.id.unitCost);
	}

	@Override
	protected void setListener() {
		adapter = new SkillAdapter();
		// The footer with gender, price and extra-text controls is added before setAdapter so it
		// appears below the skill groups.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		choice_sex_1.setOnClickListener(this);
		choice_sex_2.setOnClickListener(this);
		choice_sex_3.setOnClickListener(this);
		bt_hasPrice.setOnClickListener(this);
		finish.setOnClickListener(this);
		// The custom keyboard is bound to the price field and the unit label; onBackPressed relies
		// on it existing, so it must be built before the user can press back.
		keyBoard =new KeyboardUtil(PublishNeedActivity.this,this,edit_price,unitCost);
		edit_price.setOnTouchListener(new View.OnTouchListener() {
			
			public  boolean onTouch(View v, MotionEvent event) {
				
				// The original input type is saved so it can be put back once the system keyboard
				// has been suppressed by TYPE_NULL.
				int inputback = edit_price.getInputType(); 
				//关闭默认输入法
				edit_price.setInputType(InputType.TYPE_NULL); 
				//显示自定义键盘
		        keyBoard.showKeyboard();
		        //恢复输入法,防止外出的输入法切换
		        edit_price.setInputType(inputback); 
				
				// Returning true consumes the touch, so the EditText does not handle it and does
				// not raise the system keyboard itself.
				return true;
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
			// Cancel returns RESULT_OK, whereas the left title control closes without setting a
			// result.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bt_hasPrice:
			dealWithHasPiceClick();
			break;
		case R.id.choice_sex_1:
			sele_sex = "男";
			dealWithChiceSexClick(1);
			break;
		case R.id.choice_sex_2:
			dealWithChiceSexClick(2);
			sele_sex = "女";
			break;
		case R.id.choice_sex_3:
			dealWithChiceSexClick(3);
			sele_sex = "不限";
			break;
		default:
			break;
		}
	}
	
	/**
	 *Description: 完成按钮的点击事件
	 */
	private void dealWithFinishClick() {
		// Disabled at once to block repeat submissions; every validation failure below re-enables
		// it, and after a request the save handler or the payment result does.
		finish.setEnabled(false);
		if (!sele_sex.equals("")) {
			String temp = getTemp();
			// hasType records whether a group named "服务类型" exists; if it does, at least one of its
			// options must be selected before submitting.
			boolean hasType = false;
			boolean selectTypeE4 = false;
			for(int i = 0;i<entity3List.size();i++){
				if(entity3List.get(i).getName().equals("服务类型")){
					hasType = true;
					for(int j = 0;j<entity3List.get(i).getEntitylist4().size();j++){
						if(entity3List.get(i).getEntitylist4().get(j).getIsSelected().equals("1")){
							selectTypeE4 = true;
						}
					}
				}
			}
			if(hasType){
				if(!selectTypeE4){
					XtomToastUtil.showShortToast(this, "请选择服务类型");
					finish.setEnabled(true);
					return;
				}
			}
			String lng = huaqian.getPersonInfo().getLng();
			String lat = huaqian.getPersonInfo().getLat();
			String content = editText.getText().toString().trim();
			// Empty extra text is replaced by a fixed placeholder, so the content field is never
			// sent blank.
			if (content.equals("")) {
				content = "无额外需求";
			}
			if (hasPrice.equals("1")) {
				String pirce = edit_price.getText().toString().trim();
				if (pirce.equals("")) {
					XtomToastUtil.showShortToast(this, "请输入价格");
					finish.setEnabled(true);
					return;
				}
				// The price is sent only when the price switch is on; otherwise an empty price
				// string is sent.
				netRequestFactory.publishNeed(token, temp, content,
						secondId, sele_sex, pirce, lng, lat,toUid);
			}else {
				netRequestFactory.publishNeed(token, temp, content,
						secondId, sele_sex, "", lng, lat,toUid);
			}
		} else {
			XtomToastUtil.showShortToast(this, "请选择性别");
			finish.setEnabled(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 102 is the payment screen opened after a priced need is saved; a successful
		// payment closes this screen with RESULT_OK, while a failed or cancelled payment leaves it
		// open with the finish button usable again.
		case 102://支付页面返回
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}else {
				finish.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 *Description: 是否有价格的点击事件
	 */
	private void dealWithHasPiceClick() {
		// Flips between the two states: "0" shows the off image and hides the price row, "1" shows
		// the on image and reveals it.
		if (hasPrice.equals("0")) {
			hasPrice = "1";
			bt_hasPrice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bt_kai));
			edit_price_layout.setVisibility(View.VISIBLE);
		} else {
			hasPrice = "0";
			bt_hasPrice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bt_guan));
			edit_price_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Description: 选择性别的点击事件
	 */
	private void dealWithChiceSexClick(int i) {
		// All three circles are reset first, so exactly one is highlighted for i in 1..3 and none
		// for any other value.
		choice_sex_img_1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sele_un_yuan));
		choice_sex_img_2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sele_un_yuan));
		choice_sex_img_3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sele_un_yuan));
		switch (i) {
		case 1:
			choice_sex_img_1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sele_norm_yuan));
			break;
		case 2:
			choice_sex_img_2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sele_norm_yuan));
			break;
		case 3:
			choice_sex_img_3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sele_norm_yuan));
			break;
		default:
			break;
		}
	}

	// 获得传到后台的字符串
	private String getTemp() {
		// Builds "groupId:optionId,optionId;groupId:..." from selected options only. For example,
		// group 5 with options 7 and 9 selected and group 6 with none gives "5:7,9": "6:" never
		// ends with a comma and is dropped, and the trailing semicolon is trimmed.
		String temp = "";
		for (int i = 0; i < entity3List.size(); i++) {
			String temp1 = entity3List.get(i).getId() + ":";
			ArrayList<SingleSkillEntity4> list = entity3List.get(i).getEntitylist4();

			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getIsSelected().equals("1")) {

					temp1 = temp1 + list.get(j).getId() + ",";
				}
			}
			if (temp1.endsWith(",")) {
				temp1 = temp1.substring(0, temp1.length() - 1);
				temp = temp + temp1 + ";";
			}
		}
		if (temp.endsWith(";")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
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
		case NetTaskType.GET_ALL_SKILLS:
			dealWithGetEntity2Result(result);
			break;
		case NetTaskType.SAVE_NEED:
			dealWithSaveNeedResult(result);
			break;

		default:
			break;
		}
	}
	
	/**
	 *Description:获得上级二级服务项的结果
	 */
	private void dealWithGetEntity2Result(Object result) {
		@SuppressWarnings("unchecked")
		MResult<SingleSkillEntity3> myResult = (MResult<SingleSkillEntity3>) result;
		// Only a status of 1 with a non-empty list changes the screen; the title then comes from
		// the "title" extra, because no entity2 supplied a name.
		if (myResult.getStatus() == 1) {
			if(myResult.getObjects().size()!=0){
				textCenter.setText(getIntent().getStringExtra("title"));
				for(int i = 0;i<myResult.getObjects().size();i++){
					entity3List.add(myResult.getObjects().get(i));
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 *Description:保存需求的结果
	 */
	private void dealWithSaveNeedResult(Object result) {
		@SuppressWarnings("unchecked")
		MResult<PublishNeedEntity> myResult = (MResult<PublishNeedEntity>) result;
		// getObjects().get(0) assumes a successful save returns at least one PublishNeedEntity,
		// carrying the need id for payment or the people list for the map.
		if (myResult.getStatus() == 1) {
			if(hasPrice.equals("1")){
				Intent intent = new Intent();
				intent.setClass(this, WayOfPayActivity.class);
				intent.putExtra("sum", edit_price.getText().toString().trim());
				intent.putExtra("type", "1");
				intent.putExtra("payType", "0");
				intent.putExtra("need_id", myResult.getObjects().get(0).getNeed_id());
				startActivityForResult(intent, 102);
			}else {
				XtomToastUtil.showLongToast(this, "需求发布成功");
				Intent intent = new Intent();
				intent.setClass(this, ShowMapView.class);
				intent.putExtra("peoples", myResult.getObjects().get(0).getPeoples());
				startActivity(intent);
				finish();
			}
		}else {
			finish.setEnabled(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first hides the custom price keyboard if it is showing; only a second back closes
		// the screen.
		if(keyBoard.keyboardState()){
			keyBoard.hideKeyboard();
		}else {
			finish();
		}
	}
	//针对listview的adapter
	class SkillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entity3List.size();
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
			// A new row is inflated on every call and convertView is ignored, so each row is
			// rebuilt from the entity flags.
			View view = View.inflate(PublishNeedActivity.this,
					R.layout.item_set_skill, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			FlowRadioGroup skill = (FlowRadioGroup) view
					.findViewById(R.id.skill);
			name.setText(entity3List.get(position).getName());
			fitSkill(skill, entity3List.get(position).getEntitylist4());
			return view;
		}

		// 适配该项下的选项按钮
		private void fitSkill(FlowRadioGroup view, ArrayList<SingleSkillEntity4> List) {
			// Existing children are cleared so the option buttons are not added twice to the same
			// group view.
			view.removeAllViews();

			if (List.size() != 0) {
				for (int i = 0; i < List.size(); i++) {
					final SingleSkillEntity4 entity4 = List.get(i);
					String text = entity4.getName();
					final RadioButton serviceBt1 = new RadioButton(PublishNeedActivity.this);
					serviceBt1.setButtonDrawable(android.R.color.transparent);
					serviceBt1.setText(text);
					// The initial look comes from the entity's flag: "0" shows the gray style and
					// any other value the yellow style. This matches getTemp, which counts only
					// "1" as selected.
					if (entity4.getIsSelected().equals("0")) {
						serviceBt1.setTextColor(Color.parseColor("#989898"));
						serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
					} else {
						serviceBt1.setTextColor(Color.parseColor("#ffffff"));
						serviceBt1.setBackgroundResource(R.drawable.bg_view_yellow);
					}
					
					serviceBt1.setTextSize(10);
					serviceBt1.setGravity(Gravity.CENTER);
					
					// Options with an empty name still get a button, but it is hidden.
					if (text.equals("") || text.length() == 0) {
						serviceBt1.setVisibility(View.GONE);
					}
					serviceBt1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A tap writes the new state back to the shared entity, so getTemp and
							// the service-type check see it without any other bookkeeping.
							if (entity4.getIsSelected().equals("0")) {
								entity4.setIsSelected("1");
								serviceBt1.setTextColor(Color.parseColor("#ffffff"));
								serviceBt1.setBackgroundResource(R.drawable.bg_view_yellow);
							} else {
								entity4.setIsSelected("0");
								serviceBt1.setTextColor(Color.parseColor("#989898"));
								serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
							}
						}
					});
					view.addView(serviceBt1);
				}
			}
		}
	}
}
