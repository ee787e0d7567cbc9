/*
 * Shows each City as one row, with its name in R.id.name, inflated from the given row layout.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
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
 * 下级城市列表，每行一个城市名；点击由页面的 OnItemClickListener 处理
 */
@SuppressLint("ViewHolder")
public class CityAdapter extends EFrameArrayAdapter<City> {

	public CityAdapter(Context context, int resource, List<City> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated only when no recycled one is passed; a reused row just gets its
		// name text replaced.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		TextView name = (TextView) v.findViewById(R.id.name);
		name.setText(getItem(position).getName());
		return v;
	}
}
