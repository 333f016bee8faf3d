// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the listener of
// the chat connection.
package com.easemob;

/**
 * Told when the connection to the chat service comes up or drops (with an EMError code).
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
