/*
 * Single callback reporting the chosen sex as an int code.
 */
package com.alleto.haoyue.intf;

public interface IFChooseSexListener {
	public void onChooseSex(int sex);
}
