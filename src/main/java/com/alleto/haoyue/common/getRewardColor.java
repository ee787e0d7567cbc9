/*
 * Maps a type label to an opaque color int by testing, in fixed order, whether it contains one of
 * seven keywords, with white when none match.
 */
package com.alleto.haoyue.common;

import android.graphics.Color;

public class getRewardColor {
    public static int getColor(String type) {
    	int color;
    	// The first keyword found wins, so a label containing two keywords takes the color of the
    	// earlier test; a null type throws NullPointerException.
    	if (type.contains("美食")) {
			color = Color.parseColor("#f9cb71");
		} else if (type.contains("逛街")) {
			color = Color.parseColor("#fe9b9b");
		} else if (type.contains("唱歌")) {
			color = Color.parseColor("#d194e2");
		} else if (type.contains("旅行")) {
			color = Color.parseColor("#69d09c");
		} else if (type.contains("运动")) {
			color = Color.parseColor("#70d6e2");
		} else if (type.contains("健身")) {
			color = Color.parseColor("#84acee");
		} else if (type.contains("电影")) {
			color = Color.parseColor("#fb92d2");
		} else {
			color = Color.parseColor("#ffffff");
		}
        return color;
    			
    	
    	
    }
}
