/*
 * Turns message text into a Spannable for the chat list, leaving the characters unchanged.
 */
package com.alleto.haoyue.easymob.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Text of chat messages for display. The app has no smiley images, so the text is shown as it is.
 */
public class SmileUtils {

	/**
	 * 把文本转为 Spannable; 没有表情图片, 文字不变
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// A null text becomes an empty Spannable, so callers never get null back.
		return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
	}
}
