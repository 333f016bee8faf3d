package net.zenvotro.component.protocol;

/**
 * Plain holder for one customer record; every field is stored as given, with no checks or
 * conversion.
 */
public class Customer {

    private int id;
    private String userid;
    private String name;
    private String number;
    private String isbind;
    private String bindtime;
    private String regcode;
    /**
     * Field and accessor names follow the record's keys as they stand; isbind, bindtime and
     * lastupdatetime are kept as strings, not parsed into booleans or times.
     */
    private String two2src;
    private String lastupdatetime;

    /**
     * The all-fields constructor assigns in parameter order; because eight adjacent parameters are
     * Strings, swapping two of them still compiles.
     */
    public Customer(int id, String userid, String name, String number, String isbind, String bindtime, String regcode, String two2src, String lastupdatetime) {
        super();
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.number = number;
        this.isbind = isbind;
        this.bindtime = bindtime;
        this.regcode = regcode;
        this.two2src = two2src;
        this.lastupdatetime = lastupdatetime;
    }

    /**
     * The empty constructor leaves id at 0 and every String null until a setter is called.
     */
    public Customer() {

    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return Returns the userid.
     */
    public String getUserid() {
        return userid;
    }

    /**
     * @param userid The userid to set.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the number.
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number The number to set.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * @return Returns the isbind.
     */
    public String getIsbind() {
        return isbind;
    }

    /**
     * @param isbind The isbind to set.
     */
    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    /**
     * @return Returns the bindtime.
     */
    public String getBindtime() {
        return bindtime;
    }

    /**
     * @param bindtime The bindtime to set.
     */
    public void setBindtime(String bindtime) {
        this.bindtime = bindtime;
    }

    /**
     * @return Returns the regcode.
     */
    public String getRegcode() {
        return regcode;
    }

    /**
     * @param regcode The regcode to set.
     */
    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    /**
     * @return Returns the two2src.
     */
    public String getTwo2src() {
        return two2src;
    }

    /**
     * @param two2src The two2src to set.
     */
    public void setTwo2src(String two2src) {
        this.two2src = two2src;
    }

    /**
     * @return Returns the lastupdatetime.
     */
    public String getLastupdatetime() {
        return lastupdatetime;
    }

    /**
     * @param lastupdatetime The lastupdatetime to set.
     */
    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }
}
