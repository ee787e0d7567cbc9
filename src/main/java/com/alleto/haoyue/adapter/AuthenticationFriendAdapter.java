/*
 * Fills friend-list rows from Person items and reuses convertView when one is given. Each row
 * loads the portrait through the inherited image worker and shows the nickname and signature. Each
 * of the four badge icons appears only when its flag is "1". The message count and dialog button
 * are always hidden.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.Person;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

public class AuthenticationFriendAdapter extends EFrameArrayAdapter<Person> {

	public AuthenticationFriendAdapter(Context context, int resource,
			List<Person> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every widget below is set on each call, including visible or gone,
		// to overwrite the previous row's state.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
		}
		Person friend = getItem(position);
		ImageView portrait = (ImageView) convertView
				.findViewById(R.id.portrait);
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		ImageView vipId = (ImageView) convertView.findViewById(R.id.vipId);
		ImageView vipWork = (ImageView) convertView.findViewById(R.id.vipWork);
		ImageView vipMoney = (ImageView) convertView
				.findViewById(R.id.vipMoney);
		ImageView vipFriend = (ImageView) convertView
				.findViewById(R.id.vipFriend);
		TextView signature = (TextView) convertView
				.findViewById(R.id.signature);
		TextView messageCount = (TextView) convertView
				.findViewById(R.id.messageCount);
		Button openDialog = (Button) convertView
				.findViewById(R.id.openDialog);

		try {
			// A malformed avatar URL is logged and skipped, and the portrait is cleared so no
			// image from a reused row remains.
			URL url = new URL(friend.getPortraitPath());
			imageWorker.loadImage(new XtomImageTask(portrait, url, inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			portrait.setImageDrawable(null);
		}
		nickname.setText(friend.getNickname());
		// Each badge flag is compared with "1"; any other value, including empty, hides that
		// badge.
		if (friend.getVipFriend().equals("1")) {
			vipFriend.setVisibility(View.VISIBLE);
		} else {
			vipFriend.setVisibility(View.GONE);
		}

		if (friend.getVipIdCard().equals("1")) {
			vipId.setVisibility(View.VISIBLE);
		} else {
			vipId.setVisibility(View.GONE);
		}
		if (friend.getVipMoney().equals("1")) {
			vipMoney.setVisibility(View.VISIBLE);
		} else {
			vipMoney.setVisibility(View.GONE);
		}
		if (friend.getVipWork().equals("1")) {
			vipWork.setVisibility(View.VISIBLE);
		} else {
			vipWork.setVisibility(View.GONE);
		}
		signature.setText(friend.getSignature());
		// Both controls are hidden on every row of this list, whatever the previous row showed.
		messageCount.setVisibility(View.GONE);
		openDialog.setVisibility(View.GONE);
		return convertView;
	}

}
