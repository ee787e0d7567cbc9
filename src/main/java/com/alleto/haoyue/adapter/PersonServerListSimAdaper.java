/*
 * Builds one row per service entry with its type name, summary and a gift picture. The gift's
 * image path is resolved through the application's otherGiftsConstant and loaded with xUtils
 * BitmapUtils.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.entity.PersonServerList;

import java.util.ArrayList;
import java.util.List;

public class PersonServerListSimAdaper extends EFrameArrayAdapter<PersonServerList>{

	private ArrayList<PersonServerList> list;
	private PersonInfoDetailActivity activity;
	
	public PersonServerListSimAdaper(Context context, int resource, List<PersonServerList> objects) {
		super(context, resource, objects);
		list = (ArrayList<PersonServerList>) objects;
		// The inherited inputContext must be a PersonInfoDetailActivity, or this cast throws
		// ClassCastException; the activity is kept only to reach the application object in
		// getView.
		activity = (PersonInfoDetailActivity) inputContext;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		View view = View.inflate(inputContext, resourceId, null);
		TextView name = (TextView) view.findViewById(R.id.serverName);
		TextView serverExp = (TextView) view.findViewById(R.id.serverExp);
		ImageView giftImage = (ImageView) view.findViewById(R.id.giftImage);
		
		PersonServerList server = list.get(position);
		name.setText(server.getTypeName());
		serverExp.setText(server.getSummary());
		
		HuaQianApplication huaqian = (HuaQianApplication) activity.getApplication();
		String imagePath = huaqian.otherGiftsConstant.getImage(server.getGiftId());
		BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(giftImage, imagePath);
		
		return view;
	}
}
