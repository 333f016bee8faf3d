/*
 * Shows one stored order's details under a fixed title bar whose back button closes the screen.
 * onCreate reads the order number from the launching intent and looks the order up in
 * OrderPersist. initView then pairs the order with the ticket item found in TicketData by the
 * order's id. The fields are filled only when both the order and the matching item exist;
 * otherwise the layout stays as it was inflated.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.OrderPersist;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SeckilllOrderInfo;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SpecialTicketItem;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.TicketData;

public class FC_OrderDetailActivity extends WinStatBaseActivity {
    private SeckilllOrderInfo order;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_order_detail_layout);
        phone = UtilsSharedPreference.getStringValue(this, "phonenumber");
        initTitleBar();
        Intent intent = getIntent();
        if(intent != null){
            // The key is the constant shared with FC_OrderActivity, which stores the order number
            // under it.
            String orderno = intent.getStringExtra(FC_OrderActivity.ORDER_NO);
            if(orderno!=null)
                order = OrderPersist.getOrder(orderno);
        }
        initView();
    }
    private void initView(){
        if(order != null){
            // The item is looked up by the order's id, not by its order number; when no item
            // matches, every field stays blank.
            SpecialTicketItem item = TicketData.getResult652(null).getSpecialTicketItem(order.id);
            if(item != null){
              
                TextView tv_orderNo = (TextView)findViewById(R.id.tv_orderNo);
                TextView tv_orderTime = (TextView)findViewById(R.id.tv_orderTime);
                TextView tv_orderType = (TextView)findViewById(R.id.tv_orderType);
                TextView tv_orderPrice = (TextView)findViewById(R.id.tv_orderPrice);
                TextView tv_orderApartment = (TextView)findViewById(R.id.tv_orderApartment);
                TextView tv_orderBookPrice = (TextView)findViewById(R.id.tv_bookPrice);
                TextView tv_IdCard = (TextView)findViewById(R.id.tv_idcard);
                tv_orderNo.setText(order.orderno653);
                tv_orderTime.setText(order.orderTime);
                tv_orderApartment.setText(item.apartment);
                tv_orderType.setText(item.homename+" "+item.getArea()+"平米");
                // The figure is area multiplied by per-unit price, e.g. an area of 90 at 100 per
                // unit gives "9000元".
                tv_orderPrice.setText(item.getArea()*item.getPerPrice()+"元");
                // The booking price row shows the item's price string as it is, unlike the total
                // above, which is computed.
                tv_orderBookPrice.setText(item.price);
                tv_IdCard.setText(order.customerIdCardNum);
            }
        }
    }
    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBackListener(new View.OnClickListener() {
      
            @Override
            public void onClick(View v) {
                FC_OrderDetailActivity.this.finish();
            }
        });
        titleBar.setBackTitle("返回");
        titleBar.setTitle("抢房源订单");
    }
}
