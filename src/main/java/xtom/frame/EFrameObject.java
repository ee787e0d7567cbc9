/*
 * Base object that gives subclasses leveled logging helpers forwarding to EFrameLoggerUtil, each
 * message tagged with the runtime class's simple name.
 */
package xtom.frame;

import com.alleto.eframe.util.EFrameLoggerUtil;

/**
 *  带日志方法的基础对象
 */
public class EFrameObject {

	/**
	 * Evaluated per instance from getClass(), so an instance of a subclass named OrderItem logs
	 * under "OrderItem", not "EFrameObject".
	 */
	private String TAG = getClass().getSimpleName();

	protected void logV(String message) {
		EFrameLoggerUtil.v(TAG, message);
	}

	protected void logD(String message) {
		EFrameLoggerUtil.d(TAG, message);
	}

	protected void logI(String message) {
		EFrameLoggerUtil.i(TAG, message);
	}

	protected void logW(String message) {
		EFrameLoggerUtil.w(TAG, message);
	}

	protected void logE(String message) {
		EFrameLoggerUtil.e(TAG, message);
	}
	
	protected void println(Object o) {
		EFrameLoggerUtil.println(o);
	}

}
