/*
 * Binds order items into list rows that show a date and a number. It inflates
 * actv_store_item_layout only when the list offers no recycled view, and caches the two text views
 * in a holder stored as the view's tag, so later binds skip the lookups.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zenvotro.component.resmgr.CommAdapter;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol220;

public class ActvStoreAdapter extends CommAdapter<WinProtocol220.OrderItem> {

    private Context mContext;
    
    public ActvStoreAdapter(Context context) {
        mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false gives the row the parent's layout parameters without
            // attaching it, because the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.actv_store_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        }
        
        WinProtocol220.OrderItem vo = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mTvDate.setText(vo.date);
        // Appending "" turns num into a String, so setText shows the value instead of reading an
        // int as a resource id.
        holder.mTvNumber.setText(vo.num + "");
        
        return convertView;
    }
    
    private class ViewHolder {
        private TextView mTvDate;
        private TextView mTvNumber;
    }

}
