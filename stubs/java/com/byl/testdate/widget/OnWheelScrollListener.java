// Stand-in for the com.byl.testdate wheel-picker widget: told when the user starts turning a
// WheelView and when it has settled on its new current item.
package com.byl.testdate.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
