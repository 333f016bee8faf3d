/*
 * Same shape as M222Response but without today's count. The constructor reads query type, total
 * and page from results and turns each dateSrInstallOrderList element into an InstallOrder.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M223Response
 */
public class M223Response implements Serializable {

    private String mQueryType;
    private String mTotal;
    private String mPage;

    public String getPage() {
        return mPage;
    }

    public void setPage(String page) {
        mPage = page;
    }

    //按日期的SR安装单列表
    private List<InstallOrder> mIntallOrderList;

    public M223Response(JSONObject jsonObject) throws JSONException {
        // A missing results object leaves all fields null.
        JSONObject json = jsonObject.optJSONObject("results");
        if(null != json){
            mQueryType = json.optString("queryType");
            // Total and page arrive as strings, empty when missing.
            mTotal = json.optString("total");
            mPage = json.optString("page");
            // The key is dateSrInstallOrderList, while M224Response reads dateSrInstallOrders, so
            // the two classes cannot parse each other's responses.
            JSONArray ja = json.optJSONArray("dateSrInstallOrderList");
            // The list stays null for an absent or empty array, so getIntallOrderList can return
            // null.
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
