/*
 * Single callback carrying a user id, an int leve and a comment string.
 */
package com.alleto.haoyue.listener;

public interface LeveDetailMsgListener {
	public void LeveDetailMsg(String userId,int leve,String comment);
}
