// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: its logger.
package com.easemob.util;

import android.util.Log;

/**
 * The chat SDK's log; it writes only while debug mode is on (EMChat.setDebugMode).
 */
public class EMLog {

    public static boolean debugMode = false;

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag, msg);
        }
    }
}
