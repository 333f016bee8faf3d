/*
 * Shows one tab of retail sales records as a line chart header above a paged list of InstallOrder
 * rows. onCreateView inflates the layout once and calls getDataBy222 while mList is empty. That
 * request carries the filter fields and mPageNo, and its callback, run on the UI thread, appends
 * rows to mList, rebuilds the chart from the whole list and advances the page until the server
 * total is reached. resetDate restarts from page one, onLoadMore fetches the next page guarded by
 * mIsLoading, item clicks open a detail or filter screen, and the chart gesture callbacks decide
 * whether the enclosing list may take touches.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol222;
import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.protocol.p2xx.modle.M222Response;
import net.zenvotro.component.protocol.p2xx.modle.M22XBrandRequest;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.BrandChartManager;
import brilarex.net.zenvotro.wincrm.frame.adapter.SrInstallOrderAdapter;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;
import brilarex.net.zenvotro.wincrm.frame.layout.HeaderViewLayout;
import brilarex.net.zenvotro.wincrm.frame.layout.SrLineMarkerView;
import brilarex.net.zenvotro.wincrm.frame.model.SrLineChart;

/**
 * Acts as the adapter's row click listener and the chart's gesture listener, so both kinds of
 * event come back to this fragment, which holds the rows and filters they need.
 */
public class RetailSrFragment extends Fragment implements SrInstallOrderAdapter.IItemClickListener, OnChartGestureListener{
    /**
     * Bundle key for the tab position; 0 selects the install-order query and 1 the deal-order
     * query, and the layout, chart and click targets all branch on it.
     */
    private static final String ARG_POS = "pos";

    private SrInstallOrderAdapter mAdapter;
    private XListView4Chat mListView;
    private BrandLineChart mLineChart;//折线图
    private LinearLayout mHeaderLl;//表头的view
    /**
     * Every page loaded so far, in server order; the adapter, the chart x indexes and clickItem
     * positions all index into this one list, so it must only be cleared together with the adapter
     * and chart.
     */
    private List<InstallOrder> mList;

    private WinCrmProgressDialog mProgressDialog;
    /**
     * Kept across view re-creation so the inflated layout, header and adapter are built only once
     * per fragment instance.
     */
    private View mView;

    //页签位置
    private int mCurrentPage = 0;
    /**
     * 筛选条件
     */
    //开始时间
    private String mStartDate = "";
    //结束时间
    private String mEndDate = "";
    //区域
    private String mAreaCode = "";
    //查询时间类型
    private int mTimeType = 0;
    //分页
    private int mPageNo = 1;

    /**
     * Set by onLoadMore after a request is sent and cleared in the callback, so at most one
     * load-more request is in flight.
     */
    private boolean mIsLoading = false;/*标识当前是否正在加载更多*/

