/*
 * Calls View.postOnAnimation, added in API 16, so callers must run it only on API 16 or later.
 */
package com.alleto.haoyue.easymob.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
