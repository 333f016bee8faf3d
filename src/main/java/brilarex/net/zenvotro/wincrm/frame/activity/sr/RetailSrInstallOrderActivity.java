/*
 * Lists install orders or orders for one date, chosen by the "sr_type" extra, and opens the device
 * detail screen for a tapped row. onCreate builds the views, and initData picks the title, header
 * mode and adapter from the type and sends the first WinProtocol223 request. mCallback appends
 * each page on the foreground thread and keeps loading enabled while the server total is not
 * reached. The date of the passed order serves as both ends of the range, for this list and for
 * the detail screen opened from clickItem. mPageNo and mIsLoading are shared by the load-more
 * listener and the callback.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol223;
import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.protocol.p2xx.modle.M223Response;
import net.zenvotro.component.protocol.p2xx.modle.M22XBrandRequest;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.adapter.SrInstallOrderAdapter;
import brilarex.net.zenvotro.wincrm.frame.layout.HeaderViewLayout;

public class RetailSrInstallOrderActivity extends WinStatBaseActivity implements
        SrInstallOrderAdapter.IItemClickListener {

    private Activity mActivity;

    private TitleBarView mTitleBarView;

    private XListView4Chat mListView;

    /**
     * Header row created in initView, but configured and added only in initData, once the type is
     * known.
     */
    private HeaderViewLayout mHeaderView;

    /**
     * Area code from the extras, forwarded in every request and to the detail screen.
     */
    private String mAreaCode;

    /**
     * Order passed in; only its date is used here, as both start and end of the query range.
     */
    private InstallOrder mIntallOrder;

    private List<InstallOrder> mOrderList;

    private SrInstallOrderAdapter mAdapter;

    private WinCrmProgressDialog mProgressDialog;

    /**
     * Type from "sr_type". Values 1 and 6 each set their own title, header mode and query type.
     * Any other value, including 0 when the extras are absent, sets none of them and leaves the
     * adapter unset.
     */
    private int mSrType;

    /**
     * Next page to request, starting at 1; it is raised only while rows are still missing from the
     * server total.
     */
    private int mPageNo = 1;

    /**
     * Marks a load-more request in flight; the callback clears it.
     */
    private boolean mIsLoading = false;

    private WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, final Response resp, final String message) {
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    // Cleared on error answers too, so another pull can retry the same page.
                    mIsLoading = false;
                    hideProgressDialog();
                    if (resp.mError == 0) {
                        try {
                            M223Response response = new M223Response(new JSONObject(resp.mContent));
                            // Empty pages add nothing but still reach the total check.
                            if (response.getIntallOrderList() != null && response.getIntallOrderList().size() > 0) {
                                mOrderList.addAll(response.getIntallOrderList());
                            }
                            mAdapter.setDataSource(mOrderList);
                            // Example: a total of "40" with 20 rows held enables pulling and moves
                            // mPageNo to 2; at 40 rows pulling is turned off. A total that does
                            // not parse throws, is logged, and leaves pulling as it was.
                            if (mOrderList.size() < Integer.parseInt(response.getTotal())) {
                                mListView.setPullLoadEnable(true);
                                mPageNo++;
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    } else {
                        // Error codes become a toast; the rows and the page number are kept.
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(resp.mError));
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing if the screen closes before the answer arrives.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sr_install_order_layout);
        mActivity = this;
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mListView = (XListView4Chat) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(mListViewListener);
        // Not added to the list yet, because its mode depends on the type that initData reads.
        mHeaderView = new HeaderViewLayout(this);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIntallOrder = (InstallOrder) bundle.getSerializable("sr_install_order");
            // getInt gives 0 when the key is missing, and 0 matches neither handled type.
            mSrType = bundle.getInt("sr_type");
            mAreaCode = bundle.getString("filter_area_code");
        }

        mOrderList = new ArrayList<>();
        // The type, the header mode and the adapter mode use the same number, 1 or 6; the adapter
        // gets this activity as its item click listener.
        if (mSrType == 1) {
            mTitleBarView.setTitle(getResources().getString(R.string.sr_title_install_device));
            mHeaderView.setTitle(1);
            mAdapter = new SrInstallOrderAdapter(this, mOrderList, 1, this);
        } else if (mSrType == 6) {
            mTitleBarView.setTitle(getResources().getString(R.string.sr_title_order));
            mHeaderView.setTitle(6);
            mAdapter = new SrInstallOrderAdapter(this, mOrderList, 6, this);
        }
        // The header is added before setAdapter, so it is in place when the adapter is attached.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);

        getInstallOrderData();
    }

    private void getInstallOrderData() {
        showProgressDialog();
        M22XBrandRequest installOrderRequest = new M22XBrandRequest();
        // Type 1 queries with "0" and type 6 with "1"; any other type leaves the query type unset.
        if (mSrType == 1) {
            installOrderRequest.setQueryType("0");
        } else if (mSrType == 6) {
            installOrderRequest.setQueryType("1");
        }
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        installOrderRequest.setUserId(userInfo.getId());
        // The same date on both ends limits the query to that single day.
        installOrderRequest.setStartDate(mIntallOrder.getDate());
        installOrderRequest.setEndDate(mIntallOrder.getDate());
        installOrderRequest.setAreaCode(mAreaCode);
        installOrderRequest.setPage(String.valueOf(mPageNo));

        WinProtocol223 winProtocol223 = new WinProtocol223(mActivity, installOrderRequest);
        winProtocol223.setCallback(mCallback);
        winProtocol223.sendRequest(false);
    }

    @Override
    public void clickItem(int position) {
        // Taps on type 6 rows do nothing; every other type opens the detail screen with the tapped
        // order, the same one-day range and the same area.
        if (mSrType != 6) {
            Intent intent = new Intent(mActivity, RetailSrInstallDeviceDetailActivity.class);
            // The detail screen reads this order back with getSerializable under the same key.
            intent.putExtra("sr_install_order", mOrderList.get(position));
            intent.putExtra("filter_start_date", mIntallOrder.getDate());
            intent.putExtra("filter_end_date", mIntallOrder.getDate());
            intent.putExtra("filter_area_code", mAreaCode);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    private void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    // Walks up to the outermost parent activity, so the dialog attaches to the top
                    // window when this screen is nested.
                    Activity activity = mActivity;
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }
                    // If the waiting string is not found by name, the id is 0 and the dialog gets
                    // empty texts.
                    int resid = UtilsResource.getStringResIdByName("start_activity_waiting");
                    if (resid != 0) {
                        mProgressDialog = new WinCrmProgressDialog(activity,
                                0, resid);
                    } else {
                        mProgressDialog = new WinCrmProgressDialog(activity, "", "");
                    }
                }
                // A dialog already on screen is reused; a failing show is only logged.
                if (!mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.show();
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        });
    }

    private void hideProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also runs while finishing. The reference is cleared only after a dismiss, so a
                // dialog that was never shown is kept and reused.
                if (mActivity != null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
        });
    }

    private XListView4Chat.IXListViewListener mListViewListener = new XListView4Chat.IXListViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Pulls only when rows exist and no request is marked in flight, so an empty first
            // page ends loading.
            if (!UtilsCollections.isEmpty(mOrderList) && !mIsLoading) {
                getInstallOrderData();
                mIsLoading = true;
            }
        }
    };
}