    /**
     * Stores the tab index in the arguments so it survives fragment re-creation; onCreate reads it
     * back.
     */
    public static RetailSrFragment newInstance(int position) {
        RetailSrFragment fragment = new RetailSrFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POS, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCurrentPage keeps its default 0, the install-order tab.
        if (getArguments() != null) {
            mCurrentPage = getArguments().getInt(ARG_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the cached view is returned as is, so initView never adds a
        // second header or adapter.
        if (mView == null){
            mView = inflater.inflate(R.layout.frg_retail_sr_layout, container, false);
            initView(mView);
        }

        // Fetches only when no rows are held; the first time, initView has just created an empty
        // mList, so page one is always requested, while returning to a filled tab does not append
        // page one again.
        if (UtilsCollections.isEmpty(mList)){
            getDataBy222();
        }

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && mAdapter != null && mAdapter.getCount() == 0){
        }
    }

    /**
     * Builds the chart header, the column captions for the current tab, the adapter and the
     * load-more list; positions other than 0 and 1 leave mAdapter unset.
     */
    private void initView(View view){
        mListView = view.findViewById(R.id.listview);

        //填充
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_linecharts, null);
        mLineChart = headerView.findViewById(R.id.linechart);
        mLineChart.setNoDataText("");
        mLineChart.setOnChartGestureListener(this);
        mHeaderLl = headerView.findViewById(R.id.lin_header);

        HeaderViewLayout hv = new HeaderViewLayout(getActivity());
        // Tab 0 shows only the quantity column (title and adapter type 2); tab 1 shows amount and
        // count columns (type 5).
        if (mCurrentPage == 0) {
            hv.setTitle(2);
            mAdapter = new SrInstallOrderAdapter(getActivity(), mList, 2, this);
            headerView.findViewById(R.id.tv_num).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tv_amount).setVisibility(View.GONE);
            headerView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        } else if (mCurrentPage == 1) {
            hv.setTitle(5);
            mAdapter = new SrInstallOrderAdapter(getActivity(), mList, 5, this);
            headerView.findViewById(R.id.tv_num).setVisibility(View.GONE);
            headerView.findViewById(R.id.tv_amount).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tv_count).setVisibility(View.VISIBLE);
        }
        mHeaderLl.addView(hv);
        mListView.addHeaderView(headerView);

        mList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        // Only load-more paging is offered; pull-to-refresh stays off and onRefresh does nothing.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(mListViewListener);
    }

    /**
     * Sends page mPageNo with the current filters; empty filter strings are left off the request,
     * while the time type and page are always sent as strings, and the result arrives later in
     * mCallback.
     */
    private void getDataBy222(){
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(getActivity()).getUserInfo();
        M22XBrandRequest request = new M22XBrandRequest();
        request.setQueryType(mCurrentPage+"");/*0-安装单查询，1-成交单查询*/
        request.setUserId(userInfo.getId());
        request.setPage(mPageNo+"");/*页码*/

        //请求日期
        if (!TextUtils.isEmpty(mStartDate)){
            request.setStartDate(mStartDate);
        }
        if (!TextUtils.isEmpty(mEndDate)){
            request.setEndDate(mEndDate);
        }
        if (!TextUtils.isEmpty(mAreaCode)){
            request.setAreaCode(mAreaCode);
        }
        request.setTimeType(mTimeType + "");
        WinProtocol222 winProtocol222 = new WinProtocol222(getActivity(), request);

        winProtocol222.setCallback(mCallback);
        winProtocol222.sendRequest(false);

        // The dialog is shown after sendRequest and is dismissed by the callback whatever the
        // outcome.
        showProgress(R.string.get_sr_date);
    }

    /**
     * 重新设置筛选条件
     * @param startDate
     * @param endDate
     * @param areaCode
     * @param timeType
     */
    public void resetDate(String startDate, String endDate, String areaCode, int timeType){
        // Resets paging and clears the list, adapter and chart before querying, so the callback
        // appends page one to an empty list instead of to rows from the old filters.
        mPageNo = 1;
        mList.clear();
        mAdapter.clear();
        mLineChart.clear();

        mStartDate = startDate;
        mEndDate = endDate;
        mAreaCode = areaCode;
        mTimeType = timeType;
        getDataBy222();
    }

    /**
     * Rebuilds the chart from all rows in mList after every page that brings rows, so the chart
     * always matches the list below it.
     */
    private void initLineChartData(){
        //清除之前数据
        mLineChart.clear();

        SrLineChart srChart = new SrLineChart();
        srChart.setType(mCurrentPage);

        ArrayList<InstallOrder> ioList = new ArrayList<>();

        String leftName = "";
        String centerName = "";
        String rightName = "";

        srChart.setInstallList(mList);

        if (mCurrentPage == 0){
            leftName = getString(R.string.sr_num);
            // The right axis is needed only on tab 1, where the order count line is plotted
            // against it.
            mLineChart.getAxisRight().setEnabled(false);
            mLineChart.setDesc(leftName, centerName, rightName);
        }else if (mCurrentPage == 1){
            mLineChart.getAxisRight().setEnabled(true);
            leftName = getString(R.string.sales_amount);
            rightName = getString(R.string.sales_order_count);

            mLineChart.setDesc(leftName, centerName, rightName);
        }

        ioList.clear();
        // The chart gets its own copy of the rows, so later changes to mList do not alter the list
        // passed to setChartData.
        ioList.addAll(mList);
        BrandChartManager.getInstance().initLineChart(getActivity(), mLineChart, srChart, true);

        SrLineMarkerView mv = new SrLineMarkerView(getActivity(), mCurrentPage);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);

        //最后设置数据
        setChartData(ioList);
    }

    /**
     * 设置图表数据
     * @param list 销售明细列表
     */
    private void setChartData(List<InstallOrder> list){
        // Each row becomes one point per series with x equal to its list index, so three rows give
        // x 0, 1 and 2 and a point maps straight back to mList; a value that Float.parseFloat
        // cannot read throws, and the callback's catch logs it.
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> orders = new ArrayList<>();
        //设置数据
        for (int i = 0; i < list.size(); i++) {
            InstallOrder object = list.get(i);
            values.add(new Entry(i, Float.parseFloat(object.getInstallNum()), object));
            orders.add(new Entry(i, Float.parseFloat(object.getOrderMoney()), object));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        //值
        switch (mCurrentPage){
            case 0:
                dataSets.add(getLineDataSet(values, R.color.C5, R.drawable.bg_sales_fade_green, "", true));
                break;
            case 1:
                dataSets.add(getLineDataSet(orders, R.color.C3, R.drawable.bg_sales_fade_red, "", true));
                dataSets.add(getLineDataSet(values, R.color.C0, R.drawable.bg_sales_fade_blue, "", false));
            default:
                break;
        }

        //最终集合
        LineData data = new LineData(dataSets);
        mLineChart.setData(data);
        // Max and min visible ranges are both 6, so the window is always six x units wide and more
        // rows are reached by scrolling; onChartTranslate relies on this width of 6.
        mLineChart.setVisibleXRangeMaximum(6);//设置最多显示的点数
        mLineChart.setVisibleXRangeMinimum(6);
    }

    /**
     * Builds one styled series: colour, fill drawable and the y axis it is scaled against, with
     * value labels and circles turned off.
     */
    private LineDataSet getLineDataSet(List<Entry> values, int lineColor, int fillRes, String title, boolean isLeft){
        LineDataSet set; //线
        set = new LineDataSet(values, title);
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setColor(getResources().getColor(lineColor));
        set.setCircleColor(getResources().getColor(lineColor));
        set.setLineWidth(1f);
        set.setCircleRadius(2f);
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setValueTextSize(9f);
        set.setDrawFilled(true);
        set.setFormLineWidth(1f);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set.setFormSize(15.f);

        // Toggles the curve mode from whatever the new set holds; a new LineDataSet starts linear,
        // so this yields smoothed cubic lines.
        set.setMode(set.getMode() == LineDataSet.Mode.CUBIC_BEZIER ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER);
        //设置阴影
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getActivity(), fillRes);
            // Gradient fill drawables need API 18 or later; older devices fall back to a solid
            // black fill.
            set.setFillDrawable(drawable);
        }
        else {
            set.setFillColor(Color.BLACK);
        }

        if (isLeft){
            set.setAxisDependency(YAxis.AxisDependency.LEFT);//设置线条在左边
        }else {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);//设置线条在右边
        }

        set.setDrawValues(false);
        return set;
    }

    /**
     * Dismisses any earlier dialog first, so repeated requests never stack dialogs.
     */
    private void showProgress(int msg) {
        hideProgress();
        mProgressDialog = new WinCrmProgressDialog(getActivity());
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    /**
     * The result may arrive off the main thread, so all handling is posted to the UI handler;
     * isAdded guards against touching views after the fragment has left its activity.
     */
    private WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, final Response response, String message) {
            UtilsThread.getUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    // Cleared before any branch, so a failed or unparsable page still allows
                    // another load-more attempt.
                    mIsLoading = false;

                    hideProgress();
                    if (RetailSrFragment.this.isAdded()){
                        if (response.mError == 0) {
                            try {
                                M222Response res = new M222Response(new JSONObject(response.mContent));
                                // A page with no rows leaves the list and chart unchanged, though
                                // the total check below still runs.
                                if (res.getIntallOrderList() != null && res.getIntallOrderList().size() > 0){
                                    mList.addAll(res.getIntallOrderList());
                                    mAdapter.setDataSource(mList);
                                    initLineChartData();
                                }

                                // Compares rows held with the server total, for example 20 held of
                                // 45 keeps load-more on and moves to the next page, while 45 of 45
                                // turns it off; mPageNo advances only here, after a successful
                                // parse.
                                if (mList.size() < Integer.parseInt(res.getTotal())){
                                    mListView.setPullLoadEnable(true);
                                    mPageNo++;
                                }else {
                                    mListView.setPullLoadEnable(false);
                                }
                            } catch (Exception ex) {
                                WinLog.e(ex);
                            }
                        } else {
                            // Server errors are shown as a toast from the error code; the page
                            // number and list stay unchanged.
                            WinToast.show(WinBase.getApplication(),ErrorInfoConstants.getErrMsg(response.mError));
                        }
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
            // Load-more is ignored before the first rows arrive and while a request is pending.
            if (!UtilsCollections.isEmpty(mList) && !mIsLoading){
                getDataBy222();
                mIsLoading = true;
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismisses the dialog so it does not outlive the fragment's activity.
        hideProgress();
    }

    /**
     * Picks the target by the shape of the row's date: three dash-separated parts mean a single
     * day and open the detail screen, and two parts mean a month and open the filter screen for
     * that whole month.
     */
    @Override
    public void clickItem(int position) {
        String date = "";
        if (mList != null && mList.size() > 0){
            date = mList.get(position).getDate();
        }

        String [] temp = date.split("-");
        if (temp.length == 3){//日期
            Intent intent = new Intent(getActivity(), RetailSrInstallOrderActivity.class);

            if (mCurrentPage == 0){
                // The detail screen gets type 1 for install rows and 6 for deal rows, together
                // with the row and the current filters.
                intent.putExtra("sr_type", 1);
                intent.putExtra("sr_install_order", mList.get(position));
            }else if (mCurrentPage == 1){
                intent.putExtra("sr_type", 6);
                intent.putExtra("sr_install_order", mList.get(position));
            }

            //开始日期
            intent.putExtra("filter_start_date", mStartDate);
            //截止日期
            intent.putExtra("filter_end_date", mEndDate);
            //区域
            intent.putExtra("filter_area_code", mAreaCode);

            NaviEngine.doJumpForward(getActivity(), intent);
        }else if (temp.length == 2){//月份

            Intent intent = new Intent(getActivity(), RetailSrFilterActivity.class);

            String yearAndMonth = mList.get(position).getDate();
            // The month becomes a range from day 01 to its last day, which UtilsDate works out
            // from the year and month; the month is parsed to an int first, so "05" is passed as
            // "5".
            String startFilterDate = yearAndMonth+"-01";
            String ennFilterDate = yearAndMonth+"-"+UtilsDate.getDaysOfMonth(temp[0], Integer.parseInt(temp[1])+"");

            //开始日期
            intent.putExtra("filter_start_date", startFilterDate);
            //截止日期
            intent.putExtra("filter_end_date", ennFilterDate);
            //区域
            intent.putExtra("filter_area_code", mAreaCode);
            intent.putExtra("sr_type", mCurrentPage);

            NaviEngine.doJumpForward(getActivity(), intent);
        }

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        //当图表的X轴缩放不大于1时，交给父view处理；否则，拦截事件，让折线图滚动
        if (mLineChart.getScaleX() <= 1.0f) {
            mLineChart.requestDisallowInterceptTouchEvent(false);
        } else {
            mLineChart.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    //拖动滚动时，判断折线图是否已到尽头，已到尽头之后，交给父view处理
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

        // Builds the six-point window from its leading edge in the drag direction, then hands the
        // gesture to the parent once the window reaches index 0 or the end of the list; for
        // example, with 10 rows and a lowest visible x of 4, lastX is 10, which is not below 10,
        // so the parent may intercept.
        float lastX = 0;
        float startX = 0;
        if (dX > 0) {
            lastX = mLineChart.getHighestVisibleX();
            startX = lastX - 6;

        } else {
            startX = mLineChart.getLowestVisibleX();
            lastX = startX + 6;
        }

        if (lastX >= mList.size() || startX <= 0){
            mLineChart.requestDisallowInterceptTouchEvent(false);
        }else {
            mLineChart.requestDisallowInterceptTouchEvent(true);
        }
    }
}
