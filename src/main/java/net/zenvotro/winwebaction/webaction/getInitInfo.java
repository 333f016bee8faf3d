/*
 * Serves the Cordova call for a page's initial vote data. The private getInitInfo reads an
 * optional content id from the arguments and the stored "contentid" from TempData. The public
 * getInitInfo then sends protocol 387 for that stored id, queries vote rows in the download
 * database and builds its JSON answer from them. The 387 result reaches callback_387, which writes
 * the fetched votes into the same database through addDownloadVotes. mContentId and mDbId are
 * shared between the read and the callback, so mContentId must be set before getInitNumsDates
 * runs.
 */
package net.zenvotro.winwebaction.webaction;

import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页中显示初始数据
 */
public class getInitInfo extends BaseWebAction {

    private final static String TAG = getInitInfo.class.getSimpleName();

    private WinProtocol387 mWinProtocal387;

    private String mContentId;

    private DownloadDBOperator mDownloadDBOperator;

    /**
     * Download row id used when storing 387 results. It stays 0 until a read finds a row; after
     * that, the first row's download_id is kept for the life of this object.
     */
    private long mDbId = 0;

    /**
     * Handles the 387 result by error code. -1 shows the no-network string only if a resource by
     * that name exists (id not 0). 38701 and 38702 are only logged. 0 stores the votes and the
     * total. Any other code toasts its message unless that message is empty.
     */
    private WinProtocolBase.onResultCallback callback_387 = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            switch (response.mError) {
                case -1:
                    int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                    if (0 != resid)
                        WinToast.show(mActivity, resid);
                    break;
                case 38701:
                    WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
                    break;
                case 38702:
                    WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
                    break;
                case 0:
                    // Reads from the mWinProtocal387 field, so it sees the request most recently
                    // created by getInitNumsDates.
                    List<VoteItem> items = mWinProtocal387.getVoteItems();
                    int totalRecord = mWinProtocal387.getTotalRecord();
                    // Stores under mContentId and whatever mDbId holds when the response arrives,
                    // which is 0 if no read has found a row yet.
                    mDownloadDBOperator.addDownloadVotes(mContentId, mDbId, items, totalRecord);
                    break;
                default:
                    String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                    if (!TextUtils.isEmpty(errMsg)) {
                        WinToast.show(mActivity, errMsg);
                    }
                    break;
            }
        }
    };

    /**
     * Returns true; the answer goes out through mCordovaCallback inside getInitInfo, not through
     * the passed callback.
     */
    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        getInitInfo(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void getInitInfo(JSONArray js) throws JSONException {
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(mActivity);
        String contentId = null;
        if (null != js && js.length() > 0) {
            // Only the first argument is used, as a second content id. With no arguments it stays
            // null and the query matches mContentId alone.
            contentId = js.get(0).toString();
        }
        // Must be set here before the public getInitInfo runs, since both the 387 request and the
        // query use it.
        mContentId = TempData.getString("contentid");

        mCordovaCallback.success(getInitInfo(contentId));
    }

    public JSONObject getInitInfo(String contentId) throws JSONException {

        getInitNumsDates();

        JSONObject result = new JSONObject();
        boolean isCanPlayVideo = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isCanPlayVideo = false;
        }
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        result.put("isCanPlayVideoFlag", Boolean.toString(isCanPlayVideo));
        String selection;
        String[] selectionArgs;
        // With a content id from the page, rows of either id match; for example, mContentId "A"
        // and argument "B" query res_id=A or res_id=B.
        if (!TextUtils.isEmpty(contentId)) {
            selection = "res_id=? or res_id=?";
            selectionArgs = new String[]{mContentId, contentId};
        } else {
            selection = "res_id=?";
            selectionArgs = new String[]{mContentId};
        }
        Cursor c = mDownloadDBOperator.getDownloadVotes(null, selection, selectionArgs, null, null, null);

        JSONArray jsonarray = null;
        JSONObject vote = null;
        boolean appointmentFlag = false;
        // A null cursor leaves out both totalRecord and vote, so the page gets only the two flags.
        if (null != c) {
            c.moveToFirst();
            jsonarray = new JSONArray();

            // An empty cursor reports totalRecord "0" together with an empty vote array.
            if (c.isAfterLast()) {
                result.put("totalRecord", "0");
            }

            while (!c.isAfterLast()) {
                String type = c.getString(c.getColumnIndex("type"));
                String name = c.getString(c.getColumnIndex("name"));
                String num = c.getString(c.getColumnIndex("num"));
                if (0 == mDbId) {
                    mDbId = c.getLong(c.getColumnIndex("download_id"));
                }
                // A row of type totalRecord carries the overall count in num and is not added to
                // vote. If there are several such rows, put overwrites, so the last one wins.
                if(type.equals("totalRecord")) {
                    result.put("totalRecord", num);
                }else{
                    vote = new JSONObject();
                    vote.put("type", type);
                    vote.put("name", name);
                    vote.put("num", num);

                    jsonarray.put(vote);

                    // Any vaccine row turns appointmentFlag on, which is sent as the string
                    // "true".
                    if ("vaccine".equals(type)) {
                        appointmentFlag = true;
                    }

                }

                c.moveToNext();
            }

            result.put("vote", jsonarray);
            c.close();
        }
        result.put("appointmentFlag", Boolean.toString(appointmentFlag));

        return result;
    }

    /**
     * Creates a fresh 387 request for mContentId with "1" as its third argument, and replaces the
     * field each call.
     */
    public void getInitNumsDates() {
        mWinProtocal387 = new WinProtocol387(mActivity, mContentId, "1");
        mWinProtocal387.setCallback(callback_387);
        mWinProtocal387.sendRequest(true);
    }
}
