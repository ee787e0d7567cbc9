// Stand-in for the WeChat SDK's PayReq (billing stand-in): the signed order data the app sends
// through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
