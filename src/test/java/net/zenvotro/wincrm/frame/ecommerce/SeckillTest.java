package net.zenvotro.wincrm.frame.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_OrderActivity;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_OrderDetailActivity;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.activity.FC_CitySelectActivity;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.OrderPersist;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result651;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result652;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SeckilllOrderInfo;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.TicketData;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.timecount.TimerGroupView;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.timecount.TimerView;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The flash sale: the city picker (FC_CitySelect, 651), the sale screen (FC_Seckill, embedded in
 * a host screen as NaviEngine embeds it; tickets by 652, bought through DoSecOrder: 653 and 654) and
 * the phone's flash-sale orders (FC_Order, FC_OrderDetail). An open sale's page counts down to
 * its end in hours and minutes (TimerGroupView).
 */
public class SeckillTest extends ShopTestBase {

    /**
     * set() writes through a null target, so each field named here must be static.
     */
    @Before
    public void freshSale() throws Exception {
        // the cached answers and the orders list live for the process; each test starts without
        set(TicketData.class, "result651", new Result651());
        set(TicketData.class, "result652", new Result652());
        set(OrderPersist.class, "sOrders", null);
        set(OrderPersist.class, "sDb", null);
        // Each test starts with this city; the city test clears it to see the pick stored.
        UtilsSharedPreference.setCityCode("P-SH-01");
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        // The fields need not be public.
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void citySelectStoresThePickedProject() throws Exception {
        UtilsSharedPreference.setCityCode("");
        // The first call starts the 651 fetch; the poll below repeats it until the answer has
        // come.
        TicketData.getResult651(null);
        waitFor(() -> TicketData.getResult651(null).success);
        FC_CitySelectActivity cities = openFc("FC_CitySelect");
        ExpandableListView list = cities.findViewById(R.id.project_exlistview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // the project that is not on sale is left out
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("滨江花园", text(child, R.id.tv_item));
        // In an ExpandableListView, flat position 0 is the group header, so position 1 is its
        // first child.
        list.performItemClick(child, 1, 0);
        assertEquals("P-SH-01", UtilsSharedPreference.getCityCode());
        waitFor(cities::isFinishing);
    }

    @Test
    public void buyingATicketPlacesAnUnpaidOrder() throws Exception {
        FC_SeckillActivity sale = embeddedSale();
        ViewPager pages = sale.findViewById(R.id.viewpager);
        // the ended ticket is not shown
        waitFor(() -> pages.getAdapter().getCount() == 1 && pages.findViewWithTag(0) != null);
        View page = pages.findViewWithTag(0);
        assertEquals("仅剩3套", text(page, R.id.ticket_left));

        page.findViewById(R.id.ticket_buy).performClick();
        // The purchase is sent only after the confirm dialog.
        dialogConfirm();
        waitFor(() -> server("shop").getJSONObject("seckill").getJSONArray("orders").length() == 1);
        JSONObject order = server("shop").getJSONObject("seckill").getJSONArray("orders").getJSONObject(0);
        assertEquals("F01", order.getString("filmid"));
        assertEquals(USER, order.getString("usr"));
        // The success message shows the order number the server gave.
        waitFor(() -> dialogText().contains(order.getString("orderno")));
        // The order saved on the phone starts unpaid.
        assertEquals(SeckilllOrderInfo.ORDER_UNPAID, OrderPersist.getOrder(order.getString("orderno")).orderStatus);
    }

    @Test
    public void openSaleCountsDownToItsEnd() throws Exception {
        FC_SeckillActivity sale = embeddedSale();
        ViewPager pages = sale.findViewById(R.id.viewpager);
        waitFor(() -> pages.getAdapter().getCount() == 1 && pages.findViewWithTag(0) != null);
        View page = pages.findViewWithTag(0);
        assertEquals("抢票结束倒计时", text(page, R.id.ticket_time_left_des));
        assertEquals(View.VISIBLE, page.findViewById(R.id.countdown_layout).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ending_layout).getVisibility());
        // the server's ticket ends 120 minutes from now; the count's first tick takes a minute off
        TimerGroupView timer = page.findViewById(R.id.time_counter);
        // 120 minutes less one minute is 1 h 59 min, shown as the digits 0, 1, 5, 9.
        waitFor(() -> "0159".equals(digit(timer, TimerView.STATE_HOUR_START) + digit(timer, TimerView.STATE_HOUR_END)
                + digit(timer, TimerView.STATE_MINTE_START) + digit(timer, TimerView.STATE_MINTE_END)));
        // The count shows hours and minutes only; the seconds stay hidden.
        assertEquals(View.GONE, timer.findViewById(TimerView.STATE_SECOND_END).getVisibility());
    }

    /** @return the digit a view of the count shows (the number picture's last letter), or "" */
    private static String digit(TimerGroupView timer, int state) {
        ViewGroup view = timer.findViewById(state);
        // Returning "" makes the match fail, and the wait keep polling, before the digits are
        // drawn.
        if (view.getChildCount() == 0) {
            return "";
        }
        ImageView number = (ImageView) view.getChildAt(view.getChildCount() - 1);
        String name = timer.getResources().getResourceEntryName(Shadows.shadowOf(number.getDrawable()).getCreatedFromResId());
        return name.substring(name.length() - 1);
    }

    private FC_SeckillActivity embeddedSale() {
        ActivityController<FC_SeckillActivity> embedded =
                Robolectric.buildActivity(FC_SeckillActivity.class, new Intent(host, FC_SeckillActivity.class));
        // The parent is set before setup so the screen is created already embedded in the host.
        shadowOf(embedded.get()).setParent(host);
        return embedded.setup().get();
    }

    @Test
    public void ordersKeepOnlyPaidOnesAndShowTheirDetail() throws Exception {
        // The 652 tickets are loaded first; the saved orders carry only the ticket id, not its
        // apartment.
        waitFor(() -> TicketData.getResult652(null).success);
        OrderPersist.save(order("SO-PAID", SeckilllOrderInfo.ORDER_PAID));
        OrderPersist.save(order("SO-OPEN", SeckilllOrderInfo.ORDER_UNPAID));
        FC_OrderActivity orders = openFc("FC_Order");
        ListView list = orders.findViewById(R.id.ticket_lv);
        assertEquals(1, rows(list).getCount());
        assertEquals("SO-PAID", text(row(list, 0), R.id.ticket_order_no));
        // Opening the orders screen removes the unpaid order from the store, not only from the
        // list.
        assertNull(OrderPersist.getOrder("SO-OPEN"));

        clickRow(list, 0);
        FC_OrderDetailActivity detail = open(shadowOf(orders).getNextStartedActivity());
        assertEquals("SO-PAID", text(detail, R.id.tv_orderNo));
        assertEquals("两室一厅", text(detail, R.id.tv_orderApartment));
        assertFalse(text(detail, R.id.tv_orderPrice).isEmpty());
    }

    private static SeckilllOrderInfo order(String no, String status) {
        SeckilllOrderInfo info = new SeckilllOrderInfo();
        info.orderno653 = no;
        // "F01" is the id of the server's ticket, the same one the purchase test buys.
        info.id = "F01";
        info.orderTime = "2026-01-01 10:00:00";
        // The status is set through updateOrderStatus rather than written to the field directly.
        info.updateOrderStatus(status);
        return info;
    }
}
