/*
 * A FlowRadioGroup variant that keeps a single row. Measure and layout walk the visible children
 * in order, add spacing before every child after the first, and stop at the first child that does
 * not fit. That child and all later ones are still measured but are laid out with zero size, so
 * the row never wraps and the height is that of the tallest child that fit.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只排一行的流式 RadioGroup：子按钮从左到右排，放不下的按钮(以及其后的按钮)不显示，
 * 高度取这一行里最高的按钮。
 */
public class SingleLineFlowRadioGroup extends FlowRadioGroup {

	public SingleLineFlowRadioGroup(Context context) {
		super(context);
	}

	public SingleLineFlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0, lineHeight = 0;
		boolean full = false, lineEmpty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Measured before the full check, so children past the cut still have measured sizes.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			if (full) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int add = lineEmpty ? w : spacing + w;
			// Example with maxLineWidth 250, spacing 12 and widths 100, 100, 50: the row grows to
			// 100, then 212, and 274 would exceed 250. So the third child and every later one are
			// cut, even a narrower one that might still fit.
			if (lineWidth + add > maxLineWidth) {
				full = true;
				continue;
			}
			lineWidth += add;
			lineHeight = Math.max(lineHeight,
					child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			lineEmpty = false;
		}

		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: lineWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop();
		boolean full = false, lineEmpty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int add = lineEmpty ? w : spacing + w;
			if (full || x + add > maxRight) {
				// 放不下：布局成零大小，不显示
				full = true;
				child.layout(0, 0, 0, 0);
				continue;
			}
			// add - w is the leading spacing: 0 for the first child and spacing for every other
			// one.
			int left = x + (add - w) + lp.leftMargin, top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += add;
			lineEmpty = false;
		}
	}
}
