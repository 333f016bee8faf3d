package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

/**
 * 门店: one store taking part in an activity. It travels inside AcvtDetails, which is passed as a
 * Serializable extra, so it is Serializable too.
 */
public class Dealers implements Serializable {

    /**
     * Kept fixed so a Dealers written into an AcvtDetails extra still reads back after fields
     * change. Raise it only to refuse older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is null until its setter runs.
     */
    private String dealerid;
    private String dealername;
    private String telephone;
    private String description;

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
