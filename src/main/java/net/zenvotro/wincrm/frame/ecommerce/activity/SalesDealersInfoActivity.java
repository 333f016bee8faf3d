/*
 * Shows one dealer's details for a promotion activity and lets the user subscribe one of the
 * dealer's drug stores to that activity. The dealer id and AcvtDetails come from the "bundledata"
 * bundle. loadMessage fetches the dealer name, phone, description and store list with
 * WinProtocol359. The confirm button sends the chosen store with WinProtocol456. On success,
 * handleSubsOK broadcasts locally and moves on to the next page. mDrugStores and mDrugStoreIndex
 * are shared by the loader, the store chooser and the confirm button. onCreate must call
 * addListner before loadMessage, because mInputActivate is assigned in addListner and written in
 * the load callback.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.M359DealerAcvt;
import net.zenvotro.component.protocol.datamodle.M359DrugStore;
import net.zenvotro.component.protocol.p3xx.WinProtocol359;
import net.zenvotro.component.protocol.p4xx.WinProtocol456;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

/**
 * 铺货促销活动-经销商信息页面
 *
 */
public class SalesDealersInfoActivity extends WinStatBaseActivity {
    private TextView mTntroTV;
    private TextView mIntroInfoTV;
    private TextView mAcvtDecriptionTV;
    private String mDealerid;
    private AcvtDetails mAcvtDetails;
    private String mActivitiesname;
    private String mTreecode;
    private Button mBtConfirm;
    private String mDealersname;
    private String mDealersphone;
    private String mDescrption;
    /**
     * Filled by the WinProtocol359 result; null until that request succeeds, so both click
     * handlers check it for emptiness first.
     */
    private List<M359DrugStore> mDrugStores;

