/*
 * Describes one classroom entry (number, open flag, new flag, alert message) that can be built
 * empty or parsed from a JSON string. It is Serializable, with all four fields stored as strings.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "alertMessage":"VR仿真体验，精彩继续"
 *  "classroomNo":"00000000",
 *  "isNew":"0",
 *  "isOpen":"0"
 *
 *
 */
public class M791Item implements Serializable {

    private String classroomNo;
    private String isOpen; // 0 标识可用 1标识不可用
    private String isNew;
    private String alertMessage;

    /**
     * Leaves all four fields null.
     */
    public M791Item() {

    }

    public String getClassRoomNo() {
        return classroomNo;
    }

    public void setClassRoomNo(String classRoomNo) {
        this.classroomNo = classRoomNo;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * Copies each of the four keys only when it is present, so an absent key leaves its field
     * null. Text that does not parse as JSON is logged, and the item stays empty.
     */
    public M791Item(String strcontext) {
        try {
            JSONObject jsonObject = new JSONObject(strcontext);

            // The JSON key is "classroomNo" while the accessors are spelled ClassRoomNo; only the
            // key spelling must match the input.
            if (jsonObject.has("classroomNo")) {
                this.setClassRoomNo(jsonObject.getString("classroomNo"));
            }

            if (jsonObject.has("isOpen")) {
                this.setIsOpen(jsonObject.getString("isOpen"));
            }

            if (jsonObject.has("isNew")) {
                this.setIsNew(jsonObject.getString("isNew"));
            }

            if (jsonObject.has("alertMessage")) {
                this.setAlertMessage(jsonObject.getString("alertMessage"));
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
