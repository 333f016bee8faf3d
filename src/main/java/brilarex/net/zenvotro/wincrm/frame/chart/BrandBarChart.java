/*
 * Bar chart that paints extra description texts over the chart after its normal drawing pass. init
 * creates an XyDesc holding the texts and style, plus an XyDescRenderer that shares the chart's
 * viewport handler. setXyDesc fills the XyDesc, enables it and reserves extra top and bottom space
 * for the texts.
 */
package brilarex.net.zenvotro.wincrm.frame.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;

public class BrandBarChart extends BarChart {
	
	/**
	 * Has no initializer because init runs inside the superclass constructor; an initializer here
	 * would run afterwards and reset the field.
	 */
	protected XyDesc mXyDesc;
	protected XyDescRenderer mXyDescRenderer;

	public BrandBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BrandBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BrandBarChart(Context context) {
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
	
	public XyDesc getXyDesc() {
		return mXyDesc;
	}
	
	public XyDescRenderer getXyDescRenderer() {
		return mXyDescRenderer;
	}

	public void setDescEnable(boolean enable) {
    	mXyDesc.setEnabled(enable);
	}
	
	public void setDesc(String ydesc, String rdecs, String tdesc) {
		setXyDesc("", ydesc, rdecs, tdesc, 10);
	}
	
	public void setXyDesc(String xdesc, String ydesc, String rdesc, String tdesc, float textSize) {
		setXyDesc(xdesc, ydesc, rdesc, tdesc, textSize, Color.BLACK);
	}
	
	public void setXyDesc(String xyesc, String ydesc, String ryesc, String tyesc, float textSize, int textColor) {
		mXyDesc.setDescX(xyesc);
		mXyDesc.setDescY(ydesc);
		mXyDesc.setDescR(ryesc);
		mXyDesc.setDescT(tyesc);
		mXyDesc.setTextSize(textSize);
		mXyDesc.setTextColor(textColor);
		mXyDesc.setEnabled(true);
		
		if (mLegend.isEnabled()) {
	    	if (mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_CENTER ||
	    		mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT ||
	    		mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_RIGHT ) {
	    		// With the legend above the chart, the texts are shifted by six legend form sizes,
	    		// e.g. form size 8 gives 48; otherwise any earlier padding is kept.
	    		mXyDesc.setPaddingY(6 * mLegend.getFormSize());
	    	}
    	}
		
		// Leaves room for the texts, e.g. size 10 adds 22 to both the top and bottom offsets.
		setExtraBottomOffset(textSize + 12);
		setExtraTopOffset(textSize + 12);
	}
}
