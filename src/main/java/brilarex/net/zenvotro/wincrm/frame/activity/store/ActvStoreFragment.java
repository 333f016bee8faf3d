/*
 * Shows one activity-type tab of active stores as a paged list, with a line chart of each item's
 * count in the list header. A protocol 220 request object is built once in onCreate and reused for
 * every request, with the order type taken from the fragment argument. Results come back through
 * ProtocolResult, which hides the progress dialog and calls getInfoSucc. That method appends the
 * page to mItems, the one list that both the adapter and the chart are built from. Load-more
 * requests and the chart's touch handover to parent views both depend on mItems.size().
 */
package brilarex.net.zenvotro.wincrm.frame.activity.store;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.BrandChartManager;
import brilarex.net.zenvotro.wincrm.frame.adapter.ActvStoreAdapter;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;
import brilarex.net.zenvotro.wincrm.frame.layout.StoreLineMarkerView;
import brilarex.net.zenvotro.wincrm.frame.model.StoreChart;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol220;

public class ActvStoreFragment extends Fragment implements OnChartGestureListener {

    public static final int ACTV_TYPE_ONCE = 0;

    public static final int ACTV_TYPE_TWICE = 1;

    public static final int ACTV_TYPE_THRICE = 2;

    public static final int ACTV_TYPE_MORETHAN_THRICE = 3;

    private static final String ARG_ACTV_TYPE = "param1";

    private static final String ARG_PARAM2 = "param2";

    private String mActvTypeArg;

    private String mParam2;

    private View mView;

    private ActvStoreAdapter mAdapter;

    private int mActvType = ACTV_TYPE_ONCE;

    private BrandLineChart mLineChart;

    private XListView4Chat mStoreList;

    private WinCrmProgressDialog mProgressDialog;

    private WinProtocol220 mProtocol220;

    private ActvStoreFragment mFragment;

    private List<WinProtocol220.OrderItem> mItems = new ArrayList<WinProtocol220.OrderItem>();

    private float mCurrentHighestX;

