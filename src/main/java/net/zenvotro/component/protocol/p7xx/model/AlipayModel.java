package net.zenvotro.component.protocol.p7xx.model;

/**
 * The Alipay account data of a 709 answer ("alipay"): partner, seller and the key pair used to
 * sign the payment.
 */
public class AlipayModel {
    /**
     * All four fields are null until set. The setters store what they get unchecked, so an empty
     * value from the answer passes through.
     */
    private String alipayparter;
    private String alipayseller;
    private String alipayprivatekey;
    private String alipaypublickey;

    public String getAlipayparter() {
        return alipayparter;
    }

    public void setAlipayparter(String alipayparter) {
        this.alipayparter = alipayparter;
    }

    public String getAlipayseller() {
        return alipayseller;
    }

    public void setAlipayseller(String alipayseller) {
        this.alipayseller = alipayseller;
    }

    public String getAlipayprivatekey() {
        return alipayprivatekey;
    }

    public void setAlipayprivatekey(String alipayprivatekey) {
        this.alipayprivatekey = alipayprivatekey;
    }

    public String getAlipaypublickey() {
        return alipaypublickey;
    }

    public void setAlipaypublickey(String alipaypublickey) {
        this.alipaypublickey = alipaypublickey;
    }
}
