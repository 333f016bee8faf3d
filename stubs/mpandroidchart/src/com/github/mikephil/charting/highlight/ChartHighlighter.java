// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the entry under a touch on a line or bar chart. The touch's x is turned into an x value,
 * each data set gives its entry nearest that value (kept, in data set order, in the highlight
 * buffer), and the one nearest the touch in pixels, within 500dp, is the highlight.
 */
public class ChartHighlighter {

    protected final BarLineChartBase<?> mChart;
    private final List<Highlight> mHighlightBuffer = new ArrayList<>();

    public ChartHighlighter(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    public Highlight getHighlight(float x, float y) {
        mHighlightBuffer.clear();
        ChartData<?> data = mChart.getData();
        if (data == null) {
            return null;
        }
        float xValue = mChart.getValueX(x);
        Highlight closest = null;
        float best = Utils.convertDpToPixel(500f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) {
                continue;
            }
            float px = mChart.getPixelX(e.getX());
            float py = mChart.getPixelY(e.getY(), set.getAxisDependency());
            Highlight h = new Highlight(e.getX(), py, i);
            mHighlightBuffer.add(h);
            float distance = getDistance(x, y, px, py);
            if (distance < best) {
                best = distance;
                closest = h;
            }
        }
        return closest;
    }

    /**
     * Straight-line distance; a bar chart measures along x only.
     */
    protected float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * The nearest entry of every data set at the last touch.
     */
    public List<Highlight> getHighlightBuffer() {
        return mHighlightBuffer;
    }
}
