/*
 * Builds turnover line-chart data from a list of trades: turnover sets the left-axis maximum,
 * order and store counts share the right one, and each trade date becomes a short x-axis label.
 * The maxima start at 6000 and 60 and are only ever raised, so they act as floors, and both
 * getters add 10 percent headroom. The scan in setDateValue fills the maxima and the labels
 * together; it is started by getLeftMax, or by getAxisFormatStringToX while the labels are unset.
 */
package brilarex.net.zenvotro.wincrm.frame.model;

import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.WinCRMApp;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.impl.IChart;

/**
 * 营业额折线图
 *
 */
public class SalesChart implements IChart {
    private List<Trade> mTrades;
    /**
     * Floor for the left axis: turnovers of 1200 and 4500 leave it at 6000, so getLeftMax reports
     * 6600; a turnover of 8000 raises it and gives 8800.
     */
    private float mMaxLeft = 6000;
    private float mMaxRight = 60;
    private String[] mAxisFormatStringToX;
    private String[] mDate;

    public List<Trade> getTrades() {
        return mTrades;
    }

    public void setTrades(List<Trade> list) {
        mTrades = list;
    }

    /**
     * Each call returns the stored maximum multiplied by 1.1 without changing it. For example, 6000
     * gives 6600 on every call.
     */
    @Override
    public float getLeftMax() {
        // mMaxLeft starts at 6000 and only grows, so this test always passes and every call
        // rescans the list and rebuilds the labels.
        if (mMaxLeft != 0) {
            setDateValue();
        }
        return mMaxLeft * 11 / 10;
    }

    /**
     * Turnover values are taken from one axis; order counts and order store counts share the
     * other. The same 1.1 scaling is applied on each call without being stored.
     */
    @Override
    public float getRightMax() {
        // mMaxRight starts at 60 and only grows, so the rescan here does not run; the value comes
        // from scans started by the other getters.
        if (mMaxRight == 0) {
            setDateValue();
        }
        return mMaxRight * 11 / 10;
    }

    @Override
    public int getDataSize() {
        return !UtilsCollections.isEmpty(mTrades)?mTrades.size():0;
    }

    @Override
    public String[] getAxisFormatStringToX() {
        if (mAxisFormatStringToX==null || mAxisFormatStringToX.length==0) {
            setDateValue();
        }
        return mAxisFormatStringToX;
    }

    private void setDateValue() {
        if (!UtilsCollections.isEmpty(mTrades)) {
            mAxisFormatStringToX = new String[mTrades.size()];
            for (int i = 0; i < mTrades.size(); i++) {
                Trade trade = mTrades.get(i);
                // Each of these three fields must parse as a float, or Float.parseFloat throws
                // NumberFormatException, leaving the maxima and labels partly updated.
                float turnover = Float.parseFloat(trade.getTurnover());
                float orderCount = Float.parseFloat(trade.getOrderCount());
                float orderStores = Float.parseFloat(trade.getOrderStores());
                if (mMaxLeft < turnover) {
                    mMaxLeft = turnover;
                }
                if (mMaxRight < orderCount) {
                    mMaxRight = orderCount;
                }
                if (mMaxRight < orderStores) {
                    mMaxRight = orderStores;
                }
                mAxisFormatStringToX[i] = mTrades.get(i).getDate();    // 写入X数值
            }
            mAxisFormatStringToX = formatArray(mAxisFormatStringToX);
        }
    }
    
    private String[] formatArray(String[] strArray) {
        mDate = WinCRMApp.getApplication().getResources().getStringArray(R.array.date_name);
        String[] temp = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            if (i > 0) {
                String[] current = strArray[i].split("-");
                String[] last = strArray[i-1].split("-");
                if (current.length > 2 && last.length > 2) {
                    if (current[current.length - 2].equals(last[last.length - 2])) {
                        temp[i] = current[2];
                    } else {
                        // A month change gives month, suffix 1 and day with no trailing suffix, as
                        // does a three-part first label: x-06-01 after x-05-30 gives 06, suffix 1,
                        // 01.
                        temp[i] = current[1] + mDate[1] + current[2];
                    }
                } else if(current.length > 1) {
                    temp[i] = current[1];
                }
            } else {
                String[] index = strArray[i].split("-");
                if (index.length > 2 && index.length > 2) {
                    temp[i] = index[1] + mDate[1] + index[2];
                } else if(index.length > 1) {
                    // A two-part first date keeps both suffixes: part 0, suffix 0, part 1, suffix
                    // 1.
                    temp[i] = index[0] + mDate[0] + index[1] + mDate[1];
                }
            }
        }
        return temp;
    }
    
    private String getFormatDateStr (String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            String[] temp = date.split("-");
            if (temp.length > 2) {
                return temp[1] + mDate[1] + temp[2] + mDate[2];
            } else if (temp.length > 1){
                return temp[1] + mDate[1];
            } else {
                return "";
            }
        }
    }
}
