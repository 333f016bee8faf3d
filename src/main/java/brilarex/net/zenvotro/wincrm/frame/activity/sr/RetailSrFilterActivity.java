/*
 * Shows a paged list of install orders for one sr type, filtered by date range, area code and
 * month setting, and opens a detail screen for a tapped row. Views are built first, then initData
 * reads the filters from the launching intent, picks the title and adapter mode, and requests the
 * first page through protocol 222. The result callback appends each page to mOrderList, which the
 * adapter also receives, then advances mPageNo and turns load-more on or off. Load-more requests
 * are serialized by mIsLoading, and a filter result arriving in onActivityResult restarts paging
 * from page 1.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol222;
import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.protocol.p2xx.modle.M222Response;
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

public class RetailSrFilterActivity extends WinStatBaseActivity implements SrInstallOrderAdapter.IItemClickListener {
    /**
     * Request code matched in onActivityResult; only results carrying this code and non-null data
     * replace the filters.
     */
    private static final int RESULT_FILTER = 100;

    private Activity mActivity;
    private TitleBarView mTitleBarView;
    private XListView4Chat mListView;
    private HeaderViewLayout mHeaderView;
    private WinCrmProgressDialog mProgressDialog;
    private SrInstallOrderAdapter mAdapter;
    private List<InstallOrder> mOrderList;

    private int mSrType;
    private String mStartDate;
    private String mEndDate;
    private String mAreaCode;
    /**
     * Sent as the request's time type and read from the "filter_month" extra; 0 when the extra is
     * absent.
     */
    private int mTimeType = 0;

    /**
     * Next page to request. It starts at 1 and is advanced only after a response shows that more
     * items remain.
     */
    private int mPageNo = 1;
    /**
     * Set after a load-more request is sent and cleared by the result callback, so a second scroll
     * to the bottom cannot send an overlapping request.
     */
    private boolean mIsLoading = false;

    /**
     * 协议结束处理逻辑
     */
    private WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        // Every result, success or error, clears the loading flag and hides the progress dialog
        // before any parsing, so a failed request does not block later load-more calls.
        @Override
        public void onProtocolResult(final int type, final Response result, String message) {
            UtilsTask.fore(new Runnable() {
                public void run() {
                    mIsLoading = false;
                    hideProgressDialog();
                    if (result.mError == 0) {
                        try {
                            M222Response response = new M222Response(new JSONObject(result.mContent));
                            // An empty or missing list appends nothing, but the total check below
                            // still runs.
                            if (response.getIntallOrderList() != null && response.getIntallOrderList().size() > 0) {
                                mOrderList.addAll(response.getIntallOrderList());
                                mAdapter.setDataSource(mOrderList);
                            }
                            // Worked example: with a total of 25, the first page brings 20 items,
                            // so 20 < 25 enables load-more and mPageNo becomes 2. The next page
                            // adds 5, so 25 is not below 25 and load-more is turned off. A
                            // non-numeric total throws into the catch, leaving the page number and
                            // load-more state unchanged.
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
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(result.mError));
                    }
                }
            });
        }
    };

    private XListView4Chat.IXListViewListener mListViewListener = new XListView4Chat.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Load-more is ignored until at least one page has arrived and while a request is in
            // flight.
            if (!UtilsCollections.isEmpty(mOrderList) && !mIsLoading) {
                getDataBy222(mSrType);
                // The request is already sent when the flag is set; the callback clears it again.
                mIsLoading = true;
            }
        }
    };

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
        // Load-more starts disabled and is enabled by the result callback only when the total
        // shows more items to fetch.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(mListViewListener);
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
            // A missing "sr_type" extra reads as 0, and with no extras at all mSrType also stays
            // 0, so the install-device mode is the default.
            mSrType = bundle.getInt("sr_type");
            mStartDate = bundle.getString("filter_start_date");
            mEndDate = bundle.getString("filter_end_date");
            mAreaCode = bundle.getString("filter_area_code");
            mTimeType = bundle.getInt("filter_month", 0);
        }

        mOrderList = new ArrayList<>();
        // The sr type picks both the title and the mode passed to the header and the adapter: 2
        // for type 0 and 5 for type 1. For any other type, mAdapter stays null.
        if (mSrType == 0) {
            mTitleBarView.setTitle(getResources().getString(R.string.sr_title_install_device));
            mHeaderView.setTitle(2);
            mAdapter = new SrInstallOrderAdapter(this, mOrderList, 2, this);
        } else if (mSrType == 1) {
            mTitleBarView.setTitle(getResources().getString(R.string.sr_title_order));
            mHeaderView.setTitle(5);
            mAdapter = new SrInstallOrderAdapter(this, mOrderList, 5, this);
        }
        // The header is added before the adapter is set on the list.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);

        getDataBy222(mSrType);
    }

    @Override
    public void clickItem(int position) {
        Intent intent = new Intent(mActivity, RetailSrInstallOrderActivity.class);
        if (mSrType == 0) {
            intent.putExtra("sr_type", 1);
            intent.putExtra("sr_install_order", mOrderList.get(position));
            intent.putExtra("filter_area_code", mAreaCode);
        } else {
            intent.putExtra("sr_type", 6);
            intent.putExtra("sr_install_order", mOrderList.get(position));
            intent.putExtra("filter_area_code", mAreaCode);
        }
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * The priority argument becomes the query type, and callers always pass the current sr type.
     * Optional filters are added only when non-empty, while the time type and page number are
     * always sent.
     */
    private void getDataBy222(final int priority) {
        showProgressDialog();
        final IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        M22XBrandRequest request = new M22XBrandRequest();
        request.setQueryType("" + priority);
        request.setUserId(userInfo.getId());
        request.setPage("1");
        if (!TextUtils.isEmpty(mStartDate)) {
            request.setStartDate(mStartDate);
        }
        if (!TextUtils.isEmpty(mEndDate)) {
            request.setEndDate(mEndDate);
        }
        if (!TextUtils.isEmpty(mAreaCode)) {
            request.setAreaCode(mAreaCode);
        }
        request.setTimeType("" + mTimeType);
        // This replaces the page set above, so the request asks for mPageNo.
        request.setPage("" + mPageNo);
        WinProtocol222 winProtocol222 = new WinProtocol222(mActivity, request);
        winProtocol222.setCallback(mCallback);
        winProtocol222.sendRequest(false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New filters replace the old ones. The adapter is cleared and paging returns to 1, so the
        // next response fills the list from its first page.
        if (requestCode == RESULT_FILTER && data != null) {
            mStartDate = data.getStringExtra("filter_start_date");
            mEndDate = data.getStringExtra("filter_end_date");
            mAreaCode = data.getStringExtra("filter_area_code");
            mTimeType = data.getIntExtra("filter_month", 0);
            mAdapter.clear();
            mPageNo = 1;
            if (mSrType == 0) {
                getDataBy222(0);
            } else if (mSrType == 1) {
                getDataBy222(1);
            }
        }
    }

    private void showProgressDialog() {
        // Posted to the UI thread because the dialog is also shown and hidden from request and
        // result paths.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressDialog == null) {
                    Activity activity = mActivity;
                    // The dialog is attached to the outermost parent activity when this activity
                    // is nested inside another.
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }

                    int waitMsgId = UtilsResource.getStringResIdByName("start_activity_waiting");
                    // A resource id of 0 means no id was found, so the dialog falls back to empty
                    // title and message strings.
                    if (waitMsgId != 0) {
                        mProgressDialog = new WinCrmProgressDialog(activity, 0, waitMsgId);
                    } else {
                        mProgressDialog = new WinCrmProgressDialog(activity, "", "");
                    }
                }

                if (!mProgressDialog.isShowing()) {
                    // Showing a dialog can throw when the window is no longer valid, so the
                    // failure is logged instead of crashing.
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
            public void run() {
                // Dismissal also runs while the activity is finishing. Clearing the reference
                // makes the next show build a fresh dialog.
                if (mActivity != null
                        && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before super.onDestroy; runOnUiThread runs the hide at once when
        // called on the UI thread.
        hideProgressDialog();
        super.onDestroy();
    }
}
