/*
 * Shows a list of option strings, one per row, by putting each string into the row's name
 * TextView; clicks are left to the list's item-click listener.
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

import java.util.ArrayList;

/**
 * 选项列表，每行一个选项文字；点击由页面的 OnItemClickListener 处理
 */
@SuppressLint("ViewHolder")
public class OptionAdapter extends EFrameArrayAdapter<String> {

	/**
	 * The options list goes straight to the base adapter, which serves rows for getItem and
	 * getView.
	 */
	public OptionAdapter(Context context, int resource, ArrayList<String> options) {
		super(context, resource, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// A new row is inflated only when the list has no recycled view to hand back, so rows
			// are reused while scrolling.
			v = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		// The row layout must contain a TextView with id name, or the cast or the setText call
		// fails.
		TextView name = (TextView) v.findViewById(R.id.name);
		name.setText(getItem(position));
		return v;
	}
}
