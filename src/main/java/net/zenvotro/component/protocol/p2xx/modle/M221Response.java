/*
 * Builds an SR activity summary from a response JSONObject: four head counts, each paired with a
 * rate string, plus an optional top-ten list of InstallOrder rows. All the work happens in the
 * constructor, which reads the results object once; the setters only overwrite values afterwards.
 * Count fields are forced to "0" when empty, as the class description says, but rates are not.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M221Response
 * @Description: 返回中的人数字段为空时显示 0
 */
public class M221Response implements Serializable {

    //出单SR数
    private String mSrCount = "0";
    //出单SR百分比
    private String mSrCountRate = "0%";
    //新增一次售后TOP10巡店员工人数
    private String mOnceActiveSrCount = "0";
    //新增一次售后TOP10巡店员工人数百分比
    private String mOnceActiveSrCountRate = "0%";
    //总计分配服务的SR数
    private String mActiveSrCount = "0";
    //总计分配服务的SR数百分比
    private String mActiveSrCountRate = "0%";
    //均分销售员人数
    private String mAvgSaler = "0";
    //均分销售员人数百分比
    private String mAvgSalerRate = "0%";

    //安装单top10
    private List<InstallOrder> mIntallOrderList;

    /**
     * If results is absent or is not an object, optJSONObject returns null and every field keeps
     * its initializer: counts "0", rates "0%" and the list null.
     */
    public M221Response(JSONObject jsonObject) throws JSONException {
        JSONObject json = jsonObject.optJSONObject("results");
         if(null != json){
             // optString gives an empty string for a missing key, so this check turns both an
             // absent and an empty count into "0". The same pattern repeats for the other three
             // counts.
             mSrCount = json.optString("srCount");
             if(TextUtils.isEmpty(mSrCount)){
                 mSrCount = "0";
             }
             // Rates are copied without a fallback, so once results is present the "0%" initial
             // value is replaced, by an empty string if the key is missing.
             mSrCountRate = json.optString("srCountRate");
             mOnceActiveSrCount = json.optString("onceActiveSrCount");
             if(TextUtils.isEmpty(mOnceActiveSrCount)){
                 mOnceActiveSrCount = "0";
             }
             mOnceActiveSrCountRate = json.optString("onceActiveSrCountRate");
             mActiveSrCount = json.optString("activeSrCount");
             if(TextUtils.isEmpty(mActiveSrCount)){
                 mActiveSrCount = "0";
             }
             mActiveSrCountRate = json.optString("activeSrCountRate");
             mAvgSaler = json.optString("avgSaler");
             if(TextUtils.isEmpty(mAvgSaler)){
                 mAvgSaler = "0";
             }
             mAvgSalerRate = json.optString("avgSalerRate");
             // The list is allocated only when srTop10List has at least one element. For an absent
             // or empty array, getIntallOrderList returns null, not an empty list.
             JSONArray ja = json.optJSONArray("srTop10List");
            if(null != ja && ja.length() > 0){
                mIntallOrderList = new ArrayList<>();
                for(int i=0 ; i<ja.length();i++){
                    // Each element goes through the InstallOrder JSON constructor, keeping array
                    // order.
                    mIntallOrderList.add(new InstallOrder(ja.optJSONObject(i)));
                }
            }
        }
    }

    public List<InstallOrder> getIntallOrderList() {
        return mIntallOrderList;
    }

    public void setIntallOrderList(List<InstallOrder> intallOrderList) {
        this.mIntallOrderList = intallOrderList;
    }

    public String getSrCount() {
        return mSrCount;
    }

    public void setSrCount(String srCount) {
        mSrCount = srCount;
    }

    public String getSrCountRate() {
        return mSrCountRate;
    }

    public void setSrCountRate(String srCountRate) {
        mSrCountRate = srCountRate;
    }

    public String getOnceActiveSrCount() {
        return mOnceActiveSrCount;
    }

    public void setOnceActiveSrCount(String onceActiveSrCount) {
        mOnceActiveSrCount = onceActiveSrCount;
    }

    public String getOnceActiveSrCountRate() {
        return mOnceActiveSrCountRate;
    }

    public void setOnceActiveSrCountRate(String onceActiveSrCountRate) {
        mOnceActiveSrCountRate = onceActiveSrCountRate;
    }

    public String getActiveSrCount() {
        return mActiveSrCount;
    }

    public void setActiveSrCount(String activeSrCount) {
        mActiveSrCount = activeSrCount;
    }

    public String getActiveSrCountRate() {
        return mActiveSrCountRate;
    }

    public void setActiveSrCountRate(String activeSrCountRate) {
        mActiveSrCountRate = activeSrCountRate;
    }

    public String getAvgSaler() {
        return mAvgSaler;
    }

    public void setAvgSaler(String avgSaler) {
        mAvgSaler = avgSaler;
    }

    public String getAvgSalerRate() {
        return mAvgSalerRate;
    }

    public void setAvgSalerRate(String avgSalerRate) {
        mAvgSalerRate = avgSalerRate;
    }
}
