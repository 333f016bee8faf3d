/*
 * Parses install orders listed by date and SR from a response JSONObject. Query type, total and
 * page come from results, and each dateSrInstallOrders element becomes an InstallOrder held in
 * mDateSrInstallOrders.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M224Response
 */
public class M224Response implements Serializable {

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
    private List<InstallOrder> mDateSrInstallOrders;

    public M224Response(JSONObject jsonObject) throws JSONException {
        // Without a results object the constructor does nothing, and every field stays null.
        JSONObject json = jsonObject.optJSONObject("results");
        if(null != json){
            mQueryType = json.optString("queryType");
            // optString gives text values, empty when a key is absent.
            mTotal = json.optString("total");
            mPage = json.optString("page");
            JSONArray ja = json.optJSONArray("dateSrInstallOrders");
            // The list is allocated only for a non-empty array; otherwise getDateSrInstallOrders
            // returns null.
            if(null != ja && ja.length() > 0){
                mDateSrInstallOrders = new ArrayList<>();
                for(int i=0 ; i<ja.length();i++){
                    // Each element is parsed by the InstallOrder JSON constructor in array order.
                    mDateSrInstallOrders.add(new InstallOrder(ja.optJSONObject(i)));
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

    public List<InstallOrder> getDateSrInstallOrders() {
        return mDateSrInstallOrders;
    }

    public void setDateSrInstallOrders(List<InstallOrder> dateSrInstallOrders) {
        this.mDateSrInstallOrders = dateSrInstallOrders;
    }
}
