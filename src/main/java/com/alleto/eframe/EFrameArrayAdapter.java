/*
 * An ArrayAdapter base that keeps the row layout id, the context and its own image worker for
 * subclasses to use when building rows.
 */
package com.alleto.eframe;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import xtom.frame.image.load.XtomImageWorker;

public class EFrameArrayAdapter<T> extends ArrayAdapter<T>
{
	/*
	 * 当前ArrayAdapter对应布局控件的资源id
	 */
	protected int resourceId;
	protected Context inputContext;
	/*
	 * 图片下载类
	 */
	protected XtomImageWorker imageWorker;

	public EFrameArrayAdapter(Context context, int resource, List<T> objects)
	{
		super(context, resource, objects);
		resourceId = resource;
		inputContext = context;
		imageWorker = new XtomImageWorker(context);
	}
}
