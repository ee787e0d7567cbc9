/*
 * Lists replies the user has received. Each row shows the sender's portrait, a reply line with the
 * names in gray, a line naming the source service with the name highlighted, and the formatted
 * time. A tap on the portrait area reports the sender's uid to ItemActionListener. A tap on the
 * content button passes the whole Respond to IFRespondClickListener. Both listeners are optional
 * and checked for null.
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
import com.alleto.haoyue.entity.Respond;
import com.alleto.haoyue.intf.IFRespondClickListener;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

/**
 * 用户收到的回复信息列表适配器
 *
 */
public class RespondAdapter extends EFrameArrayAdapter<Respond> {
    
	/**
	 * Receives the whole Respond when the content button is tapped.
	 */
	private IFRespondClickListener respondClickListener = null;
	
	private ItemActionListener itemActionListener = null;							// 头像 点击事件的监听接口
	
	public RespondAdapter(Context context, int resource, List<Respond> objects) {
		super(context, resource, objects);
	}
	
	/**
	 * 头像 点击事件的监听接口
	 * @param itemActionListener
	 */
	public void setItemActionListener(ItemActionListener itemActionListener){
		this.itemActionListener = itemActionListener;
	}
	
	/**
	 * 设置回复按钮被点击监听器
	 * @param respondClickListener 回复按钮被点击监听器
	 */
	public void setRespondClickListener(IFRespondClickListener respondClickListener){
		this.respondClickListener = respondClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		
		final Respond respond = getItem(position);
		RelativeLayout portraitPicLayout = (RelativeLayout)itemView.findViewById(R.id.portraitPicLayout);
		ImageView portrait = (ImageView)itemView.findViewById(R.id.portrait);
		TextView time = (TextView)itemView.findViewById(R.id.time);
		TextView content = (TextView)itemView.findViewById(R.id.content);
		TextView serviceFrom = (TextView)itemView.findViewById(R.id.serviceFrom);
		Button contentButton = (Button)itemView.findViewById(R.id.contentButton);

		
		try {
			// A malformed portrait URL is caught and printed, and the rest of the row is still
			// filled.
			imageWorker.loadImage(new XtomImageTask(portrait, new URL(respond.getPortraitPath()), inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		String nameFrom = respond.getNickNameFrom();
		String nameTo = respond.getNickNameTo();
		SpannableString spStr;
		// A non-empty nameTo gives "from回复to:content". The second span starts after the two
		// characters of "回复": for "A回复BC:hi" it covers "BC" at 3 to 5. A null nameTo is
		// treated like an empty one.
		if(nameTo != null && !"".equals(nameTo)){
			String repondContent = nameFrom+"回复"+nameTo+":"+ respond.getContent();
			spStr = new SpannableString(repondContent);
			spStr.setSpan(new ForegroundColorSpan(0xff6d6d6d), 0, nameFrom.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spStr.setSpan(new ForegroundColorSpan(0xff6d6d6d), nameFrom.length()+2, nameFrom.length()+2+nameTo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{
			// With no target name the line is "from:content", and only the sender's name is
			// colored; "A:hi" colors only "A".
			String repondContent = nameFrom+":"+ respond.getContent();
			spStr = new SpannableString(repondContent);
			spStr.setSpan(new ForegroundColorSpan(0xff6d6d6d), 0, nameFrom.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		content.setText(spStr);
		
		String serviceName = respond.getServiceName();
		String serviceFromContent ="来自\""+ serviceName + "\"服务";
		SpannableString spStr1 = new SpannableString(serviceFromContent);
		// Index 3 skips 来, 自 and the opening quote, so only the name is colored; a service called
		// 洗衣 is colored from 3 to 5.
		spStr1.setSpan(new ForegroundColorSpan(0xffc53554), 3, serviceName.length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		serviceFrom.setText(spStr1);
		
		time.setText(EFrameTimeUtil.dealWithTime(respond.getTime()));
		
		// The whole portrait layout takes the tap, not only the image.
		portraitPicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemActionListener!= null){
					itemActionListener.showPersonInfoBrowser(respond.getUid());
				}
			}
		});
		
		contentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(respondClickListener != null){
					respondClickListener.onClick(respond);
				}
			}
		});
		return itemView;
	}
}
