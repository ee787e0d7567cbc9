// Stand-in for the Easemob chat SDK (com.easemob.chat.CmdMessageBody): the action of a command
// message (a message that is broadcast to the receiver but not kept in a conversation).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
