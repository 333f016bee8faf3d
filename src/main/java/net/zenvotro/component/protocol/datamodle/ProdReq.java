package net.zenvotro.component.protocol.datamodle;

/**
 * One product line of a cart request (protocol 704 "prodInfos"). The numbers travel as text.
 * ownerId, unityName and unitycount are sent only when set.
 */
public class ProdReq {

    private String prodId;
    private String carId;
    private String prodType;
    private String prodCode;
    private String prodNum;
    private String isChoose;
    /**
     * The dealer that sells the product; sent as "dealerId".
     */
    public String ownerId;
    /**
     * instance never sets these two public fields. They stay null, or keep whatever a caller
     * wrote, and are then left out.
     */
    public String unityName;
    public String unitycount;

    public String getProdId() {
        return prodId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdNum() {
        return prodNum;
    }

    public void setProdNum(String prodNum) {
        this.prodNum = prodNum;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * Copies a cart product: id, cart id, code, quantity, its check state as isChoose ("1" or
     * "0") and its dealer as ownerId.
     */
    public void instance(ProdInfo info) {
        // prodType is not copied here and keeps its previous value. info must not be null.
        prodId = info.getProdId();
        carId = info.getCarId();
        prodCode = info.getProdCode();
        // The quantity becomes text, e.g. 3 becomes "3".
        prodNum = String.valueOf(info.getProdNum());
        isChoose = String.valueOf(info.getIsCheck());
        ownerId = info.getDealId();
    }
}
