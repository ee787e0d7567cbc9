/*
 * Callbacks for clicking a parent type or a final type, each a string.
 */
package com.alleto.haoyue.intf;

public interface IFChooseServiceTypeListener {
	public void onClickFatherType(String fatherType);
	public void onClickFinalType(String finalType);
}
