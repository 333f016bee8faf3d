package net.zenvotro.component.protocol.datamodle;

/**
 * Request model for protocol 108 (invoice titles): who asks, the operation (onType, sent as
 * "opType") and the invoice fields.
 */
public class M108Request {

    /**
     * Every field is text and null until its setter runs. Code reading the request cannot tell
     * null from a field the screen left unset.
     */
    private String userid;
    private String onType;
    private String invoiceSysNo;
    private String mode;
    private String title;
    private String content;
    private String company;
    /**
     * This field has no setter, so it is null in every instance.
     */
    private String note;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOnType() {
        return onType;
    }

    public void setOnType(String onType) {
        this.onType = onType;
    }

    public String getInvoiceSysNo() {
        return invoiceSysNo;
    }

    public void setInvoiceSysNo(String invoiceSysNo) {
        this.invoiceSysNo = invoiceSysNo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * No screen fills the note, so it is null and left out of the request.
     */
    public String getNote() {
        return note;
    }
}
