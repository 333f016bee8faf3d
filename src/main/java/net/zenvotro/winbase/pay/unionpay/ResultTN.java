/*
 * Holds the fields SyncRequest.getTN reads from a TN reply; a field whose key is absent from the
 * JSON stays null.
 */
package net.zenvotro.winbase.pay.unionpay;

public class ResultTN {
    public String tn;
    public String signature;
    public String orderno;
    public String ordertime;
    public String poi;
}
