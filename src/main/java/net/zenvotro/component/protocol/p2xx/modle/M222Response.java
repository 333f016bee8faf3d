/*
 * Parses a paged install-order list from a response JSONObject. Query type, today's install count,
 * total and page come from results, and each installOrderList element becomes an InstallOrder.
 * Parsing happens only in the constructor; the setters overwrite values afterwards.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M222Response
 */
public class M222Response implements Serializable {

    private String mQueryType;
    private String mTodayInstallNum;
    private String mTotal;
    private String mPage;

    public String getPage() {
        return mPage;
    }

    public void setPage(String page) {
        mPage = page;
    }

    //安装单列表
    private List<InstallOrder> mIntallOrderList;

    public M222Response(JSONObject jsonObject) throws JSONException {
        // With no results object, every field, including the list, stays null.
        JSONObject json = jsonObject.optJSONObject("results");
         if(null != json){
            mQueryType = json.optString("queryType");
            // optString returns these values as text, and as an empty string when the key is
            // missing.
            mTodayInstallNum = json.optString("todayInstallNum");
            mTotal = json.optString("total");
            mPage = json.optString("page");
             JSONArray ja = json.optJSONArray("installOrderList");
            // An absent or empty installOrderList leaves the list null rather than empty, so
            // callers must null-check getIntallOrderList.
            if(null != ja && ja.length() > 0){
                mIntallOrderList = new ArrayList<>();
                for(int i=0 ; i<ja.length();i++){
                    mIntallOrderList.add(new InstallOrder(ja.optJSONObject(i)));
                }
            }
        }
    }

    public String getQueryType() {
        return mQueryType;
    }

    public void setQueryType(String queryType) {
        mQueryType = queryType;
    }

    public String getTodayInstallNum() {
        return mTodayInstallNum;
    }

    public void setTodayInstallNum(String todayInstallNum) {
        mTodayInstallNum = todayInstallNum;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String total) {
        mTotal = total;
    }

    public List<InstallOrder> getIntallOrderList() {
        return mIntallOrderList;
    }

    public void setIntallOrderList(List<InstallOrder> intallOrderList) {
        this.mIntallOrderList = intallOrderList;
    }
}
