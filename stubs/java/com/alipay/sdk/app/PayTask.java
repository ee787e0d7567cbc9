// Stand-in for the Alipay SDK's PayTask (billing stand-in): Alipay's payment service is not
// rebuilt, so pay() answers "cancelled by the user" (6001), which the app reads as not paid.
// Only a test's own call to answerPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean answerPaid = false;

	/**
	 * Ignored here; the real PayTask shows Alipay's payment screen over this activity.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether later pay() calls answer paid (default false). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Answers the result string "resultStatus={..};memo={..};result={..}" for the order. */
	public String pay(String orderInfo) {
		if (answerPaid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
