/*
 * Single callback to remove a blacklist entry identified by a flag string.
 */
package com.alleto.haoyue.intf;

public interface RemoveBlacklistListener {
	public void remove(String flag);
}
