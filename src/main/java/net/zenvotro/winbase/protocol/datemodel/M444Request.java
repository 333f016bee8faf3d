/*
 * Plain holder for the user id, file name and contact JSON text that protocol 444 uses when it has
 * no events; each field is null until set.
 */
package net.zenvotro.winbase.protocol.datemodel;

public class M444Request {
    private String mUserId;
    private String mFileName;
    private String mContactJson;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getContactJson() {
        return mContactJson;
    }

    public void setContactJson(String mContactJson) {
        this.mContactJson = mContactJson;
    }


}
