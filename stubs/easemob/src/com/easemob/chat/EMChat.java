// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the SDK's
// global settings.
package com.easemob.chat;

import com.easemob.util.EMLog;

/**
 * Global settings of the stand-in chat SDK.
 */
public class EMChat {

    private static final EMChat sInstance = new EMChat();

    public static EMChat getInstance() {
        return sInstance;
    }

    /** Turns the SDK's own log (EMLog) on or off. */
    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }
}
