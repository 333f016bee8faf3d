/*
 * A list adapter that copies resource objects into its own list and shows only each item's centre
 * title, in a single text view per row. setDatas replaces the list and redraws. It declares the
 * same BitmapLoader and BgImageLoader interfaces as the other adapters, but its constructor takes
 * only the activity and it binds no images.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.R;

public class FV_1P01_ListView_Adapter extends BaseAdapter {

    public interface BitmapLoader {
        public Bitmap getLoadedBitmap(ResourceObject resObj);
    }

    public interface BgImageLoader {
        public Bitmap getBgImage(ResourceObject resObj);
    }

    private Activity mActivity = null;
    private LayoutInflater mInflater;
    private List<ResourceObject> mDatas;

    /**
     * The inflater is taken from the activity once, and every row is inflated through it.
     */
    public FV_1P01_ListView_Adapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDatas = new ArrayList<ResourceObject>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ResourceObject getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Clears the list and copies the new elements in; a null argument leaves the adapter empty.
     */
    public void setDatas(List<ResourceObject> datas) {
        mDatas.clear();
        if (datas != null) {
            for (ResourceObject o : datas) {
                mDatas.add(o);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever setDatas reorders items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv1p01_layout, null);

            holder = new ViewHolder();
            holder.mT1View = (TextView) convertView.findViewById(R.id.item_fv1p00_t1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResourceObject res = getItem(position);

        // A null title is shown as an empty string so a recycled row never keeps the previous
        // item's text.
        String t1 = res.getTitle().getCenterTitle();
        holder.mT1View.setText(t1 == null ? "" : t1);

        return convertView;
    }

    /**
     * Holds the single text view so recycled rows avoid another lookup.
     */
    static class ViewHolder {
        public TextView mT1View;
    }
}
