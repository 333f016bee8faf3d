// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the listener
// that EMChatManager.registerEventListener takes.
package com.easemob;

/**
 * Receives the chat events that the stand-in chat service raises.
 */
public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
