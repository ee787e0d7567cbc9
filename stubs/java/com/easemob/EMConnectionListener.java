// Stand-in for the Easemob chat SDK (com.easemob.EMConnectionListener): told when the chat
// connection comes up (at login) or goes down.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
