/*
 * Renders rows of trend messages. Each row has a portrait, a nickname, four badge icons that show
 * only when their flag is "1", a comment or a like icon, a thumbnail and a formatted time. Views
 * are looked up on every bind because no holder is kept. Taps on the portrait area go to
 * showPersonInfoBrowser with the user id, and taps on the trend button go to showTrendDetail with
 * the trend id. Either call happens only if a listener was set.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.TrendMessage;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

/**
 * 动态消息列表适配器
 * 
 */
public class TrendMessageListAdapter extends EFrameArrayAdapter<TrendMessage> {

	/**
	 * 内容动作监听器
	 */
	private ItemActionListener itemActionListener = null;
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param resource 项的资源id
	 * @param objects 项的数据对象
	 */
	public TrendMessageListAdapter(Context context, int resource,
								List<TrendMessage> objects) {
		super(context, resource, objects);
	}
	
	/**
	 * 设置内容动作监听器
	 * @param itemActionListener 内容动作监听器
	 */
	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取资源配置文件布局填充器
		LayoutInflater inflater = null;
		View itemView = null;
		//创建新的项
		if(convertView == null){
			inflater = LayoutInflater.from(getContext());
			itemView = inflater.inflate(resourceId, null);
		}else{
			itemView = convertView;
		}
		//得到项的数据对象
		final TrendMessage message = getItem(position);
		
		//初始化控件
		ImageView portrait = (ImageView) itemView.findViewById(R.id.portrait);
		//昵称
		TextView nickName = (TextView) itemView.findViewById(R.id.nickName);
		//会员
		ImageView vipId = (ImageView) itemView.findViewById(R.id.vipId);
		//实名认证
		ImageView vipWork = (ImageView) itemView.findViewById(R.id.vipWork);
		//缴纳保证金
		ImageView vipMoney = (ImageView) itemView.findViewById(R.id.vipMoney);
		//好友推荐
		ImageView vipFriend = (ImageView) itemView.findViewById(R.id.vipFriend);
		//点评信息
		TextView assessment = (TextView) itemView.findViewById(R.id.assessment);
		//赞
		ImageView support = (ImageView) itemView.findViewById(R.id.support);
		//动态缩略图
		ImageView trendPic = (ImageView) itemView.findViewById(R.id.trendPic);
		//时间
		TextView time = (TextView) itemView.findViewById(R.id.time);
		// Besides the views above, the row also has the tappable portrait area and the button that
		// opens the trend.
		RelativeLayout portraitLayout = (RelativeLayout) itemView.findViewById(R.id.portraitLayout);
		Button trend = (Button) itemView.findViewById(R.id.trend);
		
		//初始化头像
		try {
			// Catches any Exception, not only a malformed URL, so a bad path only prints a trace
			// and leaves the previous image.
			URL url = new URL(message.getPortraitPath());
			imageWorker.loadImage(new XtomImageTask(portrait, url, inputContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//初始化昵称
		nickName.setText(message.getNickname());
		
		//会员
		if(!"1".equals(message.getVipId())){
			// "1".equals is null-safe, so a null or any other value hides the badge. Both branches
			// are needed to reset recycled rows.
			vipId.setVisibility(View.GONE);
		}else{
			vipId.setVisibility(View.VISIBLE);
		}
		
		//实名认证
		if(!"1".equals(message.getVipWork())){
			vipWork.setVisibility(View.GONE);
		}else{
			vipWork.setVisibility(View.VISIBLE);
		}
		
		//缴纳保证金
		if(!"1".equals(message.getVipMoney())){
			vipMoney.setVisibility(View.GONE);
		}else{
			vipMoney.setVisibility(View.VISIBLE);
		}
		
		//好友推荐
		if(!"1".equals(message.getVipFriend())){
			vipFriend.setVisibility(View.GONE);
		}else{
			vipFriend.setVisibility(View.VISIBLE);
		}
		
		//初始化点评/赞
		String type = message.getField4();
		//点评
		if("1".equals(type)){
			// A type of "1" marks a comment row: field3 is the reply target, and field1 is the
			// text.
			String toName = message.getField3();
			String content = message.getField1();
			if(toName.equals("")){
				assessment.setText(content);
			}else{
				// With target "ab" and text "hi", the result is "回复ab:hi". The span from 2 to 2+2
				// covers "ab", because the prefix "回复" is two chars long.
				String text = "回复"+toName+":"+content;
				SpannableString spStr = new SpannableString(text);//需要改变文字颜色的字符串
				spStr.setSpan(new ForegroundColorSpan(0xff6d6d6d),2, 2+toName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				assessment.setText(spStr);
			}
			assessment.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space of the hidden view, so the row layout
			// stays the same for both kinds.
			support.setVisibility(View.INVISIBLE);
		}else{
			assessment.setVisibility(View.INVISIBLE);
			support.setVisibility(View.VISIBLE);
		}
		//初始化动态缩略图
		try {
			// The thumbnail loads with the same catch-all handling as the portrait; the time below
			// is field2, formatted by dealWithTime.
			URL url = new URL(message.getTrendPicPath());
			imageWorker.loadImage(new XtomImageTask(trendPic, url, inputContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//初始化时间
		time.setText(EFrameTimeUtil.dealWithTime(message.getField2()));
		
		//为头像控件设置动作监听器
		portraitLayout.setOnClickListener(new View.OnClickListener() {
			// Like the trend button listener below, it is attached anew on every bind and captures
			// this position's message.
			@Override
			public void onClick(View v) {
				//调用内容动作监听器的查看资料浏览器方法
				if(itemActionListener != null){
					itemActionListener.showPersonInfoBrowser(message.getUserId());
				}
			}
		});
		
		//为跳转控件设置动作监听器
		trend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用内容动作监听器的查看动态浏览器方法
				if(itemActionListener != null){
					itemActionListener.showTrendDetail(message.getTrendId());
				}
			}
		});
		
		return itemView;
	}
}
