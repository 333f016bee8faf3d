package net.zenvotro.component.protocol.p7xx.model;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdInfo;

/**
 * Request model for protocol 734 (price of the chosen cart products): customer, coupon and the
 * products.
 */
public class M734Request {
    /**
     * custId and couponNo are kept as given, null included; nothing in this class checks or trims
     * them.
     */
    private String custId;
    private String couponNo;
    /**
     * The list is stored as given, without a copy.
     */
    private List<ProdInfo> prodInfos;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public List<ProdInfo> getProdInfos() {
        return prodInfos;
    }

    /**
     * Later changes to the caller's list also change what this request carries.
     */
    public void setProdInfos(List<ProdInfo> prodInfos) {
        this.prodInfos = prodInfos;
    }
}
