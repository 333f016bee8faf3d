package net.zenvotro.wingui.windot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.zenvotro.wingui.R;

/**
 * 小圆点
 *
 */

public class WinDot extends FrameLayout implements IWinDot {

    /**
     * 小红点类型，非文字
     */
    private static final int TYPE_DEFAULT = 0;

    /**
     * 小红点类型，显示文字
     */
    private static final int TYPE_TEXT = 1;

    /**
     * Set by the type constructor before initView runs; initView keeps it unless the styled
     * attributes give a type.
     */
    private int mType = TYPE_DEFAULT;
    private IWinDot mWinDot;

    /**
     * The type passed here is used as the attribute default, because obtainStyledAttributes
     * with null attrs still returns an array.
     */
    public WinDot(Context context, int type) {
        super(context);

        mType = type;
        initView(context, null);
    }

    public WinDot(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public WinDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With null attrs this still yields a TypedArray, so the type and count defaults below
        // always apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WinDot);
        int winCount = 0;
        if (ta != null){
            mType = ta.getInteger(R.styleable.WinDot_windot_type, mType);
            // -1 marks "no count given" and is passed on unchanged to the inner dot.
            winCount = ta.getInteger(R.styleable.WinDot_windot_count, -1);
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutID;
        // Unknown type values fall back to the plain dot layout.
        switch (mType) {
            case TYPE_TEXT:
                layoutID = R.layout.wingui_windot_text;
                break;
            case TYPE_DEFAULT:
            default:
                layoutID = R.layout.wingui_windot_dot;
                break;
        }
        inflater.inflate(layoutID, this, true);
        // Both layouts must contain a view with id win_dot that implements IWinDot, or this cast
        // fails.
        mWinDot = (IWinDot) findViewById(R.id.win_dot);
        setWinCount(winCount);
    }

    /**
     * 交给内部的圆点视图处理
     *
     * @param count 数量
     */
    @Override
    public void setWinCount(int count) {
        mWinDot.setWinCount(count);
    }
}
