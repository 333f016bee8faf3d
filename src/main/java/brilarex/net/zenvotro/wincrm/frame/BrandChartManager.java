/*
 * Shared setup for sales charts built with MPAndroidChart. One lazily created instance applies a
 * fixed look to line and bar charts: a bottom x-axis, zero-based y-axes, C12 label colour and a
 * legend above the chart on the left. The line chart takes its x-labels from the IChart format
 * string and is left untouched when the chart has no data. The bar chart takes its x-axis
 * formatter from the caller. Neither method sets data or redraws the chart.
 */
package brilarex.net.zenvotro.wincrm.frame;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.format.SalerXaxisValueFormatter;
import brilarex.net.zenvotro.wincrm.frame.impl.IChart;

public class BrandChartManager {

    public static final float MAX_XAXIS_VISIBLE_RANGE = 6f;

    private static BrandChartManager sBrandChart = null;

    private BrandChartManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public synchronized static BrandChartManager getInstance() {
        if (null == sBrandChart) {
            sBrandChart = new BrandChartManager();
        }
        return sBrandChart;
    }

    public void initLineChart(Context context, LineChart salesChart, IChart ichart, boolean legendEnable) {
        // With zero data points the chart keeps whatever settings it already had.
        if (ichart.getDataSize() == 0) {
            return;
        }
        initLineChartLocal(context, salesChart, ichart, legendEnable);
    }

    private void initLineChartLocal(Context context, LineChart salesChart, IChart ichart, boolean legendEnable) {
        // Resets any earlier zoom or pan so a reused chart starts from the full view.
        salesChart.fitScreen();
        salesChart.setDrawGridBackground(false);
        salesChart.getDescription().setEnabled(false);
        salesChart.setTouchEnabled(true);
        salesChart.setDragEnabled(true);
        // Touch and drag stay on while scaling and pinch zoom are off, so the user can pan but not
        // change the zoom.
        salesChart.setScaleEnabled(false);
        salesChart.setPinchZoom(false);

        XAxis xaxis = salesChart.getXAxis();
        // Dash length 1, gap 5 and phase 0 give a dotted grid.
        xaxis.enableGridDashedLine(1f, 5f, 0f);
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With granularity 1 and a minimum of 0, labels fall only on whole x values 0, 1, 2 and so
        // on, which the formatter turns into text using the chart's format string.
        xaxis.setGranularity(1f);
        xaxis.setAxisMinimum(0f);
        SalerXaxisValueFormatter sx = new SalerXaxisValueFormatter(context, ichart.getAxisFormatStringToX());
        xaxis.setValueFormatter(sx);
        xaxis.setTextColor(context.getResources().getColor(R.color.C12));

        YAxis leftAxis = salesChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(1f, 5f, 0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(context.getResources().getColor(R.color.C12));

        YAxis rightAxis = salesChart.getAxisRight();
        rightAxis.enableGridDashedLine(1f, 5f, 0f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setTextColor(context.getResources().getColor(R.color.C12));

        // A duration of 0 draws the line at once, with no visible animation.
        salesChart.animateX(0);
        Legend legend = salesChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setEnabled(legendEnable);
        // The later EMPTY form replaces the CIRCLE set two lines above, so legend entries show no
        // colour shape; legendEnable decides whether the legend is shown at all.
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
    }

    /**
     * Unlike initLineChart there is no empty-data check, and the x-axis formatter is supplied by
     * the caller.
     */
    public void initBarChart(Context context, BarChart barChat, IChart chart, IAxisValueFormatter xaxisFormatter) {
        barChat.setDrawBarShadow(false);
        barChat.setDrawValueAboveBar(true);
        barChat.getDescription().setEnabled(false);
        barChat.setTouchEnabled(true);
        barChat.setDragEnabled(false);
        barChat.setScaleEnabled(false);
        barChat.setPinchZoom(false);
        barChat.setDrawGridBackground(false);
        // Value labels above the bars are drawn only while fewer than 60 entries are visible.
        barChat.setMaxVisibleValueCount(60);

        XAxis xaxis = barChat.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setDrawGridLines(false);
        xaxis.setGranularity(1f);
        xaxis.setValueFormatter(xaxisFormatter);
        xaxis.setTextColor(context.getResources().getColor(R.color.C12));

        YAxis leftAxis = barChat.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        // Granularity 1 keeps the left axis to whole-number steps, which suits counts such as
        // sales volume.
        leftAxis.setGranularity(1f);
        // Dash and gap of 10 each give a longer dashed grid than the line chart's dotted one.
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(context.getResources().getColor(R.color.C12));

        YAxis rightAxis = barChat.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1f);
        rightAxis.setTextColor(context.getResources().getColor(R.color.C12));

        Legend legend = barChat.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        // EMPTY overrides the CIRCLE form above, as in the line chart, and this legend is always
        // enabled.
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
    }
}
