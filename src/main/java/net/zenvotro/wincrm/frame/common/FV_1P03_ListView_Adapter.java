/*
 * A list adapter whose rows show an item's centre title, its price and an icon. The constructor
 * takes the loader interfaces declared in FV_1P00_ListView_Adapter, and keeps only the
 * BitmapLoader, which is asked for the icon on every bind. setDatas copies the caller's items into
 * the adapter's own list and redraws.
 */
package net.zenvotro.wincrm.frame.common;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class FV_1P03_ListView_Adapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Typed with the 1P00 adapter's interface, so any loader written for that adapter can be
     * passed here.
     */
    private FV_1P00_ListView_Adapter.BitmapLoader mBitmapLoader;
    private List<ResourceObject> mDatas;

    public FV_1P03_ListView_Adapter(Activity activity, FV_1P00_ListView_Adapter.BitmapLoader bitmapLoader,
            FV_1P00_ListView_Adapter.BgImageLoader bgImageLoader) {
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
     * Clears and refills the list; a null argument leaves it empty.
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
        // The id is the position, so it is not stable across setDatas.
        return position;
    }

    /**
     * The null root in the inflate call is what the InflateParams suppression covers.
     */
    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv1p03_layout, null);

            holder = new ViewHolder();
            holder.mIconView = (ImageView) convertView.findViewById(R.id.item_fv1p03_icon);
            holder.mT1View = (TextView) convertView.findViewById(R.id.item_fv1p03_t1);
            holder.mPriceView = (TextView) convertView.findViewById(R.id.item_fv1p03_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResourceObject res = getItem(position);

        // A null title becomes an empty string so a recycled row does not keep stale text.
        String t1 = res.getTitle().getCenterTitle();
        holder.mT1View.setText(t1 == null ? "" : t1);

        // 无价格时清空价格文本
        if (!(res.getResData().getPrice() > 0)) {
            holder.mPriceView.setText("");
        } else {
            // This is the float's default string, so a price of 10 shows as "10.0".
            holder.mPriceView.setText(String.valueOf(res.getResData().getPrice()));
        }

        holder.mIconView.setImageBitmap(mBitmapLoader.getLoadedBitmap(res));

        return convertView;
    }

    static class ViewHolder {
        public ImageView mIconView;
        public TextView mT1View;
        public TextView mPriceView;
    }

}
