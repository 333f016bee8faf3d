/*
 * Declares one method that receives a JSON string.
 */
package net.zenvotro.wincrm.winjsbridge.library;

public interface BridgeTcCallback {

    public void handGetTitle(String json);
}
