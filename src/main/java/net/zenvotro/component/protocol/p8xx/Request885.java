/*
 * Holds the values for one protocol 885 request: a location, a phone number, store and customer
 * identifiers, an address, a type code, an error id, a file name and the raw file bytes.
 * WinProtocol885 reads every field through the getters when it builds its JSON body and when it
 * hands out the posted file. Every field has a setter, so a change made after the protocol object
 * is built still goes out, as long as it happens before getRequestInfo or getPostFile runs.
 */
package net.zenvotro.component.protocol.p8xx;

public class Request885 {

    //经度	N	100	120.11114
    private String longitude;
    //纬度	N	100	30.12233322
    private String latitude;
    //手机号	Y	100
    private String mobile;
    //POI码	Y	50	110001059964
    private String poiCode;
    //顾客ID	Y	50	5374
    private String customerId;
    //地址	N	200
    private String address;
    //0：门店拜访
    //1：客情检查
    //2：错误上报
    private String type;
    //错误描述
    private String errId;
    //图片文件二进制流
    private byte[] fileByte;
    //标示文件夹名称
    private String uploadFileName;

    /**
     * All eight leading arguments are Strings, so two of them swapped by position still compile.
     * The order is longitude, latitude, mobile, poiCode, customerId, address, type, errId.
     */
    public Request885(String longitude, String latitude, String mobile, String poiCode,
                      String customerId, String address, String type, String errId,
                      byte[] byteContent, String uploadFileName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.mobile = mobile;
        this.poiCode = poiCode;
        this.customerId = customerId;
        this.address = address;
        this.type = type;
        this.errId = errId;
        // Only the array reference is stored, so a caller that later writes into its own array
        // changes the bytes that get posted.
        this.fileByte = byteContent;
        this.uploadFileName = uploadFileName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getErrId() {
        return errId;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored array itself. WinProtocol885.getPostFile passes it straight on as the
     * upload body.
     */
    public byte[] getFileByte() {
        return fileByte;
    }

    public void setFileByte(byte[] mFileByte) {
        this.fileByte = mFileByte;
    }
}
