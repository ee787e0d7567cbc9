/*
 * Renders each blocked user in a list row with avatar, nickname, a sex-and-age badge and a tag,
 * and sends taps on the row's remove icon to a RemoveBlacklistListener with that user's uid. The
 * avatar loads through the XtomImageWorker given to the constructor, while the listener arrives
 * later through its setter, which must be called before any remove icon is clicked.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.intf.RemoveBlacklistListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class BlacklistAdapter extends EFrameArrayAdapter<MsgPersonInfos> {

	/**
	 * Image loader supplied by the caller; every row queues an XtomImageTask on it for its
	 * portrait.
	 */
	private XtomImageWorker imageWorker;

	/**
	 * Null until setRemoveBlacklistListener is called; onClick uses it without a null check.
	 */
	private RemoveBlacklistListener removeBlacklistListener;


	public void setRemoveBlacklistListener(RemoveBlacklistListener removeBlacklistListener) {
		this.removeBlacklistListener = removeBlacklistListener;
	}

	public BlacklistAdapter(Context context, int resource, List<MsgPersonInfos> objects, XtomImageWorker imageWorker) {
		super(context, resource, objects);
		this.imageWorker = imageWorker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		// Final so that the click listener created below captures this row's user.
		final MsgPersonInfos friend = getItem(position);
		ImageView portrait = (ImageView) view.findViewById(R.id.portrait);
		TextView nickname = (TextView) view.findViewById(R.id.nickname);
		ImageView remove = (ImageView) view.findViewById(R.id.remove);
		
		TextView sex_age = (TextView) view.findViewById(R.id.sex_age);
        TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv);
        
		// Only the values 男 and 女 select an icon; any other value leaves drawable null, so the
		// compound-drawable call clears the left icon that a recycled row may still show.
		Drawable drawable = null;
        if(friend.getSex().equals("男")){//男
        	drawable = this.inputContext.getResources().getDrawable(R.drawable.ico_boy);
        }else if(friend.getSex().equals("女")){//女
        	drawable = this.inputContext.getResources().getDrawable(R.drawable.ico_girl);
        }
        if (drawable != null) {
        	// setCompoundDrawables draws with these bounds, so the icon appears at three quarters
        	// of its minimum size: 40 by 40 becomes 30 by 30, and the int cast truncates odd
        	// results.
        	drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth()*0.75), (int)(drawable.getMinimumHeight()*0.75));
        }
        sex_age.setCompoundDrawables(drawable, null, null, null);
        sex_age.setText(friend.getAge());
        // getLevelUtil.getColorBySex is used here as a drawable resource id for the badge
        // background.
        sex_age.setBackgroundDrawable(this.inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(friend.getSex())));
        tag_tv.setText(friend.getTag());
		
		URL url;
		// A malformed avatar string only prints the stack trace, so no image load is queued and
		// the rest of the row is still filled in.
		try {
			url = new URL(friend.getAvatar());
			imageWorker.loadImage(new XtomImageTask(portrait, url, inputContext));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		nickname.setText(friend.getNickname());
		// A new listener is attached on every getView call and replaces the one on a recycled
		// view, so a click reports the uid of the user currently shown.
		remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				removeBlacklistListener.remove(friend.getUid());
			}
		});
		return view;
	}
}
