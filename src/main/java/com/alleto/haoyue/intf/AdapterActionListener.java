/*
 * Four display callbacks; showServiceInfo is overloaded to optionally take a user id.
 */
package com.alleto.haoyue.intf;

public interface AdapterActionListener {
	public void showTrendInfo();
	public void showPersonInfo();
	public void showServiceInfo();
	public void showServiceInfo(String userId);
}
