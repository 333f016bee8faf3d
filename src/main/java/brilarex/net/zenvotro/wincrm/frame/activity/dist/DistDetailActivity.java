/*
 * Shows one distributor's detail: a header with image, name, area and service rating, a pie chart
 * of its sales split, and a paged product list under two tabs, where tab id 1 means money and any
 * other id means sales number. onCreate wires views, chart and the 214 and 215 protocols from the
 * intent, and the first onResume sends both requests. 214 results come back through
 * onProtocolResult and fill the rating and chart. 215 results come back through a
 * SalesVolumeCallBack bound to a tab id, which appends the page to that tab's cached list.
 * mIsLoading, set on each 215 send and cleared only by that callback, blocks tab switches and
 * load-more while a page is pending.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.dist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.adapter.DistProdAdapter;
import brilarex.net.zenvotro.wincrm.frame.layout.TabViewLayout;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol213;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol214;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol214.Value;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol215;
import brilarex.net.zenvotro.wincrm.frame.utils.ImageLoaderUtils;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

/**
 * 经销商详情信息页面
 */

public class DistDetailActivity extends ResourceDownloaderBaseActivity implements
        WinProtocolBase.onResultCallback, OnChartValueSelectedListener,
        XListView4Chat.IXListViewListener {
    private TextView mTvDistName;
    private TextView mTvDistAddr;
    private TextView mTvRtDesc;

    private ImageView mIvDistImg;
    private RatingBar mRtServiceLevel;
    private PieChart mSalesChart;
    private XListView4Chat mLvProds;
    private LinearLayout mChannelTabLl;
    private TabViewLayout mTabView;
    private DistProdAdapter mAdapter;

    /**
     * Null until the first successful 214 result, so initScale and updateChart do nothing before
     * then.
     */
    private WinProtocol214.DistDetail mDistDetails;
    private WinProtocol214 mProtocol214;
    private WinProtocol215 mProtocol215;
    private WinProtocol213.DistListItem mDistItem;
    private ImageLoader mImageLoader;
    /**
     * Current tab id: 1 selects the money view and any other value the number view; it is also
     * passed to the 215 protocol as its sale type.
     */
    private int mClickId = 0;
    /**
     * Lets onResume send the initial requests only once, not on every return to this screen.
     */
    private boolean mFirstIn = true;
    private boolean mIsLoading = false;
    /**
     * Per-tab caches filled page by page in updateList; clickTab shows a non-empty cache instead
     * of sending a new request.
     */
    private List<WinProtocol215.DistProdItem> mDistProdBySales = new ArrayList<>();
    private List<WinProtocol215.DistProdItem> mDistProdByMoneys = new ArrayList<>();
    private PieData mPieData;
    /**
     * One data set per tab, so a tab switch reuses that set's styling and formatter and only
     * replaces its entries.
     */
    private PieDataSet mAmountDataSet, mNumberDataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailbrand_dist_detail_layout);
        mNeedLoadResource = false;
        // Order matters: initView finds mLvProds and mSalesChart, which the next two steps
        // configure, and initHelpers sets mDistItem and mImageLoader, which initValues reads.
        initView();
        initinitXListView();
        initPieChart();
        initHelpers();
        initValues();
    }

    private void initinitXListView() {
        mAdapter = new DistProdAdapter(mActivity);
        mLvProds.setAdapter(mAdapter);
        mLvProds.setOnItemClickListener(null);
        mLvProds.setXListViewListener(this);
        // Pull-up paging is on and pull-down refresh off, so onLoadMore is the only list callback
        // that does work.
        mLvProds.setPullLoadEnable(true);
        mLvProds.setPullRefreshEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        // Both first requests share one progress dialog, and whichever result arrives first hides
        // it.
        if (mFirstIn) {
            showProgressDialog();
            mProtocol214.sendRequest(true);
            // Only the 215 request marks loading, because only its callback clears the flag.
            mIsLoading = true;
            mProtocol215.sendRequest(true);
            mFirstIn = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the image display started in initValues for this view.
        mImageLoader.cancelDisplayTask(mIvDistImg);
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mIvDistImg = (ImageView) findViewById(R.id.iv_dist_img);
        mTvDistName = (TextView) findViewById(R.id.tv_dist_name);
        mRtServiceLevel = (RatingBar) findViewById(R.id.rb_dist_rate);
        mTvRtDesc = (TextView) findViewById(R.id.tv_dist_rate_score);
        mTvDistAddr = (TextView) findViewById(R.id.tv_dist_addr);
        mLvProds = (XListView4Chat) findViewById(R.id.prod_list);
        // Inflated without a parent and added as a list header, so the chart scrolls with the
        // product rows.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.retailbrand_dist_detail_number_layout, null);
        mSalesChart = (PieChart) headerView.findViewById(R.id.dist_pie_chart);
        mLvProds.addHeaderView(headerView);
        mChannelTabLl = (LinearLayout) findViewById(R.id.ll_channelTab);
        // Tabs come from a string array resource; clickTab receives the tapped tab id.
        mTabView = new TabViewLayout(this, R.array.distProdTab);
        mChannelTabLl.addView(mTabView);
        mTabView.setTabItemListener(new TabViewLayout.ITabItemListener() {

            @Override
            public void clickTab(int id) {
                // No tab is switched while a 215 request is pending: the one protocol files the
                // reply under the sale type, and the callback under the tab, current when it comes.
                if (mIsLoading) {
                    return;
                }
                mClickId = id;
                mTabView.flingAnimation(mClickId);
                mProtocol215.setmSaleType(mClickId);
                // Tab 1 reads the money cache and any other tab the sales cache; an empty cache
                // falls through to a fresh request for that sale type.
                if (isSelectSalNum(mClickId)) {
                    if (!UtilsCollections.isEmpty(mDistProdByMoneys)) {
                        updateListByLocal(mDistProdByMoneys);
                    } else {
                        getProductListBy215();
                    }
                } else {
                    if (!UtilsCollections.isEmpty(mDistProdBySales)) {
                        updateListByLocal(mDistProdBySales);
                    } else {
                        getProductListBy215();
                    }
                }
            }

        });

    }

    private void getProductListBy215() {
        // Redraws the chart for the new tab, with animation, from the already loaded detail before
        // the product page request goes out.
        updateChart(true);
        showProgressDialog(R.string.get_dist_dashboard_info);
        mIsLoading = true;
        mProtocol215.sendRequest(true);
        // Each callback keeps the tab id it was made with; clickTab switches no tab while the
        // request is pending, so the result is filed under the tab that asked for it.
        mProtocol215.setCallback(new SalesVolumeCallBack(mClickId));
    }

    private void initPieChart() {
        mSalesChart.setUsePercentValues(true);
        mSalesChart.getDescription().setEnabled(false);
        mSalesChart.setDrawCenterText(true);

        // Extra margins around the pie: left, top, right, bottom.
        mSalesChart.setExtraOffsets(5, 10, 5, 5);

        mSalesChart.setDragDecelerationFrictionCoef(0.95f);

        mSalesChart.setDrawHoleEnabled(true);
        mSalesChart.setHoleColor(Color.WHITE);

        mSalesChart.setTransparentCircleColor(Color.WHITE);
        mSalesChart.setTransparentCircleAlpha(90);

        // The hole radius of 60 percent is larger than the transparent circle's 41 percent, so
        // that circle lies inside the hole.
        mSalesChart.setHoleRadius(60f);
        mSalesChart.setTransparentCircleRadius(41f);

        mSalesChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        mSalesChart.setRotationEnabled(false);
        mSalesChart.setHighlightPerTapEnabled(true);
        mSalesChart.setOnChartValueSelectedListener(this);

        // 不显示节点文字
        mSalesChart.setDrawEntryLabels(false);

        // Empty text so the chart area stays blank until 214 data arrives.
        mSalesChart.setNoDataText("");

        // The legend is kept but drawn with no form and transparent text, so it shows nothing.
        Legend lg = mSalesChart.getLegend();
        lg.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        lg.setForm(Legend.LegendForm.EMPTY);
        lg.setTextColor(android.graphics.Color.TRANSPARENT);
    }

    private void initScale() {
        // Averages the service levels by summing their values and dividing by 3 whatever the list
        // size; values 4, 5 and 3 sum to 12 and give a rating of 4.0. A value that is not a number
        // makes Float.valueOf throw NumberFormatException.
        if (null != mDistDetails && !UtilsCollections.isEmpty(mDistDetails.serviceLevel)) {
            float floatRation = 0;
            for (Value value : mDistDetails.serviceLevel) {
                floatRation = floatRation + Float.valueOf(value.value);
            }
            float rt = Float.valueOf(floatRation / 3);
            mRtServiceLevel.setRating(rt);
            mTvRtDesc.setText(String.format(getString(R.string.rating_format), ""
                    + StrUtils.formatScale(rt)));
        }
    }

    private void initValues() {
        if (null != mDistItem) {
            mImageLoader.displayImage(mDistItem.distImg, mIvDistImg,
                    ImageLoaderUtils.IMAGE_OPTION_BANNER);
            // Names longer than 13 characters become their first 12 plus "..."; a 14-character
            // name shows 12 characters and the dots, and a 13-character name shows whole.
            String distItem = mDistItem.distName.length() > 13 ? mDistItem.distName.substring(0,
                    12) + "..." : mDistItem.distName;
            mTvDistName.setText(distItem);
            mTvDistAddr.setText(mDistItem.distArea);
        }
        mTitleBarView.setTitle(getString(R.string.dist_info_title));

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initHelpers() {
        mImageLoader = ImageLoader.getInstance();
        Intent intent = getIntent();

        // mDistItem comes from the "dealer" extra and its distId is read right away; the month
        // filter defaults to 0 and is sent as the string "0".
        if (null != intent) {
            mDistItem = intent.getParcelableExtra("dealer");
            int timeType = intent.getIntExtra("filter_month", 0);

            String start = intent.getStringExtra("filter_start_date");
            String end = intent.getStringExtra("filter_end_date");

            String usrId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();

            mProtocol214 = new WinProtocol214(mActivity, usrId, mDistItem.distId);

            mProtocol214.setTimeType("" + timeType);
            mProtocol214.setDate(start, end);

            mProtocol214.setCallback(this);

            // Built with mClickId still 0, so the first page requested is the number list, and the
            // callback set below files it under tab 0.
            mProtocol215 = new WinProtocol215(mActivity, usrId, mDistItem.distId, mClickId);
            mProtocol215.setTimeType("" + timeType);
            mProtocol215.setDate(start, end);

            mProtocol215.setCallback(new SalesVolumeCallBack(mClickId));
        }
    }

    /**
     * Turns name and value pairs into pie entries. An existing data set only gets new values;
     * otherwise a styled set is made whose formatter keeps the clickId it was built with.
     */
    private PieDataSet initPieDataSet(List<Value> items, PieDataSet dataSet, final int clickId) {
        ArrayList<PieEntry> sEntries = new ArrayList<PieEntry>();

        int n = items.size();
        for (int i = 0; i < n; i++) {
            Value value = items.get(i);

            // Values are trimmed before parsing; a non-numeric value throws NumberFormatException.
            String vs = value.value.trim();
            float ven = Float.valueOf(vs);

            PieEntry entry = new PieEntry(ven, value.name);
            sEntries.add(entry);
        }
        if (null != dataSet) {
            dataSet.setValues(sEntries);
        } else {
            dataSet = new PieDataSet(sEntries, "");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            dataSet.setDrawValues(true);
            dataSet.setValueTextColor(getResources().getColor(R.color.C11));
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLineColor(getResources().getColor(R.color.C0));
            dataSet.setValueLineUsingDataSetColor(true);

            dataSet.setValueFormatter(new IValueFormatter() {

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                        ViewPortHandler viewPortHandler) {
                    // The chart is set to percent values, so the formatter reads the raw entry
                    // value instead: the money tab shows it through formatMoney, the number tab as
                    // an int, so 250.7 shows as 250, each followed by the slice name.
                    String name = ((PieEntry) entry).getLabel();

                    float num = ((PieEntry) entry).getValue();

                    String sv;
                    if (isSelectSalNum(clickId)) {

                        sv = String.format(getString(R.string.dist_money_sales),
                                "" + StrUtils.formatMoney(num), name);
                    } else {
                        sv = String.format(getString(R.string.dist_prod_sales), "" + (int) num,
                                name);
                    }
                    return sv;
                }
            });

            // Four colors for the slices; MPAndroidChart repeats them in turn when there are more
            // slices.
            List<Integer> colors = new ArrayList<Integer>();

            colors.add(getResources().getColor(R.color.C3));
            colors.add(getResources().getColor(R.color.C0));
            colors.add(getResources().getColor(R.color.C5));
            colors.add(getResources().getColor(R.color.C23));

            dataSet.setColors(colors);
        }
        return dataSet;
    }

    /**
     * Tab id 1 is the money or amount tab; every other id is treated as sales number.
     */
    private boolean isSelectSalNum(int clickId) {
        return 1 == clickId;
    }

    /**
     * Picks the amount or number list by mClickId, refreshes that tab's data set, and swaps it
     * into the single shared PieData. isanim true plays a 1000 ms animation, and false redraws
     * without one.
     */
    private void updateChart(boolean isanim) {
        if (null != mDistDetails) {
            PieDataSet dataSet = null;
            List<Value> items;
            if (1 == mClickId) {
                items = mDistDetails.salesAmount;
                mAmountDataSet = initPieDataSet(items, mAmountDataSet, mClickId);
                dataSet = mAmountDataSet;
            } else {
                items = mDistDetails.salesNumber;
                mNumberDataSet = initPieDataSet(items, mNumberDataSet, mClickId);
                dataSet = mNumberDataSet;
            }
            if (null != mPieData) {
                mPieData.setDataSet(dataSet);
            } else {
                mPieData = new PieData(dataSet);
                mPieData.setDrawValues(true);
            }

            mSalesChart.setData(mPieData);

            if (isanim) {
                mSalesChart.animateX(1000);
            } else {
                // Clears any view animation; animateX is not called, so the new data shows at
                // once.
                mSalesChart.setAnimation(null);
            }

            // The center text shows the total for the current tab, money-formatted on tab 1 and
            // truncated to an int otherwise.
            if (isSelectSalNum(mClickId)) {
                mSalesChart.setCenterText(getCenterText(
                        getString(R.string.dist_sales_amount),
                        mDistDetails.totalamount, mClickId));
            } else {
                mSalesChart.setCenterText(getCenterText(
                        getString(R.string.dist_sales_number),
                        mDistDetails.totalnumber, mClickId));
            }
            mSalesChart.setCenterTextSize(16f);
        }
    }

    /**
     * Builds "desc\r\n\nvalue" and colors the two parts. For a 4-character desc the separator sits
     * at indices 4 to 6, so the C11 span covers 0 to 4 and the C10 span runs from 6 to the end,
     * taking in the last newline and the value.
     */
    private SpannableString getCenterText(String desc, float value, int click) {
        SpannableString ss;
        if (click == 1) {
            ss = new SpannableString(desc + "\r\n\n" + StrUtils.formatMoney(value));
        } else {
            ss = new SpannableString(desc + "\r\n\n" + (int) value);
        }

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C11)), 0, desc.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C10)), desc.length() + 2,
                ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Shows a cached tab without a request: chart redrawn without animation, adapter refilled, and
     * pull-up paging kept on only while the adapter holds fewer rows than mProtocol215.getTotal().
     */
    private void updateListByLocal(List<WinProtocol215.DistProdItem> distProdItems) {
        updateChart(false);
        mAdapter.clear();
        mAdapter.addAll(distProdItems);
        if (mAdapter.getCount() < mProtocol215.getTotal()) {
            mLvProds.setPullLoadEnable(true);
        } else {
            mLvProds.setPullLoadEnable(false);
        }
    }

    /**
     * Reads the page index the protocol keeps for this tab and that page's items. Page 1 clears
     * the adapter first, and non-empty items are also appended to the tab's cache.
     */
    private void updateList(int clickId) {
        int page = mProtocol215.getCurrentPageIndex(clickId);
        List<WinProtocol215.DistProdItem> items = mProtocol215.getPageResult(page, clickId);
        if (1 == page) {
            mAdapter.clear();
        }
        if (!UtilsCollections.isEmpty(items)) {
            if (isSelectSalNum(clickId)) {
                mDistProdByMoneys.addAll(items);
            } else {
                mDistProdBySales.addAll(items);
            }
        }
        mAdapter.addAll(items);
        // While rows remain, that tab's page counter is advanced (mPageByMoney for tab 1, mPage
        // otherwise) for the next getNextPage. With 10 of 25 rows shown paging stays on; at 25 of
        // 25 it turns off.
        if (mAdapter.getCount() < mProtocol215.getTotal()) {
            if (isSelectSalNum(clickId)) {
                mProtocol215.mPageByMoney++;
            } else {
                mProtocol215.mPage++;
            }
            mLvProds.setPullLoadEnable(true);
        } else {
            mLvProds.setPullLoadEnable(false);
        }
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // The dialog is hidden for every result type before the switch.
        hideProgressDialog();

        switch (type) {
            case 214:
                if (response.mError == 0) {
                    // View updates are posted to the UI handler so they run on the main thread.
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mDistDetails = mProtocol214.getResult();
                            initScale();
                            updateChart(true);
                        }
                    });
                } else {
                    if (null != response) {
                        // The error code is mapped to a message and shown as a toast.
                        WinToast.show(mActivity,
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Ignored while a 215 request is pending, so one pull can't send duplicate page requests.
        if (!mIsLoading) {
            showProgressDialog(R.string.get_dist_dashboard);
            mIsLoading = true;
            mProtocol215.getNextPage();
            // The new callback carries the current tab, so the next page is appended to that tab's
            // list and cache.
            mProtocol215.setCallback(new SalesVolumeCallBack(mClickId));
        }
    }

    /**
     * Holds the tab id it was created with, so updateList files a page under the tab that asked
     * for it even if mClickId has changed since.
     */
    class SalesVolumeCallBack implements WinProtocolBase.onResultCallback {
        private int mClickIn;

        SalesVolumeCallBack(int clickid) {
            mClickIn = clickid;
        }

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            hideProgressDialog();
            // Cleared on both success and error, so tabs and load-more respond again after a
            // failed request.
            mIsLoading = false;
            if (response.mError == 0) {
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateList(mClickIn);
                    }
                });
            } else {
                if (null != response) {
                    WinToast.show(mActivity,
                            ErrorInfoConstants.getErrMsg(response.mError));
                }
            }
        }
    }
}
