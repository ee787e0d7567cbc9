/*
 * Shows cities as buttons in a grid and passes the tapped position's City to the listener given to
 * setChooseCityListener. With no listener set, taps do nothing. Every getView call inflates a
 * fresh row, so no state from a recycled view carries over.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameStringUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.City;
import com.alleto.haoyue.intf.IFChooseCityListener;

import java.util.List;

/**
 * GridViewCityAdapter 城市选择的列表
 * 
 */
@SuppressLint("ViewHolder")
public class GridViewCityAdapter extends EFrameArrayAdapter<City> {
	private IFChooseCityListener chooseCityListener = null;

	public GridViewCityAdapter(Context context, int resource, List<City> objects) {
		super(context, resource, objects);
	}

	public void setChooseCityListener(IFChooseCityListener chooseCityListener) {
		this.chooseCityListener = chooseCityListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City city = getItem(position);
		View v;
		v = LayoutInflater.from(getContext()).inflate(resourceId, null);
		Button button = (Button) v.findViewById(R.id.name);
		// The name goes through EFrameStringUtil.dealWithLength with 5 before it is shown.
		button.setText(EFrameStringUtil.dealWithLength(5, city.getName()));
		// Only selected cities get the gray rounded background and white text. Unselected ones
		// keep the layout's defaults, which holds only because each row is freshly inflated.
		if (city.isSelected()) {
			button.setBackgroundResource(R.drawable.bg_round_corner_gray);
			button.setTextColor(inputContext.getResources().getColor(
					R.color.color_white));
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseCityListener != null) {
					chooseCityListener.onCityClick(city);
				}
			}
		});
		return v;
	}
}
