// Stand-in for the WeChat SDK's BaseResp (billing stand-in): the answer WeChat hands back to the
// app's entry activity; errCode 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
