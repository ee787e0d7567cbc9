package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * 带图片加载的ListView:
 * <p>
 * 1.{@link #addTask(int, int, XtomImageTask)}:行内图片通过{@link XtomImageWorker}加载,
 * 快速滑动(fling)时先记下,停下后只加载仍可见的行;<br/>
 * 2.{@link XtomScrollListener}:开始滑动时回调onStart,停止时回调onStop,
 * 参数为最后一个可见行的位置(含header和footer)。
 */
public class XtomListView extends ListView {

	private XtomScrollListener xtomScrollListener;
	private OnScrollListener outScrollListener;
	private XtomImageWorker imageWorker;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/** 滑动中暂存的任务,key为"行位置_序号" */
	private Map<String, PendingTask> pendingTasks = new LinkedHashMap<String, PendingTask>();

	public XtomListView(Context context) {
		super(context);
		init();
	}

	public XtomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XtomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				int old = scrollState;
				scrollState = state;
				if (old == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
					if (xtomScrollListener != null) {
						xtomScrollListener.onStart(XtomListView.this, getLastVisiblePosition());
					}
				} else if (state == SCROLL_STATE_IDLE && old != SCROLL_STATE_IDLE) {
					loadPendingTasks();
					if (xtomScrollListener != null) {
						xtomScrollListener.onStop(XtomListView.this, getLastVisiblePosition());
					}
				}
				if (outScrollListener != null) {
					outScrollListener.onScrollStateChanged(view, state);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (outScrollListener != null) {
					outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * 其它滑动监听与本类自己的监听一起生效
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outScrollListener = l;
	}

	public void setXtomScrollListener(XtomScrollListener listener) {
		this.xtomScrollListener = listener;
	}

	/**
	 * 加载一行中的一张图片
	 * 
	 * @param position
	 *            行位置(adapter中的位置)
	 * @param index
	 *            该行中的第几张图
	 * @param task
	 *            图片任务
	 */
	public void addTask(int position, int index, XtomImageTask task) {
		if (task == null) {
			return;
		}
		String key = position + "_" + index;
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			pendingTasks.put(key, new PendingTask(position, task));
		} else {
			pendingTasks.remove(key);
			getImageWorker().loadImage(task);
		}
	}

	private void loadPendingTasks() {
		if (pendingTasks.isEmpty()) {
			return;
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		int last = getLastVisiblePosition() - getHeaderViewsCount();
		ArrayList<PendingTask> tasks = new ArrayList<PendingTask>(pendingTasks.values());
		pendingTasks.clear();
		for (PendingTask pending : tasks) {
			if (pending.position >= first && pending.position <= last) {
				getImageWorker().loadImage(pending.task);
			}
		}
	}

	private XtomImageWorker getImageWorker() {
		if (imageWorker == null) {
			imageWorker = new XtomImageWorker(getContext());
		}
		return imageWorker;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pendingTasks.clear();
		if (imageWorker != null) {
			imageWorker.clearmyTasks();
		}
	}

	private static class PendingTask {
		int position;
		XtomImageTask task;

		PendingTask(int position, XtomImageTask task) {
			this.position = position;
			this.task = task;
		}
	}

	/**
	 * 滑动开始与停止的监听
	 */
	public interface XtomScrollListener {
		/**
		 * 开始滑动
		 * 
		 * @param view
		 *            列表
		 * @param last
		 *            最后一个可见行的位置
		 */
		public void onStart(XtomListView view, int last);

		/**
		 * 滑动停止
		 * 
		 * @param view
		 *            列表
		 * @param last
		 *            最后一个可见行的位置
		 */
		public void onStop(XtomListView view, int last);
	}
}
