// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: its checked
// exception.
package com.easemob.exceptions;

/**
 * Thrown by the stand-in chat SDK, for example when a message lacks an attribute.
 */
public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
