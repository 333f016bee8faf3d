/*
 * Declares the callback that receives an action name, its data string and a CallBackFunction.
 */
package net.zenvotro.wincrm.winjsbridge.library;

import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;

/**
 * js调用native和native调用js接口
 */

public interface BridgeHandler {
    void handler(String action, String data, CallBackFunction callBackFunction);
}
