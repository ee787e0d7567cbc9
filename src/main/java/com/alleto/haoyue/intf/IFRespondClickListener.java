/*
 * Single callback fired with the Respond item that was clicked.
 */
package com.alleto.haoyue.intf;

import com.alleto.haoyue.entity.Respond;

public interface IFRespondClickListener {
	public void onClick(Respond respond);
}
