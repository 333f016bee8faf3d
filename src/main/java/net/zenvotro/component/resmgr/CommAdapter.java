package net.zenvotro.component.resmgr;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items of one type; subclasses only bind the rows. A null list
 * shows no rows.
 */
public abstract class CommAdapter<T> extends BaseAdapter {

    protected List<T> mObjects;

    public CommAdapter() {
    }

    public CommAdapter(List<T> objects) {
        mObjects = objects;
    }

    /**
     * Shows the given list in place of the current one and redraws the rows.
     */
    public void setDataSource(List<T> objects) {
        mObjects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
