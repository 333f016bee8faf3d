/*
 * ClearableEditText subclass that turns its focus and text hooks into IWinEditText callbacks.
 * Gaining focus reports STATUS_FOCUSED and losing it reports STATUS_NORMAL to the status listener,
 * each with a null message. Each text change goes to the text listener. Either listener may be
 * unset, in which case that event is dropped.
 */
package net.zenvotro.wingui.winedittext;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.winedittext.clearableedittext.ClearableEditText;

public class WinClearableEditTextImpl extends ClearableEditText implements IWinEditText {

    private StatuChangeListener mOnStatusChagerListener;
    private WinTextChangeListener mOnTextChangeListener;

    public WinClearableEditTextImpl(Context context) {
        super(context);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnStatusChagerListener(StatuChangeListener onStatusChagerListener) {
        mOnStatusChagerListener = onStatusChagerListener;
    }

    @Override
    public void setOnTextChangeListener(WinTextChangeListener onTextChangeListener) {
        mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    protected void onWinFocusChanged(boolean focused) {
        super.onWinFocusChanged(focused);

        // The superclass handling runs first and the status listener is told after; WinEditText
        // uses this report to recolour its row and hide its message.
        if (mOnStatusChagerListener != null) {
            if (focused) {
                mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_FOCUSED, null);
            } else {
                mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_NORMAL, null);
            }
        }
    }

    @Override
    public boolean isOnFocus() {
        // mEditText comes from the superclass; while it is null the view reports no focus.
        return mEditText == null ? false : mEditText.isFocused();
    }

    @Override
    protected void onWinTextChanged(String s) {
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChange(s);
        }
    }
}
