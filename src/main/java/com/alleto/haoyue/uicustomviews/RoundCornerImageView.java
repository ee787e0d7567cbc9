/*
 * An ImageView that clips its image drawing to a rectangle with 6dp rounded corners. The
 * background is drawn before onDraw and is not clipped.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：绘制时按圆角矩形裁剪，圆角半径 6dp。
 */
public class RoundCornerImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp converted to pixels; for example, density 3 gives 18px corners.
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current size, reusing the two fields instead
		// of allocating new objects.
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip before the rest of the view draws.
		canvas.restoreToCount(save);
	}
}
