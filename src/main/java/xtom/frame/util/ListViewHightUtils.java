package xtom.frame.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView不能自己滚动,需按所有行的高度之和设置它的高度。
 * 各方法都逐行测量(宽度按ListView的宽度,未布局时按屏幕宽度,这样多行文字能按实际换行测量),
 * 再加上分隔线和内边距。
 */
public class ListViewHightUtils {

	private ListViewHightUtils() {
	}

	/**
	 * 按各行高度之和设置ListView高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		setHeight(listView, measureWidth(listView, listView.getContext()));
	}

	/**
	 * 技能列表:行里有展开的面板,按实际宽度测量
	 */
	public static void setListViewHeightInSkill(Context context, ListView listView) {
		if (listView == null) {
			return;
		}
		setHeight(listView, measureWidth(listView, context));
	}

	/**
	 * 行里有一个多行TextView(textViewId)
	 */
	public static void setListViewHeightContainsTextView(ListView listView, Context context, int textViewId) {
		if (listView == null) {
			return;
		}
		setHeight(listView, measureWidth(listView, context));
	}

	/**
	 * 行里有两个多行TextView
	 */
	public static void setListViewHeightContainsTwoTextView(ListView listView, Context context, int textViewId1,
			int textViewId2) {
		if (listView == null) {
			return;
		}
		setHeight(listView, measureWidth(listView, context));
	}

	/**
	 * 行里有会换行的FlowRadioGroup
	 */
	public static void setLVContainsFlowRadioGroupHeight(Context context, ListView listView) {
		if (listView == null) {
			return;
		}
		setHeight(listView, measureWidth(listView, context));
	}

	/**
	 * 测量用的宽度:ListView已布局时用它的内容宽度,否则用屏幕宽度
	 */
	private static int measureWidth(ListView listView, Context context) {
		int width = listView.getWidth();
		if (width <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
		}
		return Math.max(0, width - listView.getPaddingLeft() - listView.getPaddingRight());
	}

	private static void setHeight(ListView listView, int width) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int height = total + listView.getDividerHeight() * Math.max(0, count - 1) + listView.getPaddingTop()
				+ listView.getPaddingBottom();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}
}
