// Stand-in for the WeChat SDK's IWXAPIEventHandler (billing stand-in): what IWXAPI.handleIntent
// hands WeChat's answer to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	/**
	 * The SDK's handler also has onReq.
	 */
	void onResp(BaseResp resp);
}
