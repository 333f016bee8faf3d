/*
 * Pages through one dealer's products (image, name, sales count, turnover) for a user and period,
 * keeping two separate page sets chosen by sale type. mSaleType, set in the constructor or by
 * setmSaleType, decides which page counter getRequestInfo sends. When the reply arrives, it also
 * decides which counter and SparseArray onResult updates: type 1 uses mPageByMoney and
 * mDistProdListByMoney, and any other value uses mPage and mDistProdList. Readers pass a similar
 * selector to getPageResult and getCurrentPageIndex, where 1 again picks the ByMoney side.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol215 extends WinProtocolBase {

    private String mDealerId;

    private String mTimeType;

    private String mStartDate;

    private String mEndDate;

    private String mUserId;

    /**
     * Read both when building the request and when handling the reply. It must not change while a
     * request is outstanding, or the rows land in the other page set.
     */
    private int mSaleType;

    /**
     * Both counters start at 1 and are public; onResult overwrites the active one with the page
     * the server reports.
     */
    public int mPage = 1;

    public int mPageByMoney = 1;

    /**
     * One total shared by both sale types, taken from the latest good reply whichever type it was
     * for.
     */
    private int mTotal = 0;

    private SparseArray<List<DistProdItem>> mDistProdList;

    private SparseArray<List<DistProdItem>> mDistProdListByMoney;

    public WinProtocol215(Context context, String usrId, String distId, int saleType) {
        super(context);
        mUserId = usrId;
        mDealerId = distId;
        PROTOCOL_ID = 215;
        mSaleType = saleType;
    }

    public void setmSaleType(int msaleType) {
        this.mSaleType = msaleType;
    }

    /**
     * Returns null when the chosen set was never created or has no rows stored for index.
     */
    public List<DistProdItem> getPageResult(int index, int mclickid) {

        if (1 == mclickid) {
            return mDistProdListByMoney != null ? mDistProdListByMoney.get(index) : null;
        } else {
            return mDistProdList != null ? mDistProdList.get(index) : null;
        }
    }

    public int getCurrentPageIndex(int mclickid) {
        return 1 == mclickid ? mPageByMoney : mPage;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Changes neither page counter. Callers set mPage or mPageByMoney first, because the request
     * sends the counter for the current mSaleType.
     */
    public void getNextPage() {
        sendRequest(true);
    }

    public void setTimeType(String type) {
        mTimeType = type;
    }

    public void setDate(String start, String end) {
        mStartDate = start;
        mEndDate = end;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            try {
                JSONObject js = new JSONObject(response.mContent);

                js = js.optJSONObject("results");
                mTotal = js.optInt("total");
                if (1 == mSaleType) {
                    mPageByMoney = js.optInt("page");
                } else {
                    mPage = js.optInt("page");
                }

                JSONArray jsa = js.optJSONArray("prods");

                // An empty or missing prods array stores nothing for the page, though the page
                // counter and total were already updated.
                if (jsa != null && jsa.length() > 0) {

                    if (1 == mSaleType) {
                        if (mDistProdListByMoney == null) {
                            mDistProdListByMoney = new SparseArray<List<DistProdItem>>();
                        }
                        mDistProdListByMoney.put(mPageByMoney, getDistProdItems(jsa));
                    } else {
                        if (mDistProdList == null) {
                            mDistProdList = new SparseArray<List<DistProdItem>>();
                        }
                        mDistProdList.put(mPage, getDistProdItems(jsa));
                    }
                }
            } catch (JSONException ex) {
                WinLog.e(ex);
            }
        }
    }

    @NonNull
    private List<DistProdItem> getDistProdItems(JSONArray jsa) throws JSONException {
        List<DistProdItem> items = new ArrayList<DistProdItem>();
        int n = jsa.length();
        for (int i = 0; i < n; i++) {
            JSONObject ji = jsa.getJSONObject(i);
            DistProdItem item = new DistProdItem();
            item.image = ji.optString("imageUrl");
            item.name = ji.optString("goodsName");
            item.count = ji.optString("salesCount");
            item.amount = ji.optString("orderTurnover");
            items.add(item);
        }
        return items;
    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();

        try {
            js.put("userid", mUserId);
            js.put("dealerId", mDealerId);
            js.put("timeType", mTimeType);
            js.put("startDate", mStartDate);
            js.put("endDate", mEndDate);
            if (1 == mSaleType) {
                js.put("page", "" + mPageByMoney);
            } else {
                js.put("page", "" + mPage);
            }
            // saleType and page are sent as strings, such as "1".
            js.put("saleType", "" + mSaleType);
        } catch (JSONException ex) {
            WinLog.e(ex);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public static class DistProdItem {
        public String image;

        public String name;

        public String count;

        public String amount;
    }
}
