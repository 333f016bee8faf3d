/*
 * Parses a JSON object string into a list of recommended products. Each element of its items array
 * becomes a Product holding the resuburl, resname and treecode values. getProducts hands back the
 * same list this object holds, not a copy, so changes made by callers are seen here.
 */
package net.zenvotro.component.protocol.datamodle;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProducts {
    private static final String TAG = RecommendProducts.class.getSimpleName();
    private static final String ITEMS = "items";
    private ArrayList<Product> mProducts = new ArrayList<Product>();

    /**
     * Without an items key the list stays empty. A JSONException partway through is logged, and
     * the products added before it stay in the list.
     */
    public RecommendProducts(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj.has(ITEMS)) {
                JSONArray itemsArray = obj.getJSONArray(ITEMS);
                for (int i = 0; i < itemsArray.length(); i++) {
                    Product resObj = new Product((JSONObject)itemsArray.get(i));
                    mProducts.add(resObj);
                }
            }
        } catch (JSONException e) {
        	WinLog.e(e);
        }
    }

    public ArrayList<Product> getProducts() {
        return mProducts;
    }

    public static class Product {
        private static final String RES_SUB_RUL = "resuburl";
        private static final String RES_NAME = "resname";
        private static final String TREECODE = "treecode";

        private String mResSubUrl;
        private String mResName;
        private String mTreecode;
        private Bitmap mBitmap;

        /**
         * Each key is copied only when present, so a missing key leaves its field null. A
         * JSONException is logged inside this constructor and does not reach the outer loop.
         */
        public Product(JSONObject obj) {
            try {
                if (obj.has(RES_SUB_RUL)) {
                    mResSubUrl = obj.getString(RES_SUB_RUL);
                }

                if (obj.has(RES_NAME)) {
                    mResName = obj.getString(RES_NAME);
                }

                if (obj.has(TREECODE)) {
                    mTreecode = obj.getString(TREECODE);
                }
            } catch (JSONException e) {
            	WinLog.e(e);
            }
        }

        public String getResName() {
            return mResName;
        }

        public String getResSubUrl() {
            return mResSubUrl;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getTreeCode() {
            return mTreecode;
        }
    }
}
