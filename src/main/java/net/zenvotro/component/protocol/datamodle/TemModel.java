/*
 * A small model with a name, a title and a system number that can be built directly or filled from
 * JSON through instance.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TemModel {

    private static final String TAG = TemModel.class.getSimpleName();
    private String name;
    private String title;
    private String sysNo;

    /**
     * Leaves title null; only instance or setTitle sets it.
     */
    public TemModel(String name, String sysNo) {
        this.name = name;
        this.sysNo = sysNo;
    }

    public TemModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overwrites only the fields whose keys appear, so a name or sysNo given to the constructor is
     * kept when the JSON lacks it. Parse errors are logged, not thrown.
     */
    public void instance(String json) {
        try {
            JSONObject job = new JSONObject(json);
            if (job.has("name")) {
                name = job.getString("name");
            }
            if (job.has("title")) {
                title = job.getString("title");
            }
            if (job.has("sysNo")) {
                sysNo = job.getString("sysNo");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
