/*
 * Shows one avatar per Fans entry and reuses recycled row views. The portrait loads through the
 * inherited imageWorker, and a tap on it reports the fan's id to an optional ItemActionListener.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.Fans;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

/**
 * 获取关注人或者粉丝列表的 头像 适配器
 */
@SuppressLint("ViewHolder") 
public class PortraitAdapter extends EFrameArrayAdapter<Fans> {
	
	private ItemActionListener itemActionListener = null;								// 头像 点击事件的监听接口
	
	
	public PortraitAdapter(Context context, int resource, List<Fans> objects) {
		super(context, resource, objects);
		
	}

	/**
	 * 头像 点击事件的监听接口
	 * @param itemActionListener
	 */
	public void setItemActionListener(ItemActionListener itemActionListener){
		this.itemActionListener = itemActionListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(getContext())
					.inflate(resourceId, null);
		}
		final Fans fans =getItem(position);
		ImageView portrait=(ImageView)itemView.findViewById(R.id.portrait);
		try {
			// A malformed portrait URL is caught and printed, so the load is skipped but the row
			// is still returned.
			imageWorker.loadImage(new XtomImageTask(portrait, new URL(fans.getPortraitPath()), inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Set again on every bind, so a recycled view always reports the fan now at this position.
		portrait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemActionListener!= null){
					itemActionListener.showPersonInfoBrowser(fans.getId());
				}
				
			}
		});
		return itemView;
	}


}
