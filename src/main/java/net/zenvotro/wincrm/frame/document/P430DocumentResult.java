/*
 * Parses a result JSON string into an activity code, a mode and a list of DocumentFormItem entries
 * read from "data". The private constructor makes getInstance the only way in, and it runs flate
 * once. Any JSON error is logged and leaves whatever fields were already read.
 */
package net.zenvotro.wincrm.frame.document;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回单据表单数据.
 */
public class P430DocumentResult {

    private static final String TAG = P430DocumentResult.class.getSimpleName();

    private String mAcvtCode;
    private String mAcvtMode;

    private List<DocumentFormItem> mResult;

    /**
     * 得到单据的表单信息.
     */
    public static P430DocumentResult getInstance(String result) {
        P430DocumentResult pr = new P430DocumentResult();
        pr.flate(result);
        return pr;
    }

    private P430DocumentResult() {
    }

    /**
     * 分析数据.
     */
    private void flate(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("acvtcode")) {
                mAcvtCode = jsonObject.getString("acvtcode");
            }

            if (jsonObject.has("acvtmode")) {
                mAcvtMode = jsonObject.getString("acvtmode");
            }

            // mResult stays null when "data" is missing and becomes an empty list when it is
            // present but empty, so callers must handle both cases.
            if (jsonObject.has("data")) {
                mResult = new ArrayList<DocumentFormItem>();
                JSONArray jsa = jsonObject.getJSONArray("data");
                if (jsa != null && jsa.length() > 0) {
                    int n = jsa.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject js = jsa.getJSONObject(i);
                        DocumentFormItem item = new DocumentFormItem(js);
                        mResult.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getAcvtCode() {
        return mAcvtCode;
    }

    public String getAcvtMode() {
        return mAcvtMode;
    }

    public List<DocumentFormItem> getResults() {
        return mResult;
    }
}
