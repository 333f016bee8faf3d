/*
 * Pages through a user's order-placing records, each a date with a salesperson count, filtered by
 * order type and area code. setCurrentPageIndex picks the page, fetchNextPage sends the request,
 * and getRequestInfo writes mPage into it. onResult then takes the server's page and total and
 * stores the rows in mOrderList under that page, where getPageResult reads them. Stored pages are
 * kept across replies and are never cleared here.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol220 extends WinProtocolBase {
    private String mUserId;

    private String mAreaCode;

    private String mOrderType;

    /**
     * Starts at 0, is set by callers, and is overwritten by each good reply with the page the
     * server returns.
     */
    public int mPage = 0;

    private int mTotalNum = 0;

    /**
     * Created along with the object, so it is never null. A page with no rows has no entry and
     * reads back as null.
     */
    private SparseArray<List<OrderItem>> mOrderList = new SparseArray<List<OrderItem>>();

    public WinProtocol220(Context context, String usrId) {
        super(context);
        mUserId = usrId;
        PROTOCOL_ID = 220;
    }

    public void setOrderType(String type) {
        mOrderType = type;
    }

    public void setAreaCode(String code) {
        mAreaCode = code;
    }

    public List<OrderItem> getPageResult(int index) {
        return mOrderList != null ? mOrderList.get(index) : null;
    }

    public void setCurrentPageIndex(int page) {
        mPage = page;
    }

    public int getCurrentPageIndex() {
        return mPage;
    }

    public int getTotalNum() {
        return mTotalNum;
    }

    /**
     * Leaves mPage as it is, so the page to fetch must be set beforehand with setCurrentPageIndex.
     */
    public void fetchNextPage() {
        sendRequest(true);
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            String content = response.mContent;

            try {
                JSONObject js = new JSONObject(content);
                js = js.optJSONObject("results");
                mTotalNum = js.optInt("total");
                // Rows are filed under the server's page number: a reply with page 2 and five
                // entries fills key 2 and replaces any earlier list there.
                mPage = js.optInt("page");
                // getJSONArray throws when placeOrderList is absent. That is caught below, after
                // total and page were already updated.
                JSONArray jsa = js.getJSONArray("placeOrderList");
                if (jsa != null && jsa.length() > 0) {
                    List<OrderItem> listitems = new ArrayList<OrderItem>();
                    for (int i = 0; i < jsa.length(); i++) {
                        JSONObject jsitem = jsa.getJSONObject(i);
                        OrderItem item = new OrderItem();
                        item.date = jsitem.optString("orderDate");
                        item.num = jsitem.optInt("salerSum");
                        listitems.add(item);
                    }
                    mOrderList.put(mPage, listitems);
                }
            } catch (JSONException ex) {
                WinLog.e(ex);
            }

        }

    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();

        try {
            js.put("userid", mUserId);
            js.put("placeOrderType", mOrderType);
            js.put("areaCode", mAreaCode);
            // Unlike the other paged queries here, the page is sent as a JSON number rather than a
            // string.
            js.put("page", mPage);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public static class OrderItem implements Comparable {
        public String date;

        public int num;

        /**
         * Returns 0 only when date and num are both equal, and -1 in every other case.
         */
        @Override
        public int compareTo(Object another) {
            OrderItem to = (OrderItem) another;
            return (this.date.equals(to.date) && this.num == to.num) ? 0 : -1;
        }
    }
}
