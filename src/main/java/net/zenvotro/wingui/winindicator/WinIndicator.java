/*
 * Wrapper layout that picks an indicator implementation by type, adds it as its only child and
 * forwards the IWinIndicator calls to it. The type comes from the indicator_type attribute when an
 * attribute set is given, and otherwise from the type constructor. Only TYPE_NORMAL builds an
 * implementation, a WinNormalIndicator. For any other type the wrapper hides itself and holds no
 * implementation, so the forwarding methods must not be called.
 */
package net.zenvotro.wingui.winindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.wingui.R;

public class WinIndicator extends LinearLayout implements IWinIndicator {

    /**
     * 日志TAG
     */
    public static final String TAG = WinIndicator.class.getSimpleName();
    /**
     * TYPE_NORMAL is also the fallback type when the attribute is missing.
     */
    public static final int TYPE_NORMAL = 0;
    public final static int DEFAULT_TYPE = TYPE_NORMAL;


    private int mType = DEFAULT_TYPE;

    /**
     * 具体的实现提供者
     */
    private IWinIndicator mIndicator;
    private Context mContext;
    /**
     * Only the two-argument constructor sets this, and it does so after init has run; setAttrs
     * hands this stored set to the inner view.
     */
    private AttributeSet mAttrs;

    public WinIndicator(Context context, int type) {
        super(context);

        mType = type;
        mContext = context;


        init(context, null);
    }

    public WinIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

        mAttrs = attrs;

    }

    public WinIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.winIndicatorStyle);
            mType = typedArray.getInteger(R.styleable.winIndicatorStyle_indicator_type, DEFAULT_TYPE);
            typedArray.recycle();
        }

        // Clearing the children first keeps the implementation the only child.
        removeAllViews();

        switch (mType) {
            case TYPE_NORMAL:
                mIndicator = new WinNormalIndicator(context);
                break;
            default:
                break;
        }

        if (mIndicator != null) {
            // The inner view reads its colours, sizes and page size from the same attributes; with
            // null attributes it keeps its defaults.
            mIndicator.setAttrs(attrs);
            addView((View) mIndicator);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setCurIndex(int index) {
        // The inner view wraps the index into its dot count.
        mIndicator.setCurIndex(index);
    }

    @Override
    public void setPageScroll(int index, float offSet) {
        mIndicator.setPageScroll(index, offSet);
    }

    @Override
    public void setDotbg(@ColorRes int mDotbg) {
        mIndicator.setDotbg(mDotbg);
    }

    @Override
    public void setStripebg(@ColorRes int mStripebg) {
        mIndicator.setStripebg(mStripebg);
    }

    @Override
    public void setStripeWidth(float mStripeWidth) {
        mIndicator.setStripeWidth(mStripeWidth);
    }

    @Override
    public void setDotRadius(int mDotRadius) {
        mIndicator.setDotRadius(mDotRadius);
    }

    @Override
    public void setDotMargin(int mDotMargin) {
        mIndicator.setDotMargin(mDotMargin);
    }

    @Override
    public void setPageSize(int mPageSize) {
        mIndicator.setPageSize(mPageSize);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        mIndicator.setAttrs(mAttrs);
    }

    @Override
    public void setOnDotClickListener(WinNormalIndicator.OnDotClickListener onDotListener) {
        mIndicator.setOnDotClickListener(onDotListener);
    }

    @Override
    public void unRegisterOnDocClickListener() {
        mIndicator.unRegisterOnDocClickListener();
    }
}
