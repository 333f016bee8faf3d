/*
 * Holds four description texts and a vertical padding for XyDescRenderer, and takes its enabled
 * flag, text size and color from ComponentBase. It starts disabled, so nothing is drawn until a
 * setXyDesc call enables it.
 */
package brilarex.net.zenvotro.wincrm.frame.chart;

import android.graphics.Paint;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.utils.Utils;

public class XyDesc extends ComponentBase {

	private String mDescX;
	private String mDescY;
	private String mDescR;
	private String mDescT;
	private float  mPaddingY;
	
	public String getDescX() {
		return mDescX;
	}

	public void setDescX(String descX) {
		this.mDescX = descX;
	}

	public String getDescY() {
		return mDescY;
	}

	public void setDescY(String descY) {
		this.mDescY = descY;
	}
	
	public XyDesc() {
        this.setEnabled(false);
	}
	
	public String getDescR() {
		return mDescR;
	}

	public void setDescR(String descR) {
		this.mDescR = descR;
	}

	public String getDescT() {
		return mDescT;
	}

	public void setDescT(String descT) {
		this.mDescT = descT;
	}
	
	/**
	 * Measures whatever string is passed with the given paint; the parameter name does not limit
	 * it to the y text.
	 */
	public float getMaximumEntryWidth(Paint p, String descY) {
		float descWidth = Utils.calcTextWidth(p, descY);
		return descWidth;
	}

	public float getMaximumEntryHeight(Paint p, String descY) {
		float descHeight = Utils.calcTextHeight(p, descY);
		return descHeight;
	}
	
	public float getPaddingY() {
		return mPaddingY;
	}

	public void setPaddingY(float paddingY) {
		this.mPaddingY = paddingY;
	}
}
