/*
 * Single callback handing a Place to the implementer for deletion.
 */
package com.alleto.haoyue.intf;

import com.alleto.haoyue.entity.Place;

public interface DeletePlaceActionListener {
	public void deletePlace(Place place);
}
