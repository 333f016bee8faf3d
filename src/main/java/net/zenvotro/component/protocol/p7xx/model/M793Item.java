/*
 * Describes one form entry parsed from JSON: ten string fields copied from matching keys when
 * present, plus a list of IconList objects built from the "icon_list" array. Parsing happens only
 * in the String constructor. Objects made with the no-argument constructor and setters leave the
 * icon list null.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.IconList;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M793Item implements Serializable {

    private String formId;

    private String classroomNo;

    private String isOpen;

    private String isNew;

    private String isStar;

    private String alertMessage;

    private String formTitle;

    private String formLabel;

    private String browseCount;

    private String voteCount;

    /**
     * Built only by the String constructor from "icon_list" and has no setter. It stays null for
     * objects made with the no-argument constructor, or when parsing fails before the list is
     * created.
     */
    private List<IconList> mIconLists;

    public List<IconList> getIconLists() {
        return mIconLists;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public M793Item() {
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

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormLabel() {
        return formLabel;
    }

    public void setFormLabel(String formLabel) {
        this.formLabel = formLabel;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    /**
     * All string keys are optional and are read before the icon list, so a later failure still
     * leaves them set. Every JSONException is caught and logged, so this constructor never throws
     * it.
     */
    public M793Item(String data) {
        try {
            JSONObject jResult = new JSONObject(data);

            if (jResult.has("formId")) {
                setFormId(jResult.getString("formId"));
            }

            if (jResult.has("classroomNo")) {
                setClassRoomNo(jResult.getString("classroomNo"));
            }

            if (jResult.has("isOpen")) {
                setIsOpen(jResult.getString("isOpen"));
            }

            if (jResult.has("isNew")) {
                setIsNew(jResult.getString("isNew"));
            }

            if (jResult.has("alertMessage")) {
                setAlertMessage(jResult.getString("alertMessage"));
            }

            if (jResult.has("formTitle")) {
                setFormTitle(jResult.getString("formTitle"));
            }

            if (jResult.has("formLabel")) {
                setFormLabel(jResult.getString("formLabel"));
            }

            if (jResult.has("browseCount")) {
                setBrowseCount(jResult.getString("browseCount"));
            }

            if (jResult.has("voteCount")) {
                setVoteCount(jResult.getString("voteCount"));
            }

            if (jResult.has("isStar")) {
                setIsStar(jResult.getString("isStar"));
            }

            // Unlike the other keys, "icon_list" is read without a has check. If it is missing,
            // getJSONArray throws, the exception is logged, and mIconLists stays null rather than
            // empty.
            JSONArray jsonArray = jResult.getJSONArray("icon_list");
            mIconLists = new ArrayList<IconList>();

            // Each element becomes one IconList even when it has neither icon key, so list
            // positions match the array. For example, [{"small_icon":"a"},{}] yields two entries,
            // and this code leaves both fields of the second unset.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                IconList iconList = new IconList();
                if (jo.has("small_icon")) {
                    iconList.small_icon = jo.getString("small_icon");
                }
                if (jo.has("large_icon")) {
                    iconList.large_icon = jo.getString("large_icon");
                }
                mIconLists.add(iconList);
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
