/*
 * Runs a mall order payment: the instance sends an order request (M709) built from its constructor
 * arguments, hands the reply to one of three payment paths chosen by the pay system number, and
 * reports outcomes as toasts. doPay starts the flow; TcallBack rebuilds an M709Response with the
 * constructor's content, back URL, order number and price, then dispatches to doPayByAlipay, to
 * submitOrder736 and then WinUnionPayHelper, or to doPayByMmpay. The shared result listeners run
 * the runnable from setCallbackCordova on success, so it must be set before payment completes.
 */
package net.zenvotro.wincrm.frame.mall.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.libadapter.alihelper.AlipayHelper;
import net.zenvotro.component.libadapter.alihelper.OrderInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.MmPayResponse;
import net.zenvotro.component.protocol.p7xx.model.M709Request;
import net.zenvotro.component.protocol.p7xx.model.M709Response;
import net.zenvotro.component.protocol.p7xx.model.M736Request;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winunionpay.WinUnionPayHelper;
import net.zenvotro.winbase.pay.alipay.Result4Pay;
import net.zenvotro.winbase.pay.mmpay.MmResultListener;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class MallPayManager {
    private static final String TAG = MallPayManager.class.getSimpleName();
    private static final int MOBILE_TYPE = 2;
    public static final String MY_ORDER_TREECODE = "wzfdd";
    public static final String MY_ORDER_ERROR_TREECODE = "mmbr_my_orders1";
    /**
     * Created on first show and kept, so later requests reshow the same dialog instead of stacking
     * new ones.
     */
    private ProgressDialog loading_dialog;
    private Activity mActivity;
    private String mPaySysNo;
    private String mContent;
    private String mBackUrl;
    private String mOrderNo;
    private String mPrice;
    /**
     * Runs after a payment reports success through either result listener; when null, only the
     * toast appears.
     */
    private Runnable mCallbackCordova;

    private static final String UNION_PAY_MODEL = "00";

    /**
     * Copies the order number, cost, back URL as notify URL, and the four key and account fields
     * of the reply's nested model into an OrderInfo, then starts payment; the outcome arrives
     * later through the Result4Pay passed in.
     */
    public static void doPayByAlipay(Activity activity,M709Response m709Response,String subject,Result4Pay result4Pay){
        OrderInfo order = new OrderInfo();
        order.id = m709Response.getOrderNo();
        order.subject = subject;
        order.content = "content";
        order.price = m709Response.getOrderCost();
        order.privatekey = m709Response.getAlipayModel().getAlipayprivatekey();
        order.partnerId = m709Response.getAlipayModel().getAlipayparter();
        order.sellId = m709Response.getAlipayModel().getAlipayseller();
        order.publickey = m709Response.getAlipayModel().getAlipaypublickey();
        order.notify_url = m709Response.getBackUrl();
        AlipayHelper pay = new AlipayHelper(activity);
        pay.pay(order,result4Pay);
    }

    /**
     * Builds the payer by reflection from a class-name string, so this compiles without that
     * class; its constructor takes a Context plus seven strings: appid, partner id, timestamp,
     * prepay id, nonce, package value and sign.
     */
    public static void doPayByMmpay(Context context, M709Response m, MmResultListener listener) {
        String aapId;
        String partner;
        String timeStamp;
        String prepayId;
        String nonceStr;
        String packagevalue;
        String sign;
        try {
            aapId = m.getWeiXinPayModel().getAppid();
            partner = m.getWeiXinPayModel().getPartnerid();
            timeStamp = m.getTimeStamp();
            prepayId = m.getPrepayId();
            nonceStr = m.getNonceStr();
            packagevalue = m.getPackagevalue();
            sign = m.getSign();
            Class<?> mmpayClass = Class.forName("com.pay.mmpay.wxapi.Mmpay");
            Constructor<?> con = mmpayClass.getConstructor(Context.class,
                    String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            Object o = con.newInstance(context, aapId, partner, timeStamp, prepayId, nonceStr, packagevalue, sign);
            Method aliPayMethod = mmpayClass.getMethod("pay");
            // The listener is attached before pay is invoked, so the result callback is in place
            // when payment begins.
            Method setResultListener = mmpayClass.getMethod("setResultListener", MmResultListener.class);
            setResultListener.invoke(o, listener);
            aliPayMethod.invoke(o);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
    }

    /**
     * Same reflective call as the M709Response overload, except that every value, including appid
     * and partner id, is read directly from the MmPayResponse.
     */
    public static void doPayByMmpay(Context context, MmPayResponse m, MmResultListener listener) {

        String aapId;
        String partner;
        String timeStamp;
        String prepayId;
        String nonceStr;
        String packagevalue;
        String sign;
        try {
            aapId = m.getAppid();
            partner = m.getPartnerid();
            timeStamp = m.getTimeStamp();
            prepayId = m.getPrepayId();
            nonceStr = m.getNonceStr();
            packagevalue = m.getPackagevalue();
            sign = m.getSign();
            Class<?> mmpayClass = Class.forName("com.pay.mmpay.wxapi.Mmpay");
            Constructor<?> con = mmpayClass.getConstructor(Context.class,
                    String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            Object o = con.newInstance(context, aapId, partner, timeStamp, prepayId, nonceStr, packagevalue, sign);
            Method aliPayMethod = mmpayClass.getMethod("pay");
            Method setResultListener = mmpayClass.getMethod("setResultListener", MmResultListener.class);
            setResultListener.invoke(o, listener);
            aliPayMethod.invoke(o);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
    }

    public MallPayManager(Activity activity, String paySysNo, String content, String backUrl, String OrderNo, String price){
        mActivity = activity;
        mPaySysNo = paySysNo;
        mContent = content;
        mBackUrl = backUrl;
        mOrderNo = OrderNo;
        mPrice = price;
    }

    public void doPay (){
        requestOrder709(mActivity,mPaySysNo,mContent,mBackUrl,mOrderNo,mPrice);
    }

    /**
     * Fixed fields are op type "3", an empty coupon code, mobile type "2" and poi "010101"; the
     * area comes from the default city code and the client IP from UtilsNetwork.
     */
    private void requestOrder709(Activity activity,String paySysNo,String content, String backUrl,String OrderNo,String price){
        M709Request req = new M709Request();
        req.setOpType("3");
        String code = P396Manager.getInstance().getDftCityCode();
        req.setAreaSysNo(code);
        req.setPaySysNo(paySysNo);
        req.setOrderNo(OrderNo);
        req.setContent(content);
        req.setBackurl(backUrl);
        req.setCouponCode("");
        req.setMobileType(MOBILE_TYPE+"");
        req.setPoi("010101");
        req.setSpbill_create_ip(UtilsNetwork.getPsdnIp());
        IWinUserInfo info = WinUserManagerHelper.getUserManager(activity).getUserInfo();
        // The user id is set only when the user manager returns user info; otherwise the request
        // is sent without it.
        if(info!=null){
            req.setUserid(info.getId());
        }
        // The dialog goes up before the request to cover the wait; every TcallBack branch except
        // pay system "43" cancels it.
        showLoadingProgress();
        MallManager.submitMallOrder709Pay(activity, req, new TcallBack(activity,paySysNo));
    }

    public void setCallbackCordova(Runnable mRun){
        mCallbackCordova = mRun;
    }

    /**
     * Its own mPaySysNo and mActivity shadow the outer fields of the same names, while onSucc
     * reads the order details from the outer instance.
     */
    private class TcallBack implements MallCallback<Integer>{

        private String mPaySysNo;
        private Activity mActivity;

        public TcallBack(Activity activity,String paySysNo){
            mPaySysNo = paySysNo;
            mActivity = activity;
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            // Any failure shows one fixed error toast; the error code and message are not used.
            showToastOnForeTask(R.string.mall_request_error);
            hideLoadingProgress();
        }

        @Override
        public void onSucc(Integer result, String json) {
            M709Response m709Response = new M709Response();
            // After the reply's JSON fills the object, the constructor's content, back URL, order
            // number and price overwrite it, so payment uses the caller's order details.
            m709Response.instance(json);
            m709Response.setOrderName(mContent);
            m709Response.setBackUrl(mBackUrl);
            m709Response.setOrderNo(mOrderNo);
            m709Response.setOrderCost(mPrice);
            // A non-empty result message from the reply is shown as a toast before payment starts,
            // whichever path follows.
            if (!TextUtils.isEmpty(m709Response.getResultMsg())) {
                showToastOnForeTask(m709Response.getResultMsg());
            }

            // 把订单信息提交给支付宝进行支付
            if (mPaySysNo.equals("41")) {
                // 提交定单给支付宝服务
                hideLoadingProgress();
                // Pay system "41" cancels the dialog and calls doPayByAlipay with the app's full
                // name as the subject.
                doPayByAlipay(mActivity, m709Response, mActivity.getString(R.string.app_full_name), result4Pay);
            } else if (mPaySysNo.equals("43")) {
            	// Pay system "43" leaves the dialog up, since submitOrder736 sends a second
            	// request and cancels the dialog in that request's callback.
            	submitOrder736(m709Response);
            } else if (mPaySysNo.equals("42")){
            	// 对于微信支付,也是请求支付,然后等待回调
                hideLoadingProgress();
                // Pay system "42" cancels the dialog and starts doPayByMmpay; the outcome comes
                // back through mmResultListener.
                doPayByMmpay(mActivity, m709Response, mmResultListener);
            } else {
                // Any other pay system number only cancels the dialog, and no payment starts.
                hideLoadingProgress();
            }
        }
    }

    private MmResultListener mmResultListener = new MmResultListener() {

        @Override
        public void mmResult(int errorcode) {
            // Code 0 counts as success and runs the callback before the toast; -1 shows its own
            // error string, and any other code shows the general pay error.
            if(errorcode == 0) {
                if(mCallbackCordova != null){
                    mCallbackCordova.run();
                }
                showToastOnForeTask(R.string.mall_pay_success);
            } else if (errorcode == -1) {
                showToastOnForeTask(R.string.mall_mmpay_error);
            } else {
                showToastOnForeTask(R.string.mall_pay_error);
            }
        }

    };

    private Result4Pay result4Pay = new Result4Pay() {

        @Override
        public void onResultPay(String result) {
            WinLog.t("alipay finish: ", result);
            // Only the exact result string "9000" counts as success; any other value, including
            // null, shows the pay error toast.
            if("9000".equals(result)) {
                if(mCallbackCordova != null){
                    mCallbackCordova.run();
                }
                showToastOnForeTask(R.string.mall_pay_success);
            } else {
                showToastOnForeTask(R.string.mall_pay_error);
            }
        }
    };

    /**
     * Sends a second request (M736) with the order number, cost and name from the rebuilt reply
     * and version "1.0.0", then starts the payment activity with the "tn" value from its answer.
     */
    private void submitOrder736(M709Response response){
        M736Request request = new M736Request();
        request.setOrderno(response.getOrderNo());
        request.setOrderaccount(response.getOrderCost());
        request.setOrderdesc(response.getOrderName());
        request.setUnionpayver("1.0.0");
        showLoadingProgress();
        MallManager.submitMallOrder736Pay(mActivity, request, new MallCallback<Integer>() {

            @Override
            public void onSucc(Integer result, String json) {
                try {
                    hideLoadingProgress();
                    JSONObject jo = new JSONObject(json);
                    // Without a "tn" field no payment starts and no message is shown, though the
                    // dialog has already been cancelled above.
                    if(jo.has("tn")){
                        String tn = jo.getString("tn");
                        WinUnionPayHelper.startPayByJAR(mActivity, WinUnionPayHelper.getPayActivity(), null, null, tn, UNION_PAY_MODEL);
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }

            @Override
            public void onFail(int errorCode, String msg, String json) {
                // A failed second request only cancels the dialog and shows no toast.
                hideLoadingProgress();
            }
        });
    }

    private void showLoadingProgress(){
        if(loading_dialog==null){
            loading_dialog=ProgressDialog.show(mActivity, null, mActivity.getString(R.string.start_activity_waiting), true, true);
        } else {
            if(!loading_dialog.isShowing()){
                loading_dialog.show();
            }
        }
    }

    private void hideLoadingProgress(){
        if(loading_dialog !=null) {
            // cancel leaves the dialog object in place, so showLoadingProgress can show it again
            // later.
            loading_dialog.cancel();
        }
    }

    public void showToastOnForeTask(final int resId) {
        new ForeTask() {
            @Override
            public void onFore() {
                WinToast.show(mActivity, resId);
            }
        }.start();
    }

    private void showToastOnForeTask(final String txt) {
        new ForeTask() {
            @Override
            public void onFore() {
                WinToast.show(mActivity, txt);
            }
        }.start();
    }
}
