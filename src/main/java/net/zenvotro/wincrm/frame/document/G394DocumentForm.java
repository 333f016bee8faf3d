/*
 * Parses a form description JSON into a name, mode, code, count, object id and a list of
 * DocumentFormItem entries. Both getInstance factories build an empty instance and fill it with
 * set. Keys absent from the JSON leave fields null, except num, which starts at "0". treeCode and
 * videoId are never read from JSON and change only through their setters. Parse errors are logged
 * rather than thrown, so callers always get an object back.
 */
package net.zenvotro.wincrm.frame.document;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G394DocumentForm {

    private static final String TAG = G394DocumentForm.class.getSimpleName();

    // 名称
    private String name;
    // 单据类型
    private String mode;
    // 单据唯一标识
    private String code;
    private String num = "0";
    private String objId;
    private String videoId;
    private String treeCode;

    // 单据内容
    private ArrayList<DocumentFormItem> params = new ArrayList<DocumentFormItem>();

    private G394DocumentForm() {
    }

    /**
     * Malformed JSON text yields an empty form, with null strings, num "0" and no params.
     */
    public static G394DocumentForm getInstance(Context ctx, String getResponseJson) {
        G394DocumentForm df = new G394DocumentForm();

        try {
            JSONObject jsonObj = new JSONObject(getResponseJson);
            df.set(jsonObj);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return df;
    }

    public static G394DocumentForm getInstance(JSONObject jsonObj) {
        G394DocumentForm df = new G394DocumentForm();
        df.set(jsonObj);
        return df;
    }

    private void set(JSONObject jsonObj) {
        try {
            if (jsonObj.has("acvtname")) {
                name = jsonObj.getString("acvtname");
            }

            if (jsonObj.has("acvtmode")) {
                mode = jsonObj.getString("acvtmode");
            }

            if (jsonObj.has("acvtcode")) {
                code = jsonObj.getString("acvtcode");
            }

            if (jsonObj.has("objId")) {
                objId = jsonObj.getString("objId");
            }

            // A present but blank count falls back to "0" rather than staying empty.
            if (jsonObj.has("num")) {
                num = jsonObj.getString("num");
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
            }

            // Items are appended in array order; if one entry fails to parse, the entries before
            // it remain and the rest are dropped.
            if (jsonObj.has("params")) {
                JSONArray paramArray = jsonObj.getJSONArray("params");
                for (int i = 0; i < paramArray.length(); i++) {
                    DocumentFormItem item = new DocumentFormItem(paramArray.getJSONObject(i));
                    params.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getNumber() {
        return num;
    }

    public void setNumber(String num) {
        this.num = num;
    }

    /**
     * Returns the list itself, so changes made by the caller alter this form's items.
     */
    public ArrayList<DocumentFormItem> getParams() {
        return params;
    }

    public void setParams(ArrayList<DocumentFormItem> params) {
        this.params = params;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
