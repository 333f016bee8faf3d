/*
 * Base Button that keeps its own drawing state (text, size, fill, pressed fill, stroke, corner
 * radius, clickability, width, height) in protected fields for a subclass to paint. Defaults come
 * from dimension and color resources at construction, and setAttrs overwrites the style fields
 * from WinButton XML attributes. Each style setter stores its value and calls invalidate so the
 * next draw uses it, while setWidth and setHeight only store. The interface's setTextSize and
 * setTextColor are met by TextView's own methods, which leave mTextSize and mTextColor unchanged.
 */
package net.zenvotro.wingui.winbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import net.zenvotro.wingui.R;

/**
 * 自定义Button基类
 */

public class WinBaseButton extends Button implements IWinButton {

	/**
	 * Field initializers run after the Button constructor, in declaration order, so getResources
	 * works here and these defaults exist before mTextSize and mCorners copy them.
	 */
	private final float mDefaultButtonCorner = getResources().getDimension(R.dimen.conner_button);
	private final float mDefaultTextSize = getResources().getDimension(R.dimen.button_T36);
    
    protected float mTextSize = mDefaultTextSize;
    protected String mStrText = "";
    /**
     * These hold resolved color values, not resource ids; the subclass hands them straight to
     * Paint.
     */
    @ColorInt
    protected int mTextColor = getResources().getColor(DEFAULT_TEXT_COLOR);
    @ColorInt
    protected int mButtonBg = getResources().getColor(DEFAULT_BUTTON_BG);
    @ColorInt
	protected int mTouchBackground = getResources().getColor(DEFAULT_TOUCH_BG);
    @ColorInt
    protected int mStrokeColor = getResources().getColor(DEFAULT_STROKEN_COLOR);
    protected float mStrokeWidth = DEFAULT_BUTTON_STROKEN_WIDTH;
    protected float mCorners = mDefaultButtonCorner;
    /**
     * False unless setAttrs runs with non-null attributes, where an absent attribute gives true.
     */
    protected boolean mIsCanClickable;

    private static final int DEFAULT_TEXT_COLOR = R.color.C0;
    private static final int DEFAULT_BUTTON_BG = R.color.C16;
    private static final int DEFAULT_STROKEN_COLOR = R.color.C16;
    private static final int DEFAULT_TOUCH_BG = R.color.C15;
    private static final float DEFAULT_BUTTON_STROKEN_WIDTH = 0.0F;

    /**
     * Size pushed in through setWidth and setHeight; 0 until then.
     */
    protected int mHeight;
    protected int mWidth;

    /**
     * Scratch rect for text bounds, left null here for the subclass to allocate.
     */
    protected Rect mBounds;

    public WinBaseButton(Context context) {
        super(context);
    }

    public WinBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinBaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads TextView's setText(CharSequence); only this String version updates mStrText, the
     * text the subclass paints.
     */
    @Override
    public void setText(String strText) {
        this.mStrText = strText;
        invalidate();
    }

    /**
     * Overloads View.setBackground(Drawable); the int is stored and later used directly as the
     * fill color.
     */
    @Override
    public void setBackground(int bgRes) {
    	this.mButtonBg = bgRes;
        invalidate();
    }

	@Override
	public void setTouchBackground(int touchBackground) {
		this.mTouchBackground = touchBackground;
		invalidate();
	}

	@Override
    public void setStrokeColor(int strokeColor) {
    	this.mStrokeColor = strokeColor;
        invalidate();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
    	this.mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setCorner(float corners) {
    	this.mCorners = corners;
        invalidate();
    }

    @Override
    public void isCanClickable(boolean isClickable) {
    	this.mIsCanClickable = isClickable;
        invalidate();
    }

    /**
     * Does nothing for null attributes, so a button built in code keeps the field defaults.
     */
    @Override
    public void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WinButton);

            mTextSize = ta.getFloat(R.styleable.WinButton_winButtonTextSize, mDefaultTextSize);
            mStrText = ta.getString(R.styleable.WinButton_winButtonText);
            // A missing or empty attribute becomes "" so drawing code can call length on it.
            if (TextUtils.isEmpty(mStrText)) {
            	mStrText = "";
            }
            mTextColor = ta.getColor(R.styleable.WinButton_winButtonTextColor, getResources().getColor(DEFAULT_TEXT_COLOR));
            mButtonBg = ta.getColor(R.styleable.WinButton_winButtonBackground, getResources().getColor(DEFAULT_BUTTON_BG));
			mTouchBackground = ta.getColor(R.styleable.WinButton_winButtonTouchBackground, getResources().getColor(DEFAULT_TOUCH_BG));
            mStrokeColor = ta.getColor(R.styleable.WinButton_winButtonStrokeColor, getResources().getColor(DEFAULT_STROKEN_COLOR));
            mStrokeWidth = ta.getFloat(R.styleable.WinButton_winButtonStrokeWidth, DEFAULT_BUTTON_STROKEN_WIDTH);
            mCorners = ta.getFloat(R.styleable.WinButton_winButtonCorner, mDefaultButtonCorner);
            mIsCanClickable = ta.getBoolean(R.styleable.WinButton_winButtonClickable, true);

            invalidate();
        }
    }
    
    /**
     * Overrides TextView.setHeight without calling it; the value only feeds the subclass's
     * onMeasure.
     */
    @Override
	public void setHeight(int height) {
		this.mHeight = height;
	}
    
    @Override
	public void setWidth(int width) {
		this.mWidth = width;
	}
}
