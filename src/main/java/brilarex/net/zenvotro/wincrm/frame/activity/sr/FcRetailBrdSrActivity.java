/*
 * Shows an after-sales summary: a bar chart built from one WinProtocol221 response, placed in the
 * header of a list of install orders from the same response. onCreate builds the views and the
 * empty list and adapter. onResume then sends the request with the current user's id, and the
 * callback fills both the chart and the list. A request goes out on the first resume, and on later
 * resumes only while the install list is empty. The title bar's right button opens
 * RetailSrServiceActivity.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol221;
import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.protocol.p2xx.modle.M221Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.BrandChartManager;
import brilarex.net.zenvotro.wincrm.frame.adapter.SrInstallOrderAdapter;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandBarChart;
import brilarex.net.zenvotro.wincrm.frame.format.SrXaxisValueFormatter;
import brilarex.net.zenvotro.wincrm.frame.layout.SrBarMarkerView;
import brilarex.net.zenvotro.wincrm.frame.model.SrBarChart;

/**
 * 售后业务概述页面
 *
 */
public class FcRetailBrdSrActivity extends ResourceDownloaderBaseActivity {
    private static final String TAG = FcRetailBrdSrActivity.class.getSimpleName();

    private XListView4Chat mListView;
    private BrandBarChart mBarChartView;
    private TextView mHeaderTitleTv;

    private List<InstallOrder> mInstallList;
    private SrInstallOrderAdapter mAdapter;

