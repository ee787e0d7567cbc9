// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http): what a finished request hands to
// RequestCallBack.onSuccess; for a download, result is the file written.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
