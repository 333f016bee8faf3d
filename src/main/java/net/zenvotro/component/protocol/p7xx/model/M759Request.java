package net.zenvotro.component.protocol.p7xx.model;

import java.util.List;

/**
 * Request model for protocol 759: the user, the sale flag and the product ids.
 */
public class M759Request {
    private String userId;
    /**
     * isSale is a string flag; it and the id list are passed on as they are, null included.
     */
    private String isSale;
    private List<String> prodList;

    public String getUserId() {
        return userId;
    }

    public String getIsSale() {
        return isSale;
    }

    public List<String> getProdList() {
        return prodList;
    }
}
