package net.zenvotro.component.protocol.datamodle;

/**
 * Request model for protocol 292: the customer, under both of the keys the request sends.
 */
public class M292Request {

    /**
     * Neither field has a setter, so both are null in every instance.
     */
    private String customerId;
    private String custId;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustId() {
        return custId;
    }
}
