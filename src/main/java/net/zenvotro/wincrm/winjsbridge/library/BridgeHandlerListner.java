/*
 * Keeps one process-wide BridgeTcCallback in a single, lazily created instance, so one place can
 * register it and another can fetch it.
 */
package net.zenvotro.wincrm.winjsbridge.library;

/**
 * js调用native和native调用js管理类
 */

public class BridgeHandlerListner {
    private static BridgeHandlerListner instance;
    /**
     * Null until setHandler is called; a later call replaces the earlier callback.
     */
    private BridgeTcCallback handler;

    public static BridgeHandlerListner getInstance() {
        if (instance == null) {
            instance = new BridgeHandlerListner();
        }
        return instance;
    }

    public BridgeTcCallback getHandler() {
        return handler;
    }

    public void setHandler(BridgeTcCallback handler) {
        this.handler = handler;
    }
}
