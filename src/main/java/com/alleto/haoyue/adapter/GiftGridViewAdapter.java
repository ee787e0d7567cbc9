/*
 * Fills each grid cell with a GiftType's image, name and price, and reuses recycled cells.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.GiftType;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 送礼物面板中一页礼物的网格：图片、礼物名、价格
 */
@SuppressLint("ViewHolder")
public class GiftGridViewAdapter extends EFrameArrayAdapter<GiftType> {
	private BitmapUtils bitmapUtils;

	public GiftGridViewAdapter(Context context, int resource, ArrayList<GiftType> gifts) {
		super(context, resource, gifts);
		// One BitmapUtils is created per adapter and shared by every cell, rather than one per
		// getView call.
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		GiftType gift = getItem(position);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		TextView name = (TextView) v.findViewById(R.id.name);
		TextView price = (TextView) v.findViewById(R.id.price);
		// The image is loaded from the gift's image address each time a cell is bound, so a
		// recycled cell shows the new gift's picture.
		bitmapUtils.display(image, gift.getImage());
		name.setText(gift.getName());
		price.setText(gift.getPrice());
		return v;
	}
}
