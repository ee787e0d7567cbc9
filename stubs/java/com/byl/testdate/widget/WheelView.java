// Stand-in for the com.byl.testdate wheel-picker widget: a View that draws the adapter's items as a
// turning wheel (the current item in the middle band, a few visible above and below), turned by
// dragging or flinging up and down, or by tapping an item; it settles on whole items and tells the
// scrolling listeners when a turn starts and when it has finished.
package com.byl.testdate.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * The turn is kept as currentItem plus a pixel offset. As a drag pushes the offset past half an
 * item, whole items are folded into currentItem. Every gesture ends in finishScrolling, which
 * jumps straight to a whole item with the offset at 0. It fires the finished callbacks only when
 * the started ones fired for that gesture: a drag past a quarter item, or a tap off the middle
 * band.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	private String label = "";
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int itemHeight;

	/** 拖动中的像素偏移，向下为正，始终在 ±itemHeight/2 之内 */
	private float offset;
	private float lastY;
	private float downY;
	private boolean scrolling;
	private VelocityTracker velocityTracker;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		centerPaint.setTextSize(textSize);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		bandPaint.setColor(0xFFE8E8E8);
		itemHeight = Math.max(1, Math.round(textSize * 2.2f));
		setClickable(true);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		offset = 0;
		int count = count();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		index = cyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
		offset = 0;
		currentItem = index;
		invalidate();
	}


	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 选中项后面显示的单位 */
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		int height = resolveSize(wanted, heightMeasureSpec);
		int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int count = count();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = centerPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			boolean center = Math.abs(y - centerY) < itemHeight / 2f;
			Paint paint = center ? centerPaint : itemPaint;
			int alpha = (int) (255 * Math.max(0.2f, 1f - Math.abs(y - centerY) / (itemHeight * (half + 0.5f))));
			paint.setAlpha(alpha);
			canvas.drawText(center && label.length() > 0 ? text + " " + label : text, centerX, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			if (!scrolling && Math.abs(event.getY() - downY) > itemHeight / 4f) {
				startScrolling();
			}
			if (scrolling) {
				scrollByPixels(dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
			int steps;
			if (scrolling) {
				velocityTracker.computeCurrentVelocity(1000);
				// 惯性：按抬手时的速度再转过若干项
				steps = Math.round((offset + velocityTracker.getYVelocity() * 0.15f) / itemHeight);
			} else {
				// 点击：转到点中的那一项
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				steps = -Math.round((event.getY() - centerY) / itemHeight);
				if (steps != 0) {
					startScrolling();
				}
				performClick();
			}
			finishScrolling(currentItem - steps);
			return true;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling(currentItem);
			return true;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private void startScrolling() {
		scrolling = true;
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingStarted(this);
		}
	}

	private void scrollByPixels(float dy) {
		int count = count();
		offset += dy;
		while (offset > itemHeight / 2f) {
			if (!cyclic && currentItem == 0) {
				offset = 0;
				break;
			}
			currentItem = cyclic ? wrap(currentItem - 1, count) : currentItem - 1;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f) {
			if (!cyclic && currentItem == count - 1) {
				offset = 0;
				break;
			}
			currentItem = cyclic ? wrap(currentItem + 1, count) : currentItem + 1;
			offset += itemHeight;
		}
		invalidate();
	}

	private void finishScrolling(int target) {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		setCurrentItem(target);
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}
}
