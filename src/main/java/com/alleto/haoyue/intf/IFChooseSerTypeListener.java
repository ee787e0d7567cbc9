/*
 * Single callback delivering the chosen service type as a plain string.
 */
package com.alleto.haoyue.intf;

public interface IFChooseSerTypeListener {
       void onChooseSerType(String serType);
}
