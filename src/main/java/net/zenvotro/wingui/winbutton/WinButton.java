/*
 * LinearLayout wrapper that picks a concrete IWinButton by type, adds it centered as its only
 * child and forwards every IWinButton call to it. The type comes from the constructor or from the
 * WinLoading winLoadingType attribute, and the same attribute set is handed to the child's
 * setAttrs. During measure it pushes its spec sizes into the child, so both views end up the same
 * size.
 */
package net.zenvotro.wingui.winbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.wingui.R;

/**
 * 自定义按钮
 *
 */

public class WinButton extends LinearLayout implements IWinButton {

    /**
     * The only value the switch in init maps to a button.
     */
    public static final int TYPE_NORMAL = 0x00;// 普通
    public static final String TAG = WinButton.class.getSimpleName();
    public static final int DEFAULT_TYPE = TYPE_NORMAL;

    private int mType = DEFAULT_TYPE;
    private IWinButton mButton;

    /**
     * Built in code, so setAttrs gets null and the child keeps its field defaults, including
     * clickability false.
     */
    public WinButton(Context context, int type) {
        super(context);
        mType = type;
        init(context, null);
    }

    public WinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WinButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setGravity(Gravity.CENTER);

        // With XML attributes the type is read from them, and an absent attribute resets it to
        // TYPE_NORMAL even after the type constructor.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WinLoading);

            mType = ta.getInteger(R.styleable.WinLoading_winLoadingType, DEFAULT_TYPE);

            ta.recycle();
        }

        // Clears any earlier child so the layout holds at most one.
        removeAllViews();
        switch (mType) {
            case TYPE_NORMAL:
                mButton = new WinNormalButton(context);
                break;
        }
        // Types other than TYPE_NORMAL leave mButton null and hide the layout with GONE.
        if (mButton != null) {
            addView((View) mButton);
            // The child reads the same attribute set that configured this layout.
            mButton.setAttrs(attrs);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Sizes go to the child before super.onMeasure measures it, because WinNormalButton measures
     * itself to mWidth and mHeight. Modes are ignored: an AT_MOST spec of 1080 by 200 makes both
     * views 1080 by 200 even for wrap_content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        mButton.setWidth(width);
        mButton.setHeight(height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Each forwarding method assumes mButton exists, which holds only for TYPE_NORMAL.
     */
    @Override
    public void setTextSize(float textSize) {
        mButton.setTextSize(textSize);
    }

    @Override
    public void setText(String strText) {
        mButton.setText(strText);
    }

    @Override
    public void setTextColor(int colorRes) {
        mButton.setTextColor(colorRes);
    }
   
    @Override
    public void setBackground(int bgRes) {
        mButton.setBackground(bgRes);
    }

	@Override
	public void setTouchBackground(int touchBackground) {
		mButton.setTouchBackground(touchBackground);
	}

	@Override
    public void setStrokeColor(int strokeColor) {
        mButton.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        mButton.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setCorner(float corners) {
        mButton.setCorner(corners);
    }

    @Override
    public void isCanClickable(boolean isClickable) {
        mButton.isCanClickable(isClickable);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        mButton.setAttrs(attrs);
    }

	@Override
	public void setHeight(int height) {
		mButton.setHeight(height);
	}

	@Override
	public void setWidth(int width) {
		mButton.setWidth(width);
	}
}
