// Stand-in for the Easemob chat SDK (com.easemob.chat.MessageBody): the common type of the
// bodies an EMMessage carries.
package com.easemob.chat;

public abstract class MessageBody {
}
