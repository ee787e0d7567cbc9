/*
 * Pulls the resultStatus code out of a raw payment result string by finding the braces after its
 * key and keeping the trimmed text between them.
 */
package com.alleto.haoyue.alipay;

/**
 * 支付宝支付结果: the string PayTask.pay returns, "resultStatus={..};memo={..};result={..}".
 * resultStatus is the text inside its braces ("9000" paid, "8000" being confirmed, others not
 * paid), or null when the string holds none.
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null)
			return;
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start < 0)
			return;
		// Example: for "resultStatus={ 9000 };memo={}" start moves past the key and end finds the
		// first "}", giving "9000" after trim; without a closing brace resultStatus stays null.
		start += key.length();
		int end = rawResult.indexOf("}", start);
		if (end >= 0)
			resultStatus = rawResult.substring(start, end).trim();
	}
}
