/*
 * Shows the paged list of install orders for one SR, opened with an order, a start date, an end
 * date and an area code in its extras. onCreate builds the views, and initData then reads the
 * extras, binds an adapter to an empty list and sends the first WinProtocol224 request. getData
 * and the pull-to-load listener send each page, and mCallback appends the rows on the foreground
 * thread and decides whether more pages remain. mPageNo and mIsLoading are shared between the
 * listener and the callback, and the progress dialog is shown before each request and hidden when
 * its answer arrives.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol224;
import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.protocol.p2xx.modle.M224Response;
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

public class RetailSrInstallDeviceDetailActivity extends WinStatBaseActivity {

    private Activity mActivity;

    private TitleBarView mTitleBarView;

    private XListView4Chat mListView;

    /**
     * Order passed in through the "sr_install_order" extra; getData reads its SR id, so the extras
     * must carry it before the first request is sent.
     */
    private InstallOrder mIntallOrder;

    /**
     * Rows loaded so far, in one list that the adapter also receives; it grows page by page and is
     * never cleared here.
     */
    private List<InstallOrder> mOrderList;

    private SrInstallOrderAdapter mAdapter;

    private WinCrmProgressDialog mProgressDialog;

    /**
     * Next page to request, starting at 1; it is raised only after a page leaves rows still
     * missing from the server total.
     */
    private int mPageNo = 1;

    /**
     * Set when a load-more request is sent and cleared in the callback, so a second pull cannot
     * send the same page again while one is marked in flight.
     */
    private boolean mIsLoading = false;

    private String mStartDate;

    private String mEndDate;

    private String mAreaCode;

    private WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(final int type, final Response resp, final String message) {
            // Runs the handling on the foreground thread, since it touches the list view, the
            // adapter and the dialog.
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    // Cleared on error answers too, so a later pull can retry the same page.
                    mIsLoading = false;
                    hideProgressDialog();
                    if (resp.mError == 0) {
                        try {
                            M224Response response = new M224Response(new JSONObject(resp.mContent));
                            // A page with no orders adds nothing but still goes through the total
                            // check below.
                            if (response.getDateSrInstallOrders() != null && response.getDateSrInstallOrders().size() > 0) {
                                mOrderList.addAll(response.getDateSrInstallOrders());
                            }
                            mAdapter.setDataSource(mOrderList);
                            // The server total is a string; if it does not parse, the exception is
                            // logged and pull-to-load keeps its previous state. Example: a total
                            // of "25" with 10 rows held gives 10 < 25, so pulling is enabled and
                            // mPageNo becomes 2; once 25 rows are held, pulling is turned off.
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
                        // Non-zero error codes are mapped to a message and shown as a toast; the
                        // list and the page number stay as they were.
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(resp.mError));
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing when the activity closes before the answer
        // arrives.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the order list screen.
        setContentView(R.layout.brand_acvt_sr_install_order_layout);
        mActivity = this;
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mListView = (XListView4Chat) findViewById(R.id.listview);
        // Refresh stays off, and load-more stays off until the first answer reports more rows than
        // were received.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(mListViewListener);
        HeaderViewLayout headerView = new HeaderViewLayout(this);
        // Mode 3 is the same value that initData gives the adapter, so the header and the rows use
        // one mode.
        headerView.setTitle(3);
        mListView.addHeaderView(headerView);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setTitle(getResources().getString(R.string.sr_title_install_device_detail));
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIntallOrder = (InstallOrder) bundle.getSerializable("sr_install_order");
            mStartDate = bundle.getString("filter_start_date");
            mEndDate = bundle.getString("filter_end_date");
            mAreaCode = bundle.getString("filter_area_code");
        }

        // Created before the adapter so that the adapter and the callback work on the same list.
        mOrderList = new ArrayList<>();
        mAdapter = new SrInstallOrderAdapter(this, mOrderList, 3);
        mListView.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        showProgressDialog();
        M22XBrandRequest m22XBrandRequest = new M22XBrandRequest();
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // The query type is always "0" here; the SR id narrows the result to the rows of one
        // order.
        m22XBrandRequest.setQueryType("0");
        m22XBrandRequest.setSrId(mIntallOrder.getSrId());
        m22XBrandRequest.setStartDate(mStartDate);
        m22XBrandRequest.setEndDate(mEndDate);
        // The page number is sent as text.
        m22XBrandRequest.setPage("" + mPageNo);
        m22XBrandRequest.setAreaCode(mAreaCode);
        m22XBrandRequest.setUserId(userInfo.getId());
        WinProtocol224 winProtocol224 = new WinProtocol224(mActivity, m22XBrandRequest);
        winProtocol224.setCallback(mCallback);
        winProtocol224.sendRequest(false);
    }

    private void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    // Walks up to the outermost parent activity, so the dialog attaches to the top
                    // window when this screen is nested inside another activity.
                    Activity activity = mActivity;
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }
                    // Looks up the waiting text by name; if no such string exists, the id is 0 and
                    // the dialog is built with empty texts.
                    int resid = UtilsResource.getStringResIdByName("start_activity_waiting");
                    if (resid != 0) {
                        mProgressDialog = new WinCrmProgressDialog(activity,
                                0, resid);
                    } else {
                        mProgressDialog = new WinCrmProgressDialog(activity, "", "");
                    }
                }
                // Reuses a dialog that is already on screen, so overlapping requests show a single
                // dialog; a failing show is only logged.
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
                // Dismissed also while the activity is finishing. The dialog reference is
                // reset only after a real dismiss, so the next show reuses or rebuilds it.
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
            // Pulls only when at least one row is held and no request is marked in flight, so an
            // empty first page stops all further loading.
            if (!UtilsCollections.isEmpty(mOrderList) && !mIsLoading) {
                getData();
                mIsLoading = true;
            }
        }
    };
}
