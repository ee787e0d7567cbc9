/*
 * Binds each place-type entry to a row showing its name and, when it has an image path, an icon
 * loaded from that URL. The count view in the row layout is hidden on every bind.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.PagePlaceType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

public class ChoosePlacePageAdapter extends EFrameArrayAdapter<PagePlaceType> {

	public ChoosePlacePageAdapter(Context context, int resource, List<PagePlaceType> objects) {
		super(context, resource, objects);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the root of the row layout are
			// not applied; the lint warning is suppressed above.
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		PagePlaceType pageType = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.service_name);
		name.setText(pageType.getName());
		TextView count = (TextView) view.findViewById(R.id.service_count);
		// Place types have no count to show, so this view is hidden unconditionally.
		count.setVisibility(View.GONE);

		ImageView placeIco = (ImageView) view.findViewById(R.id.service_icon);
		URL u;
		try {
			// TextUtils.isEmpty covers both null and empty paths, so either one skips the load. A
			// malformed path is printed by the catch below and also loads nothing.
			if (!TextUtils.isEmpty(pageType.getImagePath())) {
				u = new URL(pageType.getImagePath());
				imageWorker.loadImage(new XtomImageTask(placeIco, u, inputContext));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return view;
	}

}
