/*
 * Draws a column of 27 index letters, "#" then A to Z, each in an equal slice of the view height,
 * and reports the letter being touched. onTouchEvent turns the finger's y into a slice index,
 * stores it in choose and sets pressed. onDraw reads both to tint the background and highlight the
 * chosen letter.
 */
package com.alleto.haoyue.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：从上到下画 # 和 A~Z，手指按下或滑过某个字母时回调该字母，
 * 按住时背景变暗、当前字母高亮。
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;
	private boolean pressed = false;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int width = getWidth();
		float itemHeight = (float) getHeight() / LETTERS.length;
		// The text is at most 12sp, and on a short strip it shrinks to 80% of a slice so the
		// letters never overlap.
		paint.setTextSize(Math.min(itemHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff8100") : Color.parseColor("#686868"));
			paint.setFakeBoldText(i == choose);
			// ascent() is negative, so this puts the glyph's vertical middle at the centre of
			// slice i.
			float baseline = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, height 540 and y 110 give 110 / 540 * 27 = 5.5, which is cut to 5, "E". The
		// clamp keeps a finger dragged past either edge on "#" or "Z".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			// The listener fires only when the slice changes, so sliding within one letter reports
			// it once. Resetting choose to -1 on release lets the next touch on that letter fire
			// again.
			if (index != choose) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			choose = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
