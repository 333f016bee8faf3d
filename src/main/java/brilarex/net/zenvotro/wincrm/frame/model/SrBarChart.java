/*
 * Supplies only the two axis maxima for an SR bar chart, derived from one response object; it
 * reports no data points and no x labels.
 */
package brilarex.net.zenvotro.wincrm.frame.model;

import net.zenvotro.component.protocol.p2xx.modle.M221Response;

import brilarex.net.zenvotro.wincrm.frame.impl.IChart;

/**
 * SR数统计
 * 
 *
 */
public class SrBarChart implements IChart {

    private M221Response mData;
    private float mMaxLeft = 0;
    private float mMaxRight = 0;
    private String[] mAxisFormatStringToX;

    public M221Response getData() {
        return mData;
    }

    public void setData(M221Response data) {
        mData = data;
    }

    @Override
    public float getLeftMax() {
        // Neither maximum is changed in this class, so both come from mData, which setData must
        // supply first: an SR count of 40 gives 60.
        return mMaxLeft == 0 ? (float) (Float.parseFloat(mData.getSrCount()) * 1.5) : mMaxLeft;
    }

    @Override
    public float getRightMax() {
        // An average of 5 gives 15.
        return mMaxRight == 0 ? Float.parseFloat(mData.getAvgSaler()) * 3 : mMaxRight;
    }

    @Override
    public int getDataSize() {
        return 0;
    }

    @Override
    public String[] getAxisFormatStringToX() {
        return null;
    }
}
