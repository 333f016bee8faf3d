/*
 * Supplies list rows built from IconTextBrand items, using two layouts chosen by each item's
 * download flag. The backing list is replaced through either setListItems overload or extended by
 * addItem. getView maps each position to a view type and reuses the recycled view only when its
 * tag string matches that type. Otherwise it inflates a fresh row, and in both cases it then binds
 * the item to it.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wincrm.R;

public class IconTextListBrandAdapter extends BaseAdapter {

    /**
     * View type values must lie between 0 and getViewTypeCount() - 1; 0 and 1 with a count of 2
     * satisfy that.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_UNDOWNLOAD = 1;
    public static final int ITEM_TYPE_COUNT = 2;

    private Context mContext;
    /**
     * The adapter owns this list. setListItems copies element references into it, so later adds or
     * removes on the caller's list do not reach it.
     */
    private List<IconTextBrand> mItems = new ArrayList<IconTextBrand>();
    private final LayoutInflater mFactory;    

    public IconTextListBrandAdapter(Context context) {
        mContext = context;
        mFactory = LayoutInflater.from(mContext);
    }    
    
    /**
     * No notifyDataSetChanged call here, so the caller has to trigger the refresh after adding.
     */
    public void addItem(IconTextBrand it) { 
        mItems.add(it); 
    }    
 
    public void setListItems(List<IconTextBrand> lit) {

        mItems.clear();
        // A null list simply leaves the adapter empty, and the view is still notified.
        if (lit != null) {
            for (IconTextBrand it : lit) { 
                mItems.add(it); 
            }            
        }

        notifyDataSetChanged();
    }    
    
    public void setListItems(SparseArray<IconTextBrand> lit) {

        mItems.clear();
        // Values are copied in index order, which for SparseArray is ascending key order. Unlike
        // the List overload, this one leaves notifying the view to the caller.
        int m = lit.size(); 
        for (int i = 0; i < m; i ++) {
            mItems.add(lit.valueAt(i)); 
        }
    }    
    
    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public int getItemViewType(int position) {
        return mItems.get(position).isDownloaded() ? ITEM_TYPE_NORMAL : ITEM_TYPE_UNDOWNLOAD;
    }

    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    public boolean isSelectable(int position) {
        return mItems.get(position).isSelectable();
    }

    /**
     * The position serves as the id, so an item's id changes whenever items before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        
        IconTextBrand itemData = mItems.get(position); 
        switch (getItemViewType(position)) {
        
            case ITEM_TYPE_NORMAL:
                // The tag string records which layout a recycled view came from. A downloaded item
                // handed a view from the download layout gets a fresh inflation instead of a
                // mismatched cast.
                if ((convertView == null) || !("FC4210ItemView".equals(convertView.getTag()))) {
                    convertView = mFactory.inflate(R.layout.wincrm_item_widget_icontext_brand_normal_layout, parent, false);
                    convertView.setTag("FC4210ItemView");
                }

                ((FC4210ItemView) convertView).bindView(itemData);            
                break;

            case ITEM_TYPE_UNDOWNLOAD: 
                // This is the same tag check for the other layout, so an undownloaded item never
                // binds into a view inflated from the normal layout.
                if ((convertView == null) || !("FC4210ItemDownloadView".equals(convertView.getTag()))) {
                    convertView = mFactory.inflate(R.layout.wincrm_item_widget_icontext_brand_layout, parent, false);
                    convertView.setTag("FC4210ItemDownloadView");
                }

                ((FC4210ItemDownloadView) convertView).bindView(itemData);            
                break;             
                
        }
         
        return convertView;
    }    
    static class ViewHolder {
        public FC4210ItemView btv;
        public FC4210ItemDownloadView downloadBtv;
    }

}