    private WinCrmProgressDialog mProgressDialog;
    private Activity mActivity;
    private TextView mInputActivate;
    private ImageView mJoinAcvtIV;
    /**
     * Index into mDrugStores of the store to subscribe. It starts at 0 to match the first store
     * name that loadMessage writes into mInputActivate, and only the chooser dialog changes it.
     */
    private int mDrugStoreIndex = 0;
    /**
     * Holds the last store chooser dialog so that a new one replaces it and onDestroy can dismiss
     * it.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_sales_dealer_info_layout);
        initView();
        initTitleBar();
        addListner();
        loadMessage();
    }

    /**
     * 初始化View
     */
    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundledata");
        // The activity AcvtDetails must be in the bundle under "acvt"; the title, treecode and
        // activity id used later all come from it.
        this.mDealerid = bundle.getString("dealerid");
        this.mAcvtDetails = (AcvtDetails) bundle.get("acvt");
        this.mActivitiesname = this.mAcvtDetails.getActivitiesname();
        this.mTreecode = this.mAcvtDetails.getTreecode();
        mTntroTV = (TextView) findViewById(R.id.introTV);
        mIntroInfoTV = (TextView) findViewById(R.id.introInfoTV);
        mAcvtDecriptionTV = (TextView) findViewById(R.id.acvtDecriptionTV);
        mBtConfirm = (Button) findViewById(R.id.btn_confirm);
        mJoinAcvtIV = (ImageView) findViewById(R.id.joinAcvtIV);
        mActivity = this;
    }

    /**
     * 向服务器请求并且显示经销商的基础信息
     */
    private void loadMessage() {
        showProgressDialog(R.string.start_activity_waiting);
        IWinUserManager um = WinUserManagerHelper.getUserManager(mActivity);
        IWinUserInfo uInfo = um.getUserInfo();
        final WinProtocol359 protocal = new WinProtocol359();
        // The request carries the dealer id, the user's "businessLicense" string and the user id,
        // with null as the last argument.
        M359DealerAcvt maM359DealerAcvt = new M359DealerAcvt(mDealerid,
                uInfo.getString("businessLicense"),uInfo.getId(),null);
        protocal.request(maM359DealerAcvt);
        // The callback is attached before sendRequest at the end of the method, so the result
        // always has a handler.
        protocal.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Error code 0 means success; -1 shows the load_acvt_no_nw string; any other code
                // is turned into text by ErrorInfoConstants.getErrMsg.
                if (response.mError == 0) {
                    mDealersname = protocal.getResult().dealername;
                    mDealersphone = protocal.getResult().telephone;
                    mDescrption = protocal.getResult().descrption;
                    mDrugStores = protocal.getResult().drugstore;

                    // The view updates and the hiding of the progress dialog run inside
                    // UtilsTask.fore, after the result fields have been stored.
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            mTntroTV.setText(mDealersname);
                            mIntroInfoTV.setText(getString(R.string.contact_tel) + mDealersphone);
                            mAcvtDecriptionTV.setText(mDescrption);
                            // With no stores, the store label keeps its layout text and
                            // mDrugStoreIndex stays 0.
                            if(mDrugStores != null && mDrugStores.size() > 0) {
                                mInputActivate.setText(mDrugStores.get(0).businessName);
                            }
                            hideProgressDialog();
                        }
                    });
                } else if (response.mError == -1) {
                    // On the two error paths the progress dialog is hidden before the message is
                    // shown.
                    hideProgressDialog();
                    WinToast.show(SalesDealersInfoActivity.this, R.string.load_acvt_no_nw);
                } else {
                    hideProgressDialog();
                    String msg = ErrorInfoConstants.getErrMsg(response.mError);
                    WinToast.show(SalesDealersInfoActivity.this, msg);
                }
            }
        });
        protocal.sendRequest(true);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        titlebarview.setTitle(mActivitiesname);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(SalesDealersInfoActivity.this);
            }
        };
        titlebarview.setBackListener(listener);
    }

    /**
     * Runs only from the OK button of the success dialog. The FINISH broadcast closes
     * SalesPromotionDetailActivity, which listens for it. The same Intent is then reused with its
     * action changed, and the activity id added, for ACVTCHANGED.
     */
    private void handleSubsOK() {
        Intent intent = new Intent();
        intent.setAction(getPackageName() + ".GSKEDP.FINISH");
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(mActivity);
        lb.sendBroadcast(intent);

        intent.setAction(getPackageName() + ".GSKEDP.ACVTCHANGED");
        intent.putExtra("id", mAcvtDetails.getActivitiesid());
        lb.sendBroadcast(intent);

        // Both branches hand on the same AcvtDetails under "acvt". If there is no treecode and
        // WinScannerHelper returns no scan activity class, nothing is opened and this page stays
        // open.
        Bundle bundle = new Bundle();
        bundle.putSerializable("acvt", mAcvtDetails);
        if (!TextUtils.isEmpty(mTreecode)) {
            new NaviTreecodeJump(mActivity).setExtraBundle(bundle)
                    .doJumpAndFinish(mActivity, mTreecode);
        } else {
            Class<?> cls = WinScannerHelper.getSalesPromotionScanAcvivity();
            if (cls != null) {
                Intent scanIntent  = new Intent(mActivity, cls);
                scanIntent.putExtra("bundledata", bundle);
                NaviEngine.doJumpForwardFinish(mActivity, scanIntent);
            }
        }
    }

    /**
     * 页面事件监听
     */
    private void addListner() {
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs at least one store; otherwise only the error_store_info message
                // dialog is shown and no request is sent.
                if (!UtilsCollections.isEmpty(mDrugStores)) {
                    showProgressDialog(R.string.subs_wait);
                    String usrId = WinUserManagerHelper.getUserManager(mActivity)
                            .getUserInfo().getId();
                    // The store is sent by its businessName at mDrugStoreIndex, along with the
                    // dealer id, user id and activity id.
                    final WinProtocol456 protocol = new WinProtocol456(mActivity, mDealerid, usrId,
                            mAcvtDetails.getActivitiesid(), mDrugStores.get(mDrugStoreIndex).businessName);
                    protocol.setCallback(new WinProtocolBase.onResultCallback() {
                        @Override
                        public void onProtocolResult(int type, final Response response, String message) {
                            hideProgressDialog();
                            UtilsTask.fore(new Runnable() {
                                @Override
                                public void run() {
                                    // Success is read from the protocol's stored response. The
                                    // dialog text prefers the server message and falls back to the
                                    // subs_ok string.
                                    if (protocol.getResponse().mError == 0) {
                                        String s = protocol.getMessage() == null
                                                ? mActivity.getString(R.string.subs_ok)
                                                : protocol.getMessage();

                                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                        wdp.msgTxt = s;
                                        wdp.onOK = new Runnable() {
                                            @Override
                                            public void run() {
                                                handleSubsOK();
                                            }
                                        };
                                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                                    } else {
                                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                        // On failure the dialog has no OK action, so the user
                                        // stays on this page and can confirm again.
                                        wdp.msgTxt = ErrorInfoConstants.getErrMsg(
                                                response.mError);
                                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                                    }
                                }
                            });
                        }
                    });
                    protocol.sendRequest(true);
                }else {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt =  getString(R.string.error_store_info);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                }
            }
        });
        // This assignment happens here, not in initView, so addListner must run before
        // loadMessage.
        mInputActivate = (TextView) findViewById(R.id.input_activateTV);
        mInputActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilsCollections.isEmpty(mDrugStores)) {
                    AlertDialog.Builder alb = new AlertDialog.Builder(mActivity);
                    // The names are copied in list order, so the `which` index from the dialog
                    // lines up with mDrugStores and with mDrugStoreIndex.
                    String[] items = new String[mDrugStores.size()];
                    int n = mDrugStores.size();
                    for (int i = 0; i < n; ++i) {
                        items[i] = mDrugStores.get(i).businessName;
                    }
                    alb.setIcon(R.drawable.ic_launcher);
                    alb.setTitle(R.string.business_drugstore_names);
                    // The current mDrugStoreIndex is passed as the checked item, so the dialog
                    // opens on the store already chosen.
                    alb.setSingleChoiceItems(items, mDrugStoreIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDrugStoreIndex = which;
                            mInputActivate.setText(mDrugStores.get(which).businessName);
                            dialog.dismiss();
                        }
                    });
                    // Any chooser that is still showing is dismissed before a new one is built, so
                    // only one is kept in mAlertDialog.
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                    mAlertDialog = alb.create();
                    mAlertDialog.show();
                }
            }
        });

        mJoinAcvtIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed treecode with no extra bundle and does not finish this page.
                new NaviTreecodeJump(mActivity).doJump("gskedp_canyufangshiliebiao");
            }
        });
	}

	/**
	 * The dialogs are dismissed before super.onDestroy so that no dialog window outlives the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * 显示ProgressDialog
     *
     *
     * @param id 消息文本Id
     */
    private void showProgressDialog(int id) {
        // The message id is only used when a dialog is created; a dialog that still exists keeps
        // its first text.
        if (mProgressDialog == null) {
            mProgressDialog = new WinCrmProgressDialog(mActivity, 0, id);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏ProgressDialog
     */
    private void hideProgressDialog() {
        // The field is cleared only when the dialog was showing, so the next showProgressDialog
        // call then builds a new dialog with its own message.
        if( mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
