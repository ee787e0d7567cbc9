/*
 * Renders expandable province rows. Each row shows the province name and an arrow that reflects
 * the entity's expand flag. An expanded row also shows a grid of its cities. This adapter only
 * reads the flag, so a row opens or closes only when the flag changes and the list redraws.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.City;
import com.alleto.haoyue.entity.Province;
import com.alleto.haoyue.intf.IFChooseCityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/直辖市列表适配器
 *
 */
public class ProvinceAdapter extends EFrameArrayAdapter<Province> {
    
	/**
	 * 选择城市监听器
	 */
	private IFChooseCityListener chooseCityListener = null;
	
	public ProvinceAdapter(Context context, int resource, List<Province> objects) {
		super(context, resource, objects);
	}

	/**
	 * 设置选择城市监听器
	 * @param chooseCityListener 选择城市监听器
	 */
	public void setChooseCityListener(IFChooseCityListener chooseCityListener){
		this.chooseCityListener = chooseCityListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		
		final Province province = getItem(position);
		// Read before the expand check, but used only when the row is expanded.
		ArrayList<City> cityList = province.getCityList();
		
		TextView provinceName = (TextView)itemView.findViewById(R.id.provinceName);
		GridView cityGridView = (GridView)itemView.findViewById(R.id.cityGridView);
		ImageView arrowImage = (ImageView)itemView.findViewById(R.id.arrowImage);
		
		Button provinceBtn = (Button)itemView.findViewById(R.id.provinceBtn);
		
		provinceName.setText(province.getProvince().getName());

		
		if(province.isExpand()){
			arrowImage.setImageResource(R.drawable.arrow3);
			cityGridView.setVisibility(View.VISIBLE);
			
			// Each expanded bind builds a new grid adapter for the province's cities.
			GridViewCityAdapter gridViewCityAdapter=new GridViewCityAdapter(inputContext, R.layout.item_city, cityList);
			cityGridView.setAdapter(gridViewCityAdapter);
			// The grid gets the same listener, so a city choice reaches the listener that gets
			// province taps.
			gridViewCityAdapter.setChooseCityListener(chooseCityListener);
		}else{
			arrowImage.setImageResource(R.drawable.arrow1);
			
			cityGridView.setVisibility(View.GONE);
		}
		
		// Set again on every bind, so a recycled row reports its current province.
		provinceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chooseCityListener != null){
					chooseCityListener.onProvinceClick(province.getProvince());
				}
			}
		});
		
		return itemView;
	}
}
