// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: its error codes.
package com.easemob;

/**
 * Error codes of the stand-in chat service.
 */
public class EMError {

    /** The user name or password is empty. */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** The same account signed in on another device. */
    public static final int CONNECTION_CONFLICT = -1014;
    /** The account was removed on the server. */
    public static final int USER_REMOVED = -1023;
    /** A call that needs a signed-in user was made without one. */
    public static final int NOT_LOGGED_IN = -1001;
}
