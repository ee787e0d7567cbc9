/*
 * Fills one list row per nearby person with a portrait, nickname, four badge icons, signature,
 * distance text and a labelled hobby line. The portrait loads asynchronously through the inherited
 * imageWorker. The resourceId layout must contain every view id looked up in getView. Recycled
 * rows are reused as they are, so each call resets every view it touches.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameDistanceUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.PersonNearby;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

public class PersonNearbyAdapter extends EFrameArrayAdapter<PersonNearby> {

	public PersonNearbyAdapter(Context context, int resource,
			List<PersonNearby> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when the list offers no recycled row; a reused row keeps its old contents
		// until the assignments below overwrite them.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId,
					null);
		}

		PersonNearby personNearby = getItem(position);

		ImageView portrait = (ImageView) convertView
				.findViewById(R.id.portrait);
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		ImageView vipId = (ImageView) convertView.findViewById(R.id.vipId);
		ImageView vipWork = (ImageView) convertView.findViewById(R.id.vipWork);
		ImageView vipMoney = (ImageView) convertView.findViewById(R.id.vipMoney);
		ImageView vipFriend = (ImageView) convertView.findViewById(R.id.vipFriend);
		TextView signature = (TextView) convertView.findViewById(R.id.signature);
		TextView distance = (TextView) convertView.findViewById(R.id.distance);
		TextView hobbys = (TextView) convertView.findViewById(R.id.hobbys);
		
		// If the portrait path is not a valid URL, only the stack trace is printed, no image load
		// starts, and the rest of the row is still filled.
		try {
			URL url = new URL(personNearby.getPortraitPath());
			imageWorker.loadImage(new XtomImageTask(portrait, url,inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		nickname.setText(personNearby.getNickname());
		
		// Each badge shows only when its flag is exactly the string "1"; any other value hides it
		// with GONE, which also removes the space it takes.
		if (personNearby.getVipFriend().equals("1")) {
			vipFriend.setVisibility(View.VISIBLE);
		} else {
			vipFriend.setVisibility(View.GONE);
		}
		if (personNearby.getVipIdCard().equals("1")) {
			vipId.setVisibility(View.VISIBLE);
		} else {
			vipId.setVisibility(View.GONE);
		}
		if (personNearby.getVipMoney().equals("1")) {
			vipMoney.setVisibility(View.VISIBLE);
		} else {
			vipMoney.setVisibility(View.GONE);
		}
		if (personNearby.getVipWork().equals("1")) {
			vipWork.setVisibility(View.VISIBLE);
		} else {
			vipWork.setVisibility(View.GONE);
		}
		
		// An empty signature uses INVISIBLE rather than GONE, so the view keeps its space and the
		// row layout does not shift.
		if (!personNearby.getSignature().equals("")) {
			signature.setVisibility(View.VISIBLE);
			signature.setText(personNearby.getSignature());
		} else {
			signature.setVisibility(View.INVISIBLE);
		}
		
		distance.setText(EFrameDistanceUtil.dealWithDistance(personNearby
				.getDistance()));
		// The else branch clears text that a recycled row may still carry from another person.
		if (personNearby.getHobbys().length() > 0) {
			hobbys.setText("专长: " + personNearby.getHobbys());
		} else {
			hobbys.setText("");
		}
		
		return convertView;
	}
}
