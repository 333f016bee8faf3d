/*
 * Carries one user point event through the JsonModel mapping. Constructors stamp datetime with the
 * current time from UtilsDate. fromJson first runs the base mapping, then reads type, storeid,
 * userid and username directly from the text for any that are still empty.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class M429UserPoint extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String type = "";

    @JsonColumn
    public String itemid = "";

    @JsonColumn
    public String username = "";

    @JsonColumn
    public String userid;

    @JsonColumn
    public String datetime = "";

    @JsonColumn
    public String filename = "";
    
    @JsonColumn
    public String actid;

    @JsonColumn(opt = true)
    public String contentId = "";

    @JsonColumn
    public String latitude;

    @JsonColumn
    public String longitude;

    @JsonColumn
    public String storeid;

    /**
     * Stores userid in both username and userid, then calls location, whose body is empty.
     */
    public M429UserPoint(String type,String itemid,String filename, String actid, String userid, String storeid) {
        this.type = type;
        this.itemid = itemid;
        this.filename = filename;
        this.actid = actid;
        this.datetime = UtilsDate.getNow();
        this.username = userid;
        this.userid = userid;
        this.storeid = storeid;
        location();
    }
    /**
     * Delegates to the seven-argument constructor with uid as both user id and name, and with
     * empty actid and storeid. This path does not call location.
     */
    public M429UserPoint(String type,String itemid,String filename, String uid) {
        this(type, itemid, filename, uid, uid, "", "");
    }
    /**
     * Unlike the six-argument form, this one takes username as its own argument.
     */
    public M429UserPoint(String type,String itemid,String filename, String userid, String username, String actid, String storeid) {
        this.type = type;
        this.itemid = itemid;
        this.filename = filename;
        this.username = username;
        this.userid = userid;
        this.actid = actid;
        this.storeid = storeid;
        this.datetime = UtilsDate.getNow();
    }

    /**
     * Leaves every field at its initializer, so the instance can be filled later by fromJson.
     */
    public M429UserPoint() {

    }

    private void location() {

    }

    @Override
    public void fromJson(String j) {
        super.fromJson(j);
        try {
            JSONObject jobj = new JSONObject(j);
            // TextUtils.isEmpty treats null and "" alike, so the "" defaults of type and username
            // still trigger a read. getString throws on a missing key, and the catch skips every
            // later step. For example, a missing storeid leaves userid and username unfilled.
            if (TextUtils.isEmpty(type)) {
                type = jobj.getString("type");
            }
            if (TextUtils.isEmpty(storeid)) {
                storeid = jobj.getString("storeid");
            }
            if (TextUtils.isEmpty(userid)) {
                userid = jobj.getString("userid");
            }
            if (TextUtils.isEmpty(username)) {
                username = jobj.getString("username");
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }
}
