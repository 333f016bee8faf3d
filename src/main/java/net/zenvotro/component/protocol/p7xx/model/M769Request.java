package net.zenvotro.component.protocol.p7xx.model;

/**
 * Request model for protocol 769: sender, receiver and message type.
 */
public class M769Request {
    private String from;
    private String to;
    /**
     * msgtype is passed as a string and is not checked against any set of types.
     */
    private String msgtype;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgtype() {
        return msgtype;
    }
}
