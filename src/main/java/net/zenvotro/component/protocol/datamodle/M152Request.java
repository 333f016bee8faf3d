package net.zenvotro.component.protocol.datamodle;

/**
 * Request model for protocol 152 (add, change or delete a delivery address; opType says which).
 */
public class M152Request {

    /**
     * All fields are text and null until set. The same model serves add, change and delete.
     */
    private String userId;
    private String opType;
    /**
     * Nothing here requires addressId. An add can leave it null, while a change or delete names
     * the address through it.
     */
    private String addressId;
    private String areaSysNo;
    private String name;
    /**
     * Phone and mobile are separate fields. Either may be null independently of the other.
     */
    private String phone;
    private String mobile;
    private String address;
    private String zipCode;
    /**
     * This field has no setter, so it is null in every instance.
     */
    private String regionCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAreaSysNo() {
        return areaSysNo;
    }

    public void setAreaSysNo(String areaSysNo) {
        this.areaSysNo = areaSysNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * No screen sets a region code, so it is null and left out of the request.
     */
    public String getRegionCode() {
        return regionCode;
    }
}
