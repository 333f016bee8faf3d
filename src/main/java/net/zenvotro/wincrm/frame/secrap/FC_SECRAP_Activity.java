/*
 * Runs a flash-sale product screen: product details come from the downloaded resource, remaining
 * stock is fetched with request type 349, and tapping the buy icon places an order with type 486.
 * Both requests use one request code registered with ParserManager, so a single listener receives
 * both replies and branches on the type. A 349 reply redraws the stock counter. A 486 reply shows
 * a success message and requests stock again. A hosted FV view, taken from FcFvXMLManager or
 * falling back to CitedFV5000View, receives resume, pause, destroy and activity-result calls. A
 * local "update address finished" broadcast opens a confirm dialog that offers sharing. Dialogs
 * and toasts are attached to getParent().
 */
package net.zenvotro.wincrm.frame.secrap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.component.Const;
import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.common.CitedFV5000View;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_SECRAP_Activity extends ResourceDownloaderBaseActivity {
    private static final String TAG = FC_SECRAP_Activity.class.getSimpleName();

    /**
     * Request type codes: passed as the type argument to getInfo and returned as the type in
     * onResult, where they select the handling branch.
     */
    private static final int ParserConstants_349 = 349; // 秒杀商品
    private static final int ParserConstants_486 = 486; // 秒杀交易下单

    /**
     * Alias of this for use inside the anonymous listeners and runnables.
     */
    private Activity mActivity;

    private FVBaseView mFvView;

    private ParserManager mParserManager;
    /**
     * Obtained once in onCreate; keys this screen's listener, and both request types are sent
     * under it.
     */
    private int mReqCode;

    private BroadcastReceiver mReceiver;
    
    /**
     * Parses a stock reply. Each field stays null when its key is absent or the content is not
     * valid JSON. All values, including the counts, are read as strings.
     */
    private static class Result_349 {
        /**
         * The key names are instance fields; AWARDID is also reused as the request key when
         * ordering.
         */
        private String TYPE = "type";
        private String AWARDID = "awardid";
        private String AWARDNAME = "awardname";
        private String TOTALCOUNT = "totalcount";
        private String REMAINCOUNT = "remaincount";
        private String MEMO = "memo";

        private String type;
        private String awardid;
        private String awardname;
        private String totalcount;
        private String remaincount;
        private String memo;

        public Result_349(String content) {
            try {
                // Malformed content throws JSONException, which is caught below and leaves every
                // field null.
                JSONObject json = new JSONObject(content);
                if (json.has(TYPE)) {
                    type = json.getString(TYPE);
                }

                if (json.has(AWARDID)) {
                    awardid = json.getString(AWARDID);
                }

                if (json.has(AWARDNAME)) {
                    awardname = json.getString(AWARDNAME);
                }

                if (json.has(TOTALCOUNT)) {
                    totalcount = json.getString(TOTALCOUNT);
                }

                if (json.has(REMAINCOUNT)) {
                    remaincount = json.getString(REMAINCOUNT);
                }

                if (json.has(MEMO)) {
                    memo = json.getString(MEMO);
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Latest stock result; it stays null until the first type-349 reply, and the buy icon refuses
     * to order until it holds an award id.
     */
    private Result_349 mStore;

    /**
     * Shows only a success message dialog, attached to the parent activity.
     */
    private void selectAddress() {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = mActivity.getString(R.string.scare_buying_sucess);
        WinDialogHelper.showMessageDialog(mActivity.getParent(), wdp);

    }

    private void secrapSucceed() {
        // Confirm dialog: OK starts sharing with the resource's Tmall URL, and cancel only closes
        // the dialog.
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinDialogHelper.WinConfirmDialogParam wdp = 
                        new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = getString(R.string.secrap_succeed_dlgmsg);

                // ok btn
                wdp.okBtnTxt = getString(R.string.secrap_share);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        WinShareSDKHelper.startShare(mActivity, 
                            !TextUtils.isEmpty(mResObj.getResData().getTmallUrl()) ? 
                            mResObj.getResData().getTmallUrl() : mResObj.getResData().getTmallUrl());
                    }
                };

                // cancel btn
                wdp.cancelBtnTxt = getString(R.string.secrap_cancel);
                WinDialogHelper.showConfirmDialog(mActivity.getParent(), wdp);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cont_fc_secrap_layout);

        // Tells the base class that this screen needs its resource loaded; product fields are
        // filled in onResourceDownloadSuccess.
        mNeedLoadResource = true; // 需要加载资源

        mActivity = this;

        FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();

        // Falls back to the FC_SECRAP code when none was supplied.
        if (null == mFcCode || mFcCode.equals("")) {
            mFcCode = "FC_SECRAP";
        }

        String fcname = fcfvManager.getOneFC(mFcCode);
        if (TextUtils.isEmpty(fcname)) {
            // With no configured FC name and no properties entry, the user is sent to the
            // not-found screen and onCreate returns before any view, listener or receiver is set
            // up.
            if (!WinFcConstant.isPropertiesValue(mFcCode)) {
                WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);
                NaviEngine.doJumpForward(this, new Intent(this,
                        FCNotFoundActivity.class));

                return;
            }
        }
        
        // 创建FV
        mFvView = (FVBaseView)fcfvManager.getFC_FV(mFcCode, mFvCode);

        // Arguments handed to the FV view's onCreate; page_index starts at 0.
        Bundle args = new Bundle();

        args.putString("fccode", mFcCode);
        args.putString("fvcode", mFvCode);
        args.putString("treecode", mTreeCode);
        args.putInt("page_index", 0);

        if (null == mFvView) {
            // Used when no FV view is configured for this FC/FV pair.
            mFvView = new CitedFV5000View();
        }

        // The FV view receives its container before onCreate, in that order.
        mFvView.initBeforeCreate(findViewById(R.id.secrap_layout));

        mFvView.onCreate(mActivity, args);

        // A fresh request code for this screen, so only replies to its own requests reach the
        // listener below.
        mReqCode = ParserManager.getReqCode();

        mParserManager = ParserManager.getInstance(mActivity);
        mParserManager.addListener(mReqCode, new IParserListener() {
            @Override
            public void onResult(final int type, final int reqCode,
                    final Response response, final String message) {
                // The progress dialog is hidden first, whatever the outcome.
                hideProgressDialog();

                // A null response is reported as a communication error.
                if (null == response) {
                    WinToast.show(mActivity.getParent(), 
                            getString(R.string.secrap_communicaton_error));
                } else if (0 != response.mError) {
                    // The error-table description is replaced by the server message when one is
                    // present; nothing is shown if both are empty.
                    String msg = ErrorInfoConstants.getDescByErrorId(mActivity, response.mError);
                    if (!TextUtils.isEmpty(message)) {
                        msg = message;
                    }

                    if (!TextUtils.isEmpty(msg)) {
                        WinToast.show(mActivity.getParent(), msg);
                    }
                } else {
                    // Stock and dialog updates are posted to the main thread.
                    UtilsThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // update store
                            if (type == ParserConstants_349) {
                                // Example: content {"remaincount":"25","totalcount":"100"} gives
                                // remain 25. A missing or non-numeric remaincount makes parseInt
                                // throw, remain stays 0, and the counter shows "0".
                                mStore = new Result_349(response.mContent);

                                int remain = 0;
                                try {
                                    remain = Integer.parseInt(mStore.remaincount);
                                } catch (Exception e) {
                                    WinLog.e(e);
                                }
                                updateStore(remain);
                            }

                            // secrap succeed
                            if (type == ParserConstants_486) {
                                // After a successful order the message is shown and stock is
                                // requested again; the type-349 reply then redraws the counter.
                                selectAddress();
                                updateStore();
                            }
                        }
                    });
                }
            }
        });

        findViewById(R.id.rapicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering needs the award id from a stock reply; without it the user only gets a
                // toast.
                if (null != mStore && null != mStore.awardid) {
                    JSONObject json = new JSONObject();

                    // Users who are not logged in are sent to login with LOGIN_REQUEST_CODE; the
                    // result comes back through onActivityResult.
                    if (WinUserManagerHelper.getUserManager(mActivity).isLogin()) {

                        showProgressDialog();

                        String customid = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
                        String mobile  = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("mobile");

                        if (!TextUtils.isEmpty(customid)) {
                            try {
                                // Example body: {"awardid":"A1","mobile":"...","customerid":"C9"},
                                // built from the stock reply and the logged-in user.
                                json.put(mStore.AWARDID, mStore.awardid);
                                json.put("mobile", mobile);
                                json.put("customerid", customid);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }

                            mParserManager.getInfo(mReqCode, ParserConstants_486, getRequestUrl(), json.toString(), true);
                        }
                    } else {
                        NaviEngine.doJumpToLogin(mActivity, Const.LOGIN_REQUEST_CODE);
                    }
                } else {
                    WinToast.show(mActivity.getParent(), 
                            getString(R.string.secrap_failed_get_product_code));
                }
            }
        });

        // The receiver ignores the intent's contents and only opens the share dialog.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                secrapSucceed();
            }
        };

        // Registered with the local broadcast manager, so it receives only broadcasts sent inside
        // this app, and it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(
            mReceiver, new IntentFilter("update address finished"));
    }

    /**
     * Draws the stock as one tile per character, for example 105 becomes tiles "1", "0" and "5",
     * each with a 3-pixel right margin.
     */
    private void updateStore(int store) {
        String storestr = "" + store;

        LinearLayout layout = (LinearLayout) findViewById(R.id.secrap_left_units_nums_layout);
        // Clearing first stops repeated stock replies from stacking old digits next to new ones.
        layout.removeAllViews();

        for (int i = 0; i < storestr.length(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setText("" + storestr.charAt(i));
            textView.setTextSize(18);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, 0, 3, 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.wincrm_shuzi_bj);
            layout.addView(textView);
        }

        // The total comes from mStore, so this method relies on a stock reply having been parsed.
        TextView textView = (TextView) findViewById(R.id.secrap_left_units_total);
        textView.setText("" + mStore.totalcount);
    }
    
    private String getRequestUrl() {
        // Both request types go to this one query URL and differ only by type and body.
        return NaviHelper.getInstance(WinCRMApp.getApplication()).getQueryUrl();
    }

    private void updateStore() {
        // A stock query sends an empty JSON object, "{}", as its body.
        mParserManager.getInfo(mReqCode, ParserConstants_349, getRequestUrl(), new JSONObject().toString(), false);
    }

    @Override
    protected void onResourceDownloadSuccess() {

        // update product infomation
        if (null != mResObj) {
            // A loaded resource starts a stock refresh first and then fills the product views.
            ResourceObjData resObj = mResObj.getResData();
            if (null != resObj) {
                // update store
                updateStore();

                String productName = resObj.getLongDesc();
                if (!TextUtils.isEmpty(productName)) {
                    TextView textView = (TextView) findViewById(R.id.secrap_underline);
                    textView.setText(productName);
                }

                float price = resObj.getPrice();
                // Two decimals in the default locale, for example 9.5 becomes "9.50"; the
                // separator follows the locale.
                String priceStr = String.format("%.2f", price);
                TextView textView = (TextView) findViewById(R.id.secrap_price);
                textView.setText(priceStr);

                // Except for the price, each field is written only when non-empty, so the layout's
                // default text stays otherwise.
                String origPriceStr = resObj.getMix();
                if (!TextUtils.isEmpty(origPriceStr)) {
                    textView = (TextView) findViewById(R.id.secrap_original_price);
                    textView.setText(origPriceStr);
                }

                String productCapionStr = resObj.getDesc();
                if (!TextUtils.isEmpty(productCapionStr)) {
                    textView = (TextView) findViewById(R.id.secrap_name);
                    textView.setText(productCapionStr);
                }

                String underlinePrice = resObj.getSerialDesc();
                if (!TextUtils.isEmpty(underlinePrice)) {
                    textView = (TextView) findViewById(R.id.yugao_price);
                    textView.setText(underlinePrice);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        if (null != mFvView) {
            mFvView.onDestroy();
        }
        // Matches the registration in onCreate, so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the FV view when one exists.
        if (null != mFvView) {
            mFvView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mFvView) {
            mFvView.onPause();
        }
    }

    /**
     * Nothing to refresh on this screen.
     */
    @Override
    public void updateCurrentView() {
    }

    @Override
    public void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, including the return from the login screen, to the FV view.
        mFvView.onActivityResult(requestCode, resultCode, data);
    }
}
