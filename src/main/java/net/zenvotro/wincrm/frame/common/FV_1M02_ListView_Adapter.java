/*
 * Backs the schedule list with its own list of items, showing each as a row with a time and a
 * content text on alternating backgrounds. setDatas replaces the rows and addDatas appends to
 * them, and both copy the given elements into the internal list before notifying the list view.
 * The BitmapLoader interface declared here is implemented by the list view and stored by the
 * constructor, though getView draws no images.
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

import net.zenvotro.component.protocol.datamodle.Item362Schedule;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.R;

public class FV_1M02_ListView_Adapter extends BaseAdapter {
    
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<Item362Schedule> mDatas;
    private BitmapLoader mBitmapLoader;
    
    public FV_1M02_ListView_Adapter(Activity activity,BitmapLoader bitmapLoader){
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mBitmapLoader = bitmapLoader;
        // mDatas is never null, and the elements are copied in, so the view clearing its own list
        // on the next response leaves these rows intact.
        mDatas = new ArrayList<Item362Schedule>();
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Item362Schedule getItem(int position) {
        return mDatas.get(position);
    }
    
    public void setDatas(List<Item362Schedule> datas){
        // A null argument clears all rows; to addDatas it adds nothing but still notifies.
        mDatas.clear();
        
        if(datas != null){
            for(Item362Schedule o : datas){
                mDatas.add(o);
            }
        }
        
        notifyDataSetChanged();
    }
    
    public void addDatas(List<Item362Schedule> datas){
        
        if(datas != null){
            for(Item362Schedule o : datas){
                mDatas.add(o);
            }
        }
        
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder attached only when no recycled view is passed in;
        // recycled rows reuse their holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.wincrm_item_cmmn_fv1m02_layout, null);
            
            holder = new ViewHolder();
            
            holder.mT1View = (TextView) view.findViewById(R.id.item_fv1m02_t1);
            holder.mT2View = (TextView) view.findViewById(R.id.item_fv1m02_t2);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }
        
        Item362Schedule res = getItem(position);
        
        String time = res.getmTime();
        
        // Takes characters 11 to 15, so a value shaped like yyyy-MM-dd HH:mm:ss shows its HH:mm
        // part; values shorter than 17 characters show nothing.
        if (time.length() >= 17) {
            holder.mT1View.setText(time.substring(11, 16));
        } else {
            holder.mT1View.setText("");
        }
        
        holder.mT2View.setText(res.getmContent());
        
        // Odd positions use page_1 and even ones page_2, so position 3 (3 & 1 = 1) gets page_1 and
        // position 4 gets page_2.
        if ((position&1) == 1) {
            view.setBackgroundResource(R.drawable.wincrm_bg_page_1);
        } else {
            view.setBackgroundResource(R.drawable.wincrm_bg_page_2);
        }

        return view;
    }

    static class ViewHolder {
        public TextView mT1View;
        public TextView mT2View;
    }
    
    public interface BitmapLoader{
        public Bitmap getLoadedBitmap(ResourceObject resObj);
        public Bitmap getLoadedBitmap(String url);
    }
}
