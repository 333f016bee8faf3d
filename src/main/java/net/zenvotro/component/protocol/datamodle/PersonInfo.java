/*
 * Holds a user profile parsed from a JSON string by instance() and written back out by toJson(),
 * with getters and setters in between. instance() reads keys such as customerId, nickName,
 * identity and scantotalnum. toJson() writes the same fields as userID, userName, role and
 * scanNum, so its output is not in the shape instance() reads. The class is Serializable, so a
 * filled object can be passed whole.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfo implements Serializable {
    
    /**
     * Fixed stream version, so serialized copies stay readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    
    private static final String TAG = PersonInfo.class.getSimpleName();
    
    private String userId;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    private String userName;
    /**
     * Exposed as the role through getRole and setRole. It is read from the identity key and
     * written out under role.
     */
    private String identity;
    public String getRole() {
        return identity;
    }
    public void setRole(String role) {
        this.identity = role;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getWorkConditions() {
        return workConditions;
    }
    public void setWorkConditions(String workConditions) {
        this.workConditions = workConditions;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getStoreCode() {
        return businessLicense;
    }
    public void setStoreCode(String storeCode) {
        this.businessLicense = storeCode;
    }
    public String getStoreName() {
        return businessName;
    }
    public void setStoreName(String storeName) {
        this.businessName = storeName;
    }
    public int getScanNum() {
        return scanNum;
    }
    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }
    public String getHeadPic(){
    	return headPic;
    }
    public String getQRCode(){
    	return QRCode;
    }
    public void setQRCode(String QRCode){
    	this.QRCode = QRCode;
    }
    private String mobile;
    private String workConditions;
    private String province;
    private String city;
    /**
     * Exposed as the store code through getStoreCode and setStoreCode; businessName likewise backs
     * the store name.
     */
    private String businessLicense;
    private String businessName;
    /**
     * Has no setter, so only instance() assigns it, together with QRCode.
     */
    private String headPic;
    private String QRCode;
    
    /**
     * A value of -1 makes toJson() return an empty object, while 0, the default, only leaves the
     * scanNum key out.
     */
    private int scanNum;
    
    /**
     * Each key is copied only when present, so absent keys keep earlier values and a second call
     * merges into the object. Malformed JSON, or a scantotalnum that is not an integer, raises
     * JSONException, which is logged. Fields assigned before the failure keep their new values.
     */
    public void instance(String json) {
        try {
            JSONObject jb = new JSONObject(json);
            
            if (jb.has("customerId")) {
                this.userId = jb.getString("customerId");
            }
            if (jb.has("nickName")) {
                this.userName = jb.getString("nickName");
            }
            if (jb.has("identity")) {
                this.identity = jb.getString("identity");
            }
            if (jb.has("mobile")) {
                this.mobile = jb.getString("mobile");
            }
            if (jb.has("workConditions")) {
                this.workConditions = jb.getString("workConditions");
            }
            if (jb.has("province")) {
                this.province = jb.getString("province");
            }
            if (jb.has("city")) {
                this.city = jb.getString("city");
            }
            if (jb.has("businessLicense")) {
                this.businessLicense = jb.getString("businessLicense");
            }
            if (jb.has("businessName")) {
                this.businessName = jb.getString("businessName");
            }
            if (jb.has("scantotalnum")) {
                this.scanNum = jb.getInt("scantotalnum");
            }
            // Unlike the keys above, these two are assigned on every call: optString gives an
            // empty string when the key is absent, which overwrites any earlier value.
            this.headPic = jb.optString("headPic");
            this.QRCode = jb.optString("QRCode");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Builds a new object and adds each string field only when it is neither null nor empty.
     * Example: userId "7", scanNum 3 and everything else unset gives {"userID":"7","scanNum":3}.
     */
    public JSONObject toJson() {
        JSONObject job = new JSONObject() ;
        // -1 acts as a marker: no fields are written at all, not even non-empty ones.
        if (scanNum != -1) {
            try {
                if (!TextUtils.isEmpty(userId)) {
                    job.put("userID", userId);
                }
                if (!TextUtils.isEmpty(userName)) {
                    job.put("userName", userName);
                }
                if (!TextUtils.isEmpty(identity)) {
                    job.put("role", identity);
                }
                if (!TextUtils.isEmpty(mobile)) {
                    job.put("mobile", mobile);
                }
                if (!TextUtils.isEmpty(workConditions)) {
                    job.put("workConditions", workConditions);
                }
                if (!TextUtils.isEmpty(province)) {
                    job.put("province", province);
                }
                if (!TextUtils.isEmpty(city)) {
                    job.put("city", city);
                }
                if (!TextUtils.isEmpty(businessLicense)) {
                    job.put("businessLicense", businessLicense);
                }
                if (!TextUtils.isEmpty(businessName)) {
                    job.put("businessName", businessName);
                }
                if (scanNum != 0) {
                    job.put("scanNum", scanNum);
                }
                if (!TextUtils.isEmpty(headPic)) {
                    job.put("headPic", headPic);
                }
                if (!TextUtils.isEmpty(QRCode)) {
                    job.put("QRCode", QRCode);
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return job;
    }
}
