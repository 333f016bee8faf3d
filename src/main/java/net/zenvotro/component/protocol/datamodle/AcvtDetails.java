/*
 * Holds one activity record as plain serializable state: every field is public and also reachable
 * through a getter and setter, and nothing here parses or builds the values, so callers fill them
 * directly. Only getModifynum converts its field, turning the stored string into an int with 0 as
 * the fallback. Equality and hashing both key on activitiesid alone, so two records with the same
 * id count as one in hash-based collections whatever their other fields hold.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * 活动数据转换类
 */
public class AcvtDetails implements Serializable{

    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Sole identity key: equals and hashCode read nothing else.
     */
    public String activitiesid;
    public String activitiesname;
    public String activitiesimg;
    public String activitiesbgimg;
    //首页短描述
    public String shotdesc;
    //内页长描述
    public String longdesc;
    //活动时间描述
    public String activitytime;
    //门店列表数据
    public List<Dealers> dealers;
    //门店树code
    public String treecode;
    //该活动是否选中状态
    public String status;
    //内页图
    public String activitiesdetailimg;
    public String activitiesscanimg;
    public String sku;
    //扫描窗口
    public String scantime;
    public String numrequire;
    public String scanpackageform;
    public String productname;
    public String discountreword;
    //修改数量
    public String modifynum;
    //活动的提交类型
    public String acttype;
    //参加活动的经销商名字
    public String joindealername;
    //参加活动的门店名字
    public String joinstorename;
    //参加活动的经销商id
    public String joindealerId;
    // 参加活动的门店id
    public String joinstoreId;
    // 活动的活动code
    public String actcode;
    //活动剩下的门店数量
    public String surplusstore;

    public String getActivitiesid() {
        return activitiesid;
    }

    public void setActivitiesid(String activitiesid) {
        this.activitiesid = activitiesid;
    }

    public String getActivitiesname() {
        return activitiesname;
    }

    public void setActivitiesname(String activitiesname) {
        this.activitiesname = activitiesname;
    }

    public String getActivitiesimg() {
        return activitiesimg;
    }

    public void setActivitiesimg(String activitiesimg) {
        this.activitiesimg = activitiesimg;
    }

    public String getActivitiesbgimg() {
        return activitiesbgimg;
    }

    public void setActivitiesbgimg(String activitiesbgimg) {
        this.activitiesbgimg = activitiesbgimg;
    }

    public String getShotdesc() {
        return shotdesc;
    }

    public void setShotdesc(String shotdesc) {
        this.shotdesc = shotdesc;
    }

    public String getLongdesc() {
        return longdesc;
    }

    public void setLongdesc(String longdesc) {
        this.longdesc = longdesc;
    }

    public String getActivitytime() {
        return activitytime;
    }

    public void setActivitytime(String activitytime) {
        this.activitytime = activitytime;
    }

    public List<Dealers> getDealers() {
        return dealers;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setDealers(List<Dealers> dealers) {
        this.dealers = dealers;
    }

    public String getTreecode() {
        return treecode;
    }

    public void setTreecode(String treecode) {
        this.treecode = treecode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivitiesdetailimg() {
        return activitiesdetailimg;
    }

    public void setActivitiesdetailimg(String activitiesdetailimg) {
        this.activitiesdetailimg = activitiesdetailimg;
    }

    public String getActivitiesscanimg() {
        return activitiesscanimg;
    }

    public void setActivitiesscanimg(String activitiesscanimg) {
        this.activitiesscanimg = activitiesscanimg;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getScantime() {
        return scantime;
    }

    public void setScantime(String scantime) {
        this.scantime = scantime;
    }

    public String getNumrequire() {
        return numrequire;
    }

    public void setNumrequire(String numrequire) {
        this.numrequire = numrequire;
    }

    public String getScanpackageform() {
        return scanpackageform;
    }

    public void setScanpackageform(String scanpackageform) {
        this.scanpackageform = scanpackageform;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getDiscountreword() {
        return discountreword;
    }

    public void setDiscountreword(String discountreword) {
        this.discountreword = discountreword;
    }

    /**
     * Parses modifynum on each call instead of caching it. A null, empty or non-numeric value such
     * as "abc" makes parseInt throw, the exception is logged and 0 comes back, while "12" yields
     * 12. Callers therefore cannot tell an unset value from a real 0.
     */
    public int getModifynum() {
        int ret = 0;
        try {
            ret = Integer.parseInt(modifynum);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return ret;
    }

    /**
     * Stores the raw string unchecked; it is validated only later, when getModifynum parses it.
     */
    public void setModifynum(String modifynum) {
        this.modifynum = modifynum;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public String getJoindealername() {
        return joindealername;
    }

    public void setJoindealername(String joindealername) {
        this.joindealername = joindealername;
    }

    public String getJoinstorename() {
        return joinstorename;
    }

    public void setJoinstorename(String joinstorename) {
        this.joinstorename = joinstorename;
    }

    public String getActcode() {
        return actcode;
    }

    public void setActcode(String actcode) {
        this.actcode = actcode;
    }

    public String getJoindealerId() {
        return joindealerId;
    }

    public void setJoindealerId(String joindealerId) {
        this.joindealerId = joindealerId;
    }

    public String getJoinstoreId() {
        return joinstoreId;
    }

    public void setJoinstoreId(String joinstoreId) {
        this.joinstoreId = joinstoreId;
    }

    public String getSurplusstore() {
        return surplusstore;
    }

    public void setSurplusstore(String surplusstore) {
        this.surplusstore = surplusstore;
    }

    @Override
    public boolean equals(Object o) {
        // Starts false so that any failure inside the try falls through to a not-equal result.
        boolean isEqual = false;

        try {
            // The cast and the call on activitiesid are both inside the try. An argument that is
            // null or not an AcvtDetails throws, and so does a null activitiesid on this side;
            // each of these cases is logged and reported as not equal. Ids compare with
            // String.equals, so the match is case-sensitive.
            if (activitiesid.equals(((AcvtDetails) o).getActivitiesid())) {
                isEqual = true;
            }
        }
        catch (Exception e) {
            WinLog.e(e);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and any non-null id uses String.hashCode, so ids that equals
        // accepts always share a hash.
        return activitiesid == null ? 0 : activitiesid.hashCode();
    }
    
}
