/*
 * Single callback with an address plus longitude and latitude, all as strings.
 */
package com.alleto.haoyue.intf;

public interface ShowGoThereActionListenter {
	public void showGoThere(String addr,String longitude,String latitude);
}
