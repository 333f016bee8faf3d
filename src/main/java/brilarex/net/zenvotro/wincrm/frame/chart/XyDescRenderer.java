package brilarex.net.zenvotro.wincrm.frame.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.renderer.Renderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.WinCRMApp;

import brilarex.net.zenvotro.wincrm.R;

/**
 * Draws the y description at the left and the r and t descriptions right-aligned against the
 * screen width, not the chart's width.
 */
public class XyDescRenderer extends Renderer {
	
	private Context mContext = WinCRMApp.getApplication();

	protected XyDesc mDesc;

	/**
	 * paint for the text labels
	 */
	protected Paint mDescLabelPaint;
	
	private float mScreenWidth;
    private float mOrderStrWidth;
    private float mStoreStrWidth;
    private String mSalesOrder;
    private String mSalesStore;
	
	public XyDescRenderer(ViewPortHandler viewPortHandler, XyDesc xydesc) {
		super(viewPortHandler);
		mDesc = xydesc;
		
		mDescLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The paint is built from the text size that XyDesc holds when this constructor runs,
		// before any setXyDesc call.
		mDescLabelPaint.setTextSize(Utils.convertDpToPixel(xydesc.getTextSize()));
		mDescLabelPaint.setTextAlign(Paint.Align.LEFT);
		mDescLabelPaint.setColor(mContext.getResources().getColor(R.color.C12));
		mScreenWidth = UtilsScreen.getScreenWidth(mContext);
	}
	
	/**
	 * returns the Paint object used for drawing the text labels
	 *
	 * @return the label paint
	 */
	public Paint getLabelPaint() {
		return mDescLabelPaint;
	}

	/**
	 * draws the axis descriptions: the y description on the left,
	 * the r and t descriptions right-aligned to the screen width
	 */
	public void renderLegend(Canvas c) {

		// Returns at once while the description is disabled; texts not yet set are skipped below.
		if (!mDesc.isEnabled())
			return;

		Typeface tf = mDescLabelPaint.getTypeface();

		if (tf != null)
			mDescLabelPaint.setTypeface(tf);

		mSalesOrder = mDesc.getDescR();
		mSalesStore = mDesc.getDescT();
		// The widths are measured with the size in force before the line below, so the first draw
		// uses the constructor's size and later draws use the size set here.
		mOrderStrWidth = mSalesOrder == null ? 0 : mDescLabelPaint.measureText(mSalesOrder);
		mStoreStrWidth = mSalesStore == null ? 0 : mDescLabelPaint.measureText(mSalesStore);
		
		mDescLabelPaint.setTextSize(mDesc.getTextSize());
		float lineHeight = Utils.getLineHeight(mDescLabelPaint);
		
		// Baselines are 3, 2 and 3 line heights down, so t sits one line below r, and both are 10
		// pixels in from the right edge.
		drawLabel(c, 10, 3 * lineHeight, mDesc.getDescY());
		drawLabel(c, mScreenWidth - mOrderStrWidth - 10, 2 * lineHeight, mDesc.getDescR());
		drawLabel(c, mScreenWidth - mStoreStrWidth - 10, 3 * lineHeight, mDesc.getDescT());
		
	}

	protected void drawLabel(Canvas c, float x, float y, String label) {
		if (label == null)
			return;
		c.drawText(label, x, y, mDescLabelPaint);
	}
}
