/*
 * Asks the server for one page of votes for a content item and keeps the parsed result for later
 * reads. getRequestInfo sends the content id and page; onResult either shows a toast for an error
 * code or, on success, fills the total count and the vote list. Callers read getTotalRecord and
 * getVoteItems after the result arrives. The setters change what the next request sends.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票列表
 *
 */
public class WinProtocol387 extends WinProtocolBase {
    public static final String CONTENTID = "contentId";
    public static final String PAGE = "page";
    public static final String STOTALRECORD = "totalRecord";
    public static final String SVOTE = "vote";
    private String mContentId;
    private String mPage;
    /**
     * Stays 0 until a successful response carries "totalRecord"; a later response without that key
     * keeps the old count.
     */
    private int mTotalRecord = 0;
    private List<VoteItem> mVotes = new ArrayList<VoteItem>();

    public WinProtocol387(Context context, String contentId, String page) {
        super(context);
        // Protocol number stored in the inherited field so the base class can route this request.
        PROTOCOL_ID = 387;

        mContentId = contentId;
        mPage = page;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(CONTENTID, mContentId);
            // The page is sent as the string given, not converted to a number.
            obj.put(PAGE, mPage);

        } catch (Exception e) {
            // A failed put is logged and the possibly partial object is still returned.
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response.mError == -1) {
            // Error -1 maps to a string resource looked up by name; a lookup result of 0 means it
            // was not found, and no toast appears.
            int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
            if (resid != 0) {
                WinToast.show(mContext, resid);
            }
        } else if (response.mError != 0) {
            // Other nonzero codes show the mapped message; codes with no message show nothing.
            String msg = ErrorInfoConstants.getErrMsg(response.mError);
            if (!TextUtils.isEmpty(msg)) {
                WinToast.show(mContext, msg);
            }
        } else if (response.mError == 0) {
            try {
                JSONObject json = new JSONObject(response.mContent);
                if (json.has(STOTALRECORD)) {
                    mTotalRecord = json.getInt(STOTALRECORD);
                }
                if (json.has(SVOTE)) {
                    JSONArray jsa = json.getJSONArray(SVOTE);
                    // The old list is cleared only when the new array has items, so an empty or
                    // missing "vote" array leaves the previous page's votes in place.
                    if (jsa != null && jsa.length() > 0) {
                        mVotes.clear();
                        int n = jsa.length();
                        for (int i = 0; i < n; ++i) {
                            JSONObject js = jsa.getJSONObject(i);
                            VoteItem vote = new VoteItem(js);
                            mVotes.add(vote);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure partway through leaves the votes added before it in the list.
                WinLog.e(e);
            }

        } else {
            WinLog.t(WinProtocol387.class.getSimpleName(), "" + message);
        }
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * Returns the live list that onResult clears and refills, not a copy.
     */
    public List<VoteItem> getVoteItems() {
        return mVotes;
    }

    public int getTotalRecord() {
        return mTotalRecord;
    }

    public String getmContentId() {
        return mContentId;
    }

    public void setmContentId(String mContentId) {
        this.mContentId = mContentId;
    }

    public String getmPage() {
        return mPage;
    }

    public void setmPage(String mPage) {
        this.mPage = mPage;
    }


}
