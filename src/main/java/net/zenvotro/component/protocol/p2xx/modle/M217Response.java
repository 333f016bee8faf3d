/*
 * Parses a paged trade list from a raw JSON string. Total and page come from the results object,
 * and each tradesList element becomes a Trade built through its setters.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M217Response
 */
public class M217Response extends BaseResponse {

    private String mTotal;
    private String mPage;
    private List<Trade> mTradesList;

    public M217Response(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            jo = optResponseJsonObject(jo, "results");
            mTotal = optResponse(jo, "total");
            mPage = optResponse(jo, "page");
            // The list is created before the array is read, so a parse failure after this point
            // still leaves a non-null list holding the trades parsed so far.
            mTradesList = new ArrayList<Trade>();
            JSONArray jsonArray = optResponseArray(jo, "tradesList");
            Trade trade;
            for (int i = 0; i < jsonArray.length(); i++) {
                trade = new Trade ();
                // getJSONObject throws JSONException on a non-object element, which ends the loop
                // through the catch.
                JSONObject array = jsonArray.getJSONObject(i);
                trade.setDate(optResponse(array, "date"));
                trade.setOrderCount(optResponse(array, "orderCount"));
                trade.setOrderStores(optResponse(array, "orderStores"));
                trade.setTurnover(optResponse(array, "turnover"));
                mTradesList.add(trade);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public List<Trade> getTradesList() {
        return mTradesList;
    }

    public String getTotal() {
        return mTotal;
    }
}
