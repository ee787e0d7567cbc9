/*
 * Callbacks for a province or a city pick, both passed as City objects.
 */
package com.alleto.haoyue.intf;

import com.alleto.haoyue.entity.City;

public interface IFChooseCityListener {
	public void onProvinceClick(City province);
	public void onCityClick(City city);
}
