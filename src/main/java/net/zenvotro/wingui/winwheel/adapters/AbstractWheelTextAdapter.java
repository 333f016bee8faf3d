package net.zenvotro.wingui.winwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text wheel adapters: each item is a centred TextView showing getItemText(index),
 * in the size and colour set here.
 * net.zenvotro.wingui.winwheel.adapters.AbstractWheelTextAdapter
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Default text colour and size (sp) of the items. */
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    /**
     * Sizes are in sp: a size of 24 is scaled by the phone's font scale.
     */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context mContext;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * Observers are kept in the order they register. Registering one twice adds it twice, and
     * remove drops only the first copy.
     */
    private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * The text shown for the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * @param textSize size in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside 0..getItemsCount()-1 gives null, not a view, so callers must handle
        // null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(cachedView);
        CharSequence text = getItemText(index);
        // A null text is shown as empty, so a recycled view never keeps the previous item's text.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView) {
        // The cached view is reused only when it is a TextView; null or any other view gets a new
        // TextView. The style is set again every time, so size or colour changes reach recycled
        // views too.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(mTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // The vertical padding is a third of the text size in pixels. For example, 24 sp at
        // scaledDensity 2 is 48 px, giving 16 px above and below. The int cast drops any fraction.
        int pad = (int) (mTextSize * mContext.getResources().getDisplayMetrics().scaledDensity / 3);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }
}
