/*
 * Adds click handling to the thumbnail rows built by PictureAdapterCantClick: each row, once built
 * by the base class, gets a listener that opens the full-size viewer on the whole list, starting
 * from that row's picture.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alleto.haoyue.activity.BigPictureDisplay;
import com.alleto.haoyue.entity.HuaQianPicture;

import java.util.ArrayList;

/**
 * 动态详情的图片列表：点击某张图片，从这张开始浏览全部大图
 */
public class PictureAdapter extends PictureAdapterCantClick {
	/**
	 * The same list given to the base adapter, kept here so the viewer receives every picture, not
	 * only the clicked one.
	 */
	private ArrayList<HuaQianPicture> pictures;

	public PictureAdapter(Context context, int resource, ArrayList<HuaQianPicture> pictures) {
		super(context, resource, pictures);
		this.pictures = pictures;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// A recycled row gets a fresh listener each time, replacing the one bound to its old
		// position.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The context given to the constructor must be an Activity, since it is cast to
				// one here.
				BigPictureDisplay.actionStart((Activity) inputContext, pictures, position);
			}
		});
		return v;
	}
}
