/*
 * A mutable bean for one schedule entry: journey and user ids, reach time and airline number,
 * hotel id, name, address, start-up time and point, start-up airline number, arrival address,
 * airport pick-up and off info, hotel service texts, contact, departure time and last update time.
 * Apart from the int id, every value is a String with no parsing or validation. Objects are built
 * either empty and filled by setters, or all at once through the nineteen-argument constructor.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model;

public class Schedule {
    private int id;

    private String journeyid;

    private String userid;

    /**
     * Times in this class are plain strings, so no ordering or comparison between reachtime,
     * hotelstartuptime and departureTime is enforced here.
     */
    private String reachtime;

    /**
     * reachairlinenumber and startupairlinenumber are two separate fields of the same type.
     * Setting one never touches the other.
     */
    private String reachairlinenumber;

    private String hotelid;

    private String hotelname;

    private String hoteladdress;

    /**
     * hotelstartuptime and hotelstartuppoint pair a time with a place but are set independently,
     * so either can be null while the other is filled.
     */
    private String hotelstartuptime;

    private String hotelstartuppoint;

    private String startupairlinenumber;

    private String arrivalAddress;

    private String airportPickUpInfo;

    private String airportOffInfo;

    /**
     * This field is spelled lastupdatetime, with accessors getLastupdatetime and
     * setLastupdatetime. The Activities model spells it lastUpdateTime, so code that handles both
     * types must use each spelling.
     */
    private String lastupdatetime;

    /**
     * The misspelt names hoteFreeServvice and hoteDinerService run through the field, the accessor
     * names and the constructor parameters. Renaming one means renaming all of them and every
     * caller.
     */
    private String hoteFreeServvice;

    private String hoteDinerService;

    private String contact;

    private String departureTime;
    /**
     * Leaves id at 0 and all eighteen string fields null until the setters run.
     */
    public Schedule() {
        super();
    }
    /**
     * Takes id followed by eighteen strings in field declaration order. lastupdatetime is the
     * fifteenth parameter, between airportOffInfo and hoteFreeServvice, not the last. Because the
     * eighteen share one type, a misplaced argument compiles silently.
     */
    public Schedule(int id, String journeyid, String userid,
            String reachtime, String reachairlinenumber, String hotelid,
            String hotelname, String hoteladdress, String hotelstartuptime,
            String hotelstartuppoint, String startupairlinenumber,
            String arrivalAddress, String airportPickUpInfo,
            String airportOffInfo, String lastupdatetime,
            String hoteFreeServvice, String hoteDinerService, String contact,
            String departureTime) {
        super();
        this.id = id;
        this.journeyid = journeyid;
        this.userid = userid;
        this.reachtime = reachtime;
        this.reachairlinenumber = reachairlinenumber;
        this.hotelid = hotelid;
        this.hotelname = hotelname;
        this.hoteladdress = hoteladdress;
        this.hotelstartuptime = hotelstartuptime;
        this.hotelstartuppoint = hotelstartuppoint;
        this.startupairlinenumber = startupairlinenumber;
        this.arrivalAddress = arrivalAddress;
        this.airportPickUpInfo = airportPickUpInfo;
        this.airportOffInfo = airportOffInfo;
        this.lastupdatetime = lastupdatetime;
        this.hoteFreeServvice = hoteFreeServvice;
        this.hoteDinerService = hoteDinerService;
        this.contact = contact;
        // departureTime is both the last field and the last parameter, so a caller that passes one
        // argument too few fails to compile rather than shifting values.
        this.departureTime = departureTime;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getJourneyid() {
        return journeyid;
    }
    public void setJourneyid(String journeyid) {
        this.journeyid = journeyid;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getReachtime() {
        return reachtime;
    }
    public void setReachtime(String reachtime) {
        this.reachtime = reachtime;
    }
    public String getReachairlinenumber() {
        return reachairlinenumber;
    }
    public void setReachairlinenumber(String reachairlinenumber) {
        this.reachairlinenumber = reachairlinenumber;
    }
    public String getHotelid() {
        return hotelid;
    }
    public void setHotelid(String hotelid) {
        this.hotelid = hotelid;
    }
    public String getHotelname() {
        return hotelname;
    }
    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }
    public String getHoteladdress() {
        return hoteladdress;
    }
    public void setHoteladdress(String hoteladdress) {
        this.hoteladdress = hoteladdress;
    }
    public String getHotelstartuptime() {
        return hotelstartuptime;
    }
    public void setHotelstartuptime(String hotelstartuptime) {
        this.hotelstartuptime = hotelstartuptime;
    }
    public String getHotelstartuppoint() {
        return hotelstartuppoint;
    }
    public void setHotelstartuppoint(String hotelstartuppoint) {
        this.hotelstartuppoint = hotelstartuppoint;
    }
    public String getStartupairlinenumber() {
        return startupairlinenumber;
    }
    public void setStartupairlinenumber(String startupairlinenumber) {
        this.startupairlinenumber = startupairlinenumber;
    }
    public String getArrivalAddress() {
        return arrivalAddress;
    }
    public void setArrivalAddress(String arrivalAddress) {
        this.arrivalAddress = arrivalAddress;
    }
    public String getAirportPickUpInfo() {
        return airportPickUpInfo;
    }
    public void setAirportPickUpInfo(String airportPickUpInfo) {
        this.airportPickUpInfo = airportPickUpInfo;
    }
    public String getAirportOffInfo() {
        return airportOffInfo;
    }
    public void setAirportOffInfo(String airportOffInfo) {
        this.airportOffInfo = airportOffInfo;
    }
    public String getLastupdatetime() {
        return lastupdatetime;
    }
    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }
    public String getHoteFreeServvice() {
        return hoteFreeServvice;
    }
    public void setHoteFreeServvice(String hoteFreeServvice) {
        this.hoteFreeServvice = hoteFreeServvice;
    }
    public String getHoteDinerService() {
        return hoteDinerService;
    }
    public void setHoteDinerService(String hoteDinerService) {
        this.hoteDinerService = hoteDinerService;
    }
    public String getContact() {
        return contact;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public String getDepartureTime() {
        return departureTime;
    }
    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

}
