package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.URL;
import java.util.Scanner;

import net.zenvotro.component.protocol.p7xx.model.M731OrderCountResponse;
import net.zenvotro.component.widget.NewRadioGroup;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;
import net.zenvotro.wincrm.wincordova.WebActionCommonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Placing an order: the cart's checked lines go to the order page (MallOrderPurchaseActivity),
 * where the user picks the ship and pay types and submits; the order is stored on the server and
 * paid through MallPayManager, whose pay service (a billing stand-in) answers unpaid, so the order
 * stays unpaid and leaves the cart. UnionPay (an absent optional SDK) gets its serial (736) and
 * opens nothing; a coupon picked in MallCouponsActivity comes off the total (733) and the stored
 * order (709). A member with no saved address adds one from the order page.
 */
public class MallOrderTest extends ShopTestBase {

    @Test
    public void orderFromTheCartIsStoredUnpaid() throws Exception {
        MallOrderPurchaseActivity order = orderPage();
        pick(order, R.id.pay_positions, 0);
        click(order, R.id.submit_orderbtn);

        waitFor(() -> server("shop").getJSONArray("orders").length() == 1);
        JSONObject placed = server("shop").getJSONArray("orders").getJSONObject(0);
        assertEquals("266.00", placed.getString("cost"));
        assertEquals("41", placed.getString("paySysNo"));
        waitFor(order::isFinishing);
        assertEquals("unpaid", placed.getString("status"));
        waitFor(() -> serverCart().length() == 0);
    }

    @Test
    public void failedPaymentOpensTheMembersOrders() throws Exception {
        MallOrderPurchaseActivity order = orderPage();
        pick(order, R.id.pay_positions, 0);
        click(order, R.id.submit_orderbtn);

        WebActionCommonActivity orders = open(waitForScreen(order));
        WebView page = orders.findViewById(net.zenvotro.wincrm.wincordova.R.id.web_view);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String orderNo = server("shop").getJSONArray("orders").getJSONObject(0).getString("orderNo");
        try (Scanner shown = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(shown.useDelimiter("\\A").next().contains("Order " + orderNo + ": 266.00, unpaid"));
        }
    }

