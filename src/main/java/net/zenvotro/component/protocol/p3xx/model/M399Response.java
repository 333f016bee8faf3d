/*
 * Parses one page of dealer results: the constructor reads a "curpage" value and turns each object
 * in the "list" array into a DealerItem. Both reads go through the inherited getString and
 * getJSONArray helpers on the incoming object. Each DealerItem copies its fields straight from its
 * own JSON object, reading some as ints and the rest as strings, and exposes them through public
 * fields and getters.
 */
package net.zenvotro.component.protocol.p3xx.model;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M7xxBaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M399Response extends M7xxBaseResponse {
    public M399Response(){

    }
    /**
     * When the helper returns null or an empty array, dealerItems stays null rather than becoming
     * an empty list, so callers of getDealerItems must check for null. A list entry that is not a
     * JSON object makes getJSONObject throw JSONException, which passes out of this constructor.
     */
    public M399Response(JSONObject obj) throws JSONException {
        this.curpage = getString(obj,"curpage");
        JSONArray array = getJSONArray(obj,"list");
        if (array != null && array.length() > 0) {
            dealerItems = new ArrayList<DealerItem>();
            for (int i = 0; i < array.length() ;i++) {
                JSONObject dealerItem = array.getJSONObject(i);
                dealerItems.add(new DealerItem(dealerItem));
            }
        }
    }
    public String curpage;

    public String getCurpage() {
        return curpage;
    }

    public void setCurpage(String curpage) {
        this.curpage = curpage;
    }

    public List<DealerItem> getDealerItems() {
        return dealerItems;
    }

    public List<DealerItem> dealerItems;
    /**
     * Inner, non-static class, so every instance is bound to an enclosing M399Response object.
     */
    public class DealerItem{
        /**
         * optInt gives 0 when storeId, rownumber or orgId is absent or not numeric. The cast
         * fields (orgName, priceType, the upper-case ones and name) stay null when absent and must
         * hold a string value when present. custHxID and customerId use optString, so they become
         * empty strings instead of null. custHxID is filled from the "custSapid" key.
         */
        public DealerItem(JSONObject jsonObject) throws JSONException {
            orgName = (String) jsonObject.opt("orgName");
            storeId = jsonObject.optInt("storeId");
            rownumber = jsonObject.optInt("rownumber");
            priceType = (String) jsonObject.opt("priceType");
            ADDRESS = (String) jsonObject.opt("ADDRESS");
            CITY_NAME = (String) jsonObject.opt("CITY_NAME");
            FILE_URL = (String) jsonObject.opt("FILE_URL");
            MOBILE = (String) jsonObject.opt("MOBILE");
            NICK_NAME = (String) jsonObject.opt("NICK_NAME");
            POI_NAME = (String) jsonObject.opt("POI_NAME");
            name = (String) jsonObject.opt("name");
            orgId = jsonObject.optInt("orgId");
            custHxID = jsonObject.optString("custSapid");
            customerId = jsonObject.optString("customerId");
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getCITY_NAME() {
            return CITY_NAME;
        }

        public void setCITY_NAME(String CITY_NAME) {
            this.CITY_NAME = CITY_NAME;
        }

        public String getFILE_URL() {
            return FILE_URL;
        }

        public void setFILE_URL(String FILE_URL) {
            this.FILE_URL = FILE_URL;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public String getPOI_NAME() {
            return POI_NAME;
        }

        public void setPOI_NAME(String POI_NAME) {
            this.POI_NAME = POI_NAME;
        }


        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public int getRownumber() {
            return rownumber;
        }

        public void setRownumber(int rownumber) {
            this.rownumber = rownumber;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        /**
         * Returns the value read from the "custSapid" key.
         */
        public String getCustHxId() {
            return custHxID;
        }

        public String orgName;
        public int storeId;
        public int rownumber;
        public String priceType;
        public String ADDRESS;
        public String CITY_NAME;
        public String FILE_URL;
        public String MOBILE;
        public String NICK_NAME;
        public String POI_NAME;
        public String name;
        public int orgId;
        public String custHxID;
        public String customerId;
        public String getCustomerId() {
            return customerId;
        }
    }
}
