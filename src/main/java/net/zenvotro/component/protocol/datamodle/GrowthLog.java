package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

/**
 * One growth-diary entry of a child (table growth_log, uploaded by protocol 441): record date,
 * text, height, weight and picture. id is the local row id, sId the server's id; status and
 * syncStatus hold the GrowthLogLogic state codes. Passed between screens as a Serializable extra.
 */
public class GrowthLog implements Serializable {

    /**
     * Kept fixed so a GrowthLog passed as an extra still reads back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The local row id reads 0 until set, so 0 means no row has been assigned.
     */
    private int id;
    private String sId;
    private String child;
    private String addTime;
    private String recordTime;
    private String content;
    /**
     * Height and weight read 0.0 when never set, so a zero cannot be told apart from an unset
     * value.
     */
    private float height;
    private float weight;
    private String picUrl;
    private int dayOf;
    /**
     * Both status fields start at 0 until set. Only GrowthLogLogic's codes belong here.
     */
    private int status;
    private int syncStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor pair is named getsId/setsId after the field sId. Renaming either changes every
     * caller.
     */
    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getDayOf() {
        return dayOf;
    }

    public void setDayOf(int dayOf) {
        this.dayOf = dayOf;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
