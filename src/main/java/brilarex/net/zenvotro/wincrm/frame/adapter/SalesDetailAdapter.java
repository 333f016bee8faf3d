/*
 * Builds sales rows in code, one per UnitDateTurnover, with three equal-width columns for
 * salesperson, order count and turnover. A row layout is created only when the list supplies no
 * view to reuse; otherwise the text of the reused LinearLayout's children is overwritten. Turnover
 * text is parsed as a float and formatted through StrUtils.formatMoney.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.UnitDateTurnover;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

public class SalesDetailAdapter extends CommAdapter<UnitDateTurnover> {

    private Context mContext;
    /**
     * Read once in the constructor; the row padding is derived from it.
     */
    private int mScreenWidth;

    public SalesDetailAdapter(Context context, List<UnitDateTurnover> objects) {
        super(objects);
        this.mContext = context;
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LinearLayout ll;
        if (view == null) {
            // Width 0 with weight 1 gives each of the three columns one third of the row, whatever
            // the length of its text.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            ll = new LinearLayout(mContext);
            // Vertical padding is one thirtieth of the screen width, e.g. 36 px on a screen 1080
            // px wide.
            ll.setPadding(0, mScreenWidth / 30, 0, mScreenWidth / 30);
            // The columns are added in the order 0, 1, 2, and the getChildAt calls below depend on
            // that order to find each field.
            for (int i = 0; i < 3; i++) {
                // 业务员
                if (i == 0) {
                    TextView tv = new TextView(mContext);
                    tv.setLayoutParams(params);
                    tv.setGravity(Gravity.START);
                    // Side padding is one fortieth of the screen width, e.g. 27 px on 1080 px,
                    // which keeps the left text off the edge; the turnover column gets the same
                    // padding on its right.
                    tv.setPadding(UtilsScreen.getScreenWidth(mContext) / 40, 0, 0, 0);
                    tv.setTextColor(mContext.getResources().getColor(R.color.black_222222));
                    tv.setTextSize(16);
                    tv.setTextColor(Color.BLACK);
                    ll.addView(tv);
                }
                // 订单数
                if (i == 1) {
                    TextView tv = new TextView(mContext);
                    tv.setLayoutParams(params);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(mContext.getResources().getColor(R.color.black_222222));
                    tv.setTextSize(16);
                    tv.setTextColor(Color.BLACK);
                    ll.addView(tv);
                }
                // 营业额
                if (i == 2) {
                    TextView tv = new TextView(mContext);
                    tv.setLayoutParams(params);
                    tv.setGravity(Gravity.END);
                    tv.setPadding(0, 0, UtilsScreen.getScreenWidth(mContext) / 40, 0);
                    tv.setTextColor(mContext.getResources().getColor(R.color.black_222222));
                    tv.setTextSize(16);
                    tv.setTextColor(Color.BLACK);
                    ll.addView(tv);
                }
            }
        } else {
            // Assumes the reused view is a row this adapter built.
            ll = (LinearLayout) view;
        }

        // Reads straight from the list held by CommAdapter, so position must lie within it.
        UnitDateTurnover ut = mObjects.get(position);

        String salerName = ut.getSalerName();
        TextView tvSalerName = (TextView) ll.getChildAt(0);
        tvSalerName.setText(salerName);

        String orderCount = ut.getOrderCount();
        TextView tvOrderCount = (TextView) ll.getChildAt(1);
        tvOrderCount.setText(orderCount);

        String orderMoney = ut.getOrderMoney();
        // An empty amount clears the turnover column.
        // A non-numeric amount throws NumberFormatException.
        if (!TextUtils.isEmpty(orderMoney)) {
            // Non-empty text is parsed to a float before formatting, e.g. "1200.5" becomes 1200.5
            // and is passed to StrUtils.formatMoney.
            Float f = Float.parseFloat(orderMoney);
            String strSales = StrUtils.formatMoney(f);
            TextView tvOrderMoney = (TextView) ll.getChildAt(2);
            tvOrderMoney.setText(strSales);
        } else {
            ((TextView) ll.getChildAt(2)).setText("");
        }
        return ll;
    }

}
