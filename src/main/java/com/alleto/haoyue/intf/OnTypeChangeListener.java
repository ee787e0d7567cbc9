/*
 * Single callback notified with the new type string when it changes.
 */
package com.alleto.haoyue.intf;

public interface OnTypeChangeListener {
	public void typeChange(String type);
}
