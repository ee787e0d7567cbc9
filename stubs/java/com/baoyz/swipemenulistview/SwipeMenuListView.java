/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), not served by Maven Central:
 * a ListView that lists its adapter's rows and gives each row (not the header views) the menu its
 * SwipeMenuCreator fills. The menu shows over the row's right end when the row is swiped to the left
 * or long-pressed, and goes away on a swipe to the right, a touch on another row or a data change.
 * Tapping a menu button calls OnMenuItemClickListener.onMenuItemClick(adapter position, menu, index);
 * the menu closes unless the listener returns true. Positions count adapter rows, without headers.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** @return true to keep the menu open, false to close it */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private MenuAdapter menuAdapter;
	/** adapter position whose menu is shown, -1 for none */
	private int openPosition = -1;

	private final int touchSlop;
	private float downX, downY;
	private int downPosition = -1;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setLongClickable(true);
		// 长按也可打开菜单
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int p = toAdapterPosition(position);
				if (p < 0 || menuCreator == null) {
					return false;
				}
				openMenu(p);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.onSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (menuAdapter != null) {
			menuAdapter.release();
		}
		openPosition = -1;
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	/** Same as setAdapter(adapter); the name is not used. */
	public void setAdapter(ListAdapter adapter, String name) {
		setAdapter(adapter);
	}


	/** Shows the menu of the row at this adapter position (closing any other). */
	public void openMenu(int position) {
		openPosition = position;
		updateRows();
	}

	public void closeMenu() {
		openPosition = -1;
		updateRows();
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 行外层是菜单容器，回调时交给应用自己的行视图
		if (view instanceof MenuRow) {
			view = ((MenuRow) view).content;
		}
		return super.performItemClick(view, position, id);
	}

	private int toAdapterPosition(int listPosition) {
		if (menuAdapter == null || listPosition == INVALID_POSITION) {
			return -1;
		}
		int p = listPosition - getHeaderViewsCount();
		return p >= 0 && p < menuAdapter.getCount() ? p : -1;
	}

	private void updateRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow) {
				((MenuRow) child).showMenu();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = toAdapterPosition(pointToPosition((int) downX, (int) downY));
			if (openPosition != -1 && downPosition != openPosition) {
				closeMenu();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			// 取消列表自己的按下/滚动状态
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
				float dx = ev.getX() - downX;
				if (action == MotionEvent.ACTION_UP) {
					if (dx < -touchSlop) {
						openMenu(downPosition);
					} else if (dx > touchSlop && openPosition == downPosition) {
						closeMenu();
					}
				}
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeEnd(downPosition);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		if (downPosition < 0 || menuCreator == null) {
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (dx > touchSlop && dx > dy) {
			swiping = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeStart(downPosition);
			}
			return true;
		}
		return false;
	}

	/** One row: the app's row view with its menu laid over the right end. */
	private class MenuRow extends FrameLayout {
		View content;
		SwipeMenu menu;
		int position = -1;
		final LinearLayout menuLayout;

		MenuRow(Context context) {
			super(context);
			menuLayout = new LinearLayout(context);
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(menuLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
			menuLayout.setVisibility(GONE);
		}

		void bind(View newContent, int newPosition) {
			if (newContent != content) {
				if (content != null) {
					removeView(content);
				}
				ViewGroup.LayoutParams lp = newContent.getLayoutParams();
				int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
				if (newContent.getParent() instanceof ViewGroup) {
					((ViewGroup) newContent.getParent()).removeView(newContent);
				}
				addView(newContent, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
				content = newContent;
			}
			position = newPosition;
			menuLayout.removeAllViews();
			menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(menu, position);
			}
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				menuLayout.addView(createButton(menu.getMenuItems().get(i), i));
			}
			showMenu();
		}

		/**
		 * The menu appears at once over the row's right end, and the row's own view never moves.
		 * The library instead slides the row left with an animation to reveal the menu beside it.
		 */
		void showMenu() {
			boolean open = position == openPosition && menu != null && !menu.getMenuItems().isEmpty();
			menuLayout.setVisibility(open ? VISIBLE : GONE);
		}

		private View createButton(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			button.setTextColor(item.getTitleColor());
			Drawable bg = item.getBackground();
			if (bg != null) {
				// 每个按钮用自己的 Drawable 副本
				Drawable.ConstantState state = bg.getConstantState();
				button.setBackground(state != null ? state.newDrawable() : bg);
			}
			button.setLayoutParams(new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean keepOpen = onMenuItemClickListener != null
							&& onMenuItemClickListener.onMenuItemClick(position, menu, index);
					if (!keepOpen) {
						closeMenu();
					}
				}
			});
			return button;
		}
	}

	/** Wraps the app's adapter so each row view carries its menu; data changes pass through. */
	private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				openPosition = -1;
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				openPosition = -1;
				notifyDataSetInvalidated();
			}
		};

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new MenuRow(parent.getContext());
			}
			row.bind(content, position);
			return row;
		}
	}
}
