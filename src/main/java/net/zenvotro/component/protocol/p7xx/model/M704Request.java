/*
 * Plain holder for a request of type 704: an operation type, a car type, a customer id, a show
 * flag and a list of ProdReq entries. Every value is stored exactly as given.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdReq;

public class M704Request {
    private String opType;
    private String carType;
    private String custId;
    private String isShow;
    /**
     * This field is public as well as exposed by accessors, so it can be set either way. The
     * setter keeps the list it receives, not a copy.
     */
    public  List<ProdReq> prodInfos;
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public List<ProdReq> getProdInfos() {
        return prodInfos;
    }

    public void setProdInfos(List<ProdReq> prodInfos) {
        this.prodInfos = prodInfos;
    }
}
