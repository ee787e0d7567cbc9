/*
 * Binds each PagePlaceType item to a list row: a recycled row is reused or a new one is inflated
 * from resourceId, the item's image path is loaded as a URL through one shared XtomImageWorker,
 * the name is shown as text, and a selection marker is shown or hidden from isSelected.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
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
import xtom.frame.image.load.XtomImageWorker;

public class PagePlaceTypeAdapter extends EFrameArrayAdapter<PagePlaceType>{
	
	/**
	 * Created once in the constructor and shared by every row, so all image loads for this adapter
	 * go through the same worker.
	 */
	private XtomImageWorker imageWorker;
	private Context inputContext;
	
	public PagePlaceTypeAdapter(Context context, int resource,
			List<PagePlaceType> objects) {
		super(context, resource, objects);
		this.inputContext = context;
		this.imageWorker = new XtomImageWorker(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// A row is inflated only when the list offers no recycled view to reuse.
		if (convertView == null) {
			itemView = LayoutInflater.from(getContext()).inflate(resourceId,
					null);
		} else {
			itemView = convertView;
		}
		PagePlaceType pagePlaceType = getItem(position);
		
		ImageView image = (ImageView)itemView.findViewById(R.id.image);    //图片
		TextView text = (TextView)itemView.findViewById(R.id.text);    //文本描述
		ImageView selectImage = (ImageView)itemView.findViewById(R.id.selectImage);    //选中的图标
		
		//图片
		if (!"".equals(pagePlaceType.getImagePath())) {
			image.setVisibility(View.VISIBLE);
			try {
				imageWorker.loadImage(new XtomImageTask(image, new URL(
						pagePlaceType.getImagePath()), inputContext));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			image.setVisibility(View.GONE);
		}
		
		//选中状态
		if (pagePlaceType.isSelected()) {
			selectImage.setVisibility(View.VISIBLE);
		} else {
			selectImage.setVisibility(View.GONE);
		}
		
		//文本描述
		text.setText(pagePlaceType.getName());
		
		return itemView;
	}
}
