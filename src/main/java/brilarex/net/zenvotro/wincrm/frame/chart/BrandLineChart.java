/*
 * Line chart with the same description overlay as the bar variant: init builds the shared XyDesc
 * and its renderer, and onDraw draws the texts after the lines. setXYDesc stores the texts,
 * enables drawing and widens the top and bottom offsets.
 */
package brilarex.net.zenvotro.wincrm.frame.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;

public class BrandLineChart extends LineChart {

	/**
	 * Set in init, which the superclass constructor calls, so it must stay without an initializer
	 * or it would be cleared after construction.
	 */
	protected XyDesc mXyDesc;
	protected XyDescRenderer mXyDescRenderer;

	public BrandLineChart(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BrandLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrandLineChart(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		mXyDesc = new XyDesc();
		mXyDescRenderer = new XyDescRenderer(mViewPortHandler, mXyDesc);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mXyDescRenderer.renderLegend(canvas);
	}

	public XyDesc getXYDesc() {
		return mXyDesc;
	}

	public XyDescRenderer getXyDescRenderer() {
		return mXyDescRenderer;
	}

	public void setDescEnable(boolean enable) {
		mXyDesc.setEnabled(enable);
	}

	public void setDesc(String yDesc, String rDecs, String tDesc) {
		setXYDesc("", yDesc, rDecs, tDesc, 10);
	}

	public void setXYDesc(String xDesc, String yDesc, String rDesc,
			String tDesc, float textSize) {
		setXYDesc(xDesc, yDesc, rDesc, tDesc, textSize, Color.BLACK);
	}

	public void setXYDesc(String xDesc, String yDesc, String rDesc,
			String tDesc, float textSize, int textColor) {
		mXyDesc.setDescX(xDesc);
		mXyDesc.setDescY(yDesc);
		mXyDesc.setDescR(rDesc);
		mXyDesc.setDescT(tDesc);
		mXyDesc.setTextSize(textSize);
		mXyDesc.setTextColor(textColor);
		mXyDesc.setEnabled(true);

		if (mLegend.isEnabled()) {
			if (mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_CENTER
					|| mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT
					|| mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_RIGHT) {
				// Applies only when the legend is enabled and placed above the chart; the padding
				// is six form sizes.
				mXyDesc.setPaddingY(6 * mLegend.getFormSize());
			}
		}

		// Adds the text size plus 12 on both edges, e.g. 22 for the default size 10 from setDesc.
		setExtraBottomOffset(textSize + 12);
		setExtraTopOffset(textSize + 12);
	}

}
