/*
 * The list adapter used by the 1P02 screen. It keeps its own copy of resource objects. setDatas
 * replaces that copy for the first page, and addDatas appends for each further page. Each row
 * shows the item's name, its stock quantity between two string resources, its price as whole
 * points, and an icon fetched from the BitmapLoader on every bind. The constructor accepts a
 * BgImageLoader but keeps only the activity, the inflater and the BitmapLoader.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.R;

public class FV_1P02_ListView_Adapter extends BaseAdapter {

    public interface BitmapLoader {
        public Bitmap getLoadedBitmap(ResourceObject resObj);
    }

    public interface BgImageLoader {
        public Bitmap getBgImage(ResourceObject resObj);
    }

    private Activity mActivity;
    private LayoutInflater mInflater;
    private BitmapLoader mBitmapLoader;
    /**
     * Accumulates items across pages: addDatas only appends, and only setDatas clears it.
     */
    private List<ResourceObject> mDatas;

    public FV_1P02_ListView_Adapter(
            Activity activity, BitmapLoader bitmapLoader, BgImageLoader bgImageLoader
    ) {

        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mBitmapLoader = bitmapLoader;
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
     * Clears and refills the list; a null list leaves the adapter empty.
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

    /**
     * Appends in order after the existing rows. A null list adds nothing, but the list view is
     * still notified.
     */
    public void addDatas(List<ResourceObject> datas) {
        if (datas != null) {
            for (ResourceObject o : datas) {
                mDatas.add(o);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, which stays valid while pages are only appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv1p02_layout, null);

            holder = new ViewHolder();
            holder.mIconView = (ImageView) convertView.findViewById(R.id.item_fv1p02_icon);
            holder.mT1View = (TextView) convertView.findViewById(R.id.item_fv1p02_t1);
            holder.mT2View = (TextView) convertView.findViewById(R.id.item_fv1p02_t2);
            holder.mPointsView = (TextView) convertView.findViewById(R.id.item_fv1p02_points);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResourceObject res = getItem(position);

        String t1 = res.getResData().getName();
        holder.mT1View.setText(t1 == null ? "" : t1);

        // The quantity sits between the storage label and unit strings, so a quantity of 5 shows
        // the label, then "5", then the unit.
        String t2 = String.valueOf(res.getResData().getQuantity());
        holder.mT2View.setText(mActivity.getString(R.string.exchange_storage) + t2 + mActivity.getString(R.string.exchange_storage_unit));

        // The price is cast to int, which drops the fraction toward zero, so 99.9 points shows as
        // "99".
        String p = String.valueOf((int)(res.getResData().getPrice()));
        holder.mPointsView.setText(p + mActivity.getString(R.string.exchange_storage_points));

        // The loader is asked on each bind, so the icon appears once its image has loaded and the
        // list is redrawn.
        holder.mIconView.setImageBitmap(mBitmapLoader.getLoadedBitmap(res));
        return convertView;
    }

    static class ViewHolder {

        public ImageView mIconView;
        public TextView mT1View;
        public TextView mT2View;
        public TextView mPointsView;
    }
}
