// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the base of
// message bodies.
package com.easemob.chat;

/**
 * The content of an EMMessage.
 */
public abstract class MessageBody {
}
