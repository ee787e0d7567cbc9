/*
 * Lays out a RadioGroup's visible children in wrapping rows instead of a single line. onMeasure
 * measures each child and packs them left to right with spacing between them, starting a new row
 * when the next child would pass the available width. onLayout repeats the same packing with the
 * measured sizes, so both passes must keep the same wrap rule or children would land in rows the
 * measured height did not count. GONE children take no room in either pass.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 流式排列的 RadioGroup：子按钮从左到右排，一行放不下就换到下一行。
 * 相邻按钮之间留 spacing 的间距(左右、上下相同)。
 */
public class FlowRadioGroup extends RadioGroup {
	/**
	 * Gap in pixels between neighbours in a row and also between rows; it is protected so
	 * SingleLineFlowRadioGroup uses the same value.
	 */
	protected int spacing;

	public FlowRadioGroup(Context context) {
		this(context, null);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6dp rounded to the nearest pixel: density 2 gives 6*2+0.5 = 12.5, truncated to 12, and
		// density 1.5 gives 9.
		spacing = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// 可用宽度；宽度不受限时只排成一行
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0, lineHeight = 0, widest = 0, totalHeight = 0;
		boolean lineEmpty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row always takes its first child, even if that child alone is wider than the row.
			// Example with maxLineWidth 300, spacing 12 and widths 100, 100, 100: the row grows to
			// 100, then 212, and the third child would reach 324, so it starts a new row and 212
			// becomes a candidate for widest.
			if (!lineEmpty && lineWidth + spacing + w > maxLineWidth) {
				// 换行
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight + spacing;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += lineEmpty ? w : spacing + w;
				lineHeight = Math.max(lineHeight, h);
			}
			lineEmpty = false;
		}
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;

		// For UNSPECIFIED the width is the widest row plus padding; AT_MOST uses the same value
		// capped at the offered size.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: widest + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = totalHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		boolean lineEmpty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap test as onMeasure, with the right edge taken from the width actually
			// assigned. lineEmpty is reset so the child that opens the new row gets no leading
			// spacing.
			if (!lineEmpty && x + spacing + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
				lineEmpty = true;
			}
			if (!lineEmpty) {
				x += spacing;
			}
			// Margins shift the child inside its slot; because w includes them, x then moves past
			// the right margin.
			int left = x + lp.leftMargin, top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
			lineEmpty = false;
		}
	}
}
