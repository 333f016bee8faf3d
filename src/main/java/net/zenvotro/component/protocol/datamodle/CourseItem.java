/*
 * Holds four string attributes of a course entry and builds them from a JSONObject through the
 * static parseCourseItem.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseItem implements Serializable{
    private String classroomNo;
    private String isOpen;
    private String formId;
    private String isStar;
    
    public String getClassroomNo() {
        return classroomNo;
    }
    public void setClassroomNo(String classroomNo) {
        this.classroomNo = classroomNo;
    }
    public String getIsOpen() {
        return isOpen;
    }
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
    public String getFormId() {
        return formId;
    }
    public void setFormId(String formId) {
        this.formId = formId;
    }
    public String getIsStar() {
        return isStar;
    }
    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }
    /**
     * Copies each of the four keys that is present as a string and leaves the fields of absent
     * keys null. If reading any present key throws JSONException, the error is logged and null is
     * returned instead of a partly filled item, so callers must check the result for null. The
     * argument must be non-null, since has is called on it directly.
     */
    public static CourseItem parseCourseItem(JSONObject jsonObject){
        CourseItem courseItem = new CourseItem();
        try {
            if (jsonObject.has("classroomNo")) {
                courseItem.setClassroomNo(jsonObject.getString("classroomNo"));
            }
            if (jsonObject.has("isOpen")) {
                courseItem.setIsOpen(jsonObject.getString("isOpen"));
            }
            if (jsonObject.has("formId")) {
                courseItem.setFormId(jsonObject.getString("formId"));
            }
            if (jsonObject.has("isStar")) {
                courseItem.setIsStar(jsonObject.getString("isStar"));
            }
        }catch (JSONException e) {
            WinLog.e(e);
            return null;
        }
        return courseItem;
    }
}
