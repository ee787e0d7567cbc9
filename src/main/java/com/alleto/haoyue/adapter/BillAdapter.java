/*
 * Fills each row of a bill list from a MineBill item: the item's type string picks one of twelve
 * wording templates for billContent, a signed amount for money, and the time view gets the item's
 * time. Most templates build a SpannableString and colour the embedded names and counts, computing
 * each span's character offsets from the fixed text around them, so every offset depends on the
 * exact length of that surrounding text. Amounts are shown in yuan for service, deposit and
 * recharge types and in cups of red wine for the wine-related types.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.MineBill;

import java.util.List;

public class BillAdapter extends EFrameArrayAdapter<MineBill> {
	public BillAdapter(Context context, int resource, List<MineBill> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the list recycles a row; otherwise inflates the layout whose id,
		// resourceId, is inherited from the base adapter, with no parent.
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		MineBill msgPersonInfos = getItem(position);
		TextView money = (TextView) view.findViewById(R.id.money);
		TextView billContent = (TextView) view.findViewById(R.id.billContent);
		TextView time = (TextView) view.findViewById(R.id.time);
		// type 1 :购买人
		if (msgPersonInfos.getType().equals("1")) {//买入
			String personName = msgPersonInfos.getPersonName();
			String serviceName = msgPersonInfos.getServiceName();
			String text = "您购买了" + personName + "的" + serviceName + "服务";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 4,
					4+personName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 4+personName.length()+1,
					4+personName.length()+1+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("-" + msgPersonInfos.getServiceCost() + "元");
		}
		//type 2：购买失败（退款）
		if (msgPersonInfos.getType().equals("2")) {
			String personName = msgPersonInfos.getPersonName();
			String serviceName = msgPersonInfos.getServiceName();
			String text = "您购买的" + personName + "的" + serviceName + "服务失败";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 4,
					4+personName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 4+personName.length()+1,
					4+personName.length()+1+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+" + msgPersonInfos.getServiceCost() + "元");
		}
		// 3：添加保证金 4：充值
		else if (msgPersonInfos.getType().equals("3")) {//保证金
			billContent.setText("您已完成保证金认证");
			money.setText("-" + msgPersonInfos.getRechargeCost() + "元");
		} else if (msgPersonInfos.getType().equals("4")) {
			billContent.setText("充值成功");
			money.setText("+" + msgPersonInfos.getRechargeCost() + "元");
		} 
		else if (msgPersonInfos.getType().equals("5")) {//购买红酒
			String redWineCupNum = msgPersonInfos.getRechargeCupNum();
			String text = "您成功购买红酒" + redWineCupNum + "杯";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 7,
					7+redWineCupNum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("-" + msgPersonInfos.getRechargeCost() + "元");
		}
		//type 6 : 加好友消耗红酒
		else if (msgPersonInfos.getType().equals("6")) {
			String personName = msgPersonInfos.getFriendName();//好友的名字
			String serviceName = msgPersonInfos.getCupNum();//酒的杯数
			String text = "您加" + personName + "为好友消耗红酒" + serviceName + "杯";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 2,
					2+personName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 2+personName.length()+7,
					2+personName.length()+7+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("-" + msgPersonInfos.getCupNum() + "杯");
		}
		// type 7 :分享（分享者）
		else if (msgPersonInfos.getType().equals("7")) {
			String personName = msgPersonInfos.getPersonName();
			String serviceName = msgPersonInfos.getServiceName();
			String text = "您分享了“"+serviceName+"”服务获得红酒";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 5,
					5+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+1杯");
		}
		// type 8 ：服务成功被购买（服务提供者）
		else if (msgPersonInfos.getType().equals("8")) {
			String personName = msgPersonInfos.getPersonName();
			String serviceName = msgPersonInfos.getServiceName();
			String text = personName + "购买了您发布的" + serviceName + "服务";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 0,
					0+personName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 7+personName.length(),
					7+personName.length()+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+" + msgPersonInfos.getServiceCost() + "元");
		}
		// type9 ：服务召唤（服务提供者）
		// serviceName 服务名称 cupNum：杯数
		else if (msgPersonInfos.getType().equals("9")) {
			String serviceName = msgPersonInfos.getServiceName();
			String cupNum = msgPersonInfos.getCupNum();
			String text = "已召唤" + serviceName + "服务，赠送红酒"+cupNum+"杯";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 3,
					3+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 3+serviceName.length()+7,
					3+serviceName.length()+7+cupNum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+" + cupNum + "杯");
		}
		//type10 登录获得红酒
		else if (msgPersonInfos.getType().equals("10")) {
			String cupNum = msgPersonInfos.getCupNum();
			String text = "您已登录《花前》并获得" + cupNum + "杯红酒";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 11,
					cupNum.length()+11,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+" + cupNum + "杯");
		}
		//type11 注册获得红酒
		else if (msgPersonInfos.getType().equals("11")) {
			String cupNum = msgPersonInfos.getCupNum();
			String text = "您已成功注册《花前》并获得" + cupNum + "杯红酒";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 13,
					cupNum.length()+13,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+" + cupNum + "杯");
		}
		//type12 分享的服务被好友查看（分享者）
		else if (msgPersonInfos.getType().equals("12")) {
			String serviceName = msgPersonInfos.getServiceName();
			String text = "您分享的“"+serviceName+"”服务被好友查看得红酒1杯";
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(0xffc53554), 5,
					5+serviceName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			billContent.setText(sp);
			money.setText("+1杯");
		}
		// Runs after the type chain for every item, matched or not, so each row shows the time as
		// returned by EFrameTimeUtil.dealWithTime.
		time.setText(EFrameTimeUtil.dealWithTime(msgPersonInfos.getTime()));
		return view;
	}
}
