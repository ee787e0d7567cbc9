package xtom.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片工具
 */
public class XtomImageUtil {

	private XtomImageUtil() {
	}

	/**
	 * 把图片(如头像)裁成圆形,画在底图(如地图标记底框)上部的正方形区域中间。
	 * 
	 * @param bitmap
	 *            要放上去的图片,可为null(此时返回底图)
	 * @param cover
	 *            底图,可为null(此时返回图片本身)
	 * @return 合成后的新图片
	 */
	public static Bitmap add2BitmapCover(Bitmap bitmap, Bitmap cover, Context context) {
		if (cover == null) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(cover, 0, 0, null);
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return result;
		}
		int w = cover.getWidth();
		int side = Math.min(w, cover.getHeight());
		float cx = w / 2f;
		float cy = side / 2f;
		// 四周留出底框的边
		float radius = side / 2f * 0.8f;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 把图片较短的边缩放到圆的直径,居中
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
		return result;
	}
}
