/*
 * Sales summary row that inflates its layout into itself and caches the icon and text views. It
 * exposes one setter per view, so callers fill the row after construction.
 */
package brilarex.net.zenvotro.wincrm.frame.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brilarex.net.zenvotro.wincrm.R;

public class ItemOrderLayout extends LinearLayout {
    /**
     * These are found once in init, and each setter writes directly to one of them.
     */
    private TextView mSalesInfo, mSalesTip, mSalesType,mSalesAmount, mSalesRate, mSalesCompare;
    private ImageView mSalesIcon;
    private LayoutInflater mInflater;
    private View mLayout;
    public ItemOrderLayout(Context context) {
        super(context);
        init();
    }

    public ItemOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemOrderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the views exist before any setter runs.
     */
    private void init() {
        mInflater = LayoutInflater.from(getContext());
        mLayout = mInflater.inflate(R.layout.brand_item_sales_layout,this);
        mSalesIcon =(ImageView) findViewById(R.id.iv_sales_icon);
        mSalesInfo = (TextView)findViewById(R.id.tv_sales_info);
        mSalesTip =(TextView) findViewById(R.id.tv_sales_tip);
        mSalesType = (TextView)findViewById(R.id.tv_sales_type);
        mSalesAmount =(TextView) findViewById(R.id.tv_sales_amount);
        mSalesRate =(TextView) findViewById(R.id.tv_sales_rate);
        mSalesCompare =(TextView) findViewById(R.id.tv_sales_compare);
    }

    /**
     * resId is a drawable resource id.
     */
    public void setSalesIcon(int resId){
        mSalesIcon.setImageResource(resId);
    }

    public void setSalesInfo(String info){
        mSalesInfo.setText(info);
    }

    public void setSalesTip(String tip){
        mSalesTip.setText(tip);
    }

    public void setSalesType(String type){
        mSalesType.setText(type);
    }

    public void setSalesAmount(String amount){
        mSalesAmount.setText(amount);
    }

    public void setSalesRate(String rate){
        mSalesRate.setText(rate);
    }
    /**
     * Takes a color resource id, not a color value; it is resolved through this view's resources.
     */
    public void setSalesRateTextColor(int colorId){
        mSalesRate.setTextColor(getResources().getColor(colorId));
    }

    /**
     * The arguments are drawable resource ids for the compare label's left, top, right and bottom
     * sides, each drawn at its intrinsic size; 0 leaves that side empty.
     */
    public void setSalesCompoundDrawables(int drawableLeft, int top, int right, int bottom){
        mSalesCompare.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, top, right, bottom);
    }
}
