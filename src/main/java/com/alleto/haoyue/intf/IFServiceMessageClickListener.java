/*
 * Callback notified when a service message is clicked.
 */
package com.alleto.haoyue.intf;

import com.alleto.haoyue.entity.ServiceMessage;

public interface IFServiceMessageClickListener {
	/**
	 * 点击服务消息的回调
	 * */
	public void onClick(ServiceMessage serviceMessage);
}
