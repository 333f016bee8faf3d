/*
 * Holds one list entry as five string fields, filled either through the setters or by the String
 * constructor, which parses a JSON object text and copies each key that is present.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class M792Item implements Serializable {

    /**
     * Filled from the "classroomNo" key but exposed as getClassRoomNo and setClassRoomNo, with a
     * capital R.
     */
    private String classroomNo;

    private String isOpen;

    private String isNew;

    private String imgUrl;

    private String alertMessage;

    public M792Item() {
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * Each key is copied only when present, so absent keys leave their field null. Malformed text,
     * or a value getString rejects, raises a JSONException that is logged here. Fields set before
     * the failure keep their values and the rest stay null.
     */
    public M792Item(String data) {
        try {
            JSONObject object = new JSONObject(data);

            if (object.has("classroomNo")) {
                setClassRoomNo(object.getString("classroomNo"));
            }

            if (object.has("isOpen")) {
                setIsOpen(object.getString("isOpen"));
            }

            if (object.has("isNew")) {
                setIsNew(object.getString("isNew"));
            }

            if (object.has("imgUrl")) {
                setImgUrl(object.getString("imgUrl"));
            }

            if (object.has("alertMessage")) {
                setAlertMessage(object.getString("alertMessage"));
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
