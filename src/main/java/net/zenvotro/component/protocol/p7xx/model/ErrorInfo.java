/*
 * Holds one error entry: a brand code, an error description and an org id. instance fills these
 * from JSON text through the inherited getString helper. Text that fails to parse is logged and
 * leaves all three fields as they were, because the parse comes before any assignment.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo extends M7xxBaseResponse {
    private String brandCode;
    private String errorDesc;
    private String orgId;

    public String getBrandCode() {
        return brandCode;
    }
    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }
    public String getErrorDesc() {
        return errorDesc;
    }
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
    public String getOrgId() {
        return orgId;
    }
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void instance(String json){
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            brandCode = getString(jo, "brandCode");
            errorDesc = getString(jo, "errorDesc");
            orgId = getString(jo, "orgId");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
