/*
 * A search box that wraps an inflated edit-text child and forwards the IWinSearch calls to it.
 * initView, run from each constructor, reads the type, text and hint attributes, inflates the
 * clearable layout into this frame, then finds the child with id winsearch and keeps it in
 * mWinSearch. The text, hint and text-listener setters and getText pass straight through to that
 * child, so the child holds the real state.
 */
package net.zenvotro.wingui.winsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winedittext.StatuChangeListener;
import net.zenvotro.wingui.winedittext.WinTextChangeListener;

public class WinSearch extends FrameLayout implements IWinSearch {

    /**
     * Set by initView in every constructor, so the delegating methods reach it only after
     * construction has filled it in.
     */
    private IWinSearch mWinSearch;

    private static final int TYPE_DEFAULT = 0;

    private int mType = TYPE_DEFAULT;


    public WinSearch(Context context, int type) {
        super(context);
        mType = type;
        initView(context, null);
    }

    public WinSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WinSearch(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflation must come before findViewById, and the view with id winsearch must implement
     * IWinSearch, or the cast throws ClassCastException.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.WinSearch);
        String editTextContent = "";
        String editTextHintContent = "";
        if (ta != null) {
            mType = ta.getInteger(
                    R.styleable.WinSearch_winsearch_type,
                    TYPE_DEFAULT);
            editTextContent = ta.getString(
                    R.styleable.WinSearch_searchcontent);
            editTextHintContent = ta.getString(
                    R.styleable.WinSearch_searchhintdontent);
            // Recycled only after all three values are read, since a recycled TypedArray must not
            // be read again.
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the default branch exists, so every type value inflates the clearable layout.
        switch (mType) {
            default:
                inflater.inflate(R.layout.wingui_winsearch_clearable, this,
                        true);
                break;
        }
        mWinSearch = (IWinSearch) findViewById(R.id.winsearch);
        mWinSearch.setHint(editTextHintContent);
        mWinSearch.setText(editTextContent);
    }


    @Override
    public void setOnStatusChagerListener(StatuChangeListener onStatusChagerListener) {

    }

    @Override
    public void setOnTextChangeListener(WinTextChangeListener onTextChangeListener) {
        mWinSearch.setOnTextChangeListener(onTextChangeListener);
    }

    @Override
    public boolean isOnFocus() {
        return false;
    }

    @Override
    public CharSequence getText() {
        return mWinSearch.getText();
    }

    @Override
    public void setText(CharSequence text) {
        mWinSearch.setText(text);
    }

    @Override
    public void setText(@StringRes int text) {
        mWinSearch.setText(text);
    }

    @Override
    public void setHint(CharSequence hint) {
        mWinSearch.setHint(hint);
    }

    @Override
    public void setHint(@StringRes int hint) {
        mWinSearch.setHint(hint);
    }
}
