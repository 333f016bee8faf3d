package net.zenvotro.component.libadapter.alihelper;

/**
 * An order to pay through Alipay: the order number, what is bought, the price in yuan, the
 * merchant's partner and seller ids with its RSA keys, and the address Alipay notifies.
 */
public class OrderInfo {
    /**
     * Sent as out_trade_no. Every field goes into the order string as it is, without escaping.
     */
    public String id;
    public String subject;
    public String content;
    /**
     * Passed into total_fee unchanged, so it must already be a valid amount string.
     */
    public String price;
    public String privatekey;
    public String partnerId;
    public String sellId;
    public String publickey;
    public String notify_url;
}
