package net.zenvotro.component.protocol.p7xx.model;

/**
 * Request model for protocol 736 (UnionPay serial number for an order): order number, amount,
 * description and the UnionPay version. No caller sets poi, so it is sent as absent.
 */
public class M736Request {
    private String unionpayver;
    private String orderno;
    private String orderaccount;
    private String orderdesc;
    private String poi;

    public String getUnionpayver() {
        return unionpayver;
    }

    public void setUnionpayver(String unionpayver) {
        this.unionpayver = unionpayver;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderaccount() {
        return orderaccount;
    }

    /**
     * orderaccount is the order amount as text; no number format is checked here.
     */
    public void setOrderaccount(String orderaccount) {
        this.orderaccount = orderaccount;
    }

    public String getOrderdesc() {
        return orderdesc;
    }

    public void setOrderdesc(String orderdesc) {
        this.orderdesc = orderdesc;
    }

    /**
     * poi has a getter but no setter, and no constructor fills it, so it is null on every
     * instance.
     */
    public String getPoi() {
        return poi;
    }
}
