/*
 * Turns a list of store order items into chart data: the largest order count becomes the left-axis
 * maximum and each dash-separated date a short x-axis label. setDateValue fills both in one pass
 * and is started lazily by getLeftMax or getAxisFormatStringToX, whichever first finds its value
 * unset. The setter clears neither cached value, so once both are set, a new list is not picked up
 * by the getters.
 */
package brilarex.net.zenvotro.wincrm.frame.model;

import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.WinCRMApp;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.impl.IChart;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol220;

/**
 * 门店订单model
 *
 */
public class StoreChart implements IChart {

    private List<WinProtocol220.OrderItem> mOrderItemList;
    private float mMaxLeft = 0;
    private float mMaxRight = 0;
    /**
     * Null until a scan over a non-empty list; the getter rescans only while it is null or empty.
     */
    private String[] mAxisFormatStringToX;
    private String[] mDate;

    public List<WinProtocol220.OrderItem> getOrderItemList() {
        return mOrderItemList;
    }

    public void setOrderItemList(List<WinProtocol220.OrderItem> list) {
        mOrderItemList = list;
    }

    /**
     * Returns the largest order count seen. The scan here runs only while the maximum is still 0,
     * so it does not depend on getAxisFormatStringToX being called first.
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
        // mMaxRight is never assigned in this class, so the right-axis maximum is 0.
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
        // On a null or empty list nothing changes, leaving null labels and a 0 maximum.
        if (!UtilsCollections.isEmpty(mOrderItemList)) {
            mAxisFormatStringToX = new String[mOrderItemList.size()];
            for (int i = 0; i < mOrderItemList.size(); i++) {
                WinProtocol220.OrderItem io = mOrderItemList.get(i);
                // If every num is 0 the maximum stays 0, so each getLeftMax call repeats this
                // scan.
                if (mMaxLeft < io.num) {
                    mMaxLeft = io.num;
                }
                mAxisFormatStringToX[i] = io.date;
            }
            mAxisFormatStringToX = formatArray(mAxisFormatStringToX);
        }
    }
    
    private String[] formatArray(String[] strArray) {
        // date_name is read at indexes 0 to 2, so it must hold at least three entries.
        mDate = WinCRMApp.getApplication().getResources().getStringArray(R.array.date_name);
        String[] temp = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            if (i > 0) {
                String[] current = strArray[i].split("-");
                String[] last = strArray[i-1].split("-");
                if (current.length > 2 && last.length > 2) {
                    // For three-part dates the middle parts are compared: x-05-03 after x-05-02
                    // gives 03, and x-06-01 after x-05-30 gives 06, suffix 1, 01, suffix 2.
                    if (current[current.length - 2].equals(last[last.length - 2])) {
                        temp[i] = current[2];
                    } else {
                        temp[i] = current[1] + mDate[1] + current[2] + mDate[2];
                    }
                } else if(current.length > 1) {
                    // When either date has fewer than three parts, only part 1 is shown; a
                    // one-part date leaves the label null.
                    temp[i] = current[1];
                }
            } else {
                String[] index = strArray[i].split("-");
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
