/*
 * Lists sales per unit date for one date and area passed in the Intent, paging through protocol
 * 218 results in a pull-to-refresh list. getData218ByServe sends a request for mPageNo and tags
 * its SalesInfoCallback with that page. The callback holds the activity weakly; it clears the
 * pending protocol, hides the dialog, ends the list's loading state and passes a successful body
 * to requestSuccess. requestSuccess replaces or appends rows, switches load-more on or off from
 * the reported total and advances mPageNo. onPause detaches the callback of a pending request, and
 * onResume sends that request again.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol218;
import net.zenvotro.component.protocol.p2xx.modle.M218Request;
import net.zenvotro.component.protocol.p2xx.modle.M218Response;
import net.zenvotro.component.protocol.p2xx.modle.UnitDateTurnover;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.adapter.SalesDetailAdapter;

public class FcRetailSalesDetailActivity extends WinStatBaseActivity {

    private Activity mActivity;
    private TitleBarView mTitleBarView;
    private SalesDetailAdapter mAdapter;
    private List<UnitDateTurnover> mList;
    private XListView4Chat mSalesDetail;
    private IWinUserInfo mUserInfo;
    /**
     * Next page to request. It is 1-based, is reset by pull-to-refresh and is incremented after
     * each page is applied.
     */
    private int mPageNo = 1;
    private String mDate;
    private String mAreaCode;
    /**
     * Last page whose rows were applied, or 0 when none; used to drop a second reply for the same
     * page.
     */
    private int mCurrentPage = 0;

    /**
     * Non-null only while a request is outstanding: it is set when the request is sent and cleared
     * in the callback.
     */
    private WinProtocol218 mProtocol;

    private WinCrmProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sales_detail_layout);

        mActivity = this;

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mSalesDetail = (XListView4Chat) findViewById(R.id.list_sales_detail);

        mList = new ArrayList<>();
        mAdapter = new SalesDetailAdapter(this, mList);
        mSalesDetail.setAdapter(mAdapter);

        // Load-more stays off until a reply shows that the server holds more rows than the list
        // does.
        mSalesDetail.setPullLoadEnable(false);
        mSalesDetail.setPullRefreshEnable(true);
        mSalesDetail.setXListViewListener(mListViewListener);

        mTitleBarView.setTitle(getString(R.string.sales_info));

        Intent intent = getIntent();
        // Both extras go into every 218 request unchanged, and either may be null if the caller
        // did not set it.
        mDate = intent.getStringExtra("sales_date");
        mAreaCode = intent.getStringExtra("filter_area_code");
        initTitleBar();
        initDate();
    }

    private void initDate() {
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(mActivity);
        if (userManager != null) {
            mUserInfo = userManager.getUserInfo();
        }
    }

    private final XListView4Chat.IXListViewListener mListViewListener = new XListView4Chat.IXListViewListener() {
        @Override
        public void onRefresh() {
            // When offline, the pull is ended at once so the list does not stay in its refreshing
            // state.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                doneLoad();
            } else {
                // Both counters are reset so the reply to page 1 is not taken for a page already
                // applied, and it replaces the list.
                mPageNo = 1;
                mCurrentPage = 0;
                getData218ByServe();
            }
        }

        @Override
        public void onLoadMore() {
            // With no rows yet there is nothing to page after, so the pull is ignored.
            if (!UtilsCollections.isEmpty(mList)) {
                getData218ByServe();
            }
        }
    };

    private void doneLoad() {
        mSalesDetail.stopLoadMore();
        mSalesDetail.stopRefresh();
        mSalesDetail.setRefreshTime(UtilsDate.getNow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests when nothing is loaded yet. It also resends a request that was in flight at
        // onPause, because its callback was removed there and it would never deliver; the resend
        // uses the same mPageNo.
        if (UtilsCollections.isEmpty(mList) || mProtocol != null) {
            getData218ByServe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProtocol != null) {
            mProtocol.removeCallback();
        }
    }

    private void getData218ByServe() {
        if (mUserInfo != null) {
            M218Request m218Request = new M218Request();
            m218Request.setUserId(mUserInfo.getId());
            // The time type "0" is sent as a fixed value, and the page number is sent as a string.
            m218Request.setTimeType("0");
            m218Request.setPage(mPageNo + "");
            m218Request.setUnitDate(mDate);
            m218Request.setAreaCode(mAreaCode);
            mProtocol = new WinProtocol218(this, m218Request);
            // The page is captured now, so the reply is matched to the page it asked for even if
            // mPageNo changes in the meantime.
            SalesInfoCallback callback = new SalesInfoCallback(this, mPageNo);
            mProtocol.setCallback(callback);
            mProtocol.sendRequest(true);
            showProgressDialog();
        }
    }

    /**
     * Static with a WeakReference so that an outstanding request does not keep a closed activity
     * alive; if the activity is gone, the reply is dropped.
     */
    private static class SalesInfoCallback implements WinProtocolBase.onResultCallback {
        private final int mPageNo;
        private final WeakReference<FcRetailSalesDetailActivity> mActivityRef;

        public SalesInfoCallback(FcRetailSalesDetailActivity activity, int pageNo) {
            mPageNo = pageNo;
            mActivityRef = new WeakReference<FcRetailSalesDetailActivity>(activity);
        }

        @Override
        public void onProtocolResult(final int type, final Response response, final String message) {

            new ForeTask() {
                @Override
                public void onFore() {
                    FcRetailSalesDetailActivity activity = mActivityRef.get();
                    if (activity != null) {
                        // Cleared first so that onResume no longer treats the request as pending.
                        activity.mProtocol = null;
                        activity.hideProgressDialog();
                        activity.doneLoad();
                        if (response.mError == 0) {
                            activity.requestSuccess(response.mContent, mPageNo);
                        } else {
                            WinToast.show(activity.mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                }

            }.start();
        }
    }

    private void requestSuccess(String responseStr, int pageNo) {
        M218Response m218Response = new M218Response(responseStr);
        List<UnitDateTurnover> unitDateTurnovers = m218Response.getUnitDateTurnoverList();
        // An empty page changes nothing: mPageNo is not advanced and load-more stays as it was.
        if (UtilsCollections.isEmpty(unitDateTurnovers)) {
            return;
        }
        if (mCurrentPage == pageNo) {
            return;
        } else {
            mCurrentPage = pageNo;
        }

        if (pageNo == 1) {
            // Page 1 swaps in the response's own list object, and later pages append to it.
            mList = unitDateTurnovers;
        } else {
            mList.addAll(unitDateTurnovers);
        }
        // getTotal must be an integer string or parseInt throws. Example: with a total of 45 and
        // 20 rows per page, load-more is enabled after pages 1 and 2 (20 and 40 rows) and disabled
        // after page 3 brings the count to 45.
        int total = Integer.parseInt(m218Response.getTotal());
        if (mList.size() < total) {
            mSalesDetail.setPullLoadEnable(true);
        } else {
            mSalesDetail.setPullLoadEnable(false);
        }
        // Advanced only after a page is applied, so a failed or empty reply leaves the next
        // request on the same page.
        mPageNo++;

        mAdapter.setDataSource(mList);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    Activity parent = mActivity;
                    // When this screen is embedded in other activities, the dialog is owned by the
                    // outermost parent activity.
                    while (parent.getParent() != null) {
                        parent = parent.getParent();
                    }
                    int waitingResId = UtilsResource.getStringResIdByName("start_activity_waiting");
                    // A lookup result of 0 means the named string resource is absent, so a dialog
                    // with empty texts is built instead.
                    if (waitingResId != 0) {
                        mProgressDialog = new WinCrmProgressDialog(parent, 0, waitingResId);
                    } else {
                        mProgressDialog = new WinCrmProgressDialog(parent, "", "");
                    }
                }
                if (!mProgressDialog.isShowing()) {
                    // A failure to show the dialog is logged and otherwise ignored.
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
                // Nothing is dismissed once the activity is finishing or no dialog exists.
                if (mActivity == null || mActivity.isFinishing() || mProgressDialog == null) {
                    return;
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Set to null so that the next showProgressDialog builds a fresh dialog.
                    mProgressDialog = null;
                }
            }
        });
    }
}
