package xtom.frame.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 动画工具
 */
public class AnimationUtils {

	private AnimationUtils() {
	}

	/**
	 * 点赞动画:以中心放大到1.5倍再缩回
	 */
	public static void prizeAnimation(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		imageView.startAnimation(animation);
	}
}
