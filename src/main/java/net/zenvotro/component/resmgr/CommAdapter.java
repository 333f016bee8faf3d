package net.zenvotro.component.resmgr;

import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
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

    /**
     * Empties the shown list (the list itself, so a caller sharing it sees it empty too).
     */
    public void clear() {
        if (mObjects != null) {
            mObjects.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items (none for null) to the shown list, starting one when there is none.
     */
    public void addAll(List<T> objects) {
        // A list started here belongs to the adapter, not to any caller.
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        if (objects != null) {
            mObjects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds a view of the row by id, remembering it in the row's tag so a recycled row looks it up
     * only once.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getAdapterView(View convertView, int id) {
        // The row's tag is used as this cache, so it must hold nothing else: a tag of another type
        // makes this cast throw ClassCastException.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // An id that is not found is cached as null, so the next call searches the row again.
            views.put(id, view);
        }
        return (V) view;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        // Throws NullPointerException when no list is set; getCount() is then 0, so the list asks
        // for no items.
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids shift when items are added or removed above a row.
        return position;
    }
}
