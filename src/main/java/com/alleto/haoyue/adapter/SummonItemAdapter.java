/*
 * Renders service types as selectable cells, each showing an icon, a name and a head count. A
 * cell's selected flag drives its look: red text, coloured icon and red border when selected, and
 * gray text, gray icon and gray border otherwise. Icons come from
 * ServiceTypeConstant.serviceNameToClassDic, keyed by the service name. Child views are cached in
 * a ViewHolder stored as the row's tag.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.ServiceTypeConstant;
import com.alleto.haoyue.entity.SummonItem;

import java.util.List;

public class SummonItemAdapter extends EFrameArrayAdapter<SummonItem> {

	public SummonItemAdapter(Context context, int resourceId,
			List<SummonItem> objects) {
		super(context, resourceId, objects);
	}

	public class ViewHolder {
		ImageView serviceTypeImage;//服务图标
		TextView serviceTypeName;//服务名字
		TextView serviceTypeCount;//对应服务下的总人数
		View triangleShadow;
		RelativeLayout serviceTypeLayout;//选中时边框变红
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Looks up child views only when inflating; reused rows fetch them back from the tag set
		// below, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
			holder = new ViewHolder();
			holder.serviceTypeImage = (ImageView) convertView.findViewById(R.id.serviceTypeImage);
			holder.serviceTypeName = (TextView) convertView.findViewById(R.id.serviceTypeName);
			holder.serviceTypeCount = (TextView) convertView.findViewById(R.id.serviceTypeCount);
			holder.triangleShadow = convertView.findViewById(R.id.triangleShadow);
			holder.serviceTypeLayout = (RelativeLayout) convertView.findViewById(R.id.serviceTypeLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SummonItem summonItem = (SummonItem) getItem(position);
		holder.serviceTypeName.setText(summonItem.getServiceTypeName());
		// The count is shown with a fixed suffix appended directly, so a count of 5 becomes "5人".
		holder.serviceTypeCount.setText(summonItem.getCount()+"人");
		// Both branches set text colour, icon and border, so a recycled cell never keeps the other
		// state's look. If the name has no entry in serviceNameToClassDic, the icon is left
		// unchanged and may still show a previous item's image.
		if (summonItem.isSelected()) {
			//字体是红的
			holder.serviceTypeName.setTextColor(inputContext.getResources().getColor(R.color.color_red));
			holder.serviceTypeCount.setTextColor(inputContext.getResources().getColor(R.color.color_red));
			//彩色的图片
			if (ServiceTypeConstant.serviceNameToClassDic.get(summonItem.getServiceTypeName()) != null) 
				holder.serviceTypeImage.setImageResource(ServiceTypeConstant.serviceNameToClassDic.get(summonItem.getServiceTypeName()).getImageId());
			//边框是红的
			holder.serviceTypeLayout.setBackgroundResource(R.drawable.bg_hollow_right_angle_red_side);
			
		}else {
			//字体是灰的
			holder.serviceTypeName.setTextColor(inputContext.getResources().getColor(R.color.color_gray_3));
			holder.serviceTypeCount.setTextColor(inputContext.getResources().getColor(R.color.color_gray_3));
			//灰色的图片
			if (ServiceTypeConstant.serviceNameToClassDic.get(summonItem.getServiceTypeName()) != null) 
				holder.serviceTypeImage.setImageResource(ServiceTypeConstant.serviceNameToClassDic.get(summonItem.getServiceTypeName()).getImageGrayId());
			//边框是灰的
			holder.serviceTypeLayout.setBackgroundResource(R.drawable.bg_hollow_right_angle_gray_side);
		}
		return convertView;
	}
}
