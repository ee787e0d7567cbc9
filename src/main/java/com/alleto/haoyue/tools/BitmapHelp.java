/*
 * Lazily builds a single shared BitmapUtils from the first caller's context, then returns that
 * same instance on every later call.
 */
package com.alleto.haoyue.tools;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	
	private static BitmapUtils bitmapUtils;
	
	private BitmapHelp(){
	}
	
	public static BitmapUtils getBitmapUtils(Context appContext){
		if(bitmapUtils == null){
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
