/*
 * Pairs an action name with its BridgeHandler; the handler stays null until setBridgeHandler is
 * called.
 */
package net.zenvotro.wincrm.winjsbridge.library;

public class BridgeToHandler {
    public String action;
    private BridgeHandler bridgeHandler;

    public BridgeToHandler(String action) {
        this.action = action;
    }


    public BridgeHandler getBridgeHandler() {
        return bridgeHandler;
    }

    public void setBridgeHandler(BridgeHandler bridgeHandler) {
        this.bridgeHandler = bridgeHandler;
    }
}