    private boolean mIsLoading = false;

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }

    /**
     * The type string is parsed with Integer.valueOf in onCreate, so anything that is not a
     * decimal integer string crashes the fragment when it is created; param2 is stored but never
     * read.
     */
    public static ActvStoreFragment newInstance(String actvType, String param2) {
        ActvStoreFragment fragment = new ActvStoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTV_TYPE, actvType);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mActvTypeArg = getArguments().getString(ARG_ACTV_TYPE);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The actv type argument must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException otherwise. The list activity always passes the page position,
            // so it lies in 0..3.
            mActvType = Integer.valueOf(mActvTypeArg);
        }

        // Needs a logged-in user, because the user id is read here. The protocol object and its
        // callback live as long as the fragment, so the order type and any later area code stay
        // set across requests.
        mProtocol220 = new WinProtocol220(getActivity(), WinUserManagerHelper.getUserManager(getActivity())
                .getUserInfo().getId());
        mProtocol220.setOrderType(mActvType+"");
        mProtocol220.setCallback(new ProtocolResult(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is inflated only once and kept, so when the fragment's view is destroyed and
        // recreated it gets back the same list, chart and adapter, and their data is kept.
        if (null == mView) {
            mView = inflater.inflate(R.layout.frg_actv_store_layout, container, false);
            initView(mView);
        }

        // Only the first page is loaded here, and only while nothing has been loaded yet, so
        // coming back to a tab that already has data does not fetch it again.
        if (UtilsCollections.isEmpty(mItems)) {
            fetchData(0);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View view) {
        // The chart sits in a header inflated with no parent and added to the list, so it scrolls
        // with the stores.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_store_header, null);
        mLineChart = (BrandLineChart) header.findViewById(R.id.actv_store_line_chart);
        mLineChart.setNoDataText("");
        mLineChart.setOnChartGestureListener(this);
        mStoreList = (XListView4Chat) view.findViewById(R.id.actv_store_list);
        mStoreList.addHeaderView(header);
        mAdapter = new ActvStoreAdapter(getActivity());
        // The adapter is given mItems itself, so later appends to mItems are what the list shows.
        mAdapter.setDataSource(mItems);
        mStoreList.setAdapter(mAdapter);

        // Pull-to-refresh is off, so mListViewListener.onRefresh is not reached through a pull;
        // only load-more at the bottom starts further requests.
        mStoreList.setPullRefreshEnable(false);
        mStoreList.setPullLoadEnable(true);
        mStoreList.setXListViewListener(mListViewListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideProgress();
    }

    /**
     * Called by the list activity after a region filter is chosen; it stores the area code on the
     * shared protocol so that every later page request uses it.
     */
    public void resetDate(String areaCode) {
        mAdapter.clear();
        mProtocol220.setAreaCode(areaCode);
        fetchData(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, when mAdapter is still null; the check skips that case
        // and fetches only for a visible, empty tab.
        if (isVisibleToUser && null != mAdapter) {
            if (mAdapter.getCount() == 0) {
                fetchData(0);
            }
        }
    }

    private void showProgress(int resId) {
        // Any open dialog is dismissed first, so at most one dialog is referenced and a later
        // hideProgress can close it.
        hideProgress();
        mProgressDialog = new WinCrmProgressDialog(getActivity());
        mProgressDialog.setMessage(resId);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The reference is cleared even when the dialog is no longer showing, so the next
        // showProgress starts from nothing.
        mProgressDialog = null;
    }

    private void fetchData(int page) {
        showProgress(R.string.get_actv_store_date);
        // Page 0 resets the protocol's page index and sends a fresh request. Any other value only
        // asks the protocol for its next page, so the exact number passed is not used.
        if (page == 0) {
            mProtocol220.setCurrentPageIndex(0);
            mProtocol220.sendRequest(true);
        } else {
            mProtocol220.fetchNextPage();
        }
    }


    private void initLineChartData() {
        // The chart is cleared and rebuilt from all of mItems after each page, not just the new
        // items.
        mLineChart.clear();
        StoreChart chart = new StoreChart();
        chart.setOrderItemList(mItems);
        mLineChart.getAxisRight().setEnabled(false);
        String deuDesc = getString(R.string.sr_num);
        mLineChart.setDesc(deuDesc, "", "");
        BrandChartManager.getInstance().initLineChart(getActivity(), mLineChart, chart, true);
        setChartData();
    }

    private void setChartData() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            WinProtocol220.OrderItem item = mItems.get(i);
            // The x value is the item's index in mItems, so x runs from 0 to size-1 with no gaps.
            // The item is attached to the entry for the marker view.
            entries.add(new Entry(i, item.num, item));
        }
        ArrayList<ILineDataSet> setsA = new ArrayList<ILineDataSet>();
        setsA.add(getLineDataSet(entries, R.color.C5, R.drawable.bg_sales_fade_green, ""));
        StoreLineMarkerView mv = new StoreLineMarkerView(getActivity());
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
        LineData data = new LineData(setsA);
        mLineChart.setData(data);
        // Setting both the maximum and the minimum to 6 fixes the window at 6 x-units;
        // onChartTranslate uses the same width.
        mLineChart.setVisibleXRangeMaximum(6);
        mLineChart.setVisibleXRangeMinimum(6);
    }

    private LineDataSet getLineDataSet(List<Entry> values, int color, int drawableColor, String lable) {
        LineDataSet set1 = new LineDataSet(values, lable);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(getResources().getColor(color));
        set1.setCircleColor(getResources().getColor(color));
        set1.setLineWidth(1f);
        set1.setCircleRadius(2f);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setFormSize(15f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // Below API 18 a solid black fill is used instead of the gradient drawable.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), drawableColor);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        set1.setDrawValues(false);
        int firstPosition = mStoreList.getFirstVisiblePosition();
        int count = mAdapter.getCount();
        mCurrentHighestX = count - firstPosition;
        return set1;
    }

    private void updateData(int page) {
        // The callback can arrive after the fragment is detached. Without this check, the
        // getString and getResources calls in the chart code would fail.
        if (!isAdded()) {
            return;
        }
        mItems.addAll(mProtocol220.getPageResult(page));
        mAdapter.setDataSource(mItems);
        initLineChartData();
    }

    private void getInfoSucc() {
        // The page just returned is taken from the protocol's own current index, not from the
        // number passed to fetchData.
        int sPage = mProtocol220.getCurrentPageIndex();
        if (mProtocol220.getPageResult(sPage) != null
                && mProtocol220.getPageResult(sPage).size() > 0) {
            updateData(sPage);
        }

        // Example: total 45 with 20 loaded means more remain, so mPage is advanced and load-more
        // stays on. With 45 of 45 loaded, load-more is turned off. onLoadMore passes mPage to
        // fetchData, and any non-zero value takes the next-page branch.
        if (mItems.size() < mProtocol220.getTotalNum()) {
            mProtocol220.mPage++;
            mStoreList.setPullLoadEnable(true);
        } else {
            mStoreList.setPullLoadEnable(false);
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // At scale 1 or less the chart lets its parents intercept the touch, so the list and pager
        // can scroll. When zoomed in, the chart keeps the gesture for panning.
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

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // A 6-unit window is built from the leading visible edge for the drag direction. Example:
        // with 10 items, dragging with dX > 0 and the highest visible x at 5 gives a lowest of -1,
        // which is at or below 0, so the parent may take the swipe. With the window inside the
        // data, the chart keeps the drag.
        float highestX, lowestX;
        if (dX > 0) {
            highestX = mLineChart.getHighestVisibleX();
            lowestX =  highestX - 6;
        } else {
            lowestX = mLineChart.getLowestVisibleX();
            highestX = lowestX + 6;
        }
        if (highestX >= mItems.size() || lowestX <= 0) {
            mLineChart.requestDisallowInterceptTouchEvent(false);
        } else {
            mLineChart.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Holds the fragment only weakly, so a request still running does not keep a closed fragment
     * in memory. If the fragment is gone, the result is dropped.
     */
    static class ProtocolResult implements WinProtocolBase.onResultCallback {

        private final WeakReference<ActvStoreFragment> mWrfP;

        public ProtocolResult(ActvStoreFragment fragment) {
            mWrfP = new WeakReference<ActvStoreFragment>(fragment);
        }

        @Override
        public void onProtocolResult(final int type, final Response response,
                                     String message) {
            new ForeTask() {

                @Override
                public void onFore() {
                    ActvStoreFragment fragment = mWrfP.get();
                    if (fragment != null) {
                        // The loading flag is cleared on success and on error, so a failed page
                        // does not block later load-more attempts.
                        fragment.mIsLoading = false;
                        fragment.hideProgress();
                        if (response.mError == 0) {
                            fragment.getInfoSucc();
                        } else {
                            WinToast.show(WinBase.getApplication(),
                                    ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                }
            }.start();
        }
    }

    private XListView4Chat.IXListViewListener mListViewListener = new XListView4Chat.IXListViewListener() {

        @Override
        public void onRefresh() {
            mAdapter.clear();
            fetchData(0);
        }

        @Override
        public void onLoadMore() {
            // The flag lets only one next-page request run at a time, even if load-more fires
            // repeatedly while scrolling; ProtocolResult clears it.
            if (!mIsLoading) {
                fetchData(mProtocol220.mPage);
                mIsLoading = true;
            }
        }
    };
}
