/*
 * Single callback carrying a place id, a service id and an evaluation message.
 */
package com.alleto.haoyue.intf;

public interface IFEvaluationListener {
	public void evaluate(String placeId, String serviceId, String message);
}
