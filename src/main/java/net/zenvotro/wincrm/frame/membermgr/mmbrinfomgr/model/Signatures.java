package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model;

/**
 * One sign-in of a member at a station (the "signatures" list), as the AudiA3_signin table keeps
 * it. id is the record's position in the list; signId is the server's id.
 */
public class Signatures {
    private int id;
    private String signId;
    private String userid;
    private String status;
    private String stationid;
    private String date;
    private String typeid;
    private String typeneme;

    /**
     * All eight values are fixed here. There are no setters, so a changed record needs a new
     * object.
     */
    public Signatures(int id, String signId, String userid, String status, String stationid,
            String date, String typeid, String typeneme) {
        this.id = id;
        this.signId = signId;
        this.userid = userid;
        this.status = status;
        this.stationid = stationid;
        this.date = date;
        this.typeid = typeid;
        this.typeneme = typeneme;
    }

    public int getId() {
        return id;
    }

    public String getSignId() {
        return signId;
    }

    public String getUserid() {
        return userid;
    }

    public String getStatus() {
        return status;
    }

    public String getStationid() {
        return stationid;
    }

    public String getDate() {
        return date;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypeneme() {
        return typeneme;
    }
}
