/*
 * Turns an X-axis position into a label by truncating it to an int and using it as an index into
 * the label array given at construction; an empty array or a position past its end gives an empty
 * string.
 */
package brilarex.net.zenvotro.wincrm.frame.format;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import net.zenvotro.winbase.utils.UtilsCollections;

public class SalerXaxisValueFormatter implements IAxisValueFormatter{
    private String[] mAxisStringToX;
    private Context mContext;
    public SalerXaxisValueFormatter(Context context, String[] axisStringToX) {
        mContext = context;
        mAxisStringToX = axisStringToX;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

            String axisStr = "";
            if (!UtilsCollections.isEmpty(mAxisStringToX)) {
                // For example, with three labels 2.7 truncates to index 2 and returns the third
                // label, while 3.0 fails this check and yields the empty string.
                if ((int) value < mAxisStringToX.length) {
                    axisStr = mAxisStringToX[(int) value];
                }
            }
            return axisStr;

    }
}
