/*
 * Shows a distributor dashboard: a scrollable list of distributors with a two-line sales chart as
 * the list header. Protocol 212 supplies the chart series and protocol 213 supplies the paged
 * list. Both are sent together once resources finish downloading, and again whenever the filter
 * screen returns a result. onProtocolResult tells their replies apart by the type codes 212 and
 * 213. Before each resend, the time and area filter fields are copied into both protocols and the
 * list page is reset to 1, so the list is rebuilt from scratch. mIsLoading stops pull-to-load from
 * sending a second page request while one is still pending.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.dist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsThread;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.BrandChartManager;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.adapter.DistListAdapter;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;
import brilarex.net.zenvotro.wincrm.frame.layout.DistLineMarkerView;
import brilarex.net.zenvotro.wincrm.frame.model.DistChart;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol212;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol213;

/**
 * Acts as its own adapter click listener, protocol result callback and list load-more listener;
 * onCreate and initXListView register it for all three.
 */
public class DistListActivity extends ResourceDownloaderBaseActivity implements
        DistListAdapter.IItemClickListener,
        WinProtocolBase.onResultCallback,
        XListView4Chat.IXListViewListener {

    private static final String TAG = DistListActivity.class.getSimpleName();

    /**
     * Request code for the filter screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQ_CODE = 0xe9;

    private BrandLineChart mLineChart;

    private XListView4Chat mDistList;

    private DistListAdapter mAdapter;

    private int mCurrentPage = -1;

    /**
     * Time filter from the filter screen's filter_month extra, defaulting to 0; it is sent to both
     * protocols as a string.
     */
    private int mTimeType = 0;

    private String mStartDate;

    private String mEndDate;

    private String mArea;

    private String mAreaName;

    private WinProtocol212 mProtocol212;

    private WinProtocol213 mProtocol213;

    /**
     * Chart series from the last successful 212 reply; the same list object is handed to DistChart
     * and to setChartData.
     */
    private List<WinProtocol212.DistOrderItem> mListDistOrders;

    /**
     * True from the moment a list request is sent until its 213 reply arrives, whether that reply
     * succeeds or fails.
     */
    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailbrand_dist_list_layout);
        initView();
        initXListView();

        // Both protocols are built for the logged-in user's id; setPage(1) makes the first list
        // request start at the first page.
        String userID = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
        mProtocol212 = new WinProtocol212(mActivity, userID);
        mProtocol213 = new WinProtocol213(mActivity, userID);
        mProtocol213.setPage(1);
        mProtocol212.setCallback(this);
        mProtocol213.setCallback(this);
    }

    private void initView() {
        mDistList = (XListView4Chat) findViewById(R.id.dist_list);

        // The chart is placed in a list header, so it scrolls away with the distributor rows
        // instead of staying fixed.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_dist_linecharts, null);
        mLineChart = (BrandLineChart) headerView.findViewById(R.id.linechart);
        // The empty no-data text keeps the chart area blank until the first 212 reply arrives.
        mLineChart.setNoDataText("");
        mDistList.addHeaderView(headerView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQ_CODE == requestCode) {
            if (RESULT_OK == resultCode) {

                // The filter values are stored so that setRightTitle can hand them back to the
                // filter screen and clickItem can pass the time range to the detail screen.
                mTimeType = data.getIntExtra("filter_month", 0);
                mStartDate = data.getStringExtra("filter_start_date");
                mEndDate = data.getStringExtra("filter_end_date");
                mArea = data.getStringExtra("filter_area_code");
                mAreaName = data.getStringExtra("filter_area_name");

                mProtocol212.setTimeType("" + mTimeType);
                mProtocol212.setTime(mStartDate, mEndDate);
                mProtocol212.setAreaCode(mArea);
                mProtocol213.setTimeType("" + mTimeType);
                mProtocol213.setTime(mStartDate, mEndDate);
                mProtocol213.setAreaCode(mArea);
                // Resetting to page 1 makes updateList clear the adapter, so rows from the old
                // filter are replaced rather than appended to.
                mProtocol213.setPage(1);
                // mListDistOrders is only assigned in the protocol 212 result handler, so it may
                // still be unset here.
                if (mListDistOrders != null) {
                    mListDistOrders.clear();
                }
                showProgressDialog(R.string.get_dist_dashboard);
                // Same request order as onResourceDownloadSuccess: the chart request goes first,
                // then the list request after its results are cleared and it is marked as loading.
                mProtocol212.sendRequest(true);

                mProtocol213.clearResult();
                mIsLoading = true;
                mProtocol213.sendRequest(true);
            }
        }
    }

    private void initXListView() {
        mAdapter = new DistListAdapter(mActivity);
        mAdapter.setListener(this);
        mDistList.setAdapter(mAdapter);
        mDistList.setXListViewListener(this);
        // Pull-to-refresh is off, so onRefresh stays empty. Pull-to-load starts enabled, and
        // updateList turns it off once every row is loaded.
        mDistList.setPullLoadEnable(true);
        mDistList.setPullRefreshEnable(false);
    }

    private void initLineChart() {

        // Clearing first drops the previous series and settings, because this runs again after
        // every successful 212 reply.
        mLineChart.clear();

        DistChart distChart = new DistChart();
        distChart.setOrderItemList(mListDistOrders);

        String sales = getString(R.string.sales_amount);
        String orders = getString(R.string.sales_order_count);

        mLineChart.setDesc(sales, "", orders);

        // The shared BrandChartManager setup is applied first, so the marker and data are set last
        // on the same chart.
        BrandChartManager.getInstance().initLineChart(this, mLineChart, distChart, true);

        DistLineMarkerView mv = new DistLineMarkerView(this);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart

        setChartData(mListDistOrders);
    }

    /**
     * Builds two series from one list, using the row index as x: sales amount in C3 on the left
     * axis and order count in C0 on the right axis. Each entry carries its DistOrderItem as data.
     * For example, an item at index 2 with amount 1500 and 8 orders gives the points (2, 1500) and
     * (2, 8).
     */
    private void setChartData(List<WinProtocol212.DistOrderItem> list) {

        ArrayList<Entry> valuesSales = new ArrayList<>();
        ArrayList<Entry> valuesOrders = new ArrayList<>();

        WinProtocol212.DistOrderItem item;

        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);

            valuesSales.add(new Entry(i, new Long(item.amount).floatValue(), item));
            valuesOrders.add(new Entry(i, item.orders, item));
        }

        ArrayList<ILineDataSet> sets = new ArrayList<>();

        sets.add(getLineDataSet(valuesSales, R.color.C3, R.drawable.bg_sales_fade_red, "", true));
        sets.add(getLineDataSet(valuesOrders, R.color.C0, R.drawable.bg_sales_fade_blue, "", false));

        LineData data = new LineData(sets);
        mLineChart.setData(data);

        // Equal minimum and maximum pin the visible window to 6 x units, so longer series are
        // scrolled through horizontally rather than squeezed to fit.
        float y = 6;
        mLineChart.setVisibleXRangeMaximum(y);
        mLineChart.setVisibleXRangeMinimum(y);
    }

    /**
     * Styles one series: thin line, no circles, no value labels, no highlight crosshair, a
     * gradient fill, and the chosen y axis.
     */
    private LineDataSet getLineDataSet(List<Entry> values, int lineColorId, int fillColorId, String setlabel, boolean isDependedLeft) {

        LineDataSet dataSet = new LineDataSet(values, setlabel);

        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setColor(getResources().getColor(lineColorId));
        dataSet.setCircleColor(getResources().getColor(lineColorId));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(true);

        dataSet.setFormLineWidth(1f);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        dataSet.setFormSize(15.f);

        // Flips the set's current mode; a new LineDataSet starts as LINEAR, so this selects smooth
        // cubic curves.
        dataSet.setMode(dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                ? LineDataSet.Mode.LINEAR
                : LineDataSet.Mode.CUBIC_BEZIER);

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, fillColorId);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        if (isDependedLeft) {
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        dataSet.setDrawValues(false);

        return dataSet;
    }

    private void updateList() {

        // Reads the page the protocol just answered; page 1 means a fresh load, so the old rows
        // are dropped before the new ones are added.
        int page = mProtocol213.getCurrentPage();

        if (1 == page) {
            mAdapter.clear();
        }

        List<WinProtocol213.DistListItem> items = mProtocol213.getResult(page);
        mAdapter.addAll(items);

        mCurrentPage = page;

        // While the adapter holds fewer rows than the server total, the protocol's page counter
        // moves ahead and pull-to-load stays on. For example, with a total of 25, if page 1
        // returns 10 rows then 10 < 25, so the counter goes to 2. Once 25 rows are shown the check
        // fails and pull-to-load is turned off.
        if (mAdapter.getCount() < mProtocol213.getTotal()) {
            mProtocol213.mPage++;
            mDistList.setPullLoadEnable(true);
        } else {
            mDistList.setPullLoadEnable(false);
        }
    }

    private void setRightTitle() {
        // Adds the time-filter button. It opens RetailDealerFilterActivity with the current
        // filters under the same keys onActivityResult reads back, and asks for a result under
        // REQ_CODE.
        mTitleBarView.addRightBtn(null, getResources().getDrawable(R.drawable.brand_ic_time_filter), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RetailDealerFilterActivity.class);

                intent.putExtra("filter_month", mTimeType);
                intent.putExtra("filter_start_date", mStartDate);
                intent.putExtra("filter_end_date", mEndDate);
                intent.putExtra("filter_area_code", mArea);
                intent.putExtra("filter_area_name", mAreaName);

                NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_CODE);
            }
        });
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The first data load happens here rather than in onCreate, and the filter button is only
        // added once resources are ready.
        setRightTitle();
        showProgressDialog(R.string.get_dist_dashboard);
        mProtocol212.sendRequest(true);

        mProtocol213.clearResult();
        mIsLoading = true;
        mProtocol213.sendRequest(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Type 212 updates the chart and type 213 updates the list. Chart and list changes are
        // posted to the UI handler, and a null response produces no message.
        switch (type) {
            case 212:

                if (response != null && response.mError == 0) {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The list is stored and drawn together inside the runnable, on the UI
                            // thread.
                            mListDistOrders = mProtocol212.getResult();
                            initLineChart();
                        }
                    });
                } else {
                    if (response != null) {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
                break;
            case 213:

                // The progress dialog shown for both requests is hidden only by the 213 reply. The
                // loading flag is cleared even when that reply is an error, so a later
                // pull-to-load can retry.
                hideProgressDialog();
                mIsLoading = false;

                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the list's load-more and refresh indicators whether or not the
                        // request succeeded.
                        mDistList.stopLoadMore();
                        mDistList.stopRefresh();
                    }
                });

                if (response != null && response.mError == 0) {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateList();
                        }
                    });
                } else {
                    if (response != null) {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Ignored while a list request is still pending, so repeated pulls cannot start
        // overlapping requests.
        if (!mIsLoading) {
            showProgressDialog(R.string.get_dist_dashboard);
            mIsLoading = true;
            mProtocol213.getNextPage();
        }
    }

    @Override
    public void clickItem(int position) {

        // The position goes straight to the adapter. The detail screen receives the row and the
        // time filter, but not the area filter.
        WinProtocol213.DistListItem dist = mAdapter.getItem(position);

        Intent intent = new Intent(mActivity, DistDetailActivity.class);
        intent.putExtra("dealer", dist);

        intent.putExtra("filter_month", mTimeType);
        intent.putExtra("filter_start_date", mStartDate);
        intent.putExtra("filter_end_date", mEndDate);

        NaviEngine.doJumpForward(mActivity, intent);
    }
}
