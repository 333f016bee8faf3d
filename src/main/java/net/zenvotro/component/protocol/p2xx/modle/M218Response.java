/*
 * Parses a paged turnover breakdown from a raw JSON string in the constructor. Total and page come
 * from results, and each unitDateTurnoverList element becomes a UnitDateTurnover with order count,
 * order money and saler name. The setters can later replace the list and the scalars.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M218Response
 */
public class M218Response extends BaseResponse {

    private String total;
    private String page;
    private List<UnitDateTurnover> unitDateTurnoverList;

    public M218Response(String json) {

        // Any JSONException is printed and swallowed, so fields assigned before the failure keep
        // their values and the rest stay null.
        try {
            JSONObject jo = new JSONObject(json);
            jo = optResponseJsonObject(jo, "results");
            total = optResponse(jo, "total");
            page = optResponse(jo, "page");

            // The list is created before the array is read, so after this point
            // getUnitDateTurnoverList returns a list even if a later element fails to parse.
            unitDateTurnoverList = new ArrayList<UnitDateTurnover>();

            JSONArray jsonArray = optResponseArray(jo, "unitDateTurnoverList");
            UnitDateTurnover unitDateTurnover;
            for (int i = 0; i < jsonArray.length(); i++) {
                unitDateTurnover = new UnitDateTurnover();
                JSONObject jorder = jsonArray.getJSONObject(i);
                unitDateTurnover.setOrderCount(optResponse(jorder, "orderCount"));
                unitDateTurnover.setOrderMoney(optResponse(jorder, "orderMoney"));
                unitDateTurnover.setSalerName(optResponse(jorder, "salerName"));
                unitDateTurnoverList.add(unitDateTurnover);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<UnitDateTurnover> getUnitDateTurnoverList() {
        return unitDateTurnoverList;
    }

    public void setUnitDateTurnoverList(List<UnitDateTurnover> unitDateTurnoverList) {
        this.unitDateTurnoverList = unitDateTurnoverList;
    }
}
