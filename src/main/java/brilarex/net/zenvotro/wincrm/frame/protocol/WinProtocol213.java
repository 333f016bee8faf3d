/*
 * Fetches dealer rows one page at a time for a user, filtered by time type, date range and area
 * code. Each row holds a name, id, area, image, order count, turnover and delivery ratio. The
 * caller picks a page with setPage and then calls getNextPage; getRequestInfo sends mPage.
 * onResult stores the parsed rows in a SparseArray keyed by the page number the reply reports, and
 * getResult reads one page back. Pages build up across replies until clearResult empties them, and
 * DistListItem is Parcelable so rows can travel in an Intent or Bundle.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol213 extends WinProtocolBase {

    private String mUserId;

    private String mTimeType;

    private String mStartTime;

    private String mEndTime;

    private String mAreaCode;

    /**
     * Public, and also written by onResult, so after each good reply it holds the page the server
     * echoed, not necessarily the one requested.
     */
    public int mPage = 0;

    /**
     * The total reported by the latest good reply; it stays 0 until then.
     */
    private int mTotal = 0;

    private SparseArray<List<DistListItem>> mDistListArrays;

    public WinProtocol213(Context context, String usrId) {
        super(context);
        mUserId = usrId;
        PROTOCOL_ID = 213;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Does not move mPage forward. The caller sets the wanted page with setPage first, because the
     * request body carries mPage as it stands.
     */
    public void getNextPage() {
        sendRequest(true);
    }

    /**
     * SparseArray.get returns null for a page never stored, including a page whose reply had no
     * rows.
     */
    public List<DistListItem> getResult(int pageNo) {
        return mDistListArrays != null ? mDistListArrays.get(pageNo) : null;
    }

    /**
     * Clears only while mPage is 1, so calling setPage(1) first and then this method drops all
     * cached pages. At any other page the cache is kept.
     */
    public void clearResult(){
        if(mDistListArrays != null && mPage ==1){
            mDistListArrays.clear();
        }
    }

    public void setTimeType(String type) {
        mTimeType = type;
    }

    public void setTime(String start, String end) {
        mStartTime = start;
        mEndTime = end;
    }

    public void setAreaCode(String code) {
        mAreaCode = code;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            try {
                JSONObject js = new JSONObject(response.mContent);
                js = js.optJSONObject("results");
                // The server's page overwrites mPage before rows are stored, so rows go under the
                // echoed page: a reply with page 3 and ten rows fills key 3.
                mPage = js.optInt("page");
                mTotal = js.optInt("total");

                JSONArray jsa = js.optJSONArray("dealBody");
                // An empty or missing dealBody stores nothing, so any earlier list for that page
                // stays cached.
                if (jsa != null && jsa.length() > 0) {

                    if (mDistListArrays == null) {
                        mDistListArrays = new SparseArray<>();
                    }

                    List<DistListItem> listItems = new ArrayList<DistListItem>();
                    int n = jsa.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject ji = jsa.getJSONObject(i);
                        DistListItem item = new DistListItem();
                        item.distName = ji.optString("dealerName");
                        item.distId = ji.optString("dealerId");
                        item.distArea = ji.optString("dealerArea");
                        item.distImg = ji.optString("dealerImage");
                        item.distOrders = ji.optInt("orderCount");
                        item.distAmount = ji.optString("turnover");
                        item.deliveryRate = ji.optString("deliveryRatio");
                        listItems.add(item);
                    }

                    // put replaces any earlier list for the same page, so fetching a page again
                    // does not duplicate rows.
                    mDistListArrays.put(mPage, listItems);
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
            js.put("timeType", mTimeType);
            js.put("startDate", mStartTime);
            js.put("endDate", mEndTime);
            js.put("areaCode", mAreaCode);
            // The page is sent as a string, such as "2", not as a number.
            js.put("page", "" + mPage);
        } catch (JSONException ex) {
            WinLog.e(ex);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public static class DistListItem implements Parcelable {
        public String distName;
        public String distId;
        public String distArea;
        public String distImg;
        public int distOrders;
        public String distAmount;
        public String deliveryRate;

        public DistListItem() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one side
         * without the other mixes up the fields.
         */
        protected DistListItem(Parcel in) {
            distName = in.readString();
            distId = in.readString();
            distArea = in.readString();
            distImg = in.readString();
            distOrders = in.readInt();
            distAmount = in.readString();
            deliveryRate = in.readString();
        }

        /**
         * Android needs this static CREATOR to rebuild items from a Parcel.
         */
        public static final Creator<DistListItem> CREATOR = new Creator<DistListItem>() {
            @Override
            public DistListItem createFromParcel(Parcel in) {
                return new DistListItem(in);
            }

            @Override
            public DistListItem[] newArray(int size) {
                return new DistListItem[size];
            }
        };

        /**
         * 0 means the parceled data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(distName);
            dest.writeString(distId);
            dest.writeString(distArea);
            dest.writeString(distImg);
            dest.writeInt(distOrders);
            dest.writeString(distAmount);
            dest.writeString(deliveryRate);
        }
    }
}
