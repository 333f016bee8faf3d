/*
 * Builds trade rows in code, one per Trade, with four equal-width centred columns for date, order
 * count, turnover and ordering stores. New rows are built only when no view is reused; a reused
 * LinearLayout keeps its columns and only their text changes.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

public class SalesItemAdapter extends CommAdapter<Trade> {

    private Context mContext;
    private int mScreenWidth;

    public SalesItemAdapter(Context context, List<Trade> objects) {
        super(objects);
        this.mContext = context;
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LinearLayout ll;
        if (view == null) {
            // Width 0 and weight 1 per column against a weight sum of 4 give each column a quarter
            // of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            ll = new LinearLayout(mContext);
            // Top and bottom padding is one thirtieth of the screen width, e.g. 24 px on a screen
            // 720 px wide.
            ll.setPadding(0, mScreenWidth / 30, 0, mScreenWidth / 30);
            for (int i = 0; i < 4; i++) {
                TextView tv = new TextView(mContext);
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                ll.setWeightSum(4);
                ll.addView(tv);
            }
        } else {
            ll = (LinearLayout) view;
        }

        Trade trade = mObjects.get(position);
        // 设置日期
        String date = trade.getDate();
        // Column indexes follow the order in which the columns were added, 0 to 3.
        TextView tvDate = (TextView) ll.getChildAt(0);
        tvDate.setText(date);

        // 设置订单数
        String orderCount = trade.getOrderCount();
        TextView tvOrderCount = (TextView) ll.getChildAt(1);
        tvOrderCount.setText(orderCount);

        // 设置营业额
        String turnover = trade.getTurnover();
        // If turnover is empty the column is cleared, so a reused row does not keep the old
        // value.
        if (!TextUtils.isEmpty(turnover)) {
            // Text such as "99.9" is parsed to a float and formatted by StrUtils.formatMoney; text
            // that is not a number throws NumberFormatException.
            Float f = Float.parseFloat(turnover);
            String strTurnover = StrUtils.formatMoney(f);
            TextView tvTurnover = (TextView) ll.getChildAt(2);
            tvTurnover.setText(strTurnover);
        } else {
            ((TextView) ll.getChildAt(2)).setText("");
        }

        // 设置下单门店
        String orderStores = trade.getOrderStores();
        TextView tvOrderStores = (TextView) ll.getChildAt(3);
        tvOrderStores.setText(orderStores);
        return ll;
    }
}
