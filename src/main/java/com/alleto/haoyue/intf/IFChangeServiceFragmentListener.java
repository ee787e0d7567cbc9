/*
 * Single callback that switches fragments, keyed by a place-type string.
 */
package com.alleto.haoyue.intf;

public interface IFChangeServiceFragmentListener {
	public void changeFragment(String placeType);
}
