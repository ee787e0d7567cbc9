// Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI (billing stand-in): WeChat and its
// payment service are not rebuilt. registerApp accepts any non-empty app id; sendReq pays
// nothing and sends no result (it answers false, as when WeChat is not there). Only after a
// test's own call to answerPaidForTest(true) does sendReq report a request with a prepay id, sent
// under a registered app id, as paid, with the broadcast the app listens for:
// "com.alleto.haoyue.wxpay.result" with the int extra "arrcode" 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String PAY_RESULT = "com.alleto.haoyue.wxpay.result";

	private static volatile boolean answerPaid = false;

	private WXAPIFactory() {
	}

	/** For tests only: whether later sendReq calls report paid (default false). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext(), appId);
	}

	private static class Api implements IWXAPI {

		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (TextUtils.isEmpty(appId))
				return false;
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			if (!answerPaid || TextUtils.isEmpty(appId) || req == null
					|| TextUtils.isEmpty(req.prepayId))
				return false;
			Intent intent = new Intent(PAY_RESULT);
			intent.putExtra("arrcode", 0);
			context.sendBroadcast(intent);
			return true;
		}
	}
}
