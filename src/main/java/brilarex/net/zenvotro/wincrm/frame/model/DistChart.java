/*
 * Turns a list of distributor order items into chart data: the largest amount becomes the
 * left-axis maximum and each dash-separated date becomes a short x-axis label. One scan in
 * setDateValue fills both, and it is started lazily by getLeftMax or getAxisFormatStringToX,
 * whichever first finds its own value unset. Replacing the list resets neither cached value, so a
 * later scan can only raise the maximum.
 */
package brilarex.net.zenvotro.wincrm.frame.model;

import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.WinCRMApp;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.impl.IChart;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol212;

/**
 * 分销商订单model
 *
 */
public class DistChart implements IChart {

    private List<WinProtocol212.DistOrderItem> mOrderItemList;
    private float mMaxLeft = 0;
    private float mMaxRight = 0;
    /**
     * Null until a scan runs on a non-empty list; afterwards it holds the formatted labels, never
     * the raw dates.
     */
    private String[] mAxisFormatStringToX;
    private String[] mDate;

    public List<WinProtocol212.DistOrderItem> getOrderItemList() {
        return mOrderItemList;
    }

    public void setOrderItemList(List<WinProtocol212.DistOrderItem> list) {
        mOrderItemList = list;
    }

    /**
     * Returns the largest amount seen so far. The scan here runs only while the maximum is still
     * 0, so it does not depend on getAxisFormatStringToX being called first.
     */
    @Override
    public float getLeftMax() {
        if (mMaxLeft == 0) {
            setDateValue();
        }
        return mMaxLeft;
    }

    @Override
    public float getRightMax() {
        // Nothing in this class changes mMaxRight, so this always returns 0.
        return mMaxRight;
    }

    @Override
    public int getDataSize() {
        return !UtilsCollections.isEmpty(mOrderItemList)?mOrderItemList.size():0;
    }

    @Override
    public String[] getAxisFormatStringToX() {
        if (mAxisFormatStringToX==null || mAxisFormatStringToX.length==0) {
            setDateValue();
        }
        return mAxisFormatStringToX;
    }

    private void setDateValue() {
        // On a null or empty list nothing is set, so the labels stay null, the maximum stays 0 and
        // the next getter call tries again.
        if (!UtilsCollections.isEmpty(mOrderItemList)) {
            mAxisFormatStringToX = new String[mOrderItemList.size()];
            for (int i = 0; i < mOrderItemList.size(); i++) {
                WinProtocol212.DistOrderItem io = mOrderItemList.get(i);
                if (mMaxLeft < io.amount) {
                    mMaxLeft = io.amount;
                }
                mAxisFormatStringToX[i] = io.date;
            }
            mAxisFormatStringToX = formatArray(mAxisFormatStringToX);
        }
    }
    
    private String[] formatArray(String[] strArray) {
        // The date_name resource is read at indexes 0 to 2, so it needs at least three entries.
        mDate = WinCRMApp.getApplication().getResources().getStringArray(R.array.date_name);
        String[] temp = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            if (i > 0) {
                String[] current = strArray[i].split("-");
                String[] last = strArray[i-1].split("-");
                if (current.length > 2 && last.length > 2) {
                    // For three-part dates this compares the middle part: x-05-03 after x-05-02
                    // gives 03, while x-06-01 after x-05-30 gives 06, suffix 1, 01, suffix 2.
                    if (current[current.length - 2].equals(last[last.length - 2])) {
                        temp[i] = current[2];
                    } else {
                        temp[i] = current[1] + mDate[1] + current[2] + mDate[2];
                    }
                } else if(current.length > 1) {
                    temp[i] = current[1];
                }
            } else {
                String[] index = strArray[i].split("-");
                // The first label has no predecessor, so it always takes the suffixed form; a
                // one-part date leaves it null.
                if (index.length > 2 && index.length > 2) {
                    temp[i] = index[1] + mDate[1] + index[2] + mDate[2];
                } else if(index.length > 1) {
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
                return temp[1] + "-" + temp[2];
            } else if (temp.length > 1){
                return temp[1] + "月";
            } else {
                return "";
            }
        }
    }
}
