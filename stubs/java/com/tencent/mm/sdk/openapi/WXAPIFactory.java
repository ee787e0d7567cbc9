// Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI (billing stand-in): WeChat and its
// payment service are not rebuilt. registerApp accepts any non-empty app id. sendReq, for a
// request with a prepay id sent under a registered app id, answers as WeChat does: it starts the
// app's <package>.wxapi.WXPayEntryActivity with the answer in its intent, and handleIntent hands
// that answer to the activity's onResp. The answer is -2 (cancelled by the user); only after a
// test's own call to answerPaidForTest(true) is it 0 (paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String ERR_CODE = "errCode";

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
			// Only the prepay id is checked here; the SDK's PayReq.checkArgs also refuses an empty
			// partner id, nonce, time stamp, package or sign.
			if (TextUtils.isEmpty(appId) || req == null || TextUtils.isEmpty(req.prepayId))
				return false;
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(ERR_CODE, answerPaid ? 0 : -2);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(ERR_CODE))
				return false;
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