    @Test
    public void unionPayWithoutItsSdkOpensNothing() throws Exception {
        MallOrderPurchaseActivity order = orderPage();
        pick(order, R.id.pay_positions, 1);
        click(order, R.id.submit_orderbtn);

        waitFor(() -> server("shop").getJSONArray("orders").length() == 1
                && server("shop").getJSONArray("orders").getJSONObject(0).has("unionpayTn"));
        JSONObject placed = server("shop").getJSONArray("orders").getJSONObject(0);
        assertEquals("43", placed.getString("paySysNo"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("unpaid", placed.getString("status"));
    }

    @Test
    public void pickedCouponComesOffTheTotal() throws Exception {
        serverList("coupons", CUSTOMER).put(new JSONObject().put("sysNo", "CPN1").put("couponCode", "CP-50")
                .put("name", "50 off").put("price", "50.00"));
        MallOrderPurchaseActivity order = orderPage();
        pick(order, R.id.pay_positions, 0);
        click(order, R.id.coupon_itemview);
        forResult(order, (MallCouponsActivity coupons) -> {
            NewRadioGroup group = coupons.findViewById(R.id.coupons_rg);
            assertEquals("50 off", viewWithText(group, "50 off").getText().toString());
            viewWithText(group, "50 off").performClick();
            assertEquals("CP-50", text(coupons, R.id.coupon_code));
            click(coupons, R.id.use_coupon_code);
        });
        waitFor(() -> text(order, R.id.singlePriceTV).endsWith("216.00"));

        click(order, R.id.choice_store);
        MallOrderCheckStoreActivity store = open(shadowOf(order).getNextStartedActivityForResult().intent);
        assertEquals("更换自提地址", ((TitleBarView) store.findViewById(R.id.title_bar)).getCenterTitle());

        click(order, R.id.submit_orderbtn);
        waitFor(() -> server("shop").getJSONArray("orders").length() == 1);
        assertEquals("216.00", server("shop").getJSONArray("orders").getJSONObject(0).getString("cost"));
    }

    @Test
    public void memberWithoutAnAddressAddsOneOnTheOrderPageAndOrders() throws Exception {
        serverCart().put(new JSONObject().put("carId", "car-b").put("prodCode", "P1002").put("prodNum", 1));
        FC_3460Activity cart = openNode("wincrm_mall_cart");
        ListView list = cart.findViewById(R.id.shoppingList);
        waitFor(() -> rows(list).getCount() == 1);
        row(list, 0).findViewById(R.id.selectCB).performClick();
        waitFor(() -> text(cart, R.id.totalPrice_tv).endsWith("268.00"));
        click(cart, R.id.clearingBT);
        MallOrderPurchaseActivity order = open(waitForScreen(cart));
        assertEquals(order.getString(R.string.shopping_receiver), text(order, R.id.nameTV));

        click(order, R.id.customerInfo);
        forResult(order, (MallAddressCheckActivity addresses) -> {
            clickTitleRight(addresses, R.id.title_bar);
            forResult(addresses, (MallAdressNewActivity form) -> {
                click(form, R.id.address_layout);
                forResult(form, (MallAreaCheckActivity areas) -> {
                    ListView levels = areas.findViewById(R.id.list);
                    for (String name : new String[] {"上海", "上海市", "黄浦区"}) {
                        waitFor(() -> rows(levels).getCount() > 0 && viewWithText(row(levels, 0), name) != null);
                        clickRow(levels, 0);
                    }
                });
                type(form, R.id.name_et, "Lin");
                type(form, R.id.mobile_et, USER);
                type(form, R.id.detail_address_et, "1 Hengshan Road");
                type(form, R.id.post_code_et, "200031");
                click(form, R.id.address_save_btn);
                waitFor(form::isFinishing);
            });
            ListView saved = addresses.findViewById(R.id.list);
            waitFor(() -> rows(saved).getCount() == 1);
            clickRow(saved, 0);
        });
        assertTrue(text(order, R.id.nameTV).endsWith("Lin"));
        pick(order, R.id.item_post, 0);
        waitFor(() -> text(order, R.id.singlePriceTV).endsWith("278.00"));
        pick(order, R.id.pay_positions, 0);
        click(order, R.id.submit_orderbtn);
        waitFor(() -> server("shop").getJSONArray("orders").length() == 1);
        assertEquals(serverList("addresses", CUSTOMER).getJSONObject(0).getString("addressId"),
                server("shop").getJSONArray("orders").getJSONObject(0).getString("addressId"));
    }

    @Test
    public void orderCountsPassedInAParcelKeepTheirTotalAndNewCounts() throws Exception {
        // a subtotal row of the 731 answer, passed on between components as its Parcelable contract allows
        M731OrderCountResponse counts = new M731OrderCountResponse(new JSONObject().put("cnt", "12").put("cntnew", "3").put("status", "1"));
        Parcel parcel = Parcel.obtain();
        counts.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        M731OrderCountResponse passed = M731OrderCountResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("12", passed.orderTotalCount);
        assertEquals("3", passed.orderNewCount);
        assertEquals(M731OrderCountResponse.SHOW_ORDER_STATUS_UNCHECKED, passed.orderStatus);
    }

    /** The member's cart of two creams, at the order page with the express ship type. */
    private MallOrderPurchaseActivity orderPage() throws Exception {
        serverList("addresses", CUSTOMER).put(new JSONObject().put("addressId", "addr-1").put("firstName", "Lin")
                .put("mobile", USER).put("address1", "1 Hengshan Road").put("areaNo", "310104"));
        serverCart().put(new JSONObject().put("carId", "car-a").put("prodCode", "P1001").put("prodNum", 2));
        FC_3460Activity cart = openNode("wincrm_mall_cart");
        ListView list = cart.findViewById(R.id.shoppingList);
        waitFor(() -> rows(list).getCount() == 1);
        row(list, 0).findViewById(R.id.selectCB).performClick();
        waitFor(() -> text(cart, R.id.totalPrice_tv).endsWith("256.00"));

        click(cart, R.id.clearingBT);
        MallOrderPurchaseActivity order = open(waitForScreen(cart));
        assertTrue(text(order, R.id.nameTV).endsWith("Lin"));
        pick(order, R.id.item_post, 0);
        waitFor(() -> text(order, R.id.singlePriceTV).endsWith("266.00"));
        return order;
    }

    /** Taps a row of the order page and picks an entry of the choice dialog it opens. */
    private static void pick(MallOrderPurchaseActivity order, int row, int which) throws Exception {
        waitFor(() -> {
            order.findViewById(row).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowAlertDialog.reset();
    }
}
