/*
 * Shows picture thumbnails in a list by loading each entry's image path into the row's ImageView
 * through xUtils BitmapUtils. The rows set no click listener, so a touch falls through to the
 * list's item-click handling; PictureAdapter builds on this getView and adds one.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 动态的图片列表(缩略图)，图片本身不响应点击，点击交给列表的 OnItemClickListener
 */
@SuppressLint("ViewHolder")
public class PictureAdapterCantClick extends EFrameArrayAdapter<HuaQianPicture> {
	/**
	 * Protected so subclasses that reuse getView share the same loader; one is made per adapter in
	 * the constructor.
	 */
	protected BitmapUtils bitmapUtils;

	public PictureAdapterCantClick(Context context, int resource, List<HuaQianPicture> pictures) {
		super(context, resource, pictures);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// A new row is inflated only when no recycled view is given; otherwise the old row is
			// reused and its image replaced.
			v = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.image);
		// The row layout needs an ImageView with id image; the picture at getImagePath is loaded
		// into it, replacing whatever a recycled row showed.
		bitmapUtils.display(image, getItem(position).getImagePath());
		return v;
	}
}
