/*
 * Builds list rows that each show a person's portrait and nickname, and sends a tap on the
 * portrait to an optional ItemActionListener with that person's user id. getView reuses
 * convertView when it is given one and otherwise inflates resourceId. It then loads the portrait
 * from its URL through the inherited imageWorker.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.SummonPortrait;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

public class SummonPortraitAdapter extends EFrameArrayAdapter<SummonPortrait> {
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
	public SummonPortraitAdapter(Context context, int resource,
								List<SummonPortrait> objects) {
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
			// The row is inflated without a parent view.
			itemView = inflater.inflate(resourceId, null);
		}else{
			itemView = convertView;
		}
		
		//得到项的数据对象
		final SummonPortrait summonPortrait = getItem(position);
		
		//初始化项的控件
		//头像
		ImageView portrait = (ImageView) itemView.findViewById(R.id.portrait);
		//昵称
		TextView personName = (TextView) itemView.findViewById(R.id.personName);
		
		//处理头像
		try {
			// If the path is not a valid URL, the trace is printed and the ImageView is left as it
			// was, which for a recycled row is the previous person's portrait.
			imageWorker.loadImage(new XtomImageTask(portrait, new URL(summonPortrait.getPortraitPath()), inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		//处理昵称
		personName.setText(summonPortrait.getNickname());
		
		//为头像控件设置动作监听器
		portrait.setOnClickListener(new View.OnClickListener() {
			// A new listener is attached on every bind, and it captures this position's item, so a
			// recycled row reports the person it now shows.
			@Override
			public void onClick(View v) {
				//调用内容动作监听器的查看资料浏览器方法
				if(itemActionListener != null){
					itemActionListener.showPersonInfoBrowser(summonPortrait.getUserId());
				}
			}
		});
		
		return itemView;
	}
}
