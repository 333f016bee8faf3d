/*
 * Starts a mall payment from a Cordova call and reports success back to the page. The five
 * arguments are handed in order to MallPayManager, together with mRunCordova for completing the
 * stored callback, and registCallback() is called after doPay(). onActivityResult() handles a bank
 * payment result for request code 10: it answers the page on success and shows a toast for each
 * known outcome.
 */
package net.zenvotro.winwebaction.webaction;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.wincrm.frame.mall.manager.MallPayManager;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class toPay extends BaseWebAction {

    private static final String TAG = toPay.class.getSimpleName();

    /**
     * Completes the stored Cordova callback with no payload; it is given to the pay manager so it
     * can signal success from its own flow.
     */
    private Runnable mRunCordova = new Runnable() {

        @Override
        public void run() {
            mCordovaCallback.success();
        }
    };
    private static final int BANK_PAY_REUQEST_CODE = 10;

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        toPay(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        toPay(data, jsbridgecallback);
        return true;
    }

    private void toPay(String data, CallBackFunction jsbridgecallback) throws JSONException {
        JSONObject obj = new JSONObject(data);
        JSONArray args = obj.getJSONArray("getInterfaceInfo");
    }

    /**
     * Needs at least five arguments; get() throws JSONException for a missing index before any
     * manager is built.
     */
    private void toPay(JSONArray args, CordovaCallback callbackContext) throws JSONException {
        mallPayManager = new MallPayManager(mActivity
                , args.get(0).toString()
                , args.get(1).toString()
                , args.get(2).toString()
                , args.get(3).toString()
                , args.get(4).toString());
        mallPayManager.setCallbackCordova(mRunCordova);
        mallPayManager.doPay();
        callbackContext.registCallback();
    }

    /**
     * Set by each Cordova payment call and read in onActivityResult(), so a result for code 10
     * depends on a payment having been started here.
     */
    MallPayManager mallPayManager;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isOk = false;

        // Both conditions must hold; any other request code or result returns false and is left
        // for other handlers.
        if (resultCode == Activity.RESULT_OK && requestCode == BANK_PAY_REUQEST_CODE) {
            /**
             * 处理支付结果
             */
            String str = data.getExtras().getString("pay_result");
            if ("success".equals(str)) {
                // 支付成功
                mCordovaCallback.success();
                mallPayManager.showToastOnForeTask(R.string.mall_pay_success);
            } else if ("fail".equals(str)) {
                mallPayManager.showToastOnForeTask(R.string.mall_pay_error);
            } else if ("cancel".equals(str)) {
                mallPayManager.showToastOnForeTask(R.string.mall_pay_error);
            }

            // Reported as handled for any pay_result value, including unknown ones that show
            // nothing.
            isOk = true;
        }

        return isOk;
    }
}
