/*
 * A serializable record for one contact-stage entry linked to a contract. It stores numbers as
 * strings and converts them on read. needSysn uses the TRUE and FALSE int constants as a sync
 * flag, which isNeedSysn turns into a boolean.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *
 * 联系阶段
 * 
 */
public class MContractProcess implements Serializable{
    /**
     * Values stored in needSysn; isNeedSysn treats only TRUE as set.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    
	/**
	 * Fixed stream id checked when deserializing; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -1522511918167055836L;
	/**
     * ContractProcess.Id
     */
    public String ctpsId;
    
    /**
     * Contract.Id
     */
    public String ctId;
    
    /**
     * ContractProcess 当前图片ID
     */
    public String psContent;
    
    /**
     * ContractProcess 客户目标
     */
    public String psTarget;
    
    /**
     * ContractProcess 联系结果
     */
    public String psResult;
    
    /**
     * ContractProcess 当前百分比
     */
    public String psPercent;
    
    /**
     * ContractProcess 更新时间
     */
    public String psDate = "0";

    /**
     * ContractProcess 是否需要同步
     */
    public int needSysn = FALSE;
    
    public MContractProcess() {}
    
    /**
     * Leaves ctpsId null; use the eight-argument form when the id is already known.
     */
    public MContractProcess(String ctId, String pscontent, String pstarget, String psresult, String pspercent, String psdate, int needsync) {
        this.ctId = ctId;
        this.psContent = pscontent;
        this.psTarget = pstarget;
        this.psResult = psresult;
        this.psPercent = pspercent;
        this.psDate = psdate;
        this.needSysn = needsync;
    }
    
    public MContractProcess(String ctpsId, String ctId, String pscontent, String pstarget, String psresult, String pspercent, String psdate, int needsync) {
    	this(ctId, pscontent, pstarget, psresult, pspercent, psdate, needsync);
    	this.ctpsId = ctpsId;
    }
    
    public String getCtpsId() {
        return ctpsId;
    }

    public void setCtpsId(String ctpsId) {
        this.ctpsId = ctpsId;
    }
    
    public String getCtId() {
        return ctId;
    }
    
    public void setCtId(String id) {
        this.ctId = id;
    }
    
    public String getPsContent() {
        return psContent;
    }
    
    public void setPsContent(String content) {
        this.psContent = content;
    }
    
    /**
     * Parsed on every read: null or empty gives 0, while text that is not an integer, such as
     * 12.5, throws NumberFormatException. getPsResult, getPsPercent and getPsDate follow the same
     * rule with integer, float and long parsing.
     */
    public int getPsTarget() {
        return !TextUtils.isEmpty(psTarget)?Integer.parseInt(psTarget):0;
    }
    
    public void setPsTarget(String target) {
        this.psTarget = target;
    }
    
    public int getPsResult() {
        return !TextUtils.isEmpty(psResult)?Integer.parseInt(psResult):0;
    }
    
    public void setPsResult(String result) {
        this.psResult = result;
    }
    
    /**
     * For example, a stored 37.5 returns 37.5f and an empty string returns 0.
     */
    public float getPsPercent() {
        return !TextUtils.isEmpty(psPercent)?Float.parseFloat(psPercent):0;
    }
    
    public void setPsPercent(String percent) {
        this.psPercent = percent;
    }
    
    /**
     * The field defaults to 0, so a fresh instance also returns 0 here.
     */
    public long getPsDate() {
        return !TextUtils.isEmpty(psDate)?Long.parseLong(psDate):0;
    }
    
    public void setPsDate(String date) {
        psDate = date;
    }

    /**
     * Any value other than TRUE, including 2 or -1, reads as false.
     */
    public boolean isNeedSysn() {
        return needSysn == TRUE;
    }
    
    public void setNeedSysn(int needSysn) {
        this.needSysn = needSysn;
    }
}
