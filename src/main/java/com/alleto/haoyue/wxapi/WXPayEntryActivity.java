/*
 * A short-lived Activity that hands its launch Intent to the WeChat SDK, receives the result in
 * onResp, rebroadcasts the error code and then closes without showing anything.
 */
package com.alleto.haoyue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gallarel.Constants;

/**
 * 微信支付结果回调: 微信支付完成后启动本页, 将结果(errCode: 0 成功, -1 失败, -2 取消)
 * 以支付回调广播发给支付页(WayOfPayActivity), 然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Passing this as the handler makes the SDK call onResp with the parsed response.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(Constants.PAY_INTENT);
		// Receivers read the code under the key "arrcode".
		intent.putExtra("arrcode", resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
