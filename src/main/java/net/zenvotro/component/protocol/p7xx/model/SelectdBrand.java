/*
 * Holds a brand's code and name parsed from JSON, plus two flags that callers set.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectdBrand extends M7xxBaseResponse implements Serializable {

    public String brandCode;
    public String brandName;
    public boolean isAdd; // 是否已经被选中
    public boolean isProxyBrand;

    /**
     * Returns brandName, which is null or its earlier value when the text is not valid JSON, since
     * the error is only logged. isAdd and isProxyBrand are left untouched.
     */
    public String instance(String resopnse) {
        JSONObject jo;
        try {
            jo = new JSONObject(resopnse);
            brandCode = getString(jo, "brandCode");
            brandName = getString(jo, "brandName");
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return brandName;
    }
}
