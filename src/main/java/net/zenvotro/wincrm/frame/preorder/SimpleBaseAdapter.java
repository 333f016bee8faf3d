package net.zenvotro.wincrm.frame.preorder;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a copy of the items it is given; subclasses only draw the rows.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    /**
     * A copy: later changes to the caller's list do not show until setItems is called again.
     */
    private final List<T> mItems = new ArrayList<T>();

    /**
     * Shows the given items in place of the current ones (none for null) and redraws the rows.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows shift.
        return position;
    }
}
