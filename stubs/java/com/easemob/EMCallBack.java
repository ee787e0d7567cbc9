// Stand-in for the Easemob chat SDK (com.easemob.EMCallBack): the result callback of login,
// logout and sendMessage. The in-memory stand-in calls it on the main thread.
package com.easemob;

/**
 * Easemob's SDK calls these methods from its own background threads, not on the main thread as
 * this stub does.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
