/*
 * Stand-in for the SlideAndDragListView library (com.yydcdut.sdlv), not served by Maven Central:
 * a ListView that lists its adapter's rows and gives every row the Menu set with setMenu. Sliding a
 * row to the left shows its DIRECTION_RIGHT items over the row's right end, sliding it to the right
 * shows its DIRECTION_LEFT items over the left end; a long press opens the right side (or the left
 * one if only that has items). Sliding back, touching another row or a data change closes it.
 * Tapping a button calls OnMenuItemClickListener.onMenuItemClick(button, adapter position, index of
 * the button among its side's items in addItem order, direction); the int it returns says what to do
 * next: MENU_ITEM_NOTHING (0) leaves the menu open, MENU_ITEM_SCROLL_BACK (1) closes it.
 * Row taps call OnListItemClickListener.onListItemClick(row view, adapter position).
 * Dragging rows to reorder them is not part of this stand-in (the app never sets it up).
 */
package com.yydcdut.sdlv;

import java.util.List;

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

public class SlideAndDragListView extends ListView {
	public static final int MENU_ITEM_NOTHING = 0;
	public static final int MENU_ITEM_SCROLL_BACK = 1;

	public interface OnListItemClickListener {
		void onListItemClick(View v, int position);
	}

	public interface OnMenuItemClickListener {
		/** @return MENU_ITEM_NOTHING to leave the menu open, MENU_ITEM_SCROLL_BACK to close it */
		int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
	}

	public interface OnSlideListener {
		void onSlideOpen(View view, View parentView, int position, int direction);

		void onSlideClose(View view, View parentView, int position, int direction);
	}

	private Menu menu;
	private OnListItemClickListener onListItemClickListener;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSlideListener onSlideListener;
	private MenuAdapter menuAdapter;
	/** adapter position whose menu is shown (-1 for none) and the side shown */
	private int openPosition = -1;
	private int openDirection;

	private final int touchSlop;
	private float downX, downY;
	private int downPosition = -1;
	private boolean sliding;

	public SlideAndDragListView(Context context) {
		this(context, null);
	}

	public SlideAndDragListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SlideAndDragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setLongClickable(true);
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int p = toAdapterPosition(position);
				if (p >= 0 && onListItemClickListener != null) {
					onListItemClickListener.onListItemClick(view instanceof MenuRow ? ((MenuRow) view).content : view, p);
				}
			}
		});
		// 长按打开菜单
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int p = toAdapterPosition(position);
				if (p < 0 || menu == null) {
					return false;
				}
				int direction = menu.getItems(MenuItem.DIRECTION_RIGHT).isEmpty()
						? MenuItem.DIRECTION_LEFT : MenuItem.DIRECTION_RIGHT;
				return openMenu(p, direction);
			}
		});
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
		openPosition = -1;
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	public void setOnListItemClickListener(OnListItemClickListener listener) {
		this.onListItemClickListener = listener;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.onSlideListener = listener;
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

	/** Shows one side of the menu of the row at this adapter position; false if that side is empty. */
	public boolean openMenu(int position, int direction) {
		if (menu == null || menu.getItems(direction).isEmpty()) {
			return false;
		}
		closeMenu();
		openPosition = position;
		openDirection = direction;
		updateRows();
		if (onSlideListener != null) {
			onSlideListener.onSlideOpen(findRow(position), this, position, direction);
		}
		return true;
	}

	public void closeMenu() {
		if (openPosition == -1) {
			return;
		}
		int position = openPosition;
		openPosition = -1;
		updateRows();
		if (onSlideListener != null) {
			onSlideListener.onSlideClose(findRow(position), this, position, openDirection);
		}
	}

	private int toAdapterPosition(int listPosition) {
		if (menuAdapter == null || listPosition == INVALID_POSITION) {
			return -1;
		}
		int p = listPosition - getHeaderViewsCount();
		return p >= 0 && p < menuAdapter.getCount() ? p : -1;
	}

	private View findRow(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow && ((MenuRow) child).position == position) {
				return child;
			}
		}
		return null;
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
			sliding = false;
			downPosition = toAdapterPosition(pointToPosition((int) downX, (int) downY));
			if (downPosition != openPosition) {
				closeMenu();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !sliding && startSlide(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !sliding && startSlide(ev)) {
			// 取消列表自己的按下/滚动状态
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		if (sliding) {
			if (action == MotionEvent.ACTION_UP) {
				sliding = false;
				float dx = ev.getX() - downX;
				// 向左滑出右侧菜单，向右滑出左侧菜单；反向滑动关闭已打开的一侧
				int direction = dx < 0 ? MenuItem.DIRECTION_RIGHT : MenuItem.DIRECTION_LEFT;
				if (Math.abs(dx) > touchSlop) {
					if (openPosition == downPosition && openDirection == -direction) {
						closeMenu();
					} else {
						openMenu(downPosition, direction);
					}
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				sliding = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSlide(MotionEvent ev) {
		if (downPosition < 0 || menu == null || menu.getItems().isEmpty()) {
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (dx > touchSlop && dx > dy) {
			sliding = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	/** One row: the app's row view with the two menu sides laid over its ends. */
	private class MenuRow extends FrameLayout {
		View content;
		int position = -1;
		Menu builtFor;
		final LinearLayout leftLayout;
		final LinearLayout rightLayout;

		MenuRow(Context context) {
			super(context);
			leftLayout = addSide(Gravity.LEFT);
			rightLayout = addSide(Gravity.RIGHT);
		}

		private LinearLayout addSide(int gravity) {
			LinearLayout side = new LinearLayout(getContext());
			side.setOrientation(LinearLayout.HORIZONTAL);
			side.setVisibility(GONE);
			addView(side, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
			return side;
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
			if (builtFor != menu) {
				builtFor = menu;
				fillSide(leftLayout, MenuItem.DIRECTION_LEFT);
				fillSide(rightLayout, MenuItem.DIRECTION_RIGHT);
			}
			showMenu();
		}

		void showMenu() {
			boolean open = position == openPosition;
			leftLayout.setVisibility(open && openDirection == MenuItem.DIRECTION_LEFT ? VISIBLE : GONE);
			rightLayout.setVisibility(open && openDirection == MenuItem.DIRECTION_RIGHT ? VISIBLE : GONE);
		}

		private void fillSide(LinearLayout side, final int direction) {
			side.removeAllViews();
			if (menu == null) {
				return;
			}
			List<MenuItem> items = menu.getItems(direction);
			for (int i = 0; i < items.size(); i++) {
				MenuItem item = items.get(i);
				final int buttonPosition = i;
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.text);
				if (item.textSize > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
				}
				button.setTextColor(item.textColor);
				if (item.background != null) {
					// 每个按钮用自己的 Drawable 副本
					Drawable.ConstantState state = item.background.getConstantState();
					button.setBackground(state != null ? state.newDrawable() : item.background);
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int next = MENU_ITEM_NOTHING;
						if (onMenuItemClickListener != null) {
							next = onMenuItemClickListener.onMenuItemClick(v, position, buttonPosition, direction);
						}
						if (next == MENU_ITEM_SCROLL_BACK) {
							closeMenu();
						}
					}
				});
				side.addView(button, new LinearLayout.LayoutParams(
						item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	/** Wraps the app's adapter so each row view carries the menu; data changes pass through. */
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
