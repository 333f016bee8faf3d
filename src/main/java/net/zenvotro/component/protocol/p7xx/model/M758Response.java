/*
 * Parses a brand list from a server JSON object into Brand entries. Each entry can link to a
 * selected dealer, stored as an M754Response.Dealer. getBrandList returns the live list, which is
 * empty rather than null when the key is absent.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M758Response extends M7xxBaseResponse {

    private ArrayList<Brand> mBrandList = new ArrayList<Brand>();

    public M758Response(JSONObject json) throws JSONException {

        mBrandList.clear();
        // A missing brandList key leaves the list empty; a non-array value or a non-object element
        // throws JSONException.
        if (json.has("brandList")) {
            JSONArray jsonArray = json.getJSONArray("brandList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Brand item = new Brand();
                item.brandId = jsonObject.optString("brandId", "");
                item.brandName = jsonObject.optString("brandName", "");
                item.brandCode = jsonObject.optString("brandCode", "");
                item.brandImgUrl = jsonObject.optString("brandImgUrl", "");
                // totalrecords is kept as a string and defaults to "0" when absent.
                item.totalrecords = jsonObject.optString("totalrecords", "0");

                if (jsonObject.has("selectedDealer")) {
                    JSONObject dealerJson = jsonObject
                            .getJSONObject("selectedDealer");

                    // Only six dealer fields are filled here. Coordinates, tips, service texts,
                    // delivery time and head picture stay null.
                    M754Response.Dealer dealer = new M754Response.Dealer();
                    dealer.dealerId = dealerJson.optString("dealerId", "");
                    dealer.name = dealerJson.optString("name", "");
                    dealer.address = dealerJson.optString("address", "");
                    dealer.contact = dealerJson.optString("contact", "");
                    dealer.number = dealerJson.optString("number", "");
                    dealer.distance = dealerJson.optString("distance", "");
                    item.selectedDealer = dealer;

                }
                mBrandList.add(item);
            }
        }
    }

    public ArrayList<Brand> getBrandList() {
        return mBrandList;
    }

    public static class Brand implements Serializable {
        public String brandId;
        public String brandName;
        public String brandCode;
        public String brandImgUrl;
        public String totalrecords;
        /**
         * Parsing never sets show, so it starts false for every parsed brand.
         */
        public boolean show;

        public M754Response.Dealer selectedDealer;

    }
}
