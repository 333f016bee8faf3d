/*
 * Shows a fixed-width popup list whose rows display either a text label or a remotely loaded
 * image, built from ItemData entries. The constructor inflates the layout, attaches the inner
 * adapter and creates the PopupWindow. Callers then supply rows with setAdapterData, register a
 * click listener and call showAsDropDown under an anchor view. The adapter reads the outer datas
 * list directly, so replacing that list and notifying the adapter is how rows change. A row tap
 * first goes to the caller's listener and then closes the popup.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsScreen;

public class MenuDropDownView {
    private Context context;
    private LayoutInflater mInflater;
    private View layout;
    private ListView mListView;
    private PopupWindow popWindow;
    private List<ItemData> datas = new ArrayList<ItemData>();
    private ListViewAdapter mAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Internal list listener. The caller's listener runs before dismissal, so it still sees the
     * popup as showing. It is skipped when none was set.
     */
    private AdapterView.OnItemClickListener onListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if(onItemClickListener!=null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
            if(isShowing()){
                dismiss();
            }
        }
    };

    public MenuDropDownView(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        layout = mInflater.inflate(R.layout.component_wgt_widget_menu_dropdown_layout, null);
        mListView = (ListView) layout.findViewById(R.id.listview);
        mListView.setOnItemClickListener(onListClickListener);
        mAdapter = new ListViewAdapter(context);
        mListView.setAdapter(mAdapter);
        // Width is 120 dp converted to pixels, and height wraps the list content.
        popWindow = new PopupWindow(layout, UtilsScreen.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.component_bg_title_bar));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
    }
    
    /**
     * 设置背景色
     * @param color
     */
    public void setBgColor(int color) {
        mListView.setBackgroundColor(color);
    }
    
    public void setBgRes(int res){
        mListView.setBackgroundResource(res);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showAsDropDown(View anchor){
        popWindow.showAsDropDown(anchor, 0, 0);
    }
    
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing(){
        // Returns false rather than failing once dismiss has cleared the window reference.
        return popWindow==null ? false : popWindow.isShowing();
    }

    public void dismiss(){
        // After this the popWindow field is null, so isShowing reports false from then on.
        popWindow.dismiss();
        popWindow = null;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list appear on
     * the next adapter refresh.
     */
    public void setAdapterData(List<ItemData> dropDownDatas){
        this.datas = dropDownDatas;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One menu row. When itemName is non-null it is shown as text; otherwise itemUrl is loaded as
     * an image. itemID is carried for callers and is not read by the adapter.
     */
    public static class ItemData {
        public int itemID;
        public String itemName;
        public String itemUrl;
        
        public ItemData() {
            
        }
        
        public ItemData(final int item, final String name) {
            this.itemID = item;
            this.itemName = name;
        }
        
        public ItemData(final int item, final String name, final String url) {
            this.itemID = item;
            this.itemName = name;
            this.itemUrl = url;
        }
    }

    class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

        public ListViewAdapter(Context ctx) {
            this.mContext = ctx;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so itemID does not reach the click listener's id argument.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a freshly inflated row caches its two child views in its tag, and a
            // recycled row reuses them without another lookup.
            ViewHolder holder;
            if (convertView==null) {
                convertView = inflater.inflate(R.layout.component_item_widget_menu_dropdown_layout, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text_view);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);   
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemData itemData = datas.get(position);
            // Text and image are mutually exclusive per row. Both visibilities are set on every
            // call because a recycled row may have last shown the other kind.
            if (itemData.itemName != null) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(datas.get(position).itemName);
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(itemData.itemUrl, holder.imageView);
            }
            
            return convertView;
        }

        class ViewHolder{
            TextView nameView;
            ImageView imageView;
        }
    }
}
