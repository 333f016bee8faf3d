package net.zenvotro.component.protocol.datamodle;

import java.util.List;

/**
 * 契约: one contract of protocol 312's "contractlist", uploaded again by protocols 450 and 454.
 * content keeps the contract's whole JSON text; the times are millisecond values as text.
 */
public class MContract {

    private String id;
    private String content;
    private float percent;
    private int isGainPrize;
    /**
     * The times are millisecond text, e.g. "1500000000000". Parse them with Long.parseLong, since
     * such values exceed the int range.
     */
    private String addTime;
    private String beginTime;
    private String endTime;
    private int type;
    /**
     * There is no setter, so this list may be null. Check it before iterating.
     */
    private List<MContractProcess> contractProcesses;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setIsGainPrize(int isGainPrize) {
        this.isGainPrize = isGainPrize;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MContractProcess> getContractProcesses() {
        return contractProcesses;
    }
}
