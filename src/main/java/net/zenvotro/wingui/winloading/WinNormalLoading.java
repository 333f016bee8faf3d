/*
 * Shows an indeterminate spinner with a text tip beside it, centered in a RelativeLayout;
 * WinLoading builds it for its normal type. init builds the row of spinner and tip with the
 * default tip and default spinner drawable, so the view shows something before any setter runs.
 * setAttrs then replaces both from the WinLoading XML attributes, falling back to those same
 * defaults when a value is absent or empty. The view also consumes every touch that reaches it.
 */
package net.zenvotro.wingui.winloading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.R;

class WinNormalLoading extends RelativeLayout implements IWinLoading {
    public static final String TAG = WinNormalLoading.class.getSimpleName();

    private Context mContext;
    private ProgressBar mProgressLoading;
    private TextView mTextLoadingTip;

    /**
     * Initialized after the RelativeLayout constructor returns, so resources are available; used
     * both when building the view and as the fallback in setAttrs.
     */
    private String mStrDefaultTip = getResources().getString(R.string.loading_default_tip);

    /**
     * Default spinner drawable id, used by setAttrs when the XML gives none.
     */
    private int mDrawableDefaultRes = R.drawable.wingui_loading_progressbar;

    public WinNormalLoading(Context context) {
        super(context);
        init(context);
    }

    public WinNormalLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WinNormalLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //the layout of the loading
        mTextLoadingTip = new TextView(mContext);
        mTextLoadingTip.setText(mStrDefaultTip);
        mProgressLoading = new ProgressBar(mContext);
        mProgressLoading.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wingui_loading_progressbar));

        // Horizontal row: the spinner first, then the tip with a 15 px left margin.
        LinearLayout llTip = new LinearLayout(mContext);
        llTip.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        llTip.removeAllViews();
        llTip.addView(mProgressLoading, tipParams);
        tipParams.gravity = Gravity.CENTER_VERTICAL;
        tipParams.leftMargin = 15;
        llTip.addView(mTextLoadingTip, tipParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, so this rule centers the row inside this view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        removeAllViews();
        addView(llTip, params);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void setTipMsg(String tips) {
        mTextLoadingTip.setText(tips);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mProgressLoading.setIndeterminateDrawable(drawable);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        // Null attrs, as WinLoading passes from its code-only constructor, only log an error and
        // keep the current tip and drawable.
        if(attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WinLoading);
            // getText is checked so that a missing tip and an empty tip both fall back to the
            // default string.
            String strTip = TextUtils.isEmpty(array.getText(R.styleable.WinLoading_winLoadingTipMsg)) ?
                    mStrDefaultTip : array.getString(R.styleable.WinLoading_winLoadingTipMsg);
            mTextLoadingTip.setText(strTip);

            // An absent drawable resets the spinner to the default rather than keeping one set
            // earlier through setLoadingDrawable.
            Drawable drawable = array.getDrawable(R.styleable.WinLoading_winLoadingDrawableResource);
            if(drawable == null) {
                mProgressLoading.setIndeterminateDrawable(getResources().getDrawable(mDrawableDefaultRes));
            } else {
                mProgressLoading.setIndeterminateDrawable(drawable);
            }
        } else {
            WinLog.e(TAG, "attrs is null");
        }
    }
}
