/*
 * Turns a list of install orders into chart data whose meaning depends on mType: type 0 puts the
 * largest install number on the left axis, and type 1 puts order money on the left and install
 * numbers on the right. Each order's dash-separated date becomes a short x-axis label. One scan in
 * setDateValue fills the maxima and the labels together, started lazily by any getter that finds
 * its value unset. Because scans only raise the maxima, setType and the list must be set before
 * the first getter call.
 */
package brilarex.net.zenvotro.wincrm.frame.model;

import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.WinCRMApp;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.impl.IChart;

/**
 * 新增SR统计model
 *
 */

public class SrLineChart implements IChart {

    private List<InstallOrder> mInstallList;
    private float mMaxLeft = 0;
    private float mMaxRight = 0;
    private String[] mAxisFormatStringToX;
    /**
     * Any value other than 0 or 1 raises no maxima, and the scan then only builds labels.
     */
    private int mType;
    private String[] mDate;

    public List<InstallOrder> getInstallList() {
        return mInstallList;
    }

    public void setInstallList(List<InstallOrder> list) {
        mInstallList = list;
    }
    
    public void setType(int type) {
        mType = type;
    }

    @Override
    public float getLeftMax() {
        if (mMaxLeft == 0) {
            setDateValue();
        }
        return mMaxLeft;
    }

    @Override
    public float getRightMax() {
        // With type 0 the right maximum stays 0, so each call rescans the list and rebuilds the
        // labels.
        if (mMaxRight == 0) {
            setDateValue();
        }
        return mMaxRight;
    }

    @Override
    public int getDataSize() {
        return !UtilsCollections.isEmpty(mInstallList)?mInstallList.size():0;
    }

    @Override
    public String[] getAxisFormatStringToX() {
        if (mAxisFormatStringToX==null || mAxisFormatStringToX.length==0) {
            setDateValue();
        }
        return mAxisFormatStringToX;
    }

    private void setDateValue() {
        if (!UtilsCollections.isEmpty(mInstallList)) {
            mAxisFormatStringToX = new String[mInstallList.size()];
            for (int i = 0; i < mInstallList.size(); i++) {
                InstallOrder io = mInstallList.get(i);
                if (mType == 0) {
                    // Values are strings parsed with Float.parseFloat, which throws
                    // NumberFormatException on text that is not a number.
                    if (mMaxLeft < Float.parseFloat(io.getInstallNum())) {
                        mMaxLeft = Float.parseFloat(io.getInstallNum());
                    }
                } else if (mType ==1) {
                    if (mMaxLeft < Float.parseFloat(io.getOrderMoney())) {
                        mMaxLeft = Float.parseFloat(io.getOrderMoney());
                    }
                    if (mMaxRight < Float.parseFloat(io.getInstallNum())) {
                        mMaxRight = Float.parseFloat(io.getInstallNum());
                    }
                }
                mAxisFormatStringToX[i] = io.getDate();
            }
            mAxisFormatStringToX = formatArray(mAxisFormatStringToX);
        }
    }
    
    private String[] formatArray(String[] strArray) {
        // Indexes 0 to 2 of date_name are used, so that array needs at least three entries.
        mDate = WinCRMApp.getApplication().getResources().getStringArray(R.array.date_name);
        String[] temp = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            if (i > 0) {
                String[] current = strArray[i].split("-");
                String[] last = strArray[i-1].split("-");
                // Matching middle parts give just the day: x-05-03 after x-05-02 gives 03; a
                // change gives month, suffix 1, day, suffix 2.
                if (current.length > 2 && last.length > 2) {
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
                if (index.length > 2 && index.length > 2) {
                    temp[i] = index[1] + mDate[1] + index[2] + mDate[2];
                } else if(index.length > 1) {
                    // A two-part first date gets part 0, suffix 0 and part 1, with no suffix after
                    // part 1; a one-part date leaves the label null.
                    temp[i] = index[0] + mDate[0] + index[1];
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
