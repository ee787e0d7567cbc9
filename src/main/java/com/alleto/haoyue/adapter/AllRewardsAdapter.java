/*
 * Builds one list row per reward, filling in the poster's avatar, nickname and level, the age of
 * the post, the gift's price and image, and a status area driven by the reward's locked code.
 * Whether the reward belongs to the logged-in user decides what the status area says and what
 * tapping it does. Every click handler first checks login and opens LoginActivity when the user is
 * logged out. Otherwise the tap is passed to the ItemActionListener4 given to
 * setTrendActionListener, or ChoiceRewardP is opened directly.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.ChoiceRewardP;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.common.getRewardColor;
import com.alleto.haoyue.entity.AllRewardsItem;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.listener.LeveDetailMsgListener;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomToastUtil;

public class AllRewardsAdapter extends EFrameArrayAdapter<AllRewardsItem>{

	private ItemActionListener4 itemActionListener = null;
	private LeveDetailMsgListener leveDetailMsgListener = null;
	private Activity activity;
	private ArrayList<AllRewardsItem> list;
	private HuaQianApplication huaqian;
	
	public AllRewardsAdapter(Context context, int resource,List<AllRewardsItem> objects) {
		super(context, resource, objects);
		// The cast needs objects to be an ArrayList, or it throws ClassCastException; getView
		// reads rows from this same list object, not from a copy.
		list = (ArrayList<AllRewardsItem>) objects;
		// The context passed in must be an Activity, because the application object is read from
		// it on the next line.
		activity = (Activity) inputContext;
		huaqian = (HuaQianApplication) activity.getApplication();
	}

	public LeveDetailMsgListener getLeveDetailMsgListener() {
		return leveDetailMsgListener;
	}

	public void setLeveDetailMsgListener(LeveDetailMsgListener leveDetailMsgListener) {
		this.leveDetailMsgListener = leveDetailMsgListener;
	}

	/**
	 * This listener receives the message-board, sign-up and whole-row taps; while it is null those
	 * taps do nothing after the login check.
	 */
	public void setTrendActionListener(ItemActionListener4 itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	public ItemActionListener4 getItemActionListener() {
		return itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("PersonTrendsListSimAdapter");
		// convertView is ignored, so every call inflates and wires up a brand-new row.
		View view = View.inflate(inputContext, resourceId, null);
		
		
		//申明组件
		ImageView portraitPic1 = (ImageView)view.findViewById(R.id.portraitPic);
		TextView nickname1 = (TextView)view.findViewById(R.id.nickname);
		TextView level1 = (TextView)view.findViewById(R.id.level);
		TextView lastlogintime1 = (TextView)view.findViewById(R.id.lastlogintime);
		TextView rewardType1 = (TextView)view.findViewById(R.id.rewardType);
		TextView rewardExp1 = (TextView)view.findViewById(R.id.rewardExp);
		ImageView giftIamge1 = (ImageView)view.findViewById(R.id.giftIamge);
		ImageView applyImage = (ImageView)view.findViewById(R.id.applyImage);
		TextView applyTv = (TextView)view.findViewById(R.id.applyTv);
		TextView attendNum = (TextView)view.findViewById(R.id.attendNum);
		TextView giftValue = (TextView)view.findViewById(R.id.giftValue);
		RelativeLayout leveMessages = (RelativeLayout)view.findViewById(R.id.leveMessages);
		RelativeLayout applyLayout = (RelativeLayout)view.findViewById(R.id.applyLayout);
		RelativeLayout contentLayout = (RelativeLayout)view.findViewById(R.id.contentLayout);
		TextView leveMsgTv = (TextView)view.findViewById(R.id.leveMsgTv);
		
		
		
//		获取数据
		AllRewardsItem reward = list.get(position);
		leveMsgTv.setText("留言("+reward.getMessage_count()+")");
		contentLayout.setBackgroundColor(getRewardColor.getColor(reward.getTypename()));
		// 设置头像
		final BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(portraitPic1, reward.getAvatar());
		// 设置昵称
		nickname1.setText(reward.getF_nickname());
		// 设置等级
		level1.setText("LV"+getLevelUtil.getLevel(reward.getEmpirical_value()));
		level1.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(reward.getSex())));
		//发布时间
		String lltime = EFrameTimeUtil.getSurplusTime(reward.getCreate_time());
		lastlogintime1.setText(lltime);
		//设置奖励金额
		giftValue.setText((huaqian.getOtherGiftsConstant().getPrice(reward.getGift_id())/1000)+"K"+"金币");
		//设置奖励类型和要求
		rewardType1.setText(reward.getTypename());
		rewardExp1.setText(reward.getSummary());
		//设置礼品图片
		String imagePath =huaqian.getOtherGiftsConstant().getImage(reward.getGift_id());
		BitmapUtils utis = new BitmapUtils(inputContext);
		utis.display(giftIamge1, imagePath);
		
		//判断是否是 自己的悬赏
		boolean isMyReward = false;
		// The uid comparison only happens when someone is logged in, so a logged-out viewer never
		// counts as the owner; this check casts the context to FrontPageFragmentActivity.
		if(EFrameCommonUtil.hasLogin((FrontPageFragmentActivity )inputContext)){
			if(reward.getUid().equals(huaqian.getPersonInfo().getuId())){
				isMyReward = true;
			}
		}
		
		// A locked value that is not numeric throws NumberFormatException; codes other than 1 to 3
		// leave the status views as the layout defines them.
		int state = Integer.parseInt(reward.getLocked());
		
		switch (state) {
		//1 为可报名 2为 选择获胜者 3为确认获奖人
		case 1:
			applyImage.setVisibility(View.VISIBLE);
			applyTv.setText("报名("+reward.getCount()+"人)");
			applyTv.setTextColor(Color.parseColor("#c6c6c6"));
			if(isMyReward){
				applyImage.setVisibility(View.GONE);
				applyTv.setText("选择获胜者");
			}
			break;
		// For a viewer who is not the owner, state 2 has no break and falls through into case 3.
		case 2:
			if(isMyReward){
				applyImage.setVisibility(View.GONE);
				applyTv.setText("选择获胜者");
				applyTv.setTextColor(Color.parseColor("#c6c6c6"));
				break;
			}
			// 非发布者与状态3显示相同
		case 3:
			applyTv.setText("获胜者: ");
			// The winner's nickname is appended only when success_uid is neither "0" nor empty;
			// otherwise the label stays "获胜者: " with nothing after it.
			if (!reward.getSuccess_uid().equals("0")&&!reward.getSuccess_uid().equals("")) {
				applyTv.setText("获胜者: "+reward.getNickname());
			}
			applyImage.setVisibility(View.GONE);
			applyTv.setTextColor(Color.parseColor("#c6c6c6"));
			break;
		default:
			break;
		}
		//个人头像
		portraitPic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EFrameCommonUtil.hasLogin((Activity)inputContext)) {
					LoginActivity.actionStart(inputContext);
					return;
				}
				PersonInfoDetailActivity.actionStart(inputContext, reward.getUid());
			}
		});
		
		//留言板
		leveMessages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!EFrameCommonUtil.hasLogin((Activity)inputContext)) {
					LoginActivity.actionStart(inputContext);
					return;
				}
				
				if (itemActionListener != null) {
					// The "leveMsg" tag tells the listener this came from the message board, while
					// a tap on the whole row sends an empty tag.
					itemActionListener.lookRewardDetail(reward.getId(), position, "leveMsg");
				}
					
			}
		});
		
		//报名按钮 和 选择获奖者
		final boolean isMy = isMyReward;
		applyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!EFrameCommonUtil.hasLogin((Activity)inputContext)) {
					LoginActivity.actionStart(inputContext);
					return;
				}
				
				// Only a viewer who is not the owner can sign up, and only while the state is 1;
				// the owner's case is handled below.
				if(state == 1 && !isMy){
					if(itemActionListener != null){
						itemActionListener.attendRewardDdtail(reward.getId(), position);
					}
				}
				
				// An owner in state 1 or 2 goes to choose a winner; in state 3 a tap does nothing
				// beyond the login check.
				if (state < 3 && isMy) {
					// A count of "0" or an empty string shows a toast instead of opening
					// ChoiceRewardP with the reward id under the "id" extra.
					if (reward.getCount().equals("0") || reward.getCount().equals("")) {
						XtomToastUtil.showShortToast(inputContext, "暂时没有人参加悬赏");
					}else {
						Intent intent = new Intent();
						intent.setClass(inputContext, ChoiceRewardP.class);
						intent.putExtra("id", reward.getId());
						inputContext.startActivity(intent);
					}
				}
			}
		});
		
		//悬赏详情
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!EFrameCommonUtil.hasLogin((Activity)inputContext)) {
					LoginActivity.actionStart(inputContext);
					return;
				}
				
				if (itemActionListener != null) {
					itemActionListener.lookRewardDetail(reward.getId(), position, "");
				}
			}
		});
		return view;
	}
	

}