    /**
     * Holds the most recent request; null means none has been sent, which onResume uses to detect
     * the first resume.
     */
    private WinProtocol221 mWinProtocol221;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sr_layout);
        initView();
        initTitleBar();
        // initData must run in onCreate because onResume and the response callback use
        // mInstallList and mAdapter, which it creates.
        initData();
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mListView = (XListView4Chat) findViewById(R.id.list);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_barcharts, null);
        mBarChartView = (BrandBarChart) headerView.findViewById(R.id.chart);
        mBarChartView.setNoDataText("");
        mHeaderTitleTv = (TextView) headerView.findViewById(R.id.tv_title);
        mListView.addHeaderView(headerView);
        // Both pull gestures are off, so data is loaded only on resume.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
    }
    private void initTitleBar() {
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,RetailSrServiceActivity.class);
                // The jump starts from getParent(), the activity this one is embedded in, rather
                // than from this activity.
                NaviEngine.doJumpForward(getParent(), intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getResources().getString(R.string.sr_scan));
        mTitleBarView.setRightBackground(null);
        // The first resume always fetches; later resumes fetch again only if the install list is
        // still empty, such as when the last result brought no orders.
        if (mWinProtocol221 == null) {
            getSrTotal();
        } else {
            if (UtilsCollections.isEmpty(mInstallList)) {
                getSrTotal();
            }
        }

    }
    @Override
    protected void onResourceDownloadSuccess() {
        // After resources download, the scan button is shown again with its title.
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getResources().getString(R.string.sr_scan));
    }
    @Override
    public void updateCurrentView() {

    }
    private void initData() {
        mInstallList = new ArrayList<>();

        // The top-10 title stays hidden until a response carries install orders.
        mHeaderTitleTv.setVisibility(View.GONE);
        mHeaderTitleTv.setText(getResources().getString(R.string.sr_install_top10));
        mAdapter = new SrInstallOrderAdapter(this,mInstallList, 4);
        mListView.setAdapter(mAdapter);

    }

    /**
     * 初始化图表的值.
     */
    private void initBarChartData(M221Response m221Response) {
        // SrBarChart reads the response and supplies the left and right maxima used below to scale
        // the fourth bar.
        SrBarChart srBarChart = new SrBarChart();
        srBarChart.setData(m221Response);

        String srStr = mActivity.getString(R.string.sr_bar_sr);
        String storeStr = mActivity.getString(R.string.sr_bar_saler);
        mBarChartView.setDesc(srStr, "", storeStr);
        IAxisValueFormatter xaxisFormatter = new SrXaxisValueFormatter(mActivity);
        BrandChartManager.getInstance().initBarChart(mActivity, mBarChartView, srBarChart, xaxisFormatter);

        SrBarMarkerView mv = new SrBarMarkerView(mActivity, xaxisFormatter);
        mv.setChartView(mBarChartView);

        // 左侧的bar
        ArrayList<BarEntry> valuesLeft = new ArrayList<BarEntry>();
        // Three count bars sit at x 1 to 3; each count string must parse as a float, and the whole
        // response is stored as each entry's data.
        valuesLeft.add(new BarEntry(1, Float.parseFloat(m221Response.getSrCount()), m221Response));
        valuesLeft.add(new BarEntry(2, Float.parseFloat(m221Response.getOnceActiveSrCount()), m221Response));
        valuesLeft.add(new BarEntry(3, Float.parseFloat(m221Response.getActiveSrCount()), m221Response));

        BarDataSet setLeft = new BarDataSet(valuesLeft, "");
        setLeft.setColor(mActivity.getResources().getColor(R.color.bar_sr));
        setLeft.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 设置不显示图例
        setLeft.setLabel("");
        setLeft.setHighLightColor(mActivity.getResources().getColor(R.color.bar_sr));
        // Both data sets use the left axis, so the average-per-saler bar is rescaled by leftMax /
        // rightMax to draw in left-axis units. For example, leftMax 200 and rightMax 50 give a
        // rate of 4, so an average of 12.5 is drawn at 50.
        float rate = srBarChart.getLeftMax() / srBarChart.getRightMax();
        // 右侧的bar
        ArrayList<BarEntry> valuesRight = new ArrayList<BarEntry>();
        // The fourth bar sits at x 4 in its own set so that it gets its own color.
        valuesRight.add(new BarEntry(4, Float.parseFloat(m221Response.getAvgSaler()) * rate, m221Response));
        BarDataSet setRight = new BarDataSet(valuesRight, "");
        setRight.setColor(mActivity.getResources().getColor(R.color.bar_sr_day));
        setRight.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 设置不显示图例
        setRight.setLabel("");
        setRight.setHighLightColor(mActivity.getResources().getColor(R.color.bar_sr_day));
        // 添加到集合中
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(setLeft);
        dataSets.add(setRight);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // With a bar width of 0.5 and bars one unit apart at x 1 to 4, neighboring bars leave half
        // a unit of gap.
        data.setBarWidth(0.5f);
        data.setDrawValues(false);
        mBarChartView.setData(data);
        mBarChartView.postInvalidate();
        mBarChartView.setMarker(mv);
    }

    private void getSrTotal() {
        // The progress dialog stays up until the callback hides it, on success and on error alike.
        showProgressDialog();
        IWinUserInfo winUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // A new protocol object is built on each fetch, keyed by the signed-in user's id, and it
        // replaces the previous one.
        mWinProtocol221 = new WinProtocol221( mActivity, winUserInfo.getId());
        mWinProtocol221.setCallback(mCallback);
        mWinProtocol221.sendRequest(false);

    }
    private WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, final Response response, String message) {
            // Response handling is wrapped in a Runnable for UtilsTask.fore because it touches
            // views, the dialog and the adapter.
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    // mError 0 marks success; any other code is shown as a toast with the message
                    // that ErrorInfoConstants maps to it.
                    if (response.mError == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            if (jsonObject != null) {
                                // The list is cleared only after the content has parsed as JSON,
                                // so a parse failure leaves the previous data; clearing before
                                // refilling keeps orders from one response only.
                                mInstallList.clear();
                                M221Response m221Response = new M221Response(jsonObject);
                                // 更新图表
                                initBarChartData(m221Response);

                                // 更新安装工单数据
                                if (m221Response.getIntallOrderList() != null && m221Response.getIntallOrderList().size() > 0) {
                                    // When orders are present, the title is shown and the refilled
                                    // list goes to the adapter; with none, only the title is
                                    // hidden.
                                    mHeaderTitleTv.setVisibility(View.VISIBLE);
                                    mInstallList.addAll(m221Response.getIntallOrderList());
                                    mAdapter.setDataSource(mInstallList);
                                } else {
                                    mHeaderTitleTv.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the chart and list keep their
                            // previous content and no message is shown.
                            WinLog.e(e);
                        }

                    } else {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            });

        }
    };
}
