/*
 * Single callback to play a recording, given a View and the URL.
 */
package com.alleto.haoyue.intf;

import android.view.View;

public interface IFPlayRecordListener {
	public void play(View view, String url);
}
