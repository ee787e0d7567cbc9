/*
 * Binds each service type to a row showing its name and count, reusing convertView when the list
 * supplies one.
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
import com.alleto.haoyue.entity.SerType;

import java.util.List;

public class ChooseServiceTypeAdapter extends EFrameArrayAdapter<SerType> {

	public ChooseServiceTypeAdapter(Context context, int resource, List<SerType> objects) {
		super(context, resource, objects);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters of the row are not
			// applied, which is why the lint warning is suppressed.
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		SerType type = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.service_name);
		name.setText(type.getName());
		TextView count = (TextView) view.findViewById(R.id.service_count);
		// Both text fields are set on every bind, so a recycled row never keeps the name or count
		// of another type.
		count.setText(type.getCount());
		return view;
	}
}
