/*
 * Shows a cart icon in a FrameLayout with a small count badge at its top right, kept in step with
 * the cart count. The count comes from MallLocalizeUtil at construction and afterwards from a
 * local "SHOPPING_CART_COUNT" broadcast, whose handler reads TempData, writes the value back to
 * MallLocalizeUtil and refreshes the badge. Background calls on this view go to the inner
 * TitleBarBtnView instead, with the drawable rescaled to the title bar height minus twice the
 * button margin. The receiver is registered at construction and unregistered when the view is
 * detached.
 */
package net.zenvotro.component.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenvotro.component.R;
import net.zenvotro.component.widget.LabelAndIconIndicatorStrategy;
import net.zenvotro.component.widget.TitleBarBtnView;
import net.zenvotro.winbase.TempData;

public class ShopCartIconView extends FrameLayout {

    private TitleBarBtnView mIconView;
    private TextView mTipView;

    private Context mContext;

    /**
     * Target icon height in pixels; 0 means it has not been computed yet, see initDftHeight.
     */
    private int mDftHeight = 0;

    public ShopCartIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCartIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ShopCartIconView(Context context) {
        super(context);
        init(context);
    }

    /**
     * setTipNum at the end needs mTipView, so it must stay after the badge is built.
     */
    private void init(Context context) {
        mContext = context;

        IntentFilter ifr = new IntentFilter("SHOPPING_CART_COUNT");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, ifr);

        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIconView = new TitleBarBtnView(mContext);
        addView(mIconView, iconLp);

        mTipView = new TextView(mContext);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mTipView.setVisibility(View.GONE);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setBackgroundResource(R.drawable.component_bg_mall_shopcart_num);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipLp.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(mTipView, tipLp);

        setTipNum(MallLocalizeUtil.getShopCartCount());
    }

    public void useDeftIcon() {
        setBackgroundResource(R.drawable.component_selector_btn_mall_shoppingcart);
    }

    @Override
    public void setBackground(Drawable background) {
        // Uses one drawable for both the normal and the pressed state and never calls the frame's
        // own background setter.
        setBackground("", background, background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Resolves the resource and goes through setBackground(Drawable), so the drawable lands on
        // the icon view.
        Drawable drawable = getResources().getDrawable(resid);
        setBackground(drawable);
    }

    public void setBackground(String name, Drawable normal, Drawable pressed) {
        // The strategy combines the normal and pressed drawables into one through
        // initPressDrawable; a null result is set on the icon view unscaled.
        LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(),
                "", normal, pressed);
        Drawable drawable = lais.initPressDrawable();
        if (null != drawable)  {
            drawable = scaleDrawable(drawable);
        }
        mIconView.setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * The text is set even for zero or a negative count, but then the badge is hidden.
     */
    private void setTipNum(int num) {
        mTipView.setText(Integer.toString(num));
        if (num <= 0) {
            mTipView.setVisibility(View.GONE);
        } else {
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is read from TempData, not from the intent extras.
            if (null != intent
                    && TextUtils.equals(intent.getAction(), "SHOPPING_CART_COUNT")) {
                int num = TempData.getInt("SHOPPING_CART_COUNT", 0);
                MallLocalizeUtil.setShopCartCount(num);
                setTipNum(num);
            }
        }
    };

    private void initDftHeight() {
        if (0 == mDftHeight) {
            // Example: with a 48 px title bar and a 6 px margin, the target height is 48 - 12 = 36
            // px.
            int margin = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginTB) * 2;
            int theight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height);
            mDftHeight = theight - margin;
        }
    }

    /**
     * Rasterises at the intrinsic size, which must be positive for createBitmap to succeed.
     */
    private Bitmap drawable2Bitmap(Drawable d) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();

        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0,0,width,height);
        d.draw(canvas);

        return bitmap;
    }

    private Drawable scaleDrawable(Drawable d) {
        initDftHeight();
        // Only a drawable whose minimum height differs from the target is rasterised and scaled.
        if (d.getMinimumHeight() != mDftHeight) {
            Bitmap bitmap = drawable2Bitmap(d);
            bitmap = scaleBitmap(bitmap);
            d = new BitmapDrawable(getResources(), bitmap);
        }
        return d;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        initDftHeight();
        if (bitmap.getHeight() != mDftHeight) {
            // A uniform scale keeps the aspect ratio; for example a 100x72 bitmap with a 36 px
            // target gives s = 0.5 and a 50x36 result.
            float s = mDftHeight * 1.0f / bitmap.getHeight();
            Matrix m = new Matrix();
            m.postScale(s,s);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Returns the inner icon view, which carries the scaled background.
     */
    public TitleBarBtnView getBtnView() {
        return mIconView;
    }
}
