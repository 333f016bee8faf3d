/*
 * Lists the locally stored orders and opens the detail screen for the one that is tapped. onCreate
 * loads the orders from OrderPersist and deletes every order whose status is not paid from
 * storage. It then binds the list to the ListView through OrderAdapter and shows an empty-state
 * view when nothing is left. A tap passes the order number to FC_OrderDetailActivity under the
 * ORDER_NO extra key, and the detail screen reads it back with the same key. The download
 * callbacks do no more than hide the progress dialog.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.OrderPersist;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SeckilllOrderInfo;

public class FC_OrderActivity extends ResourceDownloaderBaseActivity{
    private ListView mTicketLV ;
    /**
     * onCreate replaces this empty list with the list OrderPersist returns; the adapter and the
     * click listener both index into this field, so row positions follow list order.
     */
    private List<SeckilllOrderInfo> mItems = new ArrayList<SeckilllOrderInfo>();
    private OrderAdapter mAdapter;
    public static final String ORDER_NO = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_order_layout);
        mTicketLV = (ListView)findViewById(R.id.ticket_lv);
        mItems = OrderPersist.getOrders();
        // keep only paid orders; the rest are removed from storage
        for(int i=0; i<mItems.size(); ++i){
            SeckilllOrderInfo info = mItems.get(i);
            // Status "2" is the one the adapter labels as paid; any other status, null included,
            // deletes the order from storage. Stepping i back makes the loop check the same index
            // again after a delete.
            if(!"2".equals(info.orderStatus)){
                OrderPersist.delete(info.orderno653);
                --i;
            }
        }
        mAdapter = new OrderAdapter();
        mTicketLV.setAdapter(mAdapter);
        mTicketLV.setOnItemClickListener(onListClickListener);
        // Runs once, after the adapter is set. It can only show the empty view and never hides it
        // again, so later changes to mItems do not affect it.
        maybeUpdateEmptyView();
    }
    private AdapterView.OnItemClickListener onListClickListener = new AdapterView.OnItemClickListener() {  
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position,  
                long id) {  
            // The position indexes mItems directly, because the adapter maps rows one to one onto
            // that list.
            SeckilllOrderInfo info = mItems.get(position);
            Intent intent = new Intent();
            intent.putExtra(ORDER_NO, info.orderno653);
            intent.setClass(FC_OrderActivity.this, FC_OrderDetailActivity.class);
            startActivity(intent);
        }  
          
    };
    private void maybeUpdateEmptyView(){
        if(mAdapter == null || mAdapter.getCount() <=0 ){
            LinearLayout ll = (LinearLayout)findViewById(R.id.no_order_view);
            ll.setVisibility(View.VISIBLE);
        }
    }
    private class OrderAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position rather than the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SeckilllOrderInfo orderinfo = mItems.get(position);
            ViewHolder holder = null;
            // Rows are inflated once and then reused; the holder stored as the view's tag saves
            // repeated findViewById calls on recycled rows.
            if(convertView==null){
                convertView = LayoutInflater.from(FC_OrderActivity.this).inflate(R.layout.wincrm_item_order_layout, null);
                holder = new ViewHolder();
                holder.orderno603 =(TextView) convertView.findViewById(R.id.ticket_order_no);
                holder.orderTypeTV =(TextView) convertView.findViewById(R.id.order_type);
                holder.orderId = (TextView)convertView.findViewById(R.id.order_subject);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.orderno603.setText(orderinfo.orderno653);
            String orderstatus = orderinfo.orderStatus;
            // Statuses "1", "3" and "2" map to the unpaid, cancelled and paid labels. For any
            // other value, and for null or empty, the label is not set, so a recycled row keeps
            // its previous text.
            if(orderstatus!=null && !orderstatus.equals("")){
                if(orderstatus.equals("1")){
                    holder.orderTypeTV.setText("未支付");;
                }
                else if(orderstatus.equals("3")){
                    holder.orderTypeTV.setText("已取消");;
                }
                else if(orderstatus.equals("2")){
                    holder.orderTypeTV.setText("已支付");;
                }
            }
            return convertView;
        }
        
        class ViewHolder{
            TextView orderno603;
            TextView orderId;
            TextView orderTypeTV;
            
        }
        
    }
    @Override
    public void updateCurrentView() {
        
    }
    
    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
    }
}
