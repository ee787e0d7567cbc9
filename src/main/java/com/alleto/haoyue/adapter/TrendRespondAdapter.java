/*
 * Shows replies to a trend. Each row has a portrait, a coloured sender name, the reply text and a
 * formatted time. When a reply has a target, the name line reads as sender, "回复", then target. A
 * tap on the portrait sends the reply's uid to the optional ItemActionListener.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameStringUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.Respond;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

/**
 * 动态回复适配器
 * 
 */
public class TrendRespondAdapter extends EFrameArrayAdapter<Respond>{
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
	public TrendRespondAdapter(Context context, int resource,List<Respond> objects) {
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
		//创建新的项
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated, and the holder is kept in the
		// view's tag. Reused rows take their holder from that tag.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
			holder = new ViewHolder();
			//头像
			holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
			//昵称
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			//消息内容
			holder.message = (TextView) convertView.findViewById(R.id.message);
			//时间
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//得到项的数据对象
		final Respond respond = getItem(position);
		
		//初始化头像
		try {
			imageWorker.loadImage(new XtomImageTask(holder.portrait, new URL(respond.getPortraitPath()), inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		//初始化昵称
		String nameTo = EFrameStringUtil.dealWithLength(5,respond.getNickNameTo());
		// An empty target means a plain reply, so only the sender is shown and it does not go
		// through dealWithLength.
		if(!"".equals(nameTo)){
			String nameFrom = EFrameStringUtil.dealWithLength(5,respond.getNickNameFrom());
			SpannableString spStr = new SpannableString(nameFrom+"回复"+nameTo);
			// With sender "ab" and target "cd", the text is "ab回复cd". The span from 0 to 2+2
			// colours "ab回复" and leaves the target in the default colour.
			spStr.setSpan(new ForegroundColorSpan(0xffc53554), 0, nameFrom.length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.nickname.setText(spStr);
		}else{
			String nameFrom = respond.getNickNameFrom();
			SpannableString spStr = new SpannableString(nameFrom);
			spStr.setSpan(new ForegroundColorSpan(0xffc53554), 0, nameFrom.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.nickname.setText(spStr);
		}
		//初始化消息内容
		holder.message.setText(respond.getContent());
		
		//初始化时间
		holder.time.setText(EFrameTimeUtil.dealWithTime(respond.getTime()));
		
		//为头像控件设置动作监听器
		holder.portrait.setOnClickListener(new View.OnClickListener() {
			// Attached on every bind and capturing this position's reply, so a reused row reports
			// the current uid.
			@Override
			public void onClick(View v) {
				//调用内容动作监听器的查看资料浏览器方法
				if(itemActionListener != null){
					itemActionListener.showPersonInfoBrowser(respond.getUid());
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the four child views so that getView skips findViewById on reuse.
	 */
	private static class ViewHolder{
		ImageView portrait;
		TextView nickname;
		TextView message;
		TextView time;
	}

}
