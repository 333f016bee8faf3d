/*
 * Labels chart X positions with entries from a string-array resource, reading the array on every
 * call and mapping position 1 to its first element.
 */
package brilarex.net.zenvotro.wincrm.frame.format;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import brilarex.net.zenvotro.wincrm.R;

public class SrXaxisValueFormatter implements IAxisValueFormatter{
    private Context mContext;
    public SrXaxisValueFormatter(Context context) {
        mContext = context;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String[] date = mContext.getResources().getStringArray(R.array.xAxisSrContent);
        // X values start at 1
        int index = (int) value - 1;
        // For example, value 4.0 gives index 3, the fourth label.
        return date[index];
    }
}
