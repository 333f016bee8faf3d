/*
 * Holds three string values read from a JSON object and is built through parseNewState, which
 * copies each of the keys classroomNo, formId and isNew that is present and leaves any missing one
 * null.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewState implements Serializable {
	
    private String classroomNo;
    private String formId;
    private String isNew;

    public String getClassroomNo() {
        return classroomNo;
    }

    public void setClassroomNo(String classroomNo) {
        this.classroomNo = classroomNo;
    }

    public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
    
    /**
     * Returns null rather than a partly filled object when any read throws JSONException, so
     * callers must check for null before use; a null jo is not caught here.
     */
    public static NewState parseNewState(JSONObject jo) {
		
		NewState info = new NewState();
		try {
			if (jo.has("classroomNo")) {
				info.setClassroomNo(jo.getString("classroomNo"));
			}
			if (jo.has("formId")) {
				info.setFormId(jo.getString("formId"));
			}
			if (jo.has("isNew")) {
				info.setIsNew(jo.getString("isNew"));
			}
		} catch (JSONException e) {
			WinLog.e(e);
			info = null;
		}
		return info;
	}
}
