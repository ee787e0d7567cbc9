/*
 * Two-level selection callbacks: one for a parent place type, one for a child place type.
 */
package com.alleto.haoyue.intf;

import com.alleto.haoyue.entity.FatherPagePlaceType;
import com.alleto.haoyue.entity.PagePlaceType;

public interface IFChoosePagePlaceTypeListener {
	public void onFatherClick(FatherPagePlaceType fatherType);
	public void onChildClick(PagePlaceType childType);
}
