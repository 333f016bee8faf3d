/*
 * A mutable record of one activity entry tied to a customer. It holds an int id plus nine strings:
 * ids, an assembly time, place and road group numbers with their descriptions, a plate number and
 * a last update time. Nothing is parsed, validated or derived, so each value reads back exactly as
 * it was set.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model;

public class Activities {
    private int id;

    private String activitieId;

    private String custid;

    /**
     * Times are kept as raw strings with no format check, so the code that writes them and the
     * code that reads them must agree on the format.
     */
    private String assemblyTime;

    /**
     * Each group number has its own description field, and the class never checks that the two
     * belong together.
     */
    private String placeGroupNo;

    private String placeDescription;

    private String roadGroupNo;

    private String roadDescription;

    /**
     * The plate number is stored as given, with no trimming or case change, so comparisons
     * elsewhere see the exact text.
     */
    private String plateNumber;

    private String lastUpdateTime;


    /**
     * Sets all ten fields in declaration order. Every argument after id is a String, so two
     * swapped arguments still compile and only show up as wrong data.
     */
    public Activities(int id, String activitieId, String custid,
            String assemblyTime, String placeGroupNo, String placeDescription,
            String roadGroupNo, String roadDescription, String plateNumber,
            String lastUpdateTime) {
        super();
        this.id = id;
        this.activitieId = activitieId;
        this.custid = custid;
        this.assemblyTime = assemblyTime;
        this.placeGroupNo = placeGroupNo;
        this.placeDescription = placeDescription;
        this.roadGroupNo = roadGroupNo;
        this.roadDescription = roadDescription;
        this.plateNumber = plateNumber;
        this.lastUpdateTime = lastUpdateTime;
    }
    /**
     * Leaves id at 0 and every string null until the setters fill them, so a reader must allow for
     * nulls on a partly built object.
     */
    public Activities() {
        super();
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getActivitieId() {
        return activitieId;
    }
    public void setActivitieId(String activitieId) {
        this.activitieId = activitieId;
    }
    public String getCustid() {
        return custid;
    }
    public void setCustid(String custid) {
        this.custid = custid;
    }
    public String getAssemblyTime() {
        return assemblyTime;
    }
    public void setAssemblyTime(String assemblyTime) {
        this.assemblyTime = assemblyTime;
    }
    public String getPlaceGroupNo() {
        return placeGroupNo;
    }
    public void setPlaceGroupNo(String placeGroupNo) {
        this.placeGroupNo = placeGroupNo;
    }
    public String getPlaceDescription() {
        return placeDescription;
    }
    public void setPlaceDescription(String placeDescription) {
        this.placeDescription = placeDescription;
    }
    public String getRoadGroupNo() {
        return roadGroupNo;
    }
    public void setRoadGroupNo(String roadGroupNo) {
        this.roadGroupNo = roadGroupNo;
    }
    public String getRoadDescription() {
        return roadDescription;
    }
    public void setRoadDescription(String roadDescription) {
        this.roadDescription = roadDescription;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
