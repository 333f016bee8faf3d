/*
 * Turns the asynchronous ParserManager request into a blocking call. request registers a
 * ResponseListener under a new request code and starts the fetch against the navigation query URL.
 * It then waits on a per-call lock for up to 30 seconds, until the listener fills the shared
 * ResponseInfo and notifies. The static helpers build the JSON parameters of a TN request and
 * parse its JSON reply into a ResultTN. Because request can block its caller for 30 seconds, it
 * belongs on a worker thread.
 */
package net.zenvotro.winbase.pay.unionpay;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequest {

    /** Unionpay Model **/
    public static final String UNION_PAY_MODEL = "00";
    private static String TAG = "UNION_PAY_TAG";

    private final Context mContext;

    public SyncRequest(Context context) {
        mContext = context;
    }

    /**
     * synchronized makes concurrent calls on one instance run one after another. The method
     * returns the reply content when a reply arrived and is non-empty; after a timeout or an
     * interrupt it returns null.
     */
    public synchronized String request(int requestType, String params) {
        int requestcode = ParserManager.getReqCode();
        ResponseInfo response = new ResponseInfo();
        ParserManager manager = ParserManager.getInstance(mContext);
        // A new lock on each call means a listener can only wake the request that created it.
        Object syObject = new Object();
        // The listener is registered before getInfo starts, so a fast reply still has a receiver.
        manager.addListener(requestcode, new ResponseListener(response, syObject));
        String url = getRequestUrl();
        manager.getInfo(requestcode, requestType, url, params, true);
        synchronized (syObject) {
            try {
                // 30 * 1000 ms sets a 30-second upper bound; the listener's notify ends the wait
                // early.
                syObject.wait(30 * 1000);
            } catch (InterruptedException e) {
                WinLog.e(e);
            }
        }
        // The listener is removed on every path, whether a reply came or the wait timed out.
        manager.removeListener(requestcode);

        if (response.isFill) {
            if (!TextUtils.isEmpty(response.response.mContent)) {
                return response.response.mContent;
            }

            WinToast.show(mContext, response.response.mContent);
        }
        return null;
    }

    private String getRequestUrl() {
        return NaviHelper.getInstance(mContext).getQueryUrl();
    }

    /**
     * Writes the reply while holding mSyObject, so the waiting request sees all three fields once
     * it retakes the lock.
     */
    static class ResponseListener implements IParserListener {

        private final ResponseInfo response;
        private final Object mSyObject;

        public ResponseListener(ResponseInfo response, Object syObject) {
            this.response = response;
            mSyObject = syObject;
        }

        @Override
        public void onResult(int type, int reqCode, Response responseValue, String message) {
            synchronized (mSyObject) {
                response.response = responseValue;
                response.content = message;
                response.isFill = true;
                mSyObject.notify();
            }
        }
    }

    /**
     * Shared by request and its listener and guarded by the per-call lock; isFill tells a
     * delivered reply from a timeout.
     */
    static class ResponseInfo {
        boolean isFill = false;
        Response response;
        String content;
    }

    /**
     * 组装获取TN号请求参数
     * 
     * @param orderno 订单号
     * @param orderaccount 订单总金额
     * @param orderdesc 订单描述，可为空
     * @return json格式string，请求接口参数
     */
    public static String request606String(String orderno, String orderaccount, String orderdesc) {
        String params = null;

        // orderno and orderaccount are both required; if either is null or empty the method
        // returns null. A null or empty orderdesc is sent as an empty string, so the key is always
        // present. For example, ("A1", "100", null) gives an object with unionpayver 1.0.0,
        // orderno A1, orderaccount 100 and an empty orderdesc.
        if (!TextUtils.isEmpty(orderno) && !TextUtils.isEmpty(orderaccount)) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("unionpayver", "1.0.0");
                jobj.put("orderno", orderno);
                jobj.put("orderaccount", orderaccount);
                if (!TextUtils.isEmpty(orderdesc)) {
                    jobj.put("orderdesc", orderdesc);
                } else {
                    jobj.put("orderdesc", "");
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
            params = jobj.toString();
        }

        return params;
    }

    /**
     * 解析获取TN号响应返回的数据
     */
    public static ResultTN getTN(String jsonStr) {
        ResultTN result = null;
        // Null or empty input returns null, and malformed JSON is logged and also returns null.
        // Valid JSON with missing keys returns a ResultTN whose missing fields stay null.
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        try {
            JSONObject data = new JSONObject(jsonStr);
            result = new ResultTN();
            // getString throws on an absent key, so each field is read only when has reports it
            // present.
            if (data.has("tn"))
                result.tn = data.getString("tn");
            if (data.has("signature"))
                result.signature = data.getString("signature");
            if (data.has("orderno"))
                result.orderno = data.getString("orderno");
            if (data.has("ordertime"))
                result.ordertime = data.getString("ordertime");
            if (data.has("poi"))
                result.poi = data.getString("poi");

        } catch (JSONException e) {
            WinLog.e(e);
            result = null;
        }

        return result;
    }

}
