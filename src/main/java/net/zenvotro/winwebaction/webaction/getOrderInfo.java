/*
 * Opens the order tracking screen for an order code sent by the web page. Both entry points take
 * the code from the first element of an argument array, show a progress dialog and call
 * MallManager.getOrders for page 1, up to 5 orders of type 7, for the current user.
 * mProdListCallback then hides the dialog and either toasts an error or starts a detail activity
 * chosen by project flavor. That activity receives the first returned order and is started for a
 * result. Neither path sends anything back to the page.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M731Response;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到订单跟踪界面
 */
public class getOrderInfo extends BaseWebAction {

    private static final String TAG = getOrderInfo.class.getSimpleName();
    /**
     * Intent extra key under which the first M731Response is passed to the order detail activity.
     */
    private static final String EXTRA_ORDER_INFO = "extra_order_info";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        getOrderInfoAction(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // The JS-bridge data is JSON object text whose "getInterfaceInfo" array holds the code.
        getOrderInfoAction(data);
        return true;
    }

    private void getOrderInfoAction(String data) throws JSONException {
        JSONObject jsonData = new JSONObject(data);
        // getJSONArray throws JSONException when the key is missing or not an array, so a
        // malformed payload never reaches the request.
        JSONArray js = jsonData.getJSONArray("getInterfaceInfo");
        int orderType = 7;  //订单类型
        int begin = 1;  //当前页数
        int count = 5;  //每页记录数
        String code = "";
        // An empty array sends no request and shows no dialog.
        if (null != js && js.length() >= 1) {
            ((ResourceDownloaderBaseActivity) mActivity).showProgressDialog();
            IWinUserInfo winUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
            code = js.getString(0);
            MallManager.getOrders(mActivity, winUserInfo.getId(), orderType, begin, count, code, mProdListCallback);
        }
    }

    /**
     * Cordova variant: the args array is already the list, and the dialog is shown through the
     * base class rather than through a cast.
     */
    private void getOrderInfoAction(JSONArray js) throws JSONException {
        int orderType = 7;  //订单类型
        int begin = 1;  //当前页数
        int count = 5;  //每页记录数
        String code = "";
        if (null != js && js.length() >= 1) {
            showProgressDialog();
            IWinUserInfo winUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
            code = js.getString(0);
            MallManager.getOrders(mActivity, winUserInfo.getId(), orderType, begin, count, code, mProdListCallback);
        }
    }

    private MallCallback<List<M731Response>> mProdListCallback = new MallCallback<List<M731Response>>() {
        @Override
        public void onFail(final int errorCode, final String msg, String json) {
            // The dialog is hidden and the toast is shown inside a ForeTask's onFore rather than
            // directly in this callback.
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    // Error 70103 falls back to the mall_not_conformed text and every other code
                    // to mall_request_error. In both cases a non-empty server message is shown
                    // instead.
                    if (errorCode == 70103) {
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(mActivity, msg);
                        } else {
                            WinToast.show(mActivity, R.string.mall_not_conformed);
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(mActivity, msg);
                        } else {
                            WinToast.show(mActivity, R.string.mall_request_error);
                        }
                    }
                }
            }.start();
        }

        @Override
        public void onSucc(final List<M731Response> result, String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    Intent intent = null;
                    // A null or empty list only hides the dialog and opens nothing.
                    if (null != result && result.size() > 0) {
                        // Request code 0x2017, that is 8215, identifies the result of this jump.
                        final int ORDER_INFO_CODE = 0x2017;
                        M731Response order = result.get(0);
                        try {
                            // The detail activity is looked up by name under the application
                            // package, with a different path per flavor. With neither flavor the
                            // intent stays null and nothing opens.
                            if (Project.isWinretailsaler()) {
                                String name = WinBase.getApplication().getPackageName() + ".frame.winretailsaler.activity.RetailDealerOrderInfoActivity";
                                intent = new Intent(mActivity, Class.forName(name));
                            } else if (Project.isWinretaildealer()) {
                                String name = WinBase.getApplication().getPackageName() + ".frame.activity.RetailDealerOrderInfoActivity";
                                intent = new Intent(mActivity, Class.forName(name));
                            }
                        } catch (ClassNotFoundException e) {
                            WinLog.e(e);
                            return;
                        }
                        if (null == intent) {
                            return;
                        }
                        intent.putExtra(EXTRA_ORDER_INFO, order);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, ORDER_INFO_CODE);
                    }
                }
            }.start();
        }
    };
}
