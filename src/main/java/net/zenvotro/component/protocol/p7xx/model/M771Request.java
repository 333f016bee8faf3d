package net.zenvotro.component.protocol.p7xx.model;

/**
 * Request model for protocol 771: the user it is about.
 */
public class M771Request {
    /**
     * userId starts null; this class offers only a getter for it.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
