/*
 * Single callback taking one message string; implementers decide how to use it.
 */
package com.alleto.haoyue.listener;

public interface HuaMsgActionListener {
	//查看个人信息
	public void setPersonInfo(String message);
}
