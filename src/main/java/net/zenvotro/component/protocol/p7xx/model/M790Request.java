package net.zenvotro.component.protocol.p7xx.model;

/**
 * Request model for protocol 790 (product search): search type, keyword, dealer and user. The
 * dealer getter keeps the name protocol 790 calls it by.
 */
public class M790Request {
    private String type;
    private String keyword;
    private String dealerId;
    /**
     * userid is spelled in lowercase, unlike dealerId; each getter follows its field's spelling.
     */
    private String userid;

    public String getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getDelaerId() {
        return dealerId;
    }

    public String getUserid() {
        return userid;
    }
}
