/*
 * Renders ServiceListItem rows in a XtomListView: a status badge chosen from mark, price plus a
 * unit looked up by service type name, text fields, three verification badges, a level icon and
 * two images queued through listView.addTask. A ViewHolder stored in the row's tag avoids repeated
 * view lookups. Tapping the content picture opens service detail only when mark is "0", and
 * tapping the portrait opens the owner's profile; both go through the optional itemActionListener.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameStringUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.ServiceTypeConstant;
import com.alleto.haoyue.entity.ServiceListItem;
import com.alleto.haoyue.entity.ServiceType;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.view.XtomListView;

/**
 * 列表的适配器
 *
 */
public class LovedServiceAdapter extends EFrameArrayAdapter<ServiceListItem> {
	private ItemActionListener itemActionListener = null;
	/**
	 * listview控件
	 */
	private XtomListView listView;

	public LovedServiceAdapter(Activity activity, int itemService,
			List<ServiceListItem> serviceList, XtomListView serviceListView) {
		super(activity, itemService, serviceList);
		this.listView = serviceListView;
	}

	/**
	 * 设置监听
	 * 
	 * @param itemActionListener
	 */
	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated row; recycled rows get it back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
			holder = new ViewHolder();
			holder.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
			holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
			holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
			holder.serviceType = (TextView) convertView.findViewById(R.id.serviceType);
			holder.servicePrice = (TextView) convertView.findViewById(R.id.servicePrice);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.personNum = (TextView) convertView.findViewById(R.id.personNum);
			holder.vipId = (ImageView) convertView.findViewById(R.id.vipId);
			holder.vipWork = (ImageView) convertView.findViewById(R.id.vipWork);
			holder.vipMoney = (ImageView) convertView.findViewById(R.id.vipMoney);
			holder.serviceLevelImage = (ImageView) convertView.findViewById(R.id.serviceLevelImage);
			holder.contentPic = (ImageView) convertView.findViewById(R.id.contentPic);
			holder.portraitPic = (ImageView) convertView.findViewById(R.id.portraitPic);
			holder.mark = (ImageView) convertView.findViewById(R.id.mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ServiceListItem service = getItem(position);
		/**
		 * 设置服务状态，已终止，等待审核等
		 */
		if(service.getMark().equals("1")){ //已终止
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageResource(R.drawable.stop);
		}else if(service.getMark().equals("2")){  //待审核
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageResource(R.drawable.review);
		}else if(service.getMark().equals("3")){  //审核不通过
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageResource(R.drawable.not_pass);
		}else{
			holder.mark.setVisibility(View.GONE);
		}
		String priceUnitStr = "";
		// An unknown service type name leaves the unit empty, so only the bare price is shown.
		ServiceType serviceType = ServiceTypeConstant.serviceNameToClassDic
				.get(service.getServiceType());
		if(serviceType!=null){
			priceUnitStr = serviceType.getPriceUnit();
		}
		holder.servicePrice.setText(service.getPrice() + priceUnitStr);
		holder.location.setText(service.getLocation());
		holder.personNum.setText(service.getPersonNum()+"人看过");
		holder.sex.setText(service.getSex());
		holder.serviceName.setText(service.getServiceName());
		holder.nickName.setText(service.getNickName());
		holder.placeName.setText(EFrameStringUtil.dealWithLength(12, service.getPlaceName()));
		holder.serviceType.setText(service.getServiceType());
		// Each badge is set both ways because recycled rows keep their earlier visibility.
		if(service.getIsIdCard().equals("1")){
			holder.vipId.setVisibility(View.VISIBLE);
		}
		else {
			holder.vipId.setVisibility(View.GONE);
		}
		if (service.getIsMoney().equals("1")) {
			holder.vipMoney.setVisibility(View.VISIBLE);
		}
		else {
			holder.vipMoney.setVisibility(View.GONE);
		}
		if(service.getIsWork().equals("1"))
			holder.vipWork.setVisibility(View.VISIBLE);
		else {
			holder.vipWork.setVisibility(View.GONE);
		}
		// serviceLevel must be numeric or parseInt throws. Levels 1–3 choose an icon, and any
		// other value leaves the image unchanged.
		switch(Integer.parseInt(service.getServiceLevel())) {
		case  1 :	holder.serviceLevelImage.setImageResource(R.drawable.lvl_a);
			break;
		case  2 :	holder.serviceLevelImage.setImageResource(R.drawable.lvl_b);
			break;
		case  3 :	holder.serviceLevelImage.setImageResource(R.drawable.lvl_c);
			break;
		}
		// Cleared first so a recycled row does not show the old item's picture while loading. An
		// empty path or a malformed URL leaves it blank, and the exception is only logged.
		holder.contentPic.setImageBitmap(null);
		if (!service.getServicePicPath().equals("")) {
			URL url = null;
			try {
				url = new URL(service.getServicePicPath());
				listView.addTask(position, 0, new XtomImageTask(
						holder.contentPic, url, inputContext));
			} catch (MalformedURLException e) {
				 
				e.printStackTrace();
			}
		}
		holder.portraitPic.setImageBitmap(null);
		if (!service.getPortraitPath().equals("")) {
			URL url = null;
			try {
				url = new URL(service.getPortraitPath());
				listView.addTask(position, 1, new XtomImageTask(
						holder.portraitPic, url, inputContext));
			} catch (MalformedURLException e) {
				 
				e.printStackTrace();
			}
		}
		// The listener is rebuilt on each bind so it captures this row's service. A non-"0" mark
		// shows a toast instead of opening detail; with no listener set, nothing happens.
		holder.contentPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemActionListener != null) {
					if(service.getMark().equals("0")){
					    itemActionListener.showServiceDetail(service.getServiceId());
					}else{
						Toast.makeText(inputContext, "该服务当前状态不可查看", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		holder.portraitPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemActionListener != null) {
					itemActionListener.showPersonInfoBrowser(service.getUserId());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	private static class ViewHolder {
		TextView serviceName, nickName, placeName, serviceType, servicePrice, location, sex, personNum;
		ImageView vipId, vipWork, vipMoney, serviceLevelImage, contentPic, portraitPic,mark; 
	}
}
