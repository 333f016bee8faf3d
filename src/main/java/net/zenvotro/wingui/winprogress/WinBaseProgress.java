/*
 * Holds the state shared by the progress views: current progress, the three colors, text size and
 * a finish listener. Each setter stores its value and calls invalidate, and subclasses read these
 * fields in onDraw on the next redraw. The color setters take resource ids and resolve them, while
 * setAttrs reads resolved colors from the WinProgress XML attributes and uses default colors for
 * any attribute that is absent. Until setAttrs or a color setter runs, the color fields keep
 * Java's default of 0.
 */
package net.zenvotro.wingui.winprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import net.zenvotro.wingui.R;

 abstract class WinBaseProgress extends View implements IWinProgress {
    public static final String TAG = WinBaseProgress.class.getSimpleName();

    //默认文本颜色，进度条颜色，进度条背景颜色
    private static final int DEFAULT_TEXTCOLOR = R.color.C0;
    private static final int DEFAULT_BGCOLOR = R.color.C13;
    private static final int DEFAULT_PROGRESSCOLOR = R.color.C5;

    //当前进度
    protected int mCurProgress;

    //设置各部分颜色，可以动态更改
    @ColorInt
    protected int mBackgroundColor;
    @ColorInt
    protected int mProgressBarColor;

    //文本颜色
    @ColorInt
    protected int mTextColor;

    //默认文本大小
    public static final int DEFAULT_TEXT_SIZE = 40;
    //字体大小
    protected int mTextSize = DEFAULT_TEXT_SIZE;

    //finish listener
    protected OnFinishListener mListener;

    public WinBaseProgress(Context context) {
        super(context);
    }

    public WinBaseProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinBaseProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCurProgress(int curProgress) throws Throwable {
        // Accepts 0 to 100 inclusive; any other value throws before the stored progress or the
        // drawing changes.
        if (curProgress > 100 || curProgress < 0) {
            throw new Throwable(TAG + "......总进度不能大于100");
        }
        this.mCurProgress = curProgress;
        invalidate();
    }

    @Override
    public void setTextColor(@ColorRes int textColor) {
        mTextColor = getResources().getColor(textColor);
        invalidate();
    }

    @Override
    public void setProgressBackgroundColor(@ColorRes int backgroundColor) {
        mBackgroundColor = getResources().getColor(backgroundColor);
        invalidate();
    }

    @Override
    public void setProgressBarColor(@ColorRes int progressBarColor) {
        mProgressBarColor = getResources().getColor(progressBarColor);
        invalidate();
    }

    @Override
    public void setTextSize(int textSize) {
        this.mTextSize=textSize;
        invalidate();
    }

    @Override
    public void setOnFinishListener(OnFinishListener listener) {
        // instanceof is false for null, so passing null keeps the current listener;
        // unRegistOnFinishListener is the way to clear it.
        if (listener instanceof OnFinishListener) {
            mListener = listener;
        }
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WinProgress);
            mTextColor = array.getColor(R.styleable.WinProgress_winProgressTextColor, getResources().getColor(DEFAULT_TEXTCOLOR));
            // Read as a pixel size; when absent the default of 40 is used as pixels.
            mTextSize = array.getDimensionPixelSize(R.styleable.WinProgress_winProgressTextSize, DEFAULT_TEXT_SIZE);
            mBackgroundColor = array.getColor(R.styleable.WinProgress_winProgressBackground, getResources().getColor(DEFAULT_BGCOLOR));
            mProgressBarColor = array.getColor(R.styleable.WinProgress_winProgressBarColor, getResources().getColor(DEFAULT_PROGRESSCOLOR));
        }
        // Invalidates even for null attrs, in which case no field has changed.
        invalidate();
    }

    @Override
    public void unRegistOnFinishListener() {
        mListener = null;
    }

    interface OnFinishListener {
        void onFinished();
    }
}
