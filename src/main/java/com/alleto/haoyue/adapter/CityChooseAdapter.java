/*
 * Renders a city list in which some entries act as section headers. Each row keeps two text views
 * in a cached holder. A City whose id is "city_key" shows only the header view, and any other City
 * shows only its name view.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.City;

import java.util.List;

/**
 * 主页面城市选择列表
 * 
 */
public class CityChooseAdapter extends EFrameArrayAdapter<City> {
	public CityChooseAdapter(Context context, int resource, List<City> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		// A new row is inflated and its holder stored in the tag only when convertView is null;
		// otherwise the holder is read back from the recycled row's tag.
		if (convertView == null) {
			v = LayoutInflater.from(getContext()).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.cityname = (TextView) v.findViewById(R.id.name);
			holder.cityType = (TextView) v.findViewById(R.id.alpha);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		City city = getItem(position);

		// Both branches set the visibility of both views, because a recycled row may previously
		// have been the other kind.
		if (city.getId().equals("city_key")) {
			holder.cityname.setVisibility(View.GONE);
			holder.cityType.setVisibility(View.VISIBLE);
			holder.cityType.setText(city.getName());
			// A header named "host_city" shows the hot_city string resource instead of its raw
			// name.
			if (city.getName().equals("host_city")) {
				holder.cityType
						.setText(R.string.hot_city);
			}
		} else {
			holder.cityname.setText(city.getName());
			holder.cityname.setVisibility(View.VISIBLE);
			holder.cityType.setVisibility(View.GONE);
		}

		return v;

	}

	public static class ViewHolder {
		TextView cityname;
		TextView cityType;
	}
}
