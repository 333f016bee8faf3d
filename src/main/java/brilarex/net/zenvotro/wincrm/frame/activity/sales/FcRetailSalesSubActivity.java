/*
 * Shows sales statistics as a line chart in the header of a pull-to-refresh list of trades. Both
 * are filled from pages that SalesPresent fetches and reports back through getSalesInfoSuccess or
 * getSalesInfoError. The filter fields (time type, date range, area) go with every request, and
 * they change only when RetailDealerFilterActivity returns a result, which restarts paging at page
 * 1. Paging uses two counters: mPageNo is the next page to request and mCurrentPage is the last
 * page applied, so a response for a page already applied is ignored. Each applied page rebuilds
 * the chart from the whole trade list and refreshes the adapter.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.modle.M217Response;
import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.BrandChartManager;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.activity.presenter.SalesPresent;
import brilarex.net.zenvotro.wincrm.frame.adapter.SalesItemAdapter;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;
import brilarex.net.zenvotro.wincrm.frame.impl.SalesImpl;
import brilarex.net.zenvotro.wincrm.frame.layout.SalesMarkerView;
import brilarex.net.zenvotro.wincrm.frame.model.SalesChart;

/**
 * 销售统计二级界面
 *
 */
public class FcRetailSalesSubActivity extends WinStatBaseActivity implements SalesImpl {
    /**
     * Request code for the filter screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int ORDER_FILTER = 10;
    // data
    // 默认今日
    private int mTimeType = 0;
    // 开始时间
    private String mStartDate;
    // 结束时间
    private String mEndDate;
    // 区域code
    private String mAreaCode;
    // 区域名
    private String mAreaName;

    // view
    private Activity mActivity;
    // 销售图
    private BrandLineChart mLineChart;
    private XListView4Chat mSalesList;
    private SalesItemAdapter mAdapter;
    /**
     * Trades shown in both the list and the chart; page 1 replaces this reference with the
     * response's list, and later pages append to it.
     */
    private List<Trade> mTrades;
    //标题栏
    private TitleBarView mTitleBarView;
    // 分页
    private int mPageNo = 1;
    /**
     * Last page whose data was applied; 0 means none, so the next page-1 response is always
     * accepted.
     */
    private int mCurrentPage = 0;
    // presenter
    private SalesPresent mSalesPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sales_sub_layout);
        // initView must run first because it sets mActivity and mTitleBarView, which initTitleBar
        // and the presenter below rely on.
        initView();
        initTitleBar();
        mSalesPresent = new SalesPresent(mActivity, this);
        // initView has just made mTrades an empty list, so the first page is requested here with
        // the default filter.
        if (UtilsCollections.isEmpty(mTrades)) {
            mSalesPresent.getSalesFilterInfo(mTimeType, mStartDate, mEndDate, mAreaCode,
                    mPageNo);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ORDER_FILTER == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // A new filter starts over: page 1 is requested, and mCurrentPage is cleared so that
            // response replaces the old list instead of being skipped as a duplicate.
            mPageNo = 1;
            mCurrentPage = 0;
            // Missing extras fall back to -1 for the time type and null for the strings, and those
            // values are sent as they are.
            mTimeType = data.getIntExtra("filter_month", -1);
            mStartDate = data.getStringExtra("filter_start_date");
            mEndDate = data.getStringExtra("filter_end_date");
            mAreaCode = data.getStringExtra("filter_area_code");
            mAreaName = data.getStringExtra("filter_area_name");
            mSalesPresent.getSalesFilterInfo(mTimeType, mStartDate, mEndDate, mAreaCode,
                    mPageNo);
        } 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the teardown on to the presenter, which was built with this activity as its
        // callback target.
        mSalesPresent.onDestroy();
    }

    private void initTitleBar() {
        mTitleBarView.setTitle(getString(R.string.sales_info));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        // 右侧按钮
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        // 有贴图的按钮
        Drawable rightDownDraw = getResources().getDrawable(R.drawable.brand_ic_time_filter);
        mTitleBarView.setRightBtnResource(null, rightDownDraw, rightDownDraw);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current filter goes out as extras under the same keys onActivityResult reads
                // back, so the filter screen opens preset to what is shown.
                Intent it = new Intent(mActivity, RetailDealerFilterActivity.class);
                it.putExtra("filter_start_date", mStartDate);
                it.putExtra("filter_end_date", mEndDate);
                it.putExtra("filter_area_code", mAreaCode);
                it.putExtra("filter_area_name", mAreaName);
                it.putExtra("filter_month", mTimeType);
                // Started for a result with ORDER_FILTER, which routes the chosen filter to
                // onActivityResult.
                NaviEngine.doJumpForwardWithResult(mActivity, it, ORDER_FILTER);
            }
        });
    }

    private void initView() {
        mActivity = this;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        View headView = inflater.inflate(R.layout.item_sales_sub_head_layout, null);
        mLineChart = (BrandLineChart) headView.findViewById(R.id.sales_chart);
        mLineChart.setNoDataText("");
        // 设置高度
        ViewGroup.LayoutParams params = mLineChart.getLayoutParams();
        int height = UtilsScreen.getScreenHeight(mActivity);
        // The chart takes two fifths of the screen height, e.g. 1920 px gives 768 px; the params
        // object is changed in place before the header is laid out.
        params.height = height * 2 / 5;

        mSalesList = (XListView4Chat) findViewById(R.id.list_sales);
        mTrades = new ArrayList<>();
        mAdapter = new SalesItemAdapter(this, mTrades);
        mSalesList.setAdapter(mAdapter);
        mSalesList.setOnItemClickListener(mListOnClickListener);
        // The last two calls win: load-more stays off until a page shows that more trades remain,
        // and pull-to-refresh is on.
        mSalesList.setPullLoadEnable(false);
        mSalesList.setPullRefreshEnable(false);
        mSalesList.addHeaderView(headView);
        mSalesList.setPullLoadEnable(false);
        // 可以下拉
        mSalesList.setPullRefreshEnable(true);
        mSalesList.setXListViewListener(mListViewListener);
    }

    private XListView4Chat.IXListViewListener mListViewListener = new XListView4Chat.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Without a network the refresh is ended at once, so the pull indicator does not stay
            // shown.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                doneLoad();
                return;
            }
            // Refresh reloads from page 1; resetting mCurrentPage lets that page replace the list.
            mPageNo = 1;
            mCurrentPage = 0;
            mSalesPresent.getSalesFilterInfo(mTimeType, mStartDate, mEndDate, mAreaCode,
                    mPageNo);
        }

        @Override
        public void onLoadMore() {
            // 加载更多
            if (!UtilsCollections.isEmpty(mTrades)) {
                // mPageNo already points at the page after the last applied one, so this asks for
                // the next page; with no trades yet, nothing is requested.
                mSalesPresent.getSalesFilterInfo(mTimeType, mStartDate, mEndDate, mAreaCode,
                        mPageNo);
            }
        }
    };

    private AdapterView.OnItemClickListener mListOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The row id is used as the index into mTrades. Ids of -1, which ListView gives header
            // rows such as the chart, and ids past the end of the list open nothing.
            if (-1L < id && id < mTrades.size()) {
                // 跳转到销售详情
                int pos = (int) id;
                Intent intent = new Intent(mActivity, FcRetailSalesDetailActivity.class);
                intent.putExtra("sales_date", mTrades.get(pos).getDate());
                intent.putExtra("filter_area_code", mAreaCode);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    };

    private void doneLoad() {
        // Both indicators are stopped because this one method ends both refresh and load-more
        // requests.
        mSalesList.stopLoadMore();
        mSalesList.stopRefresh();
        mSalesList.setRefreshTime(UtilsDate.getNow());
    }

    /**
     * 更新销售图表.
     */
    private void initData() {
        // Clears the previous chart before the marker, axes and data are rebuilt from the full
        // mTrades list.
        mLineChart.clear();
        SalesMarkerView mv = new SalesMarkerView(this, R.layout.custom_marker_view);

        SalesChart salesChart = new SalesChart();
        salesChart.setTrades(mTrades);
        mv.setChartView(mLineChart);
        mv.setSalesChart(salesChart);
        mLineChart.setMarker(mv);
        String salesMoney = getString(R.string.sales_amount);
        String salesOrder = getString(R.string.sales_order_count);
        String salesStore = getString(R.string.sales_store_count);
        mLineChart.setDesc(salesMoney, salesOrder, salesStore);
        BrandChartManager.getInstance().initLineChart(mActivity, mLineChart, salesChart, true);

        LineData data = new LineData(mSalesPresent.getLineDataSet(mTrades));
        mLineChart.setData(data);
        // Setting the same maximum and minimum fixes the visible window at six x-units; further
        // trades are reached by scrolling the chart.
        mLineChart.setVisibleXRangeMaximum(6);
        mLineChart.setVisibleXRangeMinimum(6);
        mLineChart.notifyDataSetChanged();
    }

    @Override
    public void getSalesInfoSuccess(M217Response m217Response, int page) {
        // Indicators stop first so that they end on every response, including empty and duplicate
        // ones.
        doneLoad();
        List<Trade> trades = m217Response.getTradesList();
        // An empty page turns load-more off and leaves the list, the chart and mPageNo as they
        // were.
        if (UtilsCollections.isEmpty(trades)) {
            mSalesList.setPullLoadEnable(false);
            WinToast.show(mActivity, R.string.mall_not_conformed);
        } else {
            // A page equal to mCurrentPage was already applied, so it is skipped to avoid
            // appending the same trades twice.
            if (mCurrentPage != page) {
                mCurrentPage = page;
                if (page == 1) {
                    mTrades  = trades;
                } else {
                    mTrades.addAll(trades);
                }
                // 判断列表是否加载完了
                int total = Integer.parseInt(m217Response.getTotal());
                if (mTrades.size() < total) {
                    // 列表还可以加载更多
                    mSalesList.setPullLoadEnable(true);
                } else {
                    mSalesList.setPullLoadEnable(false);
                }
                // 更新图表
                initData();
                // mPageNo advances only after a page is applied, so a failed or empty request is
                // retried with the same page number.
                mPageNo++;
                // 刷新数据
                mAdapter.setDataSource(mTrades);
            }
        }
    }

    @Override
    public void getSalesInfoError() {
        // On failure only the indicators stop; the paging counters and the shown data are kept.
        doneLoad();
    }
}
