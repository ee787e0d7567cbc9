/*
 * Displays a grid of picture thumbnails capped at picCount cells. While there are fewer pictures
 * than the cap, one extra cell shows the add_pic image. getCount and getView agree that this extra
 * cell sits at the position equal to the real item count. Each real picture is loaded from its
 * image path through an XtomImageTask handed to the inherited imageWorker.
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
import com.alleto.haoyue.uicustomviews.RoundCornerImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;

/**
 * 图片网格列表，未满数量时末尾显示添加按钮
 * 
 */
@SuppressLint("ViewHolder")
public class GridViewImageAdapter2 extends EFrameArrayAdapter<HuaQianPicture> {
	private int picCount = 0;

	public GridViewImageAdapter2(Context context, int resource,
			ArrayList<HuaQianPicture> skillPicList, int picCount) {
		super(context, resource, skillPicList);
		this.picCount = picCount;

	}

	@Override
	public int getCount() {
		// Example: with picCount 4 and 2 pictures there are 3 cells, where positions 0 and 1 are
		// pictures and 2 is the add cell. With 4 or more pictures there are exactly 4 cells and no
		// add cell.
		if (super.getCount() < picCount) {
			return super.getCount() + 1;
		} else {
			return picCount;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		v = LayoutInflater.from(getContext()).inflate(resourceId, null);
		ImageView bgThumb = (RoundCornerImageView) v
				.findViewById(R.id.image);
		// super.getCount() is the real picture count, so this branch is reached only when the add
		// cell exists.
		if (position == super.getCount()) {
			bgThumb.setImageResource(R.drawable.add_pic);
		} else {
			HuaQianPicture item = getItem(position);
			URL imageUrl;
			try {
				imageUrl = new URL(item.getImagePath());
				XtomImageTask imageTask = new XtomImageTask(bgThumb, imageUrl,
						this);
				imageWorker.loadImage(imageTask);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		return v;
	}
}
