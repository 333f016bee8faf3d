/*
 * Parses a dealer list from a server JSON object into Dealer entries. Each entry is a Serializable
 * holder of a dealer's identifier, contact details, distance, notes, coordinates and service
 * texts. The list is created together with the object, so getDealerList never returns null, and
 * the no-argument constructor leaves it empty.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M754Response extends M7xxBaseResponse{

    private ArrayList<Dealer> mDealerList = new ArrayList<Dealer>();

    public M754Response(){}
    public M754Response(JSONObject json) throws JSONException{
        mDealerList.clear();
        // A missing dealerList key leaves the list empty. A value that is not an array, or an
        // element that is not an object, throws JSONException.
        if(json.has("dealerList")){
            JSONArray jsonArray = json.getJSONArray("dealerList");
            for(int i = 0 ;i < jsonArray.length(); i ++ ){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Dealer item = new Dealer();

                item.dealerId = jsonObject.optString("dealerId", "");
                item.name = jsonObject.optString("name", "");
                item.address = jsonObject.optString("address", "");
                item.contact = jsonObject.optString("contact", "");
                item.number = jsonObject.optString("number", "");

                item.distance = jsonObject.optString("distance", "");
                item.dealertips = jsonObject.optString("dealertips", "");

                // 经纬度
                if(!TextUtils.isEmpty(jsonObject.optString("latitude", ""))) {
                    item.lat = jsonObject.getDouble("latitude");
                }
                if(!TextUtils.isEmpty(jsonObject.optString("longitude", ""))) {
                    item.lon = jsonObject.getDouble("longitude");
                }
                item.afterSaleService = jsonObject.optString("afterSaleService", "");
                item.qualitySafe = jsonObject.optString("qualitySafe", "");

                item.deliveryTime = jsonObject.optString("deliveryTime", "");
                item.headPic = jsonObject.optString("headPic", "");
                mDealerList.add(item);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Dealer> getDealerList(){
        return mDealerList;
    }

    public static class Dealer implements Serializable {

		private static final long serialVersionUID = 9061305759485130315L;
		public String dealerId;
        public String name;
        public String address;
        public String contact;
        // 经销商电话
        public String number;
        public String distance;

        // 提示信息
        public String dealertips;

        /**
         * Boxed so that null can mean the coordinate was absent.
         */
        public Double lat;
        public Double lon;

        // 售后服务
        public String afterSaleService;

        // 质量保证
        public String qualitySafe;

        // 送货时间
        public String deliveryTime;

        // 经销商头图
        public String headPic;
    }
}
