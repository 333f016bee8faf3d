/*
 * Shows a distribution dashboard for the signed-in user. On resume it sends a WinProtocol210
 * request for the user's id, and a result without error posts updateViews to the UI handler.
 * updateViews fills the total and rate texts, up to three value/name rows and a pie chart built
 * from one service's items, with the first slice selected. Tapping a slice swaps the chart's
 * centre text to that slice's value. onCreate must set up the views, the user and the chart before
 * onResume sends the request, because the request needs the user and updateViews needs the views.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.dist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsThread;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol210;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

/**
 * The activity registers itself both as the protocol's result callback (getDistServiceInfo) and as
 * the chart's selection listener (initPieChart).
 */
public class DistDashBoardActivity extends ResourceDownloaderBaseActivity implements WinProtocolBase.onResultCallback,OnChartValueSelectedListener{
    private PieChart mPieChart;
    private TextView mTvTotal;
    private TextView mTvRage;
    private TextView mTvServiceName;
    private TextView mTvOne;
    private TextView mTvOne1;
    private TextView mTvTwo;
    private TextView mTvTwo1;
    private TextView mTvThree;
    private TextView mTvThree1;
    /**
     * Stays null until the first request is sent. Its getResult() both feeds updateViews and tells
     * onResume whether data is already loaded.
     */
    private WinProtocol210 mProtocol210;
    /**
     * Stays null when no user manager is available, and getDistServiceInfo then sends nothing.
     */
    private IWinUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailbrand_dist_dashboard_layout);
        // initView must run first, because initPieChart dereferences mPieChart.
        initView();
        initDate();
        initPieChart();
    }

    private void initDate() {
        IWinUserManager manager = WinUserManagerHelper.getUserManager(mActivity);
        if (manager != null) {
            mUserInfo = manager.getUserInfo();
        }
    }

    private void initView() {
        mTvTotal = (TextView) findViewById(R.id.tv_dist_num);
        mTvRage = (TextView) findViewById(R.id.tv_dist_rate);
        mTvServiceName = (TextView) findViewById(R.id.tv_ss_name);
        mPieChart = (PieChart) findViewById(R.id.dist_pie_chart);
        mTvOne = (TextView) findViewById(R.id.tv_one);
        mTvOne1 = (TextView) findViewById(R.id.tv_one1);
        mTvTwo = (TextView) findViewById(R.id.tv_two);
        mTvTwo1 = (TextView) findViewById(R.id.tv_two1);
        mTvThree = (TextView) findViewById(R.id.tv_three);
        mTvThree1 = (TextView) findViewById(R.id.tv_three1);
    }

    private void initPieChart() {
        //饼图整体
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawCenterText(true);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // The large hole leaves room inside the ring for the two-line text built by getCenterText.
        mPieChart.setHoleRadius(80f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        // Slice labels are not drawn, and the entries are created with empty labels; names appear
        // in the three text rows instead.
        mPieChart.setDrawEntryLabels(false);
        // An empty text keeps the chart blank until data arrives.
        mPieChart.setNoDataText("");

        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setEnabled(false);

    }

    private void updateViews(){
        WinProtocol210.DistDashData data = mProtocol210.getResult();
        if(data!=null){
            String totalStr=data.total+getString(R.string.dist_num_unit);
            // Only the rate part is coloured: the span starts at length minus rate length. For
            // example, label "Rate" gives "Rate 45%" (length 8), so characters 5 to 8 ("45%") take
            // colour C16.
            SpannableString  tt = new SpannableString(getString(R.string.store_rate)+" "+data.rate);
            tt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C16)), tt.length()-data.rate.length(),
                    tt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvTotal.setText(totalStr);
            mTvRage.setText(tt);
            HashMap<String,List<WinProtocol210.DistServiceItem>> map=data.services;
            // Only the first key the map's iterator yields is shown. HashMap order is not
            // insertion order, so with several services the one chosen can differ from call to
            // call. An empty map leaves key null, the name view is cleared, and the lookup below
            // returns null, which is treated as an empty list.
            Iterator it=map.keySet().iterator();
            String key=null;
            if(it.hasNext()){
                key=(String)it.next();
            }
            mTvServiceName.setText(key);

            List<WinProtocol210.DistServiceItem> serviceItemList=data.services.get(key);
            ArrayList<PieEntry> entries = new ArrayList<>();
            int size=serviceItemList==null?0:serviceItemList.size();
            for(int i=0;i<size;i++){
                WinProtocol210.DistServiceItem item = serviceItemList.get(i);
                // The value is trimmed first, so trailing spaces are not mistaken for the unit.
                // For example, " 35.5% " becomes "35.5%", then "35.5", which parses to 35.5f.
                String value = item.value.trim();
                // value ends with a unit character (e.g. "%"), strip it before parsing
                float avlue=Float.valueOf(value.substring(0,value.length()-1));
                PieEntry entry = new PieEntry(avlue,"");
                entries.add(entry);
                // Only the first three items fill the text rows; any further items still become
                // slices. A row with no matching item keeps its earlier text.
                if(i==0){
                    mTvOne.setText(item.value);
                    mTvOne1.setText(item.name);
                }else if(i==1){
                    mTvTwo.setText(item.value);
                    mTvTwo1.setText(item.name);
                }else if(i==2){
                    mTvThree.setText(item.value);
                    mTvThree1.setText(item.name);
                }
            }

            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setDrawValues(false);

            // Slice i takes colour i from this list, in the same order as the text rows.
            List<Integer> colors = new ArrayList<Integer>();
            colors.add(getResources().getColor(R.color.C3));
            colors.add(getResources().getColor(R.color.red_feba4f));
            colors.add(getResources().getColor(R.color.red_fee9bc));
            dataSet.setColors(colors);

            PieData pieData = new PieData(dataSet);
            mPieChart.setData(pieData);
            // The chart animates over 1000 ms on the x axis and 500 ms on the y axis.
            mPieChart.animateXY(1000,500);

            // Selects the first slice of dataset 0 so that the centre text and the highlight match
            // on first display. getEntryForIndex(0) below needs at least one entry, so an empty
            // service list skips this step.
            if(dataSet.getEntryCount()>0){
                // The arguments are x = 0 (the first slice's index), y = 0 and data set 0.
                Highlight highlight = new Highlight(0,0,0);
                mPieChart.highlightValue(highlight);
                // The centre text shows the parsed float, not the raw string with its unit, so it
                // matches what onValueSelected shows later.
                mPieChart.setCenterText(getCenterText(dataSet.getEntryForIndex(0).getValue()));
            }
            mPieChart.setCenterTextSize(16f);
            mPieChart.invalidate();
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
        // The dialog is dismissed on every outcome, whether the request succeeds or fails.
        hideProgressDialog();
        if(response!=null && response.mError == 0){
            // updateViews touches views, so it runs through the UI handler whichever thread
            // delivers the result.
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            });

        }else{
            // A null response only dismisses the dialog; no message is shown.
            if(response!=null)
                WinToast.show(WinBase.getApplication(), ErrorInfoConstants.getErrMsg(response.mError));
        }
    }

    private SpannableString getCenterText(float value) {
        String desc = getString(R.string.dist_service_stat_lable);
        // The text is the label, "\r\n\n", then the formatted value followed by "%".
        SpannableString s = new SpannableString(desc+"\r\n\n"+StrUtils.formatMoney(value)+"%");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C11)), 0, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span starts at desc.length() + 2, just after "\r\n". With a 4-character label
        // it covers index 6 to the end: the second newline, the number and "%". The label itself
        // (0 to 4) takes colour C11.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C10)), desc.length() + 2, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        mPieChart.setDrawCenterText(true);

        // For a PieEntry, getY() is the value it was built with, the same number updateViews put
        // in the centre text.
        float value=e.getY();
        mPieChart.setCenterText(getCenterText(value));
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A request is sent only when there is no protocol yet or it has no result, so returning
        // to a loaded screen does not fetch again.
        if(mProtocol210==null){
            getDistServiceInfo();
        }else{
            if(mProtocol210.getResult() == null){
                getDistServiceInfo();
            }
        }
    }

    private void getDistServiceInfo() {
        if(mUserInfo!=null){
            // Each request creates a new protocol object and replaces the old one. The callback is
            // set before sendRequest so the result reaches onProtocolResult.
            mProtocol210 = new WinProtocol210(mActivity, mUserInfo.getId());
            mProtocol210.setCallback(this);
            showProgressDialog(R.string.get_dist_dashboard);
            mProtocol210.sendRequest(true);
        }
    }
}
