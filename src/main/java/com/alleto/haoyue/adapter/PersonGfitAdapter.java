/*
 * Shows each PersonGift as an image loaded by BitmapUtils from its image path. Tapping any item
 * opens MyGiftsActivity for the uid given at construction, whichever gift was tapped. The
 * constructor casts objects to ArrayList, so callers must pass an ArrayList.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.MyGiftsActivity;
import com.alleto.haoyue.entity.PersonGift;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物fragmrnt的适配器
 *
 */
public class PersonGfitAdapter extends EFrameArrayAdapter<PersonGift>{

	private ArrayList<PersonGift> list;
	private String uid;
	public PersonGfitAdapter(Context context, int resource,
			List<PersonGift> objects,String uid) {
		super(context, resource, objects);
		this.list = (ArrayList<PersonGift>) objects;
		this.uid = uid;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view and a new BitmapUtils are created for every row, and convertView is
		// ignored.
		View view = View.inflate(inputContext,
				resourceId, null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		BitmapUtils bitmapUtils = new BitmapUtils(inputContext);
		bitmapUtils.display(image, list.get(position).getImage());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// inputContext is cast to Activity, so the adapter must be constructed with an
				// Activity.
				MyGiftsActivity.actionStart((Activity)inputContext, uid);
			}
		});
		return view;
	}
	
}
