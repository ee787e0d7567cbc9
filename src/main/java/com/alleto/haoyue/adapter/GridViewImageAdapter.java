/*
 * Shows each Bitmap of the list in a grid cell's R.id.image. The adapter keeps no other state, so
 * the list order is the cell order.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;

import java.util.List;

/**
 * 本地图片网格：每格显示列表里的一张 Bitmap(包括调用方放进来的“添加”图)。
 * 列表由调用方增删后 notifyDataSetChanged。
 */
@SuppressLint("ViewHolder")
public class GridViewImageAdapter extends EFrameArrayAdapter<Bitmap> {

	public GridViewImageAdapter(Context context, int resource, List<Bitmap> bitmaps) {
		super(context, resource, bitmaps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.image);
		// The Bitmap is set as it is, with no scaling here, and a recycled cell simply receives
		// the new one.
		image.setImageBitmap(getItem(position));
		return v;
	}
}
