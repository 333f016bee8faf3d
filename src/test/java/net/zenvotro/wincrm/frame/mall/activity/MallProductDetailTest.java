package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A product's detail (MallProdDetailActivity, the FC_ML_130 screen opened from a product list):
 * its cart and wish buttons change the member's lists on the server, its comments open the
 * product's comments (MallProdCommentsActivity), and its attribute selector switches to another
 * product of the group. A product pushed in a notification (FC_ML_130 with the notification's
 * extend code, routed by the launcher) is bought at once on the order page (106).
 */
public class MallProductDetailTest extends ShopTestBase {

    @Test
    public void addsToCartAndWishListAndShowsComments() throws Exception {
        // The first product of the category is the one first listed under it.
        MallProdDetailActivity detail = openProduct("护肤", 0);
        assertEquals("保湿面霜", text(detail, R.id.mall_prod_detial_name_v));

        // The cart button adds P1001 to the server's cart.
        click(detail, R.id.mall_prod_detail_add2car_v);
        waitFor(() -> serverCart().length() == 1);
        assertEquals("P1001", serverCart().getJSONObject(0).getString("prodCode"));
        // The wish button adds to the server's wish list.
        click(detail, R.id.mall_prod_detail_joinwish_v);
        waitFor(() -> serverList("wishes", CUSTOMER).length() == 1);

        click(detail, R.id.mall_prod_detail_commnet_v);
        MallProdCommentsActivity comments = open(shadowOf(detail).getNextStartedActivity());
        ListView list = comments.findViewById(R.id.mall_prod_comment_listview);
        // The product has two comments on the server.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("很滋润", text(row(list, 0), R.id.item_mall_prod_comment_value_v));
    }

    @Test
    public void attributeSelectorSwitchesToTheOtherProductOfTheGroup() throws Exception {
        MallProdDetailActivity detail = openProduct("护肤", 0);
        click(detail, R.id.mall_prod_detail_choice_v);
        // The attribute selector is a popup window, reached through the application's shadow.
        PopupWindow selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        viewWithText(selector.getContentView(), "亮白").performClick();
        selector.dismiss();
        // The detail loads the other product of the group after a delay, so its name is waited
        // for.
        waitFor(() -> "亮白面霜".equals(text(detail, R.id.mall_prod_detial_name_v)));
        // The other product shows the out-of-stock text.
        assertEquals(detail.getString(R.string.mall_product_detail_nothas), text(detail, R.id.mall_prod_detail_old_stock_v));
    }

    @Test
    public void pushedProductIsBoughtAtOnce() throws Exception {
        // With a saved address, the order page can show the delivery address at once.
        serverList("addresses", CUSTOMER).put(new JSONObject().put("addressId", "addr-1").put("firstName", "Lin")
                .put("mobile", USER).put("address1", "1 Hengshan Road").put("areaNo", "310104"));
        addNode("shop_push_prod", "FC_ML_130", "FV_1000");
        // the extras of the notification of a 501 action whose page is "shop_push_prod$P1001"
        StartFragmentActivity launcher = open(new Intent(app, StartFragmentActivity.class)
                .putExtra("key_treecode", "shop_push_prod").putExtra("key_extend_code", "P1001"));
        // The launcher opens the product's detail from the tree and extend codes.
        FC_ML_130_Activity detail = open(waitForScreen(launcher));
        // and under it the main tab screen
        assertEquals(MainTabActivity.class.getName(), nextScreen(launcher));
        waitFor(() -> "保湿面霜".equals(text(detail, R.id.mall_prod_detial_name_v)));
        // The pushed product shows the in-stock text.
        assertEquals(detail.getString(R.string.mall_product_detail_has), text(detail, R.id.mall_prod_detail_old_stock_v));

        click(detail, R.id.mall_prod_detail_buy_now_v);
        MallOrderPurchaseActivity order = open(waitForScreen(detail));
        // The address line is the address label followed by the saved address.
        assertEquals(order.getString(R.string.address) + "1 Hengshan Road", text(order, R.id.addressTV));
        // Buying at once orders one unit at 128.00, with no ship type picked yet.
        waitFor(() -> text(order, R.id.singlePriceTV).endsWith("128.00"));
        // Buying at once puts nothing in the server's cart.
        assertEquals(0, serverCart().length());
    }
}
